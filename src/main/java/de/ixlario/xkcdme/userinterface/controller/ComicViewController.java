/*
 * Drives the comic screen: it asks the comic controller for a comic, then fills the image view,
 * subtitle, rating bar, favorites icon and share intent as callbacks arrive through updateView. A
 * load starts in beforeLoadComic, which resets the widgets and hooks this object up as the
 * callback. A successful request then goes to the cache controller for the image. If the cache
 * misses, the image is fetched from its URL and then cached, and afterLoadComic finishes the
 * screen. Browsing runs in one of three modes: the favorites list, the top list, or plain id order
 * wrapping from the newest comic back to the first. Views, menu and lists must be set through the
 * setters before any load.
 */
package de.ixlario.xkcdme.userinterface.controller;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.controller.ApplicationController;
import de.ixlario.xkcdme.application.controller.ComicCacheController;
import de.ixlario.xkcdme.application.controller.RatingController;
import de.ixlario.xkcdme.application.controller.UserController;
import de.ixlario.xkcdme.application.controller.XKCDComicController;
import de.ixlario.xkcdme.domain.IsFavoriteOf;
import de.ixlario.xkcdme.domain.Rating;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.domain.dto.TopListItem;
import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;
import de.ixlario.xkcdme.userinterface.customview.TouchImageView;
import de.ixlario.xkcdme.userinterface.dialog.AdditionalTextDialog;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Under javax.inject, the injector hands out one shared instance, so list mode, current comic and
 * index persist across screens that inject it.
 */
@Singleton
public class ComicViewController extends ViewController {

	private static final String TAG = "ComicViewController";

	private static final String KEY_ACTUAL_COMIC = "actualComic";

	private static final String KEY_TOP_LIST = "topList";

	private static final String KEY_FAVORITES_LIST = "favoritesList";

	private static final String KEY_ACTUAL_INDEX = "actualIndex";

	public static final String XKCD_BASE_URL = "www.xkcd.com/";

	private RatingController mRatingController;

	private XKCDComicController mXKCDComicController;

	@Inject
	private ComicCacheController mComicCacheController;

	@Inject
	private UserController mUserController;

	private Context mContext;
	private SharedPreferences mPreferences;
	/**
	 * One more than the newest known comic id, so valid ids are 1 to mTotalComicNumber - 1; read
	 * from preferences with a default of 1.
	 */
	private long mTotalComicNumber;

	private AdditionalTextDialog mAdditionalTextDialog;
	private WebView mComicWebView;
	private RatingBar mComicRatingBar;
	private ProgressBar mRatingProgressBar;
	private TextView mPlaceTextView;
	private ShareActionProvider mShareActionProvider;
	private Menu mMenu;

	private ActionBar mActionBar;
	private XKCDComic mActualComic;

	private List<XKCDComic> mFavoritesList;
	private List<TopListItem> mComicTopList;

	/**
	 * Position of mActualComic in the active list; -1 means not yet looked up.
	 */
	private Integer mActualListIndex = -1;
	private TouchImageView mComicTouchImageView;
	private TextView mAccountTextView;
	/**
	 * Tells comicRequestSuccessfull to treat the loaded comic as the newest one and store its id +
	 * 1 as mTotalComicNumber.
	 */
	private boolean mActualComicIsShown = false;
	private boolean mIsActualComicFavorite = false;
	/**
	 * Set while a favorites add, remove or lookup is pending and cleared by the matching callback,
	 * so taps cannot start a second operation.
	 */
	private boolean mIsFavoritesOperationLocked = false;

	/**
	 * The comic and rating controllers come in through the constructor, so they are set before
	 * they are registered.
	 */
	@Inject
	public ComicViewController(Context context, XKCDComicController xKCDComicController,
			RatingController ratingController) {
		super();

		mContext = context;
		mXKCDComicController = xKCDComicController;
		mRatingController = ratingController;
		registerBackgroundTaskInterface(mXKCDComicController);
		registerBackgroundTaskInterface(mRatingController);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mTotalComicNumber = mPreferences.getLong("totalComicNumber", 1);
	}

	/**
	 * Called before every load: it resets the rating bar to 0 and shows the spinners. The image
	 * and account hint are hidden until a callback shows them again. The rating bar stays visible
	 * in top-list mode because there it shows the list's average.
	 */
	private void beforeLoadComic() {
		setViewCallback();
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		if (mComicTopList == null) {
			mComicRatingBar.setVisibility(View.GONE);
		}
		mComicRatingBar.setRating(0);
		if (mRatingProgressBar != null) {
			mRatingProgressBar.setVisibility(View.VISIBLE);
		}
		mComicTouchImageView.setVisibility(View.GONE);
		mAccountTextView.setVisibility(View.GONE);
	}

	public void createUser() {
		mUserController.setViewCallback(this);
		mUserController.registerGCM();
	}

	public void rateActualXKCDComic(float additionalValue) {
		mRatingController.rateComic(mActualComic, additionalValue);
	}

	/**
	 * The icon is switched before the controller answers. The callback later sets it again from
	 * the stored result.
	 */
	public void addActualXKCDComicToFavorites() {
		MenuItem menuItem = mMenu.findItem(R.id.action_add_to_favorites);
		if (mActualComic != null && !mIsFavoritesOperationLocked) {
			mIsFavoritesOperationLocked = true;
			if (mIsActualComicFavorite) {
				mXKCDComicController.removeXKCDCComicFromFavorites();
				menuItem.setIcon(R.drawable.rating_not_important_light);
			} else {
				menuItem.setIcon(R.drawable.rating_important_light);
				mXKCDComicController.addXKCDComicToFavorites(mActualComic);
			}
		}
	}

	public void loadRandomComic() {
		// Ids run from 1 to mTotalComicNumber - 1, and both bounds are inclusive.
		Long id = getRandomLong(1, mTotalComicNumber - 1);
		try {
			loadXKCDComic(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both bounds are inclusive. For min 1 and max 4, range is 4, and nextDouble 0.99 gives (long)
	 * 3.96 = 3, so the result is 4; a value just above 0 gives 1.
	 */
	private long getRandomLong(long _min, long _max) {
		Random rand = new Random();
		// Must stay ahead of the arithmetic, since a reversed range would give a negative range
		// value.
		if (_min > _max) throw new IllegalArgumentException("Start cannot exceed End.");
		long range = _max - _min + 1;
		long fraction = (long)(range * rand.nextDouble());
		Long randomNumber = fraction + _min;

		Log.d(TAG, "Generated : "+randomNumber);
		return randomNumber;
	}
	
	public void getIsActualXKCDComicFavorite() {
		if (mActualComic != null) {
			mIsFavoritesOperationLocked = true;
			mXKCDComicController.getIsXKCDComicFavorite(mActualComic);
		}
	}

	public void loadNewestXKCDComic() {
		beforeLoadComic();
		// The newest comic's id updates mTotalComicNumber.
		mActualComicIsShown = true;
		mXKCDComicController.loadActualXKCDComicFromWebsite();
	}

	/**
	 * With no current comic it loads the newest. In a list mode with an unknown index, it finds
	 * the current comic's position. With a known index, for example after restoreInstanceState,
	 * the comic at that index is taken instead.
	 */
	public void loadActualXKCDComic() throws SQLException {
		beforeLoadComic();
		if (mXKCDComicController != null) {
			if (mActualComic == null) {
				mActualComicIsShown = true;
				mXKCDComicController.loadActualXKCDComicFromWebsite();
			} else {
				if (mFavoritesList != null) {
					if (mActualListIndex == -1) {
						mActualListIndex = findActualListIndex(mActualComic.getId());
					} else {
						mActualComic = mFavoritesList.get(mActualListIndex);
					}
					loadXKCDComic(mActualComic.getId());
				} else if (mComicTopList != null) {
					if (mActualListIndex == -1) {
						mActualListIndex = findActualListIndex(mActualComic.getId());
					} else {
						mActualComic = mComicTopList.get(mActualListIndex).getmXKCDComic();
					}
					loadXKCDComic(mActualComic.getId());
				} else {
					loadXKCDComic(mActualComic.getId());
				}
			}

		}
	}

	/**
	 * The list index is recomputed from the id before loading. A comic that is not in the active
	 * list maps to index 0.
	 */
	public void loadXKCDComic(long number) throws SQLException {
		mActualListIndex = findActualListIndex(number);
		if (mXKCDComicController != null) {
			beforeLoadComic();
			// An explicit id is not treated as the newest comic, so mTotalComicNumber is left
			// alone.
			mActualComicIsShown = false;

			mXKCDComicController.loadXKCDComicFromWebsite(number);
		}
	}

	private void loadXKCDComicRating() {
		if (mActualComic != null) {
			mRatingController.loadRatingFromServer(mActualComic);
		}
	}

	public void showAdditionalDialog(Context context) {
		String alt = mActualComic.getAlt();
		if (alt.length() > 0) {
			mAdditionalTextDialog = new AdditionalTextDialog(context, mActualComic);
			mAdditionalTextDialog.show();
		}
	}

	/**
	 * Lists wrap forward: at index 2 of 3 the next index is 3 % 3 = 0. Without a list, ids wrap
	 * too: with newest id 100, mTotalComicNumber is 101, so from 100 the next id is 101 % 101 = 0,
	 * which becomes 1.
	 */
	public void loadNextXKCDComic() {
		if (mXKCDComicController != null && mActualComic != null) {
			beforeLoadComic();
			long nextComicId;

			if (mActualListIndex == null) {
				mActualListIndex = -1;
			}

			if (mFavoritesList != null) {
				mActualListIndex = (mActualListIndex+1)%mFavoritesList.size();
				nextComicId = mFavoritesList.get(mActualListIndex).getId();

			} else if (mComicTopList != null) {
				mActualListIndex = (mActualListIndex+1)%mComicTopList.size();
				nextComicId = mComicTopList.get(mActualListIndex).getmXKCDComic().getId();

			} else {
				nextComicId = (mActualComic.getId() + 1) % mTotalComicNumber;
				if (nextComicId == 0) {
					nextComicId += 1;
				}
			}

			// Reaching the newest id lets the reply refresh mTotalComicNumber.
			mActualComicIsShown = (mTotalComicNumber-1) == nextComicId;

			try {
				mXKCDComicController.loadXKCDComicFromWebsite(nextComicId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Lists wrap backward from index 0 to size - 1. Without a list, from id 1 the value is 0 % 101
	 * = 0, then -1, then 101 - 1 = 100, the newest comic; from id 5 it is simply 4.
	 */
	public void loadPreviousXKCDComic() {
		if (mXKCDComicController != null && mActualComic != null) {
			beforeLoadComic();
			long previousComicId;

			if (mActualListIndex == null) {
				mActualListIndex = -1;
			}

			if (mFavoritesList != null) {
				if (mActualListIndex == 0) {
					mActualListIndex = mFavoritesList.size()-1;
				} else {
					mActualListIndex = (mActualListIndex-1)%mFavoritesList.size();
				}
				previousComicId = mFavoritesList.get(mActualListIndex).getId();

			} else if (mComicTopList != null) {
				if (mActualListIndex == 0) {
					mActualListIndex = mComicTopList.size()-1;
				} else {
					mActualListIndex = (mActualListIndex-1)%mComicTopList.size();
				}
				previousComicId = mComicTopList.get(mActualListIndex).getmXKCDComic().getId();

			} else {
				previousComicId = (mActualComic.getId() - 1) % mTotalComicNumber;
				if (previousComicId == 0) {
					previousComicId -= 1;
					previousComicId = mTotalComicNumber + previousComicId;
				}
			}

			mActualComicIsShown = (mTotalComicNumber - 1) == previousComicId;

			try {
				mXKCDComicController.loadXKCDComicFromWebsite(previousComicId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	public void setActionBar(ActionBar actionBar) {
		mActionBar = actionBar;
	}

	@Override
	public void updateView(int code) {
		switch (code) {
		case XKCDComicController.CODE_COMIC_REQUEST_SUCCESSFULL:
			comicRequestSuccessfull();
			break;

		case XKCDComicController.CODE_LOAD_IMAGE_FROM_URL_SUCCESSFULL:

			// An image fetched from its URL after a cache miss; it is written to the cache once
			// shown.
			Drawable comicDrawable = mXKCDComicController.getComicDrawable();

			mComicTouchImageView.setImageDrawable(comicDrawable);
			mComicTouchImageView.setZoom(1f);

			saveActualComicLocal();

			afterLoadComic();
			break;

		// Runs after the user is created on the server, so the first comic is loaded only then.
		case UserController.CODE_CREATE_USER_SUCCESSFULL:
			try {
				loadActualXKCDComic();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// falls through to show the cached bitmap as well
		case ComicCacheController.LOAD_IMAGE_SUCCESSFULL:
			Bitmap bitmap = mComicCacheController.getComicBitmap();
			mComicTouchImageView.setImageBitmap(bitmap);
			mComicTouchImageView.setZoom(1f);

			afterLoadComic();
			break;
		case RatingController.CODE_GET_RATING_SUCCESSFULL:
			mRatingProgressBar.setVisibility(View.GONE);
			mComicRatingBar.setVisibility(View.VISIBLE);
			Rating rating = mRatingController.getRating();
			if (rating != null) {
				mComicRatingBar.setRating(rating.getValue());
			}
			break;
		case XKCDComicController.CODE_COMIC_REQUEST_FAILED:
			Toast.makeText(mContext, R.string.cant_get_comic, Toast.LENGTH_SHORT).show();
			break;
		// On a cache miss the image is downloaded from the comic's URL, which ends in the case
		// that caches it.
		case ComicCacheController.LOAD_IMAGE_FAILED:
			String url = mActualComic.getImageUrl();
			mXKCDComicController.loadImageFromUrl(url);
			break;
		case XKCDComicController.CODE_NO_INTERNET_CONNECTION:
			String text = mContext.getString(R.string.no_internet_connection);
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			break;
		// After registration the user is created on the server. Without an active Google account
		// the comic is still loaded, and the account hint replaces the rating spinner.
		case UserController.CODE_REGISTER_GCM_SUCCESSFULL:
			try {
				mUserController.createUserOnServer();
			} catch (NoActiveGoogleAccountException e) {
				mRatingProgressBar.setVisibility(View.GONE);
				mAccountTextView.setVisibility(View.VISIBLE);
				try {
					loadActualXKCDComic();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			break;
		case XKCDComicController.CODE_ADD_TO_FAVORITES_SUCCESSFULL:
			mIsFavoritesOperationLocked = false;
			IsFavoriteOf isFavoriteOf = mXKCDComicController.getIsFavoriteOf();
			// A null IsFavoriteOf means the comic is not a favorite; any other value means it is.
			mIsActualComicFavorite = (isFavoriteOf==null) ? false : true;
			if (mMenu != null) {
				MenuItem menuItem = mMenu.findItem(R.id.action_add_to_favorites);
				if (mIsActualComicFavorite) {
					menuItem.setIcon(R.drawable.rating_important_light);
				} else {
					menuItem.setIcon(R.drawable.rating_not_important_light);
				}
			}
			break;
		case XKCDComicController.CODE_GET_IS_FAVORITE_SUCCESSFULL:
			mIsFavoritesOperationLocked = false;
			isFavoriteOf = mXKCDComicController.getIsFavoriteOf();
			mIsActualComicFavorite = (isFavoriteOf==null) ? false : true;
			if (mMenu != null) {
				MenuItem menuItem = mMenu.findItem(R.id.action_add_to_favorites);
				if (menuItem != null) {
					if (mIsActualComicFavorite) {
						menuItem.setIcon(R.drawable.rating_important_light);
					} else {
						menuItem.setIcon(R.drawable.rating_not_important_light);
					}
				}
			}
			break;
		case XKCDComicController.CODE_REMOVE_IS_FAVORITE_OF_SUCCESSFULL:
			mIsFavoritesOperationLocked = false;
			mIsActualComicFavorite = false;
			if (mMenu != null) {
				MenuItem menuItem = mMenu.findItem(R.id.action_add_to_favorites);
				menuItem.setVisible(true);
				if (mIsActualComicFavorite) {
					menuItem.setIcon(R.drawable.rating_important_light);
				} else {
					menuItem.setIcon(R.drawable.rating_not_important_light);
				}
			}
			break;
		// Without an account the favorites action is hidden and the account hint is shown instead
		// of the rating.
		case ApplicationController.CODE_NO_GOOGLE_ACCOUNT:
			mAccountTextView.setVisibility(View.VISIBLE);
			mRatingProgressBar.setVisibility(View.GONE);
			mMenu.findItem(R.id.action_add_to_favorites).setVisible(false);
		}
	}

	private void saveActualComicLocal() {
		Drawable comicDrawable = mComicTouchImageView.getDrawable();

		// Caching is on unless the preference was switched off.
		boolean isCachingActive = mPreferences.getBoolean(mContext.getString(R.string.key_caching), true);
		if (isCachingActive) {
			try {
				mComicCacheController.saveXKCDComic(mActualComic, comicDrawable);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The comic goes to the started activity as a JSON string under the extra "comicJson". Nothing
	 * starts if no comic has been loaded yet.
	 */
	public void startExplanationActivity(Intent intent) {
		XKCDComic comic = mXKCDComicController.getXKCDComic();
		if (comic != null) {
			Gson gson = new Gson();
			String jsonString = gson.toJson(comic);
			intent.putExtra("comicJson", jsonString);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Ends a load. In top-list mode the place is index + 1, so index 0 shows "1.", and the rating
	 * bar shows the list's average rating. It then asks for the favorite state, which locks
	 * favorites until that answer arrives.
	 */
	private void afterLoadComic() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
			mComicTouchImageView.setVisibility(View.VISIBLE);
		}
		if (mPlaceTextView != null && mComicTopList != null && mComicRatingBar != null) {
			int place = mActualListIndex+1;
			String text = String.valueOf(place) + ".";
			mPlaceTextView.setText(text);
			TopListItem item = mComicTopList.get(mActualListIndex);
			float value = item.getmAverageRating();
			mComicRatingBar.setRating(value);
			mComicRatingBar.setVisibility(View.VISIBLE);
		}

		getIsActualXKCDComicFavorite();
		setShareIntent(mActualComic);
	}

	/**
	 * Stores the loaded comic and starts the cache lookup for its image. When this load was for
	 * the newest comic, it also saves id + 1, for example 101 for id 100.
	 */
	private void comicRequestSuccessfull() {
		mActualComic = mXKCDComicController.getXKCDComic();

		if (mActualComicIsShown) {
			mTotalComicNumber = mActualComic.getId() + 1;
			mPreferences.edit().putLong("totalComicNumber", mTotalComicNumber).commit();
		}

		if (mComicTouchImageView != null && mActualComic != null) {
			mComicCacheController.setViewCallback(this);
			mComicCacheController.loadXKCDComicDrawable(mActualComic);

			// In top-list mode the rating comes from the list entry in afterLoadComic, so no
			// server request is made.
			if (mComicTopList == null) {
				loadXKCDComicRating();
				}

			long number = mActualComic.getId();
			String subtitle = "#" + String.valueOf(number) 
					+ ": " + mActualComic.getTitle();
			mActionBar.setSubtitle(subtitle);
		}
	}

	/**
	 * Both callbacks are set only while the comic controller has none, so an existing callback is
	 * not overwritten.
	 */
	private void setViewCallback() {
		if (mXKCDComicController.getViewCallback() == null) {
			mXKCDComicController.setViewCallback(this);
			mRatingController.setViewCallback(this);
		}
	}

	/**
	 * Searches the favorites list first, then the top list, and returns the first position whose
	 * comic id matches. For favorites with ids 5, 9, 12 and number 9 it returns 1. A missing id or
	 * no list gives 0.
	 */
	private int findActualListIndex(long number) {
		int index = 0;
		if (mFavoritesList != null) {
			for (XKCDComic comic : mFavoritesList) {
				if (comic.getId() == number) {
					return index;
				}

				index++;
			}
		} else if (mComicTopList != null) {
			for (TopListItem tli : mComicTopList) {
				XKCDComic comic = tli.getmXKCDComic();
				if (comic.getId() == number) {
					return index;
				}

				index++;
			}

		}
		return 0;
	}

	public void updateLongClickHintPref() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("keyLongClickHint", false);
		editor.commit();
	}

	/**
	 * Stays true until updateLongClickHintPref stores false, so the hint shows until that call.
	 */
	public boolean showLongClickHint() {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("keyLongClickHint", true);
	}

	@Override
	public void saveInstanceState(Bundle instanceState) {
		// Gson writes a null list or comic as JSON null, which reads back as null, so the browsing
		// mode survives recreation.
		Gson gson = new Gson();
		String jsonTopList = gson.toJson(mComicTopList);
		String jsonFavoritesList = gson.toJson(mFavoritesList);
		String jsonActualComic = gson.toJson(mActualComic);

		// The index is an Integer and is stored only when set.
		if (mActualListIndex != null) {
			instanceState.putInt(KEY_ACTUAL_INDEX, mActualListIndex);
		}
		instanceState.putString(KEY_FAVORITES_LIST, jsonFavoritesList);
		instanceState.putString(KEY_TOP_LIST, jsonTopList);
		instanceState.putString(KEY_ACTUAL_COMIC, jsonActualComic);
	}

	@Override
	public void restoreInstanceState(Bundle savedInstanceState) {
		Gson gson = new Gson();

		if (savedInstanceState != null) {
			String jsonTopList = savedInstanceState.getString(KEY_TOP_LIST);
			// The TypeToken carries the generic element type, so the entries come back as
			// TopListItem objects.
			mComicTopList = gson.fromJson(jsonTopList, new TypeToken<List<TopListItem>>(){}.getType());
			String jsonFavoritesList = savedInstanceState.getString(KEY_FAVORITES_LIST);
			mFavoritesList = gson.fromJson(jsonFavoritesList, new TypeToken<List<XKCDComic>>(){}.getType());

			// Bundle.getInt returns 0 when the key is missing.
			mActualListIndex = savedInstanceState.getInt(KEY_ACTUAL_INDEX);

			String jsonActualComic = savedInstanceState.getString(KEY_ACTUAL_COMIC);
			mActualComic = gson.fromJson(jsonActualComic, XKCDComic.class);
		}
	}


	@Override
	public void stopRunningTasks() {
		// do nothing
	}

	public void initShareActionProvider(MenuItem item) {
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();
	}

	/**
	 * Shares plain text: the title, a newline, then XKCD_BASE_URL followed by the id; title "Foo"
	 * with id 42 gives "Foo" and a line ending in "42".
	 */
	private void setShareIntent(XKCDComic comicToShare) {
		if (mShareActionProvider != null && comicToShare != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String shareableText = new String();
			shareableText += comicToShare.getTitle() + "\n";
			shareableText += XKCD_BASE_URL + String.valueOf(comicToShare.getId());
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareableText);
			mShareActionProvider.setShareIntent(shareIntent);
		}
	}

	public WebView getComicWebView() {
		return mComicWebView;
	}

	public void setComicWebView(WebView comicWebView) {
		this.mComicWebView = comicWebView;
	}

	public RatingBar getComicRatingBar() {
		return mComicRatingBar;
	}

	public void setComicRatingBar(RatingBar comicRatingBar) {
		this.mComicRatingBar = comicRatingBar;
	}

	public ProgressBar getRatingProgressBar() {
		return mRatingProgressBar;
	}

	public void setRatingProgressBar(ProgressBar ratingProgressBar) {
		this.mRatingProgressBar = ratingProgressBar;
	}

	/**
	 * Favorites and top list are exclusive modes, so setting one clears the other.
	 */
	public void setFavoritesList(List<XKCDComic> comicList) {
		mComicTopList = null;
		mFavoritesList = comicList;
	}

	public void setMenu(Menu menu) {
		mMenu = menu;
	}

	public void setComicTopList(List<TopListItem> comicTopList) {
		mComicTopList = comicTopList;
		mFavoritesList = null;
	}

	public void setPlaceTextView(TextView placeTextView) {
		mPlaceTextView = placeTextView;
	}

	public void setActualComic(XKCDComic comic) {
		mActualComic = comic;
	}

	public void resetComicLists() {
		mComicTopList = null;
		mFavoritesList = null;
	}

	/**
	 * Without a current comic, the next loadActualXKCDComic fetches the newest comic.
	 */
	public void resetActualComic() {
		mActualComic = null;
		mActualListIndex = -1;
	}

	public void setComicTouchImageView(TouchImageView touchImageView) {
		mComicTouchImageView = touchImageView;
	}

	public void setAccountTextView(TextView accountTextView) {
		mAccountTextView = accountTextView;
	}

	public boolean isActualComicFavorite() {
		return mIsActualComicFavorite;
	}
}
