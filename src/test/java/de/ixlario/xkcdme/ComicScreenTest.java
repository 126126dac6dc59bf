/*
 * Drives the comic screen through Robolectric, one scenario per test. Each test launches through
 * the inherited helpers, acts on views and menu items, and then checks the screen, the default
 * shared preferences, the image folder on external storage and the xkcdme-db database. The tests
 * expect comic 6, "Cat Statistics", to be the newest comic and 1 to 6 to be the whole range of
 * numbers. Several tests call launchNewest a second time to check that what the first launch kept
 * is shown again: a rating, a favourite or a closed hint.
 */
package de.ixlario.xkcdme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import de.ixlario.xkcdme.userinterface.customview.TouchImageView;

import org.junit.Test;
import stubs.StandInServers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ComicScreenTest extends AppTestCase {

    /**
     * Gives the drawable resource that the favourites menu item's icon was built from. The tests
     * below show that rating_important_light marks a favourite and rating_not_important_light
     * marks a comic that is not one. It reads the options menu, so it needs a launched activity.
     */
    private int favoriteIcon() {
        return shadowOf(shadowOf(mActivity).getOptionsMenu().findItem(R.id.action_add_to_favorites).getIcon()).getCreatedFromResId();
    }

    @Test
    public void firstStartCreatesUserAndShowsNewestComicAndCachesIt() throws Exception {
        launchNewest();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mApplication);
        // The -1 default is returned only when nothing was stored, so reading 1 proves that the
        // first start saved user id 1.
        assertNotNull(preferences.getString("registrationId", null));
        assertEquals(1, preferences.getLong("keyUserId", -1));
        assertEquals(View.VISIBLE, view(R.id.comicRatingBar).getVisibility());
        assertEquals(R.drawable.rating_not_important_light, favoriteIcon());
        // The cached image is named by the comic number under .XKCDMe/ComicImages, and the
        // xkcdcomic row found by that number must carry the title.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".XKCDMe/ComicImages/6.jpeg").exists());
        SQLiteDatabase database = mApplication.openOrCreateDatabase("xkcdme-db", 0, null);
        Cursor cursor = database.rawQuery("SELECT title FROM xkcdcomic WHERE id = ?", new String[] {"6"});
        assertTrue(cursor.moveToFirst());
        assertEquals("Cat Statistics", cursor.getString(0));
        cursor.close();
        database.close();
    }

    @Test
    public void firstStartWithoutGoogleAccountShowsAccountTextAndNewestComic() throws Exception {
        // With no Google account, no user id is written, so keyUserId keeps its -1 default while
        // the comic still shows.
        removeGoogleAccounts();
        launchNewest();
        assertEquals(View.VISIBLE, view(R.id.accountTextView).getVisibility());
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(mApplication).getLong("keyUserId", -1));
    }

    @Test
    public void cachedComicShowsWithoutRequest() throws Exception {
        launchNewest();
        // After StandInServers.stopXkcd() the test still expects comic 6 to show, so it has to
        // come from what the first launch cached.
        StandInServers.stopXkcd();
        open("http://xkcd.com/6/");
        waitForComic(6, "Cat Statistics");
    }

    @Test
    public void arrowsAndSwipesWalkTheComicsWrappingAround() throws Exception {
        launchNewest();
        // Next from the newest, 6, wraps to 1, and previous from 1 wraps back to 6.
        press(R.id.nextImageView, 1, "Paper Boats");
        press(R.id.previousImageView, 6, "Cat Statistics");
        // swipe(600, 50) is expected to act as next and swipe(50, 600) as previous, with the same
        // wrap-around.
        swipe(600, 50);
        waitForComic(1, "Paper Boats");
        swipe(50, 600);
        waitForComic(6, "Cat Statistics");
        // A plain step back from 6 lands on 5, so wrapping happens only at the two ends.
        press(R.id.previousImageView, 5, "Password Garden");
    }

    @Test
    public void swipeOnZoomedComicKeepsTheComic() throws Exception {
        launchNewest();
        ((TouchImageView) view(R.id.comicTouchImageView)).setZoom(2f);
        swipe(600, 50);
        settle();
        assertEquals("#6: Cat Statistics", subtitle());
    }

    @Test
    public void randomComicIsAlwaysAnExistingOneAndNewestJumpsBack() throws Exception {
        launchNewest();
        press(R.id.previousImageView, 5, "Password Garden");
        // Twenty draws make a number outside 1 to 6 likely to show up if one could be drawn. Each
        // draw must settle on an existing comic, and the cant_get_comic toast must never appear.
        for (int i = 0; i < 20; i++) {
            shadowOf(mActivity).clickMenuItem(R.id.action_random);
            settle();
            assertTrue(subtitle(), subtitle().matches("#[1-6]: .*"));
        }
        assertFalse(ShadowToast.showedToast(mApplication.getString(R.string.cant_get_comic)));
        // Jump to newest must reach 6 from wherever the random draws ended.
        shadowOf(mActivity).clickMenuItem(R.id.action_jump_newest);
        waitForComic(6, "Cat Statistics");
    }

    @Test
    public void newestComicUpdatesTheComicCountOfAnEarlierRun() throws Exception {
        // An earlier run knew comic 4 as the newest.
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit()
                .putLong("keyUserId", 1).putLong("totalComicNumber", 5).commit();
        // Comic 3 is opened first, so comic 6 is reached only through the jump. The last step
        // expects next from 6 to wrap to 1 even though the stored totalComicNumber was 5.
        open("http://xkcd.com/3/");
        waitForComic(3, "Coffee Compiler");
        shadowOf(mActivity).clickMenuItem(R.id.action_jump_newest);
        waitForComic(6, "Cat Statistics");
        press(R.id.nextImageView, 1, "Paper Boats");
    }

    @Test
    public void longPressShowsAltTextTitleAndLink() throws Exception {
        launchNewest();
        view(R.id.comicTouchImageView).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Correlation does not imply catness.", ((TextView) dialog.findViewById(R.id.additionalTextTextView)).getText().toString());
        assertEquals("6#: Cat Statistics", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("http://xkcd.com/6/", ((TextView) dialog.findViewById(R.id.linkTextView)).getText().toString());
    }

    @Test
    public void longPressHintStaysClosedOnceClosed() throws Exception {
        launchNewest();
        // The hint shows on the first launch. Once it is closed it must stay gone on the next
        // launch, so the closing outlives the activity.
        assertEquals(View.VISIBLE, view(R.id.hintPanel).getVisibility());
        view(R.id.closeHintImageView).performClick();
        assertEquals(View.GONE, view(R.id.hintPanel).getVisibility());
        launchNewest();
        assertEquals(View.GONE, view(R.id.hintPanel).getVisibility());
    }

    @Test
    public void ratingIsInsertedThenEditedAndShownOnReopening() throws Exception {
        launchNewest();
        // The rating must be stored without the rating_comic_failed toast, and a new launch must
        // read back the same 2.
        rate(2);
        assertEquals(2f, ((RatingBar) view(R.id.comicRatingBar)).getRating(), 0f);
        assertFalse(ShadowToast.showedToast(mApplication.getString(R.string.rating_comic_failed)));
        launchNewest();
        assertEquals(2f, ((RatingBar) view(R.id.comicRatingBar)).getRating(), 0f);
    }

    @Test
    public void favoriteStarAddsThenRemovesTheComic() throws Exception {
        launchNewest();
        // Each tap toggles the state. The first tap makes comic 6 a favourite, which a new launch
        // still shows, and the second tap removes it.
        shadowOf(mActivity).clickMenuItem(R.id.action_add_to_favorites);
        settle();
        assertEquals(R.drawable.rating_important_light, favoriteIcon());
        launchNewest();
        assertEquals(R.drawable.rating_important_light, favoriteIcon());
        shadowOf(mActivity).clickMenuItem(R.id.action_add_to_favorites);
        settle();
        assertEquals(R.drawable.rating_not_important_light, favoriteIcon());
    }

    /**
     * Taps the star offline, then online again once the comic has been shown anew.
     */
    private void toggleFavoriteAfterAnOfflineTry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the tap must end in the no_internet_connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clearing older toasts makes the wait below match only a toast from this tap.
        ShadowToast.reset();
        shadowOf(mActivity).clickMenuItem(R.id.action_add_to_favorites);
        waitForToast(R.string.no_internet_connection);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The comic is reloaded online before the tap that counts. The final launch reads the
        // state back for the caller's assertion.
        launchNewest();
        shadowOf(mActivity).clickMenuItem(R.id.action_add_to_favorites);
        settle();
        launchNewest();
    }

    @Test
    public void favoriteStarWorksAgainAfterAnOfflineTry() throws Exception {
        launchNewest();
        // Starting from no favourite, each call must flip the state exactly once. Only an offline
        // tap that changes nothing gives important and then not important.
        toggleFavoriteAfterAnOfflineTry();
        assertEquals(R.drawable.rating_important_light, favoriteIcon());
        toggleFavoriteAfterAnOfflineTry();
        assertEquals(R.drawable.rating_not_important_light, favoriteIcon());
    }

    @Test
    public void shareCarriesTitleAndLink() throws Exception {
        launchNewest();
        // ShareActionProvider keeps its share intent in the ActivityChooserModel for its history
        // file, so the intent is read from the model under the default file name.
        Intent share = ActivityChooserModel.get(mActivity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Cat Statistics\nwww.xkcd.com/6", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
