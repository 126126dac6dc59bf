/*
 * Displays a grid of comics supplied by FavoritesViewController and opens XKCDComicActivity when
 * one is tapped. The layout is inflated in onCreateView. The grid, progress bar and empty-text
 * view are wired in onActivityCreated, because RoboGuice fills the InjectView fields only once the
 * view exists. The controller gets the grid and progress bar before it is asked to load. On a tap,
 * the controller's whole list and the chosen item are sent as JSON extras.
 */
package de.ixlario.xkcdme.userinterface.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;
import de.ixlario.xkcdme.userinterface.activity.XKCDComicActivity;
import de.ixlario.xkcdme.userinterface.adapter.GridAdapter;
import de.ixlario.xkcdme.userinterface.controller.FavoritesViewController;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class FavoritesListFragment extends RoboFragment {

	@Inject
	private FavoritesViewController mFavoritesViewController;

	@InjectView(R.id.favoritesGridView)
	private GridView mFavoritesGridView;
	
	@InjectView(R.id.favoritesProgressBar)
	private ProgressBar mFavoritesProgressBar;

	@InjectView(R.id.noContentTextView)
	private TextView mNoContentTextView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_favorites, container,
				false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBar actionBar = this.getActivity().getActionBar();
		
		actionBar.setTitle(R.string.favorites);
		actionBar.setSubtitle(null);

		// The grid shows the no-content text whenever its adapter is missing or holds no items.
		mFavoritesGridView.setEmptyView(mNoContentTextView);
		mFavoritesViewController.setFavoritesProgressBar(mFavoritesProgressBar);
		mFavoritesViewController.setFavoritesGridView(mFavoritesGridView);
		// If no Google account is active, the load is abandoned and only the stack trace is
		// printed; setup still continues below, so the click listener is attached either way.
		try {
			mFavoritesViewController.loadFavoritesFromServer();
		} catch (NoActiveGoogleAccountException e) {
			e.printStackTrace();
		}
		
		mFavoritesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), XKCDComicActivity.class);
                
                Gson gson = new Gson();
                
                String jsonFavorites = gson.toJson(mFavoritesViewController.getFavoriteList());
                intent.putExtra("favoritesList", jsonFavorites);
                // The cast expects a GridAdapter to be installed on the grid; any other adapter
                // would throw ClassCastException here.
                GridAdapter favoriteAdapter = (GridAdapter)adapterView.getAdapter();
                
                String jsonComic = gson.toJson(favoriteAdapter.getItem(position));
                intent.putExtra("clickedComic", jsonComic);
                intent.putExtra("title", getString(R.string.favorites));
                startActivity(intent);
            }
        });
	}

}
