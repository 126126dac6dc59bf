/*
 * Reads and writes one user's rating of a comic on the backend. loadRatingFromServer clears the
 * held rating and starts a fetch, and callController then parses the reply into mRating. rateComic
 * sends an insert when no rating is held and an edit of the held rating otherwise. Whether an edit
 * or an insert goes out therefore depends on whether the earlier load has finished.
 */
package de.ixlario.xkcdme.application.controller;

import android.content.Context;
import android.widget.Toast;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.factory.RatingFactory;
import de.ixlario.xkcdme.application.network.task.GetRatingTask;
import de.ixlario.xkcdme.application.network.task.RateComicTask;
import de.ixlario.xkcdme.domain.Rating;
import de.ixlario.xkcdme.domain.XKCDComic;

import javax.inject.Inject;

public class RatingController extends ApplicationController implements BackgroundTasksInterface {

	public static final int CODE_GET_RATING_SUCCESSFULL = 41;
	/**
	 * The rate task is given this as its success code, but callController has no case for it, so a
	 * successful rating falls to the default case and changes nothing.
	 */
	private static final int CODE_INSERT_RATING_SUCCESSFULL = 43;
	private static final String PATH_GET_RATING = "/rating/get";
	private static final String PATH_EDIT_RATING = "/rating/edit";
	private static final String PATH_INSERT_RATING = "/rating/insert";
	
	private GetRatingTask mGetRatingTask;
	
	private RateComicTask mRateComicTask;
	
	private Rating mRating;
	
	private XKCDComic mTmpXKCDComic;
	
	@Inject
	public RatingController(Context context) {
		super(context);
	}
	
	public void rateComic(XKCDComic xkcdComic, float value) {
		// If no user id is stored, -1 is sent as the user id.
		long userId = mPreferences.getLong("keyUserId", -1);
		// When no rating is held, none was loaded for this comic, so a new one is inserted.
		if (mRating == null) {
			mRating = new Rating();
			mRating.setValue(value);
			mRating.setXkcdComicId(xkcdComic.getId());
			mRating.setXkcdMeUserId(userId);
			String serverAddress = mContext.getString(R.string.server_address);
			String serverUrl = serverAddress + PATH_INSERT_RATING;
			mServerBackendRequest.setRequestUrl(serverUrl);
			mRateComicTask = new RateComicTask(mContext, this, mServerBackendRequest, mRating);
			mRateComicTask.setResultCode(CODE_INSERT_RATING_SUCCESSFULL);
			mRateComicTask.execute();
		} else {
			// The edit reuses the held Rating with its comic and user ids, so only the value
			// changes and the comic passed in is not used.
			mRating.setValue(value);
			String serverAddress = mContext.getString(R.string.server_address);
			String serverUrl = serverAddress + PATH_EDIT_RATING;
			mServerBackendRequest.setRequestUrl(serverUrl);
			mRateComicTask = new RateComicTask(mContext, this, mServerBackendRequest, mRating);
			mRateComicTask.setResultCode(CODE_INSERT_RATING_SUCCESSFULL);
			mRateComicTask.execute();
		}
	}
	
	public void loadRatingFromServer(XKCDComic xkcdComic) {
		long userId = mPreferences.getLong("keyUserId", -1);
		// Without a stored user id nothing is requested, and the held rating is kept.
		if (userId != -1) {
			// The rating is cleared before the request, so a rating left from another comic is not
			// edited while this one loads.
			mRating = null;
			Rating rating = new Rating();
			rating.setXkcdComicId(xkcdComic.getId());
			rating.setXkcdMeUserId(userId);
			String serverAddress = mContext.getString(R.string.server_address);
			String serverUrl = serverAddress + PATH_GET_RATING;
			mServerBackendRequest.setRequestUrl(serverUrl);
			mGetRatingTask = new GetRatingTask(mContext, this, mServerBackendRequest, rating);
			mGetRatingTask.setResultCode(CODE_GET_RATING_SUCCESSFULL);
			mGetRatingTask.execute();
		}
	}
	
	private void processGetRatingResponse(String responseString) {
		RatingFactory factory = new RatingFactory(responseString);
		// The parsed server reply replaces the held rating, and later rateComic calls edit this
		// object.
		mRating = factory.createObject();
	}

	public Rating getRating() {
		return mRating;
	}
	
	@Override
	public void callController(int code) {
		switch (code) {
		case CODE_GET_RATING_SUCCESSFULL:
			// Rating successfully loaded from server
			String jsonString = mGetRatingTask.getResponseString();
			processGetRatingResponse(jsonString);
			// mViewCallback must be set here, because this case has no null check.
			mViewCallback.updateView(CODE_GET_RATING_SUCCESSFULL);
			break;
		case ApplicationController.CODE_NO_INTERNET_CONNECTION:
			// No internet connection available
			Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			break;
		case ApplicationController.CODE_NO_GOOGLE_ACCOUNT:
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;				
		case ApplicationController.CODE_REQUEST_FAILED:
			// Failures are shown only as a toast, and the view is not notified.
			Toast.makeText(mContext, R.string.rating_comic_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void stopRunningTasks() {
		if (mCreateUserTask != null) {
			mCreateUserTask.cancel(true);
		}
		if (mGetRatingTask != null) {
			mGetRatingTask.cancel(true);
		}
		if (mRateComicTask != null) {
			mRateComicTask.cancel(true);
		}
	}
}
