/*
 * Runs a keyword search and shows the results in a grid. searchForKeywords shows the progress bar,
 * hides the grid, registers this object as the search controller's view callback and starts the
 * search, and the controller reports back through updateView with a result code. On success the
 * adapter is cleared, filled with the result list and set on the grid. The search controller is
 * registered for task stopping only in restoreInstanceState, so stopRunningTasks reaches it only
 * after that call. The grid, progress bar and search view setters must run before the methods that
 * use those widgets.
 */
package de.ixlario.xkcdme.userinterface.controller;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.controller.ApplicationController;
import de.ixlario.xkcdme.application.controller.SearchController;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.userinterface.adapter.GridAdapter;

import java.util.List;

import javax.inject.Inject;

public class SearchViewController extends ViewController
{
  private static final String TAG = "SearchViewController";

  private List<XKCDComic> mSearchResultsList;

  @Inject
  private GridAdapter mGridAdapter;
  @Inject
  private SearchController mSearchController;
  private Context mContext;
  private GridView mSearchResultsGridView;
  private ProgressBar mSearchResultsProgressBar;
  private SearchView mSearchView;

  @Inject
  public SearchViewController(Context context)
  {
    super();
    mContext = context;
  }

  /**
   * The progress bar and grid must be set first. The grid stays hidden until updateView receives
   * a result code.
   */
  public void searchForKeywords(String keywords)
  {
    mSearchResultsProgressBar.setVisibility(View.VISIBLE);
    mSearchResultsGridView.setVisibility(View.GONE);
    // The callback is set before the search starts so that the result code reaches this view.
    mSearchController.setViewCallback(this);
    mSearchController.search(keywords);
  }

  @Override
  public void restoreInstanceState(Bundle bundle)
  {
    // Each call adds the controller again, so after two restores stopRunningTasks is forwarded to
    // it twice.
    registerBackgroundTaskInterface(mSearchController);
  }

  @Override
  public void saveInstanceState(Bundle bundle)
  {

  }

  @Override
  public void updateView(int code)
  {
    switch (code)
    {
      case ApplicationController.CODE_REQUEST_SUCCESSFULL:
        mSearchResultsProgressBar.setVisibility(View.GONE);
        mSearchResultsGridView.setVisibility(View.VISIBLE);
        mSearchResultsList = mSearchController.getSearchResultList();
        // Clearing first keeps the results of an earlier search out of the grid.
        mGridAdapter.clear();
        // Because the adapter was already cleared, a null result leaves the grid empty and shows
        // the server-unavailable message.
        if (mSearchResultsList == null)
        {
          Toast.makeText(mContext, R.string.sorry_server_not_available, Toast.LENGTH_LONG).show();
        } else
        {
          mGridAdapter.addAll(mSearchResultsList);
        }
        // The adapter is attached on every success, since setSearchResultsGridView does not attach
        // it.
        mSearchResultsGridView.setAdapter(mGridAdapter);
        break;
      // Failure codes leave the adapter untouched, so results from an earlier search stay visible.
      case ApplicationController.CODE_REQUEST_FAILED:
        Toast.makeText(mContext, R.string.search_failed, Toast.LENGTH_SHORT).show();
        mSearchResultsProgressBar.setVisibility(View.GONE);
        mSearchResultsGridView.setVisibility(View.VISIBLE);
        break;
      case ApplicationController.CODE_NO_INTERNET_CONNECTION:
        Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        mSearchResultsProgressBar.setVisibility(View.GONE);
        mSearchResultsGridView.setVisibility(View.VISIBLE);
        break;
      case ApplicationController.CODE_NO_GOOGLE_ACCOUNT:
        Toast.makeText(mContext, R.string.no_google_account, Toast.LENGTH_LONG).show();
        mSearchResultsProgressBar.setVisibility(View.GONE);
        mSearchResultsGridView.setVisibility(View.VISIBLE);
        break;
    }
  }

  public void initSearchView(Menu menu)
  {
    SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
    mSearchView.setSearchableInfo(searchManager.getSearchableInfo(ComponentName.unflattenFromString("de.ixlario.xkcdme/de.ixlario.xkcdme.userinterface.activity.MainActivity")));
    final MenuItem searchItemOnline = menu.findItem(R.id.action_search);
    mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
    {
      @Override
      public boolean onQueryTextSubmit(String s)
      {
        if (searchItemOnline != null)
        {
          searchItemOnline.collapseActionView();
        }
        // Returning false lets the SearchView carry out its default submit action after the action
        // view is collapsed.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText)
      {
        // Returning true marks each text change as handled, so typing alone does not search.
        return true;
      }
    });
  }

  public void setSearchResultsGridView(GridView searchResultsGridView)
  {
    this.mSearchResultsGridView = searchResultsGridView;
  }

  public void setSearchResultsProgressBar(ProgressBar searchResultsProgressBar)
  {
    this.mSearchResultsProgressBar = searchResultsProgressBar;
  }

  public void setSearchView(SearchView searchView)
  {
    this.mSearchView = searchView;
  }

  public GridView getSearchResultsGridView()
  {
    return mSearchResultsGridView;
  }

  public ProgressBar getSearchResultsProgressBar()
  {
    return mSearchResultsProgressBar;
  }

  public List<XKCDComic> getSearchResultsList()
  {
    return mSearchResultsList;
  }
}
