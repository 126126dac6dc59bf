/*
 * Covers the three list screens: the favourites grid, the top list and the search results. Each
 * test builds its data on the comic screen, opens a list, checks its rows and then taps one. After
 * a tap, next and previous are expected to walk the list's own order rather than the comic
 * numbers, wrapping at the ends of the list.
 */
package de.ixlario.xkcdme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

public class ListsTest extends AppTestCase {

    /**
     * Polls until the list is visible and has an adapter with exactly count rows, then returns it.
     * The null check comes first so getCount is never called on a list without an adapter.
     */
    private AbsListView waitForItems(int listId, int count) throws InterruptedException {
        AbsListView list = (AbsListView) view(listId);
        waitUntil(count + " items are listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && list.getVisibility() == View.VISIBLE);
        return list;
    }

    private String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private void tap(AbsListView list, int position) throws Exception {
        // The row view is built fresh from the adapter and passed with the position as its id. The
        // screen that the tap starts then becomes mActivity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        mActivity = startNextActivity();
    }

    @Test
    public void favoritesGridShowsTheUsersFavoritesAndWalksThem() throws Exception {
        launchNewest();
        // Comics 6 and then 5 are made favourites, and the grid is expected to list them in that
        // order.
        shadowOf(mActivity).clickMenuItem(R.id.action_add_to_favorites);
        settle();
        press(R.id.previousImageView, 5, "Password Garden");
        settle();
        shadowOf(mActivity).clickMenuItem(R.id.action_add_to_favorites);
        settle();

        selectDrawerEntry(1);
        assertEquals("Favorites", mActivity.getActionBar().getTitle().toString());
        AbsListView grid = waitForItems(R.id.favoritesGridView, 2);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Cat Statistics", text(first, R.id.titleTextView));
        assertEquals("#6", text(first, R.id.numberTextView));

        // The tap opens comic 5 at position 1, and next wraps to comic 6 at position 0.
        tap(grid, 1);
        waitForComic(5, "Password Garden");
        press(R.id.nextImageView, 6, "Cat Statistics");
        // Back from another screen, then turned: the comic walked to stays.
        mController.pause().resume();
        waitForComic(6, "Cat Statistics");
        mActivity = mController.recreate().get();
        waitForComic(6, "Cat Statistics");
        // After the recreation the walk still follows the two favourites. Next from 6 gives 5,
        // previous from 5 gives 6, and previous from 6 wraps to 5.
        press(R.id.nextImageView, 5, "Password Garden");
        press(R.id.previousImageView, 6, "Cat Statistics");
        press(R.id.previousImageView, 5, "Password Garden");
    }

    @Test
    public void favoritesGridWithoutFavoritesShowsEmptyText() throws Exception {
        launchNewest();
        selectDrawerEntry(1);
        waitUntilShown(view(R.id.noContentTextView));
        assertEquals("You have no favorites yet.", ((TextView) view(R.id.noContentTextView)).getText().toString());
    }

    @Test
    public void topListRanksByAverageRatingAndWalksIt() throws Exception {
        launchNewest();
        // Comic 6 gets 2 and comic 5 gets 4, so comic 5 must rank first ("1.", rating 4) and comic
        // 6 second.
        rate(2);
        press(R.id.previousImageView, 5, "Password Garden");
        settle();
        rate(4);

        selectDrawerEntry(2);
        assertEquals("Top comics", mActivity.getActionBar().getTitle().toString());
        AbsListView list = waitForItems(R.id.xkcdComicListView, 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1.", text(first, R.id.placeTextView));
        assertEquals("Password Garden", text(first, R.id.titleTextView));
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.xkcdComicRatingBar)).getRating(), 0f);
        assertEquals("2.", text(list.getAdapter().getView(1, null, list), R.id.placeTextView));

        // The comic screen opened from the list shows each comic's place and rating. Next follows
        // the rank order: 5 ("1."), then 6 ("2."), then back to 5.
        tap(list, 0);
        waitForComic(5, "Password Garden");
        assertEquals("1.", ((TextView) view(R.id.placeTextView)).getText().toString());
        assertEquals(4f, ((RatingBar) view(R.id.comicRatingBar)).getRating(), 0f);
        press(R.id.nextImageView, 6, "Cat Statistics");
        assertEquals("2.", ((TextView) view(R.id.placeTextView)).getText().toString());
        assertEquals(2f, ((RatingBar) view(R.id.comicRatingBar)).getRating(), 0f);
        press(R.id.nextImageView, 5, "Password Garden");
        press(R.id.previousImageView, 6, "Cat Statistics");
    }

    @Test
    public void searchListsMatchingComicsAndWalksThem() throws Exception {
        launchNewest();
        // For "cat" the grid lists comic 2 ("Recursive Cat") before comic 6. So tapping position 1
        // opens 6, and next from there wraps to 2.
        mActivity = start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cat"));
        assertEquals("for keywords \"cat\"", subtitle());
        AbsListView grid = waitForItems(R.id.searchResultsGridView, 2);
        assertEquals("Recursive Cat", text(grid.getAdapter().getView(0, null, grid), R.id.titleTextView));

        tap(grid, 1);
        waitForComic(6, "Cat Statistics");
        press(R.id.nextImageView, 2, "Recursive Cat");
    }

    @Test
    public void searchWithoutMatchShowsEmptyText() throws Exception {
        launchNewest();
        // "zebra" is expected to match no comic, so the empty text must show.
        mActivity = start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zebra"));
        settle();
        assertEquals(View.VISIBLE, view(R.id.noContentTextView).getVisibility());
    }
}
