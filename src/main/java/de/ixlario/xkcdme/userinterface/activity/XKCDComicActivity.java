package de.ixlario.xkcdme.userinterface.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.userinterface.OnSwipeTouchListener;
import de.ixlario.xkcdme.userinterface.controller.ComicViewController;
import de.ixlario.xkcdme.userinterface.customview.TouchImageView;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Class creates a new activity which shows the clicked comic and a list with all favorites comics
 */
public class XKCDComicActivity extends XKCDMeActivity {

    //#############################################################################
    //
    // Constants
    //
    //#############################################################################

    public static final String KEY_FAVORITES_LIST = "favoritesList";

    /**
     * These key values match TopListActivity's keys and the extras SearchResultsActivity sends.
     */
    public static final String KEY_CLICKED_COMIC = "clickedComic";

    public static final String KEY_ACTIVITY_TITLE = "title";

    //#############################################################################
    //
    // Attributes
    //
    //#############################################################################

    private XKCDComicActivity mActivity;

    @Inject
    private ComicViewController mComicViewController;

    @InjectView(R.id.comicTouchImageView) private TouchImageView mComicTouchImageView;

    @InjectView(R.id.previousImageView) private ImageView mPreviousImageView;
    @InjectView(R.id.nextImageView) private ImageView mNextImageView;

    /**
     * Only this activity passes a rating progress bar to the controller.
     */
    @InjectView(R.id.ratingProgressBar) private ProgressBar mRatingProgressBar;
    @InjectView(R.id.comicProgressBar) private ProgressBar mComicProgressBar;

    @InjectView(R.id.comicRatingBar) private RatingBar mComicRatingBar;

    @InjectView(R.id.actionsPanel) private LinearLayout mActionsPanel;

    @InjectView(R.id.accountTextView) private TextView mAccountTextView;

    @InjectView(R.id.hintPanel) private LinearLayout mHintPanel;

    @InjectView(R.id.closeHintImageView) private ImageView mCloseHintImageView;

    private List<XKCDComic> mFavoritesList;

    private XKCDComic mClickedComic;

    /**
     * Set once the clicked comic was handed to the controller or its state was restored, so that
     * later resumes keep the comic the user navigated to.
     */
    private boolean mIsActualComicSet = false;

    //#############################################################################
    //
    // Implemented and overridden methods
    //
    //#############################################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_xkcd_comic);
        mActivity = this;

        // Get favorites list from bundle
        Intent intent = getIntent();
        String jsonFavoritesList = intent.getStringExtra(KEY_FAVORITES_LIST);

        String title = intent.getStringExtra(KEY_ACTIVITY_TITLE);
        // The title comes from the sender. SearchResultsActivity passes its own search_results
        // title.
        this.setTitle(title);

        Gson gson = new Gson();

        String jsonComic = intent.getStringExtra(KEY_CLICKED_COMIC);
        // Gson returns null for a null string, so a missing extra leaves mClickedComic null. The
        // same holds for the list below.
        mClickedComic = gson.fromJson(jsonComic, XKCDComic.class);

        // Convert JSON to Array list
        Type type = new TypeToken<List<XKCDComic>>() {
        }.getType();
        // The TypeToken keeps List<XKCDComic> through erasure, so Gson builds XKCDComic objects
        // and not maps.
        mFavoritesList = gson.fromJson(jsonFavoritesList, type);

        mCloseHintImageView.setOnClickListener(mOnCloseHintClickListener);

        // Setting listener to the alert buttons and image
        mPreviousImageView.setOnClickListener(mOnPreviousClickListener);
        mNextImageView.setOnClickListener(mOnNextClickListener);
        mComicTouchImageView.setOnLongClickListener(mOnComicLongClickListener);
        // The controller also sets the rating from code, so the listener has to tell those updates
        // apart from the user's.
        mComicRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);

        // Shows swipe gesture
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // This is read once in onCreate, with a default of on. A change in settings applies only
        // when the activity is created again.
        final boolean isGestureActive = sharedPref.getBoolean(this.getString(R.string.key_gesture), true);

        mComicTouchImageView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                // Checks if the image is zoom. If it is swipe should be disabled.
                if (!mComicTouchImageView.isZoomed() && isGestureActive) {
                    mComicViewController.loadPreviousXKCDComic();
                }
            }

            @Override
            public void onSwipeLeft() {
                // Checks if the image is zoom. If it is swipe should be disabled.
                if (!mComicTouchImageView.isZoomed() && isGestureActive) {
                    mComicViewController.loadNextXKCDComic();
                }
            }
        });

        // The hint stays hidden unless the controller says so. Closing it updates the preference
        // that controls this check.
        if (mComicViewController.showLongClickHint()) {
            mHintPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // ############### CONFIGURE MEMBER OBJECTS ####################

        mComicViewController.setFavoritesList(mFavoritesList);
        mComicViewController.setAccountTextView(mAccountTextView);
        // The favorites list must be set before the reset and the clicked comic after it. Only the
        // first resume makes the clicked comic the actual one.
        if (!mIsActualComicSet) {
            mComicViewController.resetActualComic();
        }

        mComicViewController.setComicTouchImageView(mComicTouchImageView);
        mComicViewController.setProgressBar(mComicProgressBar);
        mComicViewController.setActionBar(getActionBar());
        mComicViewController.setComicRatingBar(mComicRatingBar);

        mComicViewController.setRatingProgressBar(mRatingProgressBar);

        if (!mIsActualComicSet) {
            mComicViewController.setActualComic(mClickedComic);
            mIsActualComicSet = true;
        }

        try {
            // All views are given to the controller above, before this load needs them.
            mComicViewController.loadActualXKCDComic();
        } catch (SQLException exception) {
            // A database error is only printed, and the screen keeps whatever it showed before.
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xkcdcomic, menu);
        // The controller gets the menu before items are hidden. menu_xkcdcomic must define both
        // ids below, or findItem returns null.
        mComicViewController.setMenu(menu);

        // Hide some old menu items
        menu.findItem(R.id.action_random).setVisible(false);
        menu.findItem(R.id.action_jump_newest).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.action_add_to_favorites:
                mComicViewController.addActualXKCDComicToFavorites();
                break;
            case R.id.action_explain_comic:
                Intent explanationIntent = new Intent(this, ExplanationActivity.class);
                mComicViewController.startExplanationActivity(explanationIntent);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller is not registered with the base class, so the base call does not save its
        // state again.
        mComicViewController.saveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mComicViewController.restoreInstanceState(savedInstanceState);
        mIsActualComicSet = true;
    }

    //#############################################################################
    //
    // Private and intern methods
    //
    //#############################################################################

    /**
     * Listener builds a new dialog with additional comic information like comic number for actual displayed comic
     */
    private View.OnLongClickListener mOnComicLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Create a new additional dialog and show this
            mComicViewController.showAdditionalDialog(mActivity);
            return true;
        }
    };

    /**
     * Listener updates the shown comic to the previous one
     */
    private View.OnClickListener mOnPreviousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mComicViewController.loadPreviousXKCDComic();
        }
    };

    /**
     * Listener updates the shown comic to the next one
     */
    private View.OnClickListener mOnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mComicViewController.loadNextXKCDComic();
        }
    };

    /**
     * Closes the long click hint
     */
    private View.OnClickListener mOnCloseHintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHintPanel.setVisibility(View.GONE);
            mComicViewController.updateLongClickHintPref();
        }
    };

    /**
     * The listener for that changes the ratings for the actual showing comic.
     */
    private RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {
            // Check if we calls modifying of rating value or if the update comes from modifying the rating value
            if (fromUser) {
                // Only changes made by the user are stored. Rating values set by the controller
                // are not sent back to it.
                mComicViewController.rateActualXKCDComic(ratingValue);
            }
        }
    };
}
