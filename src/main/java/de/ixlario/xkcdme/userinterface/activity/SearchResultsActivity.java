package de.ixlario.xkcdme.userinterface.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.userinterface.adapter.GridAdapter;
import de.ixlario.xkcdme.userinterface.controller.SearchViewController;

import javax.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Activity shows a list of XKCD Comics that appear on a keywords search
 */
public class SearchResultsActivity extends XKCDMeActivity {

    //####################################################################################
    //
    // Attributes
    //
    //####################################################################################

    @Inject
    private SearchViewController mSearchViewController;

    @InjectView(R.id.searchResultsGridView) private GridView mSearchResultsGridView;

    @InjectView(R.id.searchResultsProgressBar) private ProgressBar mSearchResultsProgressBar;

    @InjectView(R.id.noContentTextView) private TextView mNoContentTextView;

    //####################################################################################
    //
    // Implemented and overridden methods
    //
    //####################################################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // RoboGuice fills the @InjectView fields when setContentView runs, so none of the view
        // fields may be used above the next line.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        setTitle(R.string.search_results);
        Intent searchIntent = getIntent();

        // Registering lets the base class save and restore the controller's state and stop its
        // running tasks on every pause.
        registerControllerLifecycle(mSearchViewController);
        registerControllerBackgroundTasks(mSearchViewController);

        // While the adapter holds zero items, the grid shows the no-content text, for example
        // before a search or after one with no hits.
        mSearchResultsGridView.setEmptyView(mNoContentTextView);
        mSearchResultsGridView.setAdapter(new GridAdapter(getBaseContext()));

        // The controller gets the progress bar and grid before handleIntent starts a search, so
        // the search has views to update.
        mSearchViewController.setSearchResultsProgressBar(mSearchResultsProgressBar);
        mSearchViewController.setSearchResultsGridView(mSearchResultsGridView);

        // Listener for grid view items
        mSearchResultsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts activity with corresponding number
                Intent intent = new Intent(getBaseContext(), XKCDComicActivity.class);

                // Convert favorite list to JSON and save in extra
                Gson gson = new Gson();
                // XKCDComicActivity reads this extra as its favorites list, so swiping there moves
                // through these search results.
                String jsonFavoritesList = gson.toJson(mSearchViewController.getSearchResultsList());
                intent.putExtra(XKCDComicActivity.KEY_FAVORITES_LIST, jsonFavoritesList);

                // Convert clicked comic to JSON and save in extra
                GridAdapter gridAdapter = (GridAdapter) parent.getAdapter();
                // The item comes from the grid's own adapter at the clicked position, so it
                // matches what was tapped even if the controller's list changes later.
                String jsonClickedComic = gson.toJson(gridAdapter.getItem(position));
                intent.putExtra(XKCDComicActivity.KEY_CLICKED_COMIC, jsonClickedComic);

                // Add title to intent
                intent.putExtra(XKCDComicActivity.KEY_ACTIVITY_TITLE, getString(R.string.search_results));

                startActivity(intent);
            }
        });

        // Additionally shows subtitle for search results
        handleIntent(searchIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Initializes the search view in the action bar and set it in the SearchViewController
        SearchView searchItem = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search view must be handed over before initSearchView uses it.
        mSearchViewController.setSearchView(searchItem);
        mSearchViewController.initSearchView(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;

        switch (item.getItemId()) {
            case R.id.action_settings:
                // Starts settings activity
                Intent settingsIntent = new Intent(getBaseContext(), SettingsActivity.class);
                startActivity(settingsIntent);
                returnValue = true;
                break;
            default:
                // Unhandled items go to XKCDMeActivity, where the home button finishes this
                // activity.
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    //####################################################################################
    //
    // Private and intern methods
    //
    //####################################################################################

    /**
     * Handles the search intent this activity was started with
     *
     * @param intent the intent that started this activity
     */
    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH intents start a search. Any other intent leaves the grid empty and
        // the no-content text visible.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Get keywords from search and search for keywords
            String keywords = intent.getStringExtra(SearchManager.QUERY);
            // For keywords cat this gives the for_keywords text followed by "cat". A missing query
            // extra appears as null here and is passed on as null.
            String subTitle = getString(R.string.for_keywords) + " \"" + keywords + "\"";
            getActionBar().setSubtitle(subTitle);
            mSearchViewController.searchForKeywords(keywords);
        }
    }
}
