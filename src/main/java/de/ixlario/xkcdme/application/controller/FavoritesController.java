/*
 * Loads the user's favourite comics from the backend and parses the JSON reply into a list of
 * comics, and it can also parse a reply holding a single comic. Requests run in background tasks
 * that report result codes through callController. callController parses the relevant task's
 * response string and then notifies the view if one is set.
 */
package de.ixlario.xkcdme.application.controller;

import android.accounts.Account;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.factory.XKCDComicFactory;
import de.ixlario.xkcdme.application.network.task.ComicRequestTask;
import de.ixlario.xkcdme.application.network.task.GetFavoritesListTask;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.domain.XKCDMeUser;
import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;
import de.ixlario.xkcdme.util.Utils;

import java.util.List;

import javax.inject.Inject;

public class FavoritesController extends ApplicationController implements BackgroundTasksInterface {

	public static final int CODE_COMIC_REQUEST_SUCCESSFULL = 46;
	private static final String PATH_GET_FAVORITES_LIST = "/isFavoriteOf/getFavoritesList";
	
	private GetFavoritesListTask mGetFavoritesListTask;
	
	private List<XKCDComic> mFavoritesList;
	
	private ComicRequestTask mComicRequestTask;
	
	private XKCDComic mXKCDComic;
	
	@Inject
	public FavoritesController(Context context) {
		super(context);
	}
	
	public void getFavoritesListFromServer() {
		// If no user id is stored, the request is sent with user id -1.
		long userId = mPreferences.getLong("keyUserId", -1);
		XKCDMeUser xkcdMeUser = new XKCDMeUser();
		xkcdMeUser.setUserId(userId);
		try {
			Account account = Utils.getActiveAccount(mContext);
			// The user hash is the decimal string of the account name's hashCode. If there is no
			// active Google account, the error is printed and the request is sent without a hash.
			String userHash = String.valueOf(account.name.hashCode());
			xkcdMeUser.setUserHash(userHash);
		} catch (NoActiveGoogleAccountException e) {
			e.printStackTrace();
		}
		String serverAddress = mContext.getString(R.string.server_address);
		String serverUrl = serverAddress + PATH_GET_FAVORITES_LIST;
		// The shared request object gets this URL before the task is built, so it carries the URL
		// of whichever call set it last.
		mServerBackendRequest.setRequestUrl(serverUrl);
		mGetFavoritesListTask = new GetFavoritesListTask(mContext, this, mServerBackendRequest, xkcdMeUser);
		mGetFavoritesListTask.execute();
	}
	
	@Override
	public void callController(int code) {
		switch (code) {
		case ApplicationController.CODE_REQUEST_SUCCESSFULL:
			String favoritesListString = mGetFavoritesListTask.getResponseString();
			Gson gson = new Gson();
			// The anonymous TypeToken keeps the List element type, which Gson would otherwise lose
			// to type erasure.
			mFavoritesList = gson.fromJson(favoritesListString, new TypeToken<List<XKCDComic>>(){}.getType());
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;
		case ApplicationController.CODE_REQUEST_FAILED:
		case ApplicationController.CODE_NO_INTERNET_CONNECTION:
		case ApplicationController.CODE_NO_GOOGLE_ACCOUNT:
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;
		case CODE_COMIC_REQUEST_SUCCESSFULL:
			String comicString = mComicRequestTask.getResponseString();
			// The single-comic reply is turned into an XKCDComic by the factory rather than by
			// Gson.
			XKCDComicFactory factory = new XKCDComicFactory(comicString);
			mXKCDComic = factory.createObject();
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;
		default:
			break;
		}
	}
	
	public XKCDComic getXKCDComic() {
		return mXKCDComic;
	}

	public List<XKCDComic> getFavoritesList() {
		return mFavoritesList;
	}
	
	@Override
	public void stopRunningTasks() {
		// Each task field that has been assigned is cancelled, including mCreateUserTask from the
		// base class.
		if (mGetFavoritesListTask != null) {
			mGetFavoritesListTask.cancel(true);
		}
		if (mComicRequestTask != null) {
			mComicRequestTask.cancel(true);
		}
		if (mCreateUserTask != null) {
			mCreateUserTask.cancel(true);
		}
	}
}
