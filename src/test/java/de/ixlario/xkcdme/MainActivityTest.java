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
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        ListView drawer = (ListView) activity.findViewById(R.id.fragmentsListView);
        assertEquals(3, drawer.getAdapter().getCount());
        String[] titles = {"XKCD comics", "Favorites", "Top comics"};
        for (int position = 0; position < 3; position++) {
            TextView title = (TextView) drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.titleTextView);
            assertEquals(titles[position], title.getText().toString());
            assertEquals(position == 0, title.getTypeface() == Typeface.DEFAULT_BOLD);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof XKCDComicFragment);
    }
}
