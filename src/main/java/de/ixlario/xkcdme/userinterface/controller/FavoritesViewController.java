/*
 * Shows the user's favorite comics in a grid. loadFavoritesFromServer registers this object as the
 * favorites controller's view callback, shows the progress bar, hides the grid and starts the
 * request, and the outcome arrives later through updateView as a result code. On success the list
 * is read back from the controller and added to the injected adapter, which setFavoritesGridView
 * attached to the grid. The grid and progress bar setters must run before loading or before any
 * code arrives, because both widgets are used without null checks. Saving and restoring instance
 * state do nothing here.
 */
package de.ixlario.xkcdme.userinterface.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.controller.ApplicationController;
import de.ixlario.xkcdme.application.controller.FavoritesController;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;
import de.ixlario.xkcdme.userinterface.adapter.GridAdapter;

import java.util.List;

import javax.inject.Inject;

public class FavoritesViewController extends ViewController
{
  private List<XKCDComic> mFavoritesList;
  private FavoritesController mFavoritesController;
  private Context mContext;
  /**
   * Field-injected, so injection must be complete before setFavoritesGridView attaches this
   * adapter to the grid.
   */
  @Inject
  private GridAdapter mFavoriteAdapter;
  private GridView mFavoritesGridView;
  private ProgressBar mFavoritesProgressBar;

  /**
   * The favorites controller comes in through the constructor, so it is set before it is
   * registered.
   */
  @Inject
  public FavoritesViewController(Context context, FavoritesController favoritesController)
  {
    super();
    mContext = context;
    mFavoritesController = favoritesController;
    // Registering here means the base class's stopRunningTasks forwards to the favorites
    // controller for this object's whole lifetime.
    registerBackgroundTaskInterface(mFavoritesController);
  }

  @Override
  public void updateView(int code)
  {
    switch (code)
    {
      case ApplicationController.CODE_REQUEST_SUCCESSFULL:
        mFavoritesList = mFavoritesController.getFavoritesList();
        mFavoritesProgressBar.setVisibility(View.GONE);
        mFavoritesGridView.setVisibility(View.VISIBLE);
        // A success code with a null list is reported as the server being unavailable, and the
        // grid is shown with whatever it already held.
        if(mFavoritesList == null)
        {
          Toast.makeText(mContext, R.string.sorry_server_not_available, Toast.LENGTH_LONG).show();
        } else
        {
          mFavoriteAdapter.addAll(mFavoritesList);
        }
        break;
      // Each non-success code hides the progress bar and shows the grid, so the screen does not
      // stay on loading; a code not listed here changes nothing.
      case ApplicationController.CODE_REQUEST_FAILED:
        Toast.makeText(mContext, R.string.cant_get_favorites, Toast.LENGTH_SHORT).show();
        mFavoritesProgressBar.setVisibility(View.GONE);
        mFavoritesGridView.setVisibility(View.VISIBLE);
        break;
      case ApplicationController.CODE_NO_INTERNET_CONNECTION:
        Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        mFavoritesProgressBar.setVisibility(View.GONE);
        mFavoritesGridView.setVisibility(View.VISIBLE);
        break;
      case ApplicationController.CODE_NO_GOOGLE_ACCOUNT:
        Toast.makeText(mContext, R.string.no_google_account, Toast.LENGTH_LONG).show();
        mFavoritesProgressBar.setVisibility(View.GONE);
        mFavoritesGridView.setVisibility(View.VISIBLE);
        break;
    }
  }

  private void setViewCallback()
  {
    mFavoritesController.setViewCallback(this);
  }

  /**
   * The callback is registered before the request starts so the result reaches this view. The grid
   * stays hidden until updateView receives a result code.
   */
  public void loadFavoritesFromServer() throws NoActiveGoogleAccountException
  {
    setViewCallback();
    mFavoritesProgressBar.setVisibility(View.VISIBLE);
    mFavoritesGridView.setVisibility(View.GONE);
    mFavoritesController.getFavoritesListFromServer();
  }

  public void setFavoritesGridView(GridView mFavoritesGridView)
  {
    this.mFavoritesGridView = mFavoritesGridView;
    this.mFavoritesGridView.setAdapter(mFavoriteAdapter);
  }

  public List<XKCDComic> getFavoriteList()
  {
    return mFavoritesList;
  }

  /**
   * Only replaces the cached list; the adapter and grid are not updated.
   */
  public void setFavoriteList(List<XKCDComic> favoriteList)
  {
    this.mFavoritesList = favoriteList;
  }

  public void setFavoritesProgressBar(ProgressBar favoritesProgressBar)
  {
    this.mFavoritesProgressBar = favoritesProgressBar;
  }

  @Override
  public void saveInstanceState(Bundle bundle)
  {

  }

  @Override
  public void restoreInstanceState(Bundle bundle)
  {

  }
}
