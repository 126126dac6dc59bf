/*
 * Lists comics supplied by ComicTopListViewController in a ListView and opens TopListActivity for
 * the entry tapped. A fresh ComicTopListAdapter is attached first. Only then does the controller
 * receive the list view and progress bar and start the server load. A tap sends the controller's
 * full top list and the tapped entry's comic as JSON extras.
 */
package de.ixlario.xkcdme.userinterface.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.userinterface.activity.TopListActivity;
import de.ixlario.xkcdme.userinterface.adapter.ComicTopListAdapter;
import de.ixlario.xkcdme.userinterface.controller.ComicTopListViewController;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class TopXKCDComicListFragment extends RoboFragment {

    @Inject
    private ComicTopListViewController mComicTopListViewController;

    @InjectView(R.id.xkcdComicListView)
    private ListView mXKCDComicListView;

    @InjectView(R.id.topXkcdComicProgressBar)
    private ProgressBar mTopXKCDComicProgressBar;

    @InjectView(R.id.noContentTextView)
    private TextView mNoContentTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_top_xkcd_comic_list, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = this.getActivity().getActionBar();
        actionBar.setTitle(R.string.top_comics);
        actionBar.setSubtitle(null);

        // The no-content text is shown in place of the list while the adapter is missing or empty.
        mXKCDComicListView.setEmptyView(mNoContentTextView);
        mXKCDComicListView.setAdapter(new ComicTopListAdapter(this.getActivity()));
        mComicTopListViewController.setTopComicProgressBar(mTopXKCDComicProgressBar);
        mComicTopListViewController.setComicListView(mXKCDComicListView);
        mComicTopListViewController.loadComicTopListFromServer();

        mXKCDComicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TopListActivity.class);

                Gson gson = new Gson();

                String jsonFavorites = gson.toJson(mComicTopListViewController.getComicTopList());
                // The list goes under the same "favoritesList" key the favorites screen uses, and
                // no "title" extra is added here, unlike that screen.
                intent.putExtra("favoritesList", jsonFavorites);
                ComicTopListAdapter topListAdapter = (ComicTopListAdapter)adapterView.getAdapter();

                // The adapter's item is not the comic itself; getmXKCDComic takes the comic out of
                // it, so only that comic is serialized.
                String jsonComic = gson.toJson(topListAdapter.getItem(position).getmXKCDComic());
                intent.putExtra("clickedComic", jsonComic);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Nothing beyond the default happens on resume; loading was started once in
        // onActivityCreated.
        super.onResume();
    }
}
