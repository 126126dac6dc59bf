/*
 * Fetches xkcd comics, favorite links, the favorite top list and comic images, and keeps the
 * latest result of each for the view. Each request method points the shared backend request at a
 * path, builds an AsyncTask given this controller and a success code, keeps it in a field and
 * executes it. callController then reads the response from that same field and parses it into
 * mXKCDComic, mIsFavoriteOf, mTopListItemList or mComicDrawable. It then calls the view callback
 * with the code, and the view reads the result through the getters. Removing a favorite depends on
 * mIsFavoriteOf having been filled by an earlier is-favorite or add result.
 */
package de.ixlario.xkcdme.application.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.factory.IsFavoriteOfFactory;
import de.ixlario.xkcdme.application.factory.XKCDComicFactory;
import de.ixlario.xkcdme.application.network.request.LoadImageFromUrlTask;
import de.ixlario.xkcdme.application.network.request.XKCDComicRequest;
import de.ixlario.xkcdme.application.network.task.AddComicToFavoritesTask;
import de.ixlario.xkcdme.application.network.task.ComicRequestTask;
import de.ixlario.xkcdme.application.network.task.GetComicTopListTask;
import de.ixlario.xkcdme.application.network.task.GetIsFavoriteTask;
import de.ixlario.xkcdme.application.network.task.RemoveIsFavoriteOfTask;
import de.ixlario.xkcdme.domain.IsFavoriteOf;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.domain.dto.TopListItem;
import de.ixlario.xkcdme.infrastructure.XKCDMeDaoManager;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class XKCDComicController extends ApplicationController implements
		BackgroundTasksInterface {

	private static final String TAG = "XKCDComicController";
	/**
	 * Failure and no-connection codes only reach the view; no field changes for them.
	 */
	public static final int CODE_COMIC_REQUEST_FAILED = 1;
	public static final int CODE_NO_INTERNET_CONNECTION = 2;

	/**
	 * The success codes are distinct so that callController can tell which task field holds the
	 * response to read.
	 */
	public static final int CODE_COMIC_REQUEST_SUCCESSFULL = 46;
	public static final int CODE_ADD_TO_FAVORITES_SUCCESSFULL = 43;
	public static final int CODE_REMOVE_IS_FAVORITE_OF_SUCCESSFULL = 45;
	public static final int CODE_GET_IS_FAVORITE_SUCCESSFULL = 44;
	public static final int CODE_GET_COMIC_TOP_LIST_SUCCESSFULL = 47;
	public static final int CODE_LOAD_IMAGE_FROM_URL_SUCCESSFULL = 48;
	private static final int CODE_CREATE_USER_SUCCESSFULL = 42;

	/**
	 * Each task field holds the most recent task of its kind; callController reads results through
	 * it and stopRunningTasks cancels through it.
	 */
	private ComicRequestTask mComicRequestTask;
	private GetIsFavoriteTask mGetIsFavoriteTask;
	private AddComicToFavoritesTask mAddComicToFavoritesTask;
	private RemoveIsFavoriteOfTask mRemoveIsFavoriteOfTask;
	private LoadImageFromUrlTask mLoadImageFromUrlTask;

	private GetComicTopListTask mGetComicTopListTask;

	private static final String PATH_ADD_TO_FAVORITES = "/isFavoriteOf/insert";
	private static final String PATH_GET_IS_FAVORITE = "/isFavoriteOf/getIsFavorite";
	private static final String PATH_REMOVE_IS_FAVORITE_OF = "/isFavoriteOf/remove";
	private static final String PATH_GET_COMIC_TOP_LIST = "/xkcdComic/getComicTopList";
	@Inject
	private RatingController mRatingController;

	@Inject
	private XKCDMeDaoManager mDaoManager;

	/**
	 * These fields hold the latest parsed results, replaced on each success. mIsFavoriteOf stays
	 * null until a get or add result arrives, and becomes null again after a successful removal.
	 */
	private XKCDComic mXKCDComic;
	private IsFavoriteOf mIsFavoriteOf;
	private List<TopListItem> mTopListItemList;
	private Drawable mComicDrawable;

	@Inject
	public XKCDComicController(Context context) {
		super(context);
	}

	@Override
	public void callController(int code) {
		switch (code) {
		case CODE_COMIC_REQUEST_FAILED:
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;
		case CODE_COMIC_REQUEST_SUCCESSFULL:
			String jsonString = mComicRequestTask.getResponseString();
			XKCDComicFactory comicFactory = new XKCDComicFactory(jsonString);
			// Both the cache path and the network path write this field, so the view sees
			// whichever comic arrived last.
			mXKCDComic = comicFactory.createObject();
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;
		case CODE_GET_IS_FAVORITE_SUCCESSFULL:
			jsonString = mGetIsFavoriteTask.getResponseString();
			IsFavoriteOfFactory isFavorieFactory = new IsFavoriteOfFactory(
					jsonString);
			// This result decides whether removeXKCDCComicFromFavorites has a link to send.
			mIsFavoriteOf = isFavorieFactory.createObject();
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;

		case CODE_ADD_TO_FAVORITES_SUCCESSFULL:
			jsonString = mAddComicToFavoritesTask.getResponseString();
			isFavorieFactory = new IsFavoriteOfFactory(jsonString);
			mIsFavoriteOf = isFavorieFactory.createObject();
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			// Clearing the task lets addXKCDComicToFavorites start a new one. While it runs,
			// further add calls are ignored.
			mAddComicToFavoritesTask = null;
			break;

		case CODE_REMOVE_IS_FAVORITE_OF_SUCCESSFULL:
			// Clearing the link makes further remove calls do nothing until a new get or add
			// result fills it again.
			mIsFavoriteOf = null;
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			// As with add, dropping the finished task lets a new remove start.
			mRemoveIsFavoriteOfTask = null;
			break;

		case CODE_NO_INTERNET_CONNECTION:
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;

		case CODE_GET_COMIC_TOP_LIST_SUCCESSFULL:
			jsonString = mGetComicTopListTask.getResponseString();
			Log.d(TAG, "jsonString: " + jsonString);

			Gson gson = new Gson();
			// An anonymous TypeToken subclass keeps the generic List<TopListItem> type that
			// erasure would lose, so Gson builds TopListItem elements. A null or "null" body gives
			// a null list.
			Type listType = new TypeToken<List<TopListItem>>() {
			}.getType();
			mTopListItemList = gson.fromJson(jsonString, listType);

			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;

		case CODE_LOAD_IMAGE_FROM_URL_SUCCESSFULL:
			// The decoded image stays cached here until the next image load replaces it.
			mComicDrawable = mLoadImageFromUrlTask.getImageDrawable();
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;

		case CODE_NO_GOOGLE_ACCOUNT:
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Loads the top list of favored xkcd comics from the server
	 */
	public void loadXKCDComicTopListFromServer() {
		String serverAddress = mContext.getString(R.string.server_address);
		String requestUrl = serverAddress + PATH_GET_COMIC_TOP_LIST;
		// Setting the URL on the shared request right before building the task ties this task to
		// the top-list path.
		mServerBackendRequest.setRequestUrl(requestUrl);
		mGetComicTopListTask = new GetComicTopListTask(mContext, this,
				mServerBackendRequest);
		mGetComicTopListTask.setResultCode(CODE_GET_COMIC_TOP_LIST_SUCCESSFULL);
		mGetComicTopListTask.execute();
	}

	/**
	 * Removes the current comic from the user's favorites, if it is one.
	 */
	public void removeXKCDCComicFromFavorites() {

		// Without a known favorite link nothing is sent and the view gets no code.
		if (mIsFavoriteOf != null) {

			String serverAddress = mContext.getString(R.string.server_address);
			String requestUrl = serverAddress + PATH_REMOVE_IS_FAVORITE_OF;
			mServerBackendRequest.setRequestUrl(requestUrl);

			// While a remove task runs, further calls start no second request. A failed or
			// cancelled one has finished and is replaced.
			if (mRemoveIsFavoriteOfTask == null
					|| mRemoveIsFavoriteOfTask.getStatus() == AsyncTask.Status.FINISHED) {
				mRemoveIsFavoriteOfTask = new RemoveIsFavoriteOfTask(mContext,
						this, mServerBackendRequest, mIsFavoriteOf);
				mRemoveIsFavoriteOfTask
						.setResultCode(CODE_REMOVE_IS_FAVORITE_OF_SUCCESSFULL);
				mRemoveIsFavoriteOfTask.execute();
			}

		}

	}

	public void addXKCDComicToFavorites(XKCDComic xKCDComic) {

		if (xKCDComic != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			// -1 is the default when UserController never stored a user id; it is sent as is.
			long userId = preferences.getLong("keyUserId", -1);
			IsFavoriteOf isFavoriteOf = new IsFavoriteOf();

			isFavoriteOf.setXkcdComicId(xKCDComic.getId());
			isFavoriteOf.setUserId(userId);

			String serverAddress = mContext.getString(R.string.server_address);
			String requestUrl = serverAddress + PATH_ADD_TO_FAVORITES;
			// The URL is set even when the guard below skips starting a new task.
			mServerBackendRequest.setRequestUrl(requestUrl);

			// This is the same single-request guard as remove: a pending or running add task
			// blocks a new one.
			if (mAddComicToFavoritesTask == null
					|| mAddComicToFavoritesTask.getStatus() == AsyncTask.Status.FINISHED) {
				mAddComicToFavoritesTask = new AddComicToFavoritesTask(
						mContext, this, mServerBackendRequest, isFavoriteOf);
				mAddComicToFavoritesTask
						.setResultCode(CODE_ADD_TO_FAVORITES_SUCCESSFULL);
				mAddComicToFavoritesTask.execute();
			}
		}

	}

	public void getIsXKCDComicFavorite(XKCDComic xKCDComic) {

		if (xKCDComic != null) {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			long userId = preferences.getLong("keyUserId", -1);
			IsFavoriteOf isFavoriteOf = new IsFavoriteOf();

			isFavoriteOf.setXkcdComicId(xKCDComic.getId());
			isFavoriteOf.setUserId(userId);

			String serverAddress = mContext.getString(R.string.server_address);
			String requestUrl = serverAddress + PATH_GET_IS_FAVORITE;
			mServerBackendRequest.setRequestUrl(requestUrl);
			// Unlike add and remove, there is no guard here. Each call starts a new task and
			// replaces the field, so callController reads only the newest task and
			// stopRunningTasks cancels only that one.
			mGetIsFavoriteTask = new GetIsFavoriteTask(mContext, this,
					mServerBackendRequest, isFavoriteOf);
			mGetIsFavoriteTask.setResultCode(CODE_GET_IS_FAVORITE_SUCCESSFULL);
			mGetIsFavoriteTask.execute();
		}

	}

	/**
	 * Loads the comic with the given comicNumber
	 * 
	 * @param comicNumber
	 *            Number (id) of the comic to be loaded
	 * @throws SQLException if an error is thrown by the database
	 *
	 */
	public void loadXKCDComicFromWebsite(long comicNumber) throws SQLException {

		// Example: if the DAO holds comic 353, mXKCDComic is set and the view gets code 46 at
		// once, with no task. A miss starts a network request whose result arrives later through
		// callController.
		XKCDComic comic = loadCachedComic(comicNumber);
		if (comic != null) {
			mXKCDComic = comic;
			mViewCallback.updateView(CODE_COMIC_REQUEST_SUCCESSFULL);
		} else {
			XKCDComicRequest xkcdComicRequest = new XKCDComicRequest(
					comicNumber);

			mComicRequestTask = new ComicRequestTask(mContext, this,
					xkcdComicRequest);
			mComicRequestTask
					.setResultCode(CODE_COMIC_REQUEST_SUCCESSFULL);
			Log.d(TAG, "starting comic request");
			mComicRequestTask.execute();
		}

	}

	private XKCDComic loadCachedComic(long comicNumber) throws SQLException {
		Dao<XKCDComic, Long> xkcdComicDao = mDaoManager.getXKCDComicDao();
		// queryForId returns null when no row has that id, which sends the caller to the network;
		// database errors propagate as SQLException.
		XKCDComic comic = xkcdComicDao.queryForId(comicNumber);
		return comic;
	}

	/**
	 * Loads the actual xkcd comic
	 */
	public void loadActualXKCDComicFromWebsite() {

		// With no number to look up, the cache is skipped and the boolean request form is used.
		XKCDComicRequest xkcdComicRequest = new XKCDComicRequest(true);

		mComicRequestTask = new ComicRequestTask(mContext, this,
				xkcdComicRequest);
		mComicRequestTask.setResultCode(CODE_COMIC_REQUEST_SUCCESSFULL);
		mComicRequestTask.execute();
	}

	/**
	 * Loads the image with the specified url.<br>
	 * After executing the {@code LoadImageFromUrlTask}, a callback will update
	 * the GUI
	 * 
	 * @param url
	 */
	public void loadImageFromUrl(String url) {
		// Unlike the other tasks, no result code is set here. callController reads the drawable
		// under CODE_LOAD_IMAGE_FROM_URL_SUCCESSFULL.
		mLoadImageFromUrlTask = new LoadImageFromUrlTask(mContext, this, url);
		mLoadImageFromUrlTask.execute();
	}

	public XKCDComic getXKCDComic() {
		return mXKCDComic;
	}

	public IsFavoriteOf getIsFavoriteOf() {
		return mIsFavoriteOf;
	}

	public List<TopListItem> getTopListItemList() {
		return mTopListItemList;
	}

	public Drawable getComicDrawable() {
		return mComicDrawable;
	}

	@Override
	public void stopRunningTasks() {
		// cancel(true) may interrupt the task's worker thread. A cancelled task ends FINISHED, so
		// the add guard lets a later add start again.
		if (mComicRequestTask != null) {
			mComicRequestTask.cancel(true);
		}
		if (mGetIsFavoriteTask != null) {
			mGetIsFavoriteTask.cancel(true);
		}
		if (mAddComicToFavoritesTask != null) {
			mAddComicToFavoritesTask.cancel(true);
		}

	}

}
