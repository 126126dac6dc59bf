/*
 * Shows one comic picked from a top list and lets the user page through that list, rate the comic,
 * add it to favorites or open its explanation. onCreate parses the clicked comic and the top list
 * from Gson JSON intent extras and attaches the click, long click and rating listeners. onResume
 * hands every view, the list and the clicked comic to the injected ComicViewController and loads
 * the comic. The controller does the loading, paging and rating, and the listeners here only pass
 * user actions on to it. Instance state is saved and restored by calling the controller directly,
 * because this activity registers no controller with the base class.
 */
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
import de.ixlario.xkcdme.domain.dto.TopListItem;
import de.ixlario.xkcdme.userinterface.OnSwipeTouchListener;
import de.ixlario.xkcdme.userinterface.controller.ComicViewController;
import de.ixlario.xkcdme.userinterface.customview.TouchImageView;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Class creates a new activity which shows the clicked comic and a list with the top rated comics on xkcdme
 */
public class TopListActivity extends XKCDMeActivity {

    //#############################################################################
    //
    // Constants
    //
    //#############################################################################

    public static final String KEY_COMIC_TOP_LIST = "favoritesList";

    /**
     * Extra key for the clicked comic as Gson JSON; its string value is the same as
     * XKCDComicActivity's key of the same name, so a caller can fill either screen with that key.
     */
    public static final String KEY_CLICKED_COMIC = "clickedComic";

    //#############################################################################
    //
    // Attributes
    //
    //#############################################################################

    private TopListActivity mActivity;

    /**
     * RoboGuice injects this during super.onCreate, so it is usable right after that call; every
     * listener below shares this one instance.
     */
    @Inject
    private ComicViewController mComicViewController;

    @InjectView(R.id.comicTouchImageView) private TouchImageView mComicTouchImageView;

    @InjectView(R.id.previousImageView) private ImageView mPreviousImageView;
    @InjectView(R.id.nextImageView) private ImageView mNextImageView;

    @InjectView(R.id.actionsPanel) private LinearLayout mActionsPanel;

    @InjectView(R.id.comicProgressBar) private ProgressBar mComicProgressBar;

    @InjectView(R.id.placeTextView) private TextView mPlaceTextView;

    @InjectView(R.id.comicRatingBar) private RatingBar mComicRatingBar;

    @InjectView(R.id.accountTextView) private TextView mAccountTextView;

    @InjectView(R.id.hintPanel) private LinearLayout mHintPanel;

    @InjectView(R.id.closeHintImageView) private ImageView mCloseHintImageView;

    /**
     * Parsed once in onCreate and handed to the controller again on each resume; Gson returns null
     * here when the extra is absent.
     */
    private List<TopListItem> mComicTopList;

    private XKCDComic mClickedComic;

    //#############################################################################
    //
    // Implemented and overridden methods
    //
    //#############################################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_list);
        // Kept because inside the anonymous listeners "this" is the listener, and
        // showAdditionalDialog needs the activity.
        mActivity = this;

        // Get favorites list from bundle
        Intent intent = getIntent();
        String jsonFavoritesList = intent.getStringExtra(KEY_COMIC_TOP_LIST);

        Gson gson = new Gson();

        String jsonComic = intent.getStringExtra(KEY_CLICKED_COMIC);
        mClickedComic = gson.fromJson(jsonComic, XKCDComic.class);

        // Convert JSON to Array list
        Type type = new TypeToken<List<TopListItem>>() {
        }.getType();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TopListItem objects instead of untyped maps.
        mComicTopList = gson.fromJson(jsonFavoritesList, type);

        mCloseHintImageView.setOnClickListener(mOnCloseHintClickListener);

        // Setting listener to the alert buttons and image
        mPreviousImageView.setOnClickListener(mOnPreviousClickListener);
        mNextImageView.setOnClickListener(mOnNextClickListener);
        mComicTouchImageView.setOnLongClickListener(mOnComicLongClickListener);
        mComicRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);

        // The long click hint panel is made visible only when the controller asks for it; the
        // close button hides it again.
        if (mComicViewController.showLongClickHint()) {
            mHintPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Read again on every resume, so a change made in SettingsActivity takes effect when the
        // user comes back; if the key was never stored the value defaults to true.
        final boolean isGestureActive = sharedPref.getBoolean(this.getString(R.string.key_gesture), true);

        // A new listener replaces the old one on each resume so that it captures the fresh
        // preference value. A right swipe loads the previous comic and a left swipe the next one,
        // and neither does anything while the image is zoomed or gestures are switched off.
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


        // ############### CONFIGURE MEMBER OBJECTS ####################

        mComicViewController.setAccountTextView(mAccountTextView);
        // Order matters here: the top list is set before resetActualComic, and the clicked comic
        // is set after it. As a result every resume hands the clicked comic to the controller
        // again before it loads.
        mComicViewController.setComicTopList(mComicTopList);
        mComicViewController.resetActualComic();
        mComicViewController.setPlaceTextView(mPlaceTextView);
        mComicViewController.setComicTouchImageView(mComicTouchImageView);
        mComicViewController.setProgressBar(mComicProgressBar);
        mComicViewController.setActionBar(getActionBar());
        mComicViewController.setComicRatingBar(mComicRatingBar);
        mComicViewController.setActualComic(mClickedComic);

        try {
            // A SQLException from loading is only printed; the activity stays open.
            mComicViewController.loadActualXKCDComic();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xkcdcomic, menu);
        // Handed to the controller so it can change the menu later; this screen hides the random
        // and jump-to-newest items.
        mComicViewController.setMenu(menu);

        // Hide some old menu items
        menu.findItem(R.id.action_random).setVisible(false);
        menu.findItem(R.id.action_jump_newest).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so each handled case only needs a break; any other item goes to the base
        // class, which finishes the activity on the home button.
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
                // The controller starts the explanation screen with this intent.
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
        // The base call saves no controller state here because this activity never registers one,
        // so the controller is saved directly.
        mComicViewController.saveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart and before onResume, so the reset and setActualComic
        // calls in onResume run after the restored state has been applied.
        mComicViewController.restoreInstanceState(savedInstanceState);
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
            // Returning true consumes the long press, so no normal click follows it.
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
            // Hides the panel and lets the controller record the dismissal through its preference
            // method.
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
                mComicViewController.rateActualXKCDComic(ratingValue);
            }
        }
    };
}
