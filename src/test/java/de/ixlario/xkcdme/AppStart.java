package de.ixlario.xkcdme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as the launcher does, on Robolectric with a Google account and the stand-in
 * servers, and prints what the main screen shows once it has settled. Run it with the command in
 * README.md.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        launch();
        waitUntil("the comic is shown", () -> subtitle() != null && view(R.id.comicTouchImageView).getVisibility() == View.VISIBLE);
        settle();

        System.out.println("Title: " + mActivity.getActionBar().getTitle());
        ListView drawer = (ListView) view(R.id.fragmentsListView);
        for (int position = 0; position < drawer.getAdapter().getCount(); position++) {
            View item = drawer.getAdapter().getView(position, null, drawer);
            System.out.println("Drawer: " + ((TextView) item.findViewById(R.id.titleTextView)).getText());
        }
        System.out.println("Comic: " + subtitle());
        Drawable image = ((ImageView) view(R.id.comicTouchImageView)).getDrawable();
        System.out.println("Image: " + image.getIntrinsicWidth() + " x " + image.getIntrinsicHeight());
        System.out.println("Your rating: " + ((RatingBar) view(R.id.comicRatingBar)).getRating() + " of 5");
        if (view(R.id.hintPanel).getVisibility() == View.VISIBLE) {
            System.out.println("Hint: " + mApplication.getString(R.string.hint_long_click));
        }
    }
}
