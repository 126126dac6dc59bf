package de.ixlario.xkcdme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import de.ixlario.xkcdme.userinterface.activity.MainActivity;

import org.junit.Test;

import java.io.File;

public class ComicScreenTest extends AppTestCase {

    private MainActivity mActivity;

    private MainActivity launch() throws Exception {
        mActivity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return mActivity;
    }

    private String subtitle() {
        CharSequence subtitle = mActivity.getActionBar().getSubtitle();
        return subtitle == null ? null : subtitle.toString();
    }

    private void waitForComic(long number, String title) throws InterruptedException {
        String expected = "#" + number + ": " + title;
        waitUntil("the comic " + expected + " is shown", () -> expected.equals(subtitle())
                && ((ImageView) mActivity.findViewById(R.id.comicTouchImageView)).getDrawable() != null
                && mActivity.findViewById(R.id.comicTouchImageView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstStartCreatesUserAndShowsNewestComicAndCachesIt() throws Exception {
        launch();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mApplication);
        waitForComic(6, "Cat Statistics");
        assertNotNull(preferences.getString("registrationId", null));
        assertEquals(1, preferences.getLong("keyUserId", -1));
        waitUntil("the rating is loaded", () -> mActivity.findViewById(R.id.comicRatingBar).getVisibility() == View.VISIBLE);
        File image = new File(Environment.getExternalStorageDirectory(), ".XKCDMe/ComicImages/6.jpeg");
        waitUntil("the image is saved", image::exists);
    }
}
