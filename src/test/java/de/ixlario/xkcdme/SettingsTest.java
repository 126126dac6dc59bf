/*
 * Exercises the settings screen, reached from the menu of drawer entry 2. It covers turning
 * caching and swipes off, clearing cached comics, and the remove-ads purchase. The helpers click
 * preference rows by position, confirm the latest alert dialog with its positive button, and
 * inspect cached images on external storage and the row count of xkcdcomic in xkcdme-db. The
 * purchase test changes IabHelper's static paid state and resets it in a finally block, so the
 * state cannot reach later tests.
 */
package de.ixlario.xkcdme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import de.ixlario.xkcdme.userinterface.activity.SettingsActivity;
import de.ixlario.xkcdme.util.IabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class SettingsTest extends AppTestCase {

    private SettingsActivity openSettings() throws Exception {
        selectDrawerEntry(2);
        shadowOf(mActivity).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = startNextActivity();
        settle();
        return settings;
    }

    private void clickRow(SettingsActivity settings, int position) throws InterruptedException {
        ListView list = settings.getListView();
        View row = list.getAdapter().getView(position, null, list);
        // If performClick reports that the row did not handle the click, the click is sent through
        // the list as an item click at the same position.
        if (!row.performClick()) {
            list.performItemClick(row, position, position);
        }
        settle();
    }

    private void confirm() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private File image(int number) {
        return new File(Environment.getExternalStorageDirectory(), ".XKCDMe/ComicImages/" + number + ".jpeg");
    }

    private long cachedRows() {
        SQLiteDatabase database = mApplication.openOrCreateDatabase("xkcdme-db", 0, null);
        // queryNumEntries counts every row of xkcdcomic, and the database is closed before the
        // count is returned.
        long rows = DatabaseUtils.queryNumEntries(database, "xkcdcomic");
        database.close();
        return rows;
    }

    @Test
    public void cachingOffSavesNothingAndSwipesOffAreIgnored() throws Exception {
        launchNewest();
        Activity main = mActivity;
        SettingsActivity settings = openSettings();
        // The test expects row 0 to turn caching off and row 1 to turn swipes off. Switching back
        // to drawer entry 0 then shows comic 6 again.
        clickRow(settings, 0);
        clickRow(settings, 1);

        mActivity = main;
        selectDrawerEntry(0);
        waitForComic(6, "Cat Statistics");
        press(R.id.previousImageView, 5, "Password Garden");
        settle();
        // Comic 5 was shown with caching off, so it has no image and only comic 6's row from the
        // first launch remains. The swipe must then leave comic 5 on screen.
        assertFalse(image(5).exists());
        assertEquals(1, cachedRows());
        swipe(600, 50);
        settle();
        assertEquals("#5: Password Garden", subtitle());
    }

    @Test
    public void clearCachedComicsRemovesRowsAndImagesOnceConfirmed() throws Exception {
        launchNewest();
        press(R.id.previousImageView, 5, "Password Garden");
        settle();
        assertTrue(image(5).exists());
        assertEquals(2, cachedRows());

        // Row 2 only asks for the clearing. After the confirmation both images and every row are
        // gone.
        clickRow(openSettings(), 2);
        confirm();
        assertFalse(image(5).exists());
        assertFalse(image(6).exists());
        assertEquals(0, cachedRows());
    }

    @Test
    public void removeAdsStaysUnpaidUnlessTheStoreIsPaid() throws Exception {
        launchNewest();
        SettingsActivity settings = openSettings();
        ListView list = settings.getListView();
        // Remove ads is taken as the last row of the list.
        View removeAds = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        removeAds.performClick();
        // Without payment the purchase ends unpaid, so isPremium stays false and the row stays
        // visible.
        confirm();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mApplication).getBoolean("isPremium", false));
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        // While paid, the purchase flow succeeds. The finally block turns payment off again even
        // if a click throws.
        IabHelper.setPaidForTest(true);
        try {
            removeAds.performClick();
            confirm();
        } finally {
            IabHelper.setPaidForTest(false);
        }
        // A paid purchase must set isPremium and hide the row.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mApplication).getBoolean("isPremium", false));
        assertEquals(View.GONE, removeAds.getVisibility());
    }
}
