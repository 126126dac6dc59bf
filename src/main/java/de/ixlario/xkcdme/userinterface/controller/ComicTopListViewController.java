/*
 * Drives the top-list screen. loadComicTopListFromServer registers this object as the comic
 * controller's view callback, hides the list, shows the progress bar and starts the load. The
 * comic controller then reports back through updateView with a result code. On success the fetched
 * list replaces the adapter contents. On any of the three failure codes a toast is shown and the
 * list is made visible again. setComicListView and setTopComicProgressBar must be called before a
 * load or an update, because both views are used without null checks.
 */
package de.ixlario.xkcdme.userinterface.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.controller.ApplicationController;
import de.ixlario.xkcdme.application.controller.XKCDComicController;
import de.ixlario.xkcdme.domain.dto.TopListItem;
import de.ixlario.xkcdme.userinterface.adapter.ComicTopListAdapter;

import java.util.List;

import javax.inject.Inject;

/**
 * Controller class for the comic top list view.
 */
public class ComicTopListViewController extends ViewController {
    // Constants
    private static final String TAG = "ComicTopListViewController";

    // Injected instances
    @Inject
    private ComicTopListAdapter mComicTopListAdapter;
    /**
     * Set by the constructor and used both to start the load and to read the resulting list.
     */
    private XKCDComicController mXKCDComicController;

    // Instances
    private Context mContext;
    private ListView mXKCDComicListView;
    private ProgressBar mTopXKCDComicProgressBar;
    /**
     * Null until the first success code, and null again if that call returned no list.
     */
    private List<TopListItem> mComicTopList;

    /********** Constructor **********/

    // The comic controller comes in through the constructor, so it is set before it is
    // registered.
    @Inject
    public ComicTopListViewController(Context context, XKCDComicController xKCDComicController) {
        mContext = context;
        mXKCDComicController = xKCDComicController;
        registerBackgroundTaskInterface(mXKCDComicController);
    }

    /********** Overridden Methods **********/

    /**
     * Method overridden from <code>ViewController</code>. Updates the views according
     * to the given code.
     */
    @Override
    public void updateView(int code) {
        // Codes not listed here are ignored, leaving the views as they are.
        switch (code) {
            case ApplicationController.CODE_NO_INTERNET_CONNECTION:
                // No internet connection
                Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                mTopXKCDComicProgressBar.setVisibility(View.GONE);
                mXKCDComicListView.setVisibility(View.VISIBLE);
                break;
            case ApplicationController.CODE_REQUEST_FAILED:
                // Top list could not be loaded
                Toast.makeText(mContext, R.string.cant_get_top_list, Toast.LENGTH_SHORT).show();
                mTopXKCDComicProgressBar.setVisibility(View.GONE);
                mXKCDComicListView.setVisibility(View.VISIBLE);
                break;
            case ApplicationController.CODE_NO_GOOGLE_ACCOUNT:
                // No Google account
                Toast.makeText(mContext, R.string.no_google_account, Toast.LENGTH_LONG).show();
                mTopXKCDComicProgressBar.setVisibility(View.GONE);
                mXKCDComicListView.setVisibility(View.VISIBLE);
                break;
            case XKCDComicController.CODE_GET_COMIC_TOP_LIST_SUCCESSFULL:
                // Top list loaded
                mComicTopList = mXKCDComicController.getTopListItemList();
                // Cleared before adding, so old rows never mix with new ones. On a null list the
                // adapter stays empty.
                mComicTopListAdapter.clear();
                mXKCDComicListView.setVisibility(View.VISIBLE);
                mTopXKCDComicProgressBar.setVisibility(View.GONE);
                // A success code with no list is reported as the server being unavailable.
                if (mComicTopList == null) {
                    Toast.makeText(
                        mContext, R.string.sorry_server_not_available, Toast.LENGTH_LONG).show();
                } else {
                    mComicTopListAdapter.addAll(mComicTopList);
                }
                break;
        }
    }

    /**
     * Nothing to cancel here. The top list is not written to or read from the Bundle in the two
     * methods below.
     */
    @Override
    public void stopRunningTasks() {}

    @Override
    public void saveInstanceState(Bundle outState) {}

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {}

    /********** Getter & Setter Methods **********/

    public void setComicListView(ListView comicListView) {
        mXKCDComicListView = comicListView;
        // Binding the adapter here means later clear and addAll calls in updateView show up in
        // this view.
        mXKCDComicListView.setAdapter(mComicTopListAdapter);
    }

    /**
     * May return null, both before any load and after a load that produced no list.
     */
    public List<TopListItem> getComicTopList() {
        return mComicTopList;
    }

    public void setTopComicProgressBar(ProgressBar progressBar) {
        mTopXKCDComicProgressBar = progressBar;
    }

    /********** Convenience Methods **********/

    public void loadComicTopListFromServer() {
        // The callback is set before the load starts, so the result code is delivered to
        // updateView.
        mXKCDComicController.setViewCallback(this);
        // The list is hidden while loading. Each handled code in updateView hides the progress bar
        // and shows the list again.
        mXKCDComicListView.setVisibility(View.GONE);
        mTopXKCDComicProgressBar.setVisibility(View.VISIBLE);
        mXKCDComicController.loadXKCDComicTopListFromServer();
    }
}
