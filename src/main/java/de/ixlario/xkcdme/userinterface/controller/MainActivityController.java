/*
 * Drives the main screen's navigation drawer. It builds three drawer entries, each pairing a title
 * with an injected fragment, returns the fragment for a chosen position and marks that entry
 * checked in the drawer list. It remembers the title of the last selection and keeps the
 * drawer-open flag and selected position in static fields, so every instance shares them.
 * setFragmentListView must be called before selectFragmentItem or restoreInstanceState, which
 * attach the adapter to that list, and setSearchView before initSearchView.
 */
package de.ixlario.xkcdme.userinterface.controller;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.userinterface.FragmentItem;
import de.ixlario.xkcdme.userinterface.adapter.FragmentAdapter;
import de.ixlario.xkcdme.userinterface.fragment.FavoritesListFragment;
import de.ixlario.xkcdme.userinterface.fragment.TopXKCDComicListFragment;
import de.ixlario.xkcdme.userinterface.fragment.XKCDComicFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;

public class MainActivityController extends ViewController
{
  private List<FragmentItem> mFragmentItemList;

  @Inject
  private XKCDComicFragment mXKCDComicFragment;
  @Inject
  private FavoritesListFragment mFavoritesListFragment;
  @Inject
  private TopXKCDComicListFragment mComicTopListFragment;
  private Context mContext;
  private ListView mFragmentsListView;
  private FragmentAdapter mFragmentAdapter;
  @Inject
  private ComicViewController mComicViewController;
  private String mLastTitle;
  private Menu mMainMenu;
  private SearchView mSearchView;
  /**
   * Static, so the value is shared by all instances and outlives any single controller object.
   */
  private static boolean mIsDrawerOpen = false;
  private static int mSelection = 0;

  @Inject
  public MainActivityController(Context context)
  {
    super();
    mContext = context;
  }

  /**
   * The add order fixes the positions (0 comics, 1 favorites, 2 top comics), and the title switch
   * in selectFragmentItem depends on that order.
   */
  private List<FragmentItem> initializeFragmentItems()
  {
    List<FragmentItem> list = new ArrayList<FragmentItem>();
    list.add(new FragmentItem(mContext.getString(R.string.xkcd_comics), mXKCDComicFragment));
    list.add(new FragmentItem(mContext.getString(R.string.favorites), mFavoritesListFragment));
    list.add(new FragmentItem(mContext.getString(R.string.top_comics), mComicTopListFragment));
    return list;
  }

  /**
   * The item list and adapter are created on the first call. A position outside 0 to 2 makes get
   * throw IndexOutOfBoundsException before any state changes.
   */
  public RoboFragment selectFragmentItem(int position)
  {
    if (mFragmentItemList == null)
    {
      mFragmentItemList = initializeFragmentItems();
    }

    final RoboFragment fragment = mFragmentItemList.get(position).getFragment();

    // The adapter is created once and then reused, so later selections only move the checked mark.
    if (mFragmentAdapter == null)
    {
      mFragmentAdapter = new FragmentAdapter(mContext, mFragmentItemList);
      mFragmentsListView.setAdapter(mFragmentAdapter);
    }
    mFragmentAdapter.setIsChecked(position);

    // For example, position 1 stores the favorites string as the title for the caller to read
    // through getLastTitle.
    switch (position)
    {
      case 0:
        mLastTitle = mContext.getString(R.string.xkcd_comics);
        break;
      case 1:
        mLastTitle = mContext.getString(R.string.favorites);
        break;
      case 2:
        mLastTitle = mContext.getString(R.string.top_comics);
        break;
    }
    mSelection = position;
    return fragment;
  }

  public void initSearchView(Menu menu)
  {
    SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
    // The searchable configuration is looked up for the main activity component, so submitted
    // queries are routed there.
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
        // Returning true marks each text change as handled, so typing alone starts nothing.
        return true;
      }
    });
  }

  public void setFragmentListView(ListView fragmentListView)
  {
    mFragmentsListView = fragmentListView;
  }

  public String getLastTitle()
  {
    return mLastTitle;
  }

  public void setLastTitle(String lastTitle)
  {
    this.mLastTitle = lastTitle;
  }

  @Override
  public void updateView(int code)
  {
  }

  public void setMainMenu(Menu mainMenu)
  {
    mMainMenu = mainMenu;
  }

  public void setIsDrawerOpen(boolean value)
  {
    mIsDrawerOpen = value;
  }

  public boolean getIsDrawerOpen()
  {
    return mIsDrawerOpen;
  }

  @Override
  public void stopRunningTasks()
  {
  }

  @Override
  public void saveInstanceState(Bundle bundle)
  {
  }

  @Override
  public void restoreInstanceState(Bundle bundle)
  {
    if (mFragmentItemList == null)
    {
      mFragmentItemList = initializeFragmentItems();
    }
    // A new adapter is always built here, even if one exists, and attached to whichever list view
    // was last set.
    mFragmentAdapter = new FragmentAdapter(mContext, mFragmentItemList);
    mFragmentsListView.setAdapter(mFragmentAdapter);
  }

  public void setSearchView(SearchView searchView)
  {
    this.mSearchView = searchView;
  }

  public static int getSelection()
  {
    return mSelection;
  }
}
