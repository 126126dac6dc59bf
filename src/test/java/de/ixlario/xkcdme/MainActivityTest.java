/*
 * Checks the main activity's entry points: a plain launch with its drawer, xkcd.com links, and a
 * push intent that carries a comic as JSON. Links must work with and without the www host, and a
 * link with no number must open the newest comic, 6.
 */
package de.ixlario.xkcdme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import de.ixlario.xkcdme.userinterface.activity.MainActivity;
import de.ixlario.xkcdme.userinterface.fragment.XKCDComicFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

    @Test
    public void launchShowsDrawerWithComicsCheckedAndTheirFragment() throws Exception {
        launch();

        ListView drawer = (ListView) view(R.id.fragmentsListView);
        assertEquals(3, drawer.getAdapter().getCount());
        String[] titles = {"XKCD comics", "Favorites", "Top comics"};
        for (int position = 0; position < 3; position++) {
            TextView title = (TextView) drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.titleTextView);
            assertEquals(titles[position], title.getText().toString());
            // Only the first entry, the comic screen shown at launch, may use DEFAULT_BOLD; the
            // loop checks all three entries.
            assertEquals(position == 0, title.getTypeface() == Typeface.DEFAULT_BOLD);
        }
        assertTrue(((MainActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof XKCDComicFragment);
    }

    @Test
    public void linkOpensItsComicAndBareLinkTheNewestKnown() throws Exception {
        launchNewest();
        open("http://xkcd.com/3/");
        waitForComic(3, "Coffee Compiler");
        open("http://www.xkcd.com/2/");
        waitForComic(2, "Recursive Cat");
        // The link has no comic number, so the newest comic known is expected, which is 6.
        open("http://xkcd.com/");
        waitForComic(6, "Cat Statistics");
    }

    @Test
    public void pushOpensTheComicItCarries() throws Exception {
        launchNewest();
        // The JSON holds only id and title, and the screen must still reach comic 4.
        mActivity = start(new Intent(MainActivity.ACTION_GCM_OPEN)
                .putExtra(MainActivity.KEY_JSON_COMIC, "{\"id\":4,\"title\":\"Orbital Picnic & Ants\"}"));
        waitForComic(4, "Orbital Picnic & Ants");
    }
}
