/*
 * Sends a search string to the backend as keywords and parses the JSON reply into a list of
 * comics. search builds the keywords with SearchKeywordsFactory and starts a task. callController
 * parses the reply on success and passes each of the four shared codes on to the view when one is
 * set.
 */
package de.ixlario.xkcdme.application.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.factory.SearchKeywordsFactory;
import de.ixlario.xkcdme.application.network.request.HttpsServerBackendRequest;
import de.ixlario.xkcdme.application.network.task.SearchTask;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.domain.dto.SearchKeywords;

import java.util.List;

import javax.inject.Inject;

public class SearchController extends ApplicationController implements BackgroundTasksInterface {

	private static final String PATH_SEARCH = "/xkcdComic/search";
	private static final String TAG = "SearchController";
	
	/**
	 * This private injected field hides the protected one in ApplicationController, so search uses
	 * its own injected request object.
	 */
	@Inject
	private HttpsServerBackendRequest mServerBackendRequest;
	
	private SearchTask mSearchTask;
	
	private List<XKCDComic> mSearchResultList;
	
	@Inject
	public SearchController(Context context) {
		super(context);
	}
	
	public void search(String searchString) {
		SearchKeywordsFactory factory = new SearchKeywordsFactory(searchString);
		SearchKeywords searchKeywords = factory.createObject();
		String serverAddress = mContext.getString(R.string.server_address);
		String serverUrl = serverAddress + PATH_SEARCH;
		// The URL is set on the request before the task is built from it.
		mServerBackendRequest.setRequestUrl(serverUrl);
		mSearchTask = new SearchTask(mContext, this, mServerBackendRequest, searchKeywords);
		mSearchTask.execute();
	}
	
	@Override
	public void callController(int code) {
		String searchResultString;
		switch (code) {
		case CODE_REQUEST_SUCCESSFULL:
			searchResultString = mSearchTask.getResponseString();
			Gson gson = new Gson();
			// The anonymous TypeToken keeps the List element type for Gson.
			mSearchResultList = gson.fromJson(searchResultString, new TypeToken<List<XKCDComic>>(){}.getType());
			if (mViewCallback != null) {
				mViewCallback.updateView(CODE_REQUEST_SUCCESSFULL);
			}
			break;
		case CODE_NO_INTERNET_CONNECTION:
			if (mViewCallback != null) {
				mViewCallback.updateView(CODE_NO_INTERNET_CONNECTION);
			}
			break;
		case CODE_NO_GOOGLE_ACCOUNT:
			if (mViewCallback != null) {
				mViewCallback.updateView(CODE_NO_GOOGLE_ACCOUNT);
			}
			break;
		case CODE_REQUEST_FAILED:
			if (mViewCallback != null) {
				mViewCallback.updateView(CODE_REQUEST_FAILED);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the latest search task is held, so only that one is cancelled.
	 */
	public void stopRunningTasks() {
		if (mSearchTask != null) {
			mSearchTask.cancel(true);
		}
	}
	
	/**
	 * This stays null until a search succeeds, and each later success replaces it.
	 */
	public List<XKCDComic> getSearchResultList() {
		return mSearchResultList;
	}
}
