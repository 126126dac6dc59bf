/*
 * Shows a single comic and lets the user move between comics, rate them, mark favorites and open
 * explanations, with ComicViewController doing the work behind every action. onCreateView
 * registers that controller with the base fragment, so its tasks stop on pause and it takes part
 * in saving and restoring state. Each onResume reads the gesture preference and hands the injected
 * views and the action bar to the controller. It then loads the current comic or a given id, or
 * creates a user instead when none is stored, and attaches the listeners. The options menu is
 * inflated once, given to the controller, and adjusted for the drawer before each display.
 */
package de.ixlario.xkcdme.userinterface.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.userinterface.OnSwipeTouchListener;
import de.ixlario.xkcdme.userinterface.activity.ExplanationActivity;
import de.ixlario.xkcdme.userinterface.controller.ComicViewController;
import de.ixlario.xkcdme.userinterface.controller.MainActivityController;
import de.ixlario.xkcdme.userinterface.customview.TouchImageView;

import java.sql.SQLException;

import javax.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Shows the actual comic. 
 */
public class XKCDComicFragment extends XKCDMeFragment {

	/**
	 * tag for logging.
	 */
    private static final String TAG = "XKCDComicFragment";
    /**
     * Argument key for the comic to show; the value -1 asks for the current comic instead of a
     * specific id.
     */
    public static final String KEY_COMIC_ID = "comicId";

    @Inject
    private ComicViewController mComicViewController;

    @Inject
    private MainActivityController mMainActivityController;

    @InjectView(R.id.comicProgressBar)
    private ProgressBar mComicProgressBar;

    @InjectView(R.id.comicTouchImageView)
    private TouchImageView mComicTouchImageView;

    @InjectView(R.id.previousImageView)
    private ImageView mPreviousImageView;

    @InjectView(R.id.nextImageView)
    private ImageView mNextImageView;
    
    @InjectView(R.id.comicRatingBar)
    private RatingBar mComicRatingBar;
    
    @InjectView(R.id.ratingProgressBar)
    private ProgressBar mRatingProgressBar;
    
    @InjectView(R.id.accountTextView)
    private TextView mAccountTextView;
    
    @InjectView(R.id.hintPanel)
    private LinearLayout mHintPanel;
    
    @InjectView(R.id.actionsPanel)
    private LinearLayout mActionsPanel;
    
    @InjectView(R.id.closeHintImageView)
    private ImageView mCloseHintImageView;

    private RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // A rating changed in code also fires this listener; the fromUser check keeps such
            // changes from being sent as a new rating, so only touches on the bar reach the
            // controller.
            if(fromUser){
                mComicViewController.rateActualXKCDComic(rating);
            }
        }
    };

    /**
     * OnClickListener for the 'previous comic' image view.
     */
    private View.OnClickListener mOnPreviousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mComicViewController.loadPreviousXKCDComic();
        }
    };
    /**
     * OnClickListener for the 'next comic' image view.
     */
    private View.OnClickListener mOnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mComicViewController.loadNextXKCDComic();
        }
    };
    
    /**
     * OnClickListener to hide the long click hint and remember that it was closed.
     */
    private View.OnClickListener mOnCloseHintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHintPanel.setVisibility(View.GONE);
            mComicViewController.updateLongClickHintPref();
        }
    };

    /**
     * OnLongClickListener to show a dialog with the additional text of a comic.
     */
    private View.OnLongClickListener mOnComicLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            mComicViewController.showAdditionalDialog(getActivity());
            // Returning true consumes the long press, so the image view does not also treat it as
            // a click.
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_xkcd_comic, container,
                false);

        // Registering here, before onViewStateRestored runs, lets the base class pass restored
        // state to the controller and stop its tasks in onPause; the same controller fills both
        // roles.
        registerControllerBackgroundTasks(mComicViewController);
        
        registerControllerLifecycle(mComicViewController);


        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        // The preference is read once per resume and captured by the swipe listener, so a change
        // in settings takes effect the next time the fragment resumes; it defaults to on.
        final boolean isGestureActive = prefs.getBoolean(this.getString(R.string.key_gesture), true);
        
        mComicTouchImageView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                // Swipes are ignored while the image is zoomed, so dragging a zoomed comic does
                // not change the comic; a right swipe goes back and a left swipe goes forward.
                if(!mComicTouchImageView.isZoomed() && isGestureActive){
                    mComicViewController.loadPreviousXKCDComic();
                }
            }

            @Override
            public void onSwipeLeft() {
                if(!mComicTouchImageView.isZoomed() && isGestureActive){
                    mComicViewController.loadNextXKCDComic();
                }
            }
        });
        
        long comicId = getArguments().getLong(KEY_COMIC_ID);

        mComicViewController.setAccountTextView(mAccountTextView);
        // The controller's lists are reset on every resume, and all views are handed over before
        // any load below is started.
        mComicViewController.resetComicLists();
        mComicViewController.setComicTouchImageView(mComicTouchImageView);
        mComicViewController.setProgressBar(mComicProgressBar);
        mComicViewController.setActionBar(getActivity().getActionBar());
        mComicViewController.setComicRatingBar(mComicRatingBar);
        mComicViewController.setRatingProgressBar(mRatingProgressBar);

        Log.d(TAG, "loadActualComic");

        // The value -1 marks that no user id has been stored yet; in that case only createUser
        // runs, and no comic is loaded in this call.
        long userId = prefs.getLong("keyUserId", -1);
        if(userId != -1){
            try {
                // A comicId of -1 selects the current comic; any other value is loaded by id.
                if (comicId == -1) {
                    mComicViewController.loadActualXKCDComic();
                } else {
                    mComicViewController.loadXKCDComic(comicId);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            mComicViewController.createUser();
        }

        
        // Listeners are reattached on every resume; each set call replaces the previous listener,
        // so they do not pile up.
        mCloseHintImageView.setOnClickListener(mOnCloseHintClickListener);
        mPreviousImageView.setOnClickListener(mOnPreviousClickListener);
        mNextImageView.setOnClickListener(mOnNextClickListener);
        mComicTouchImageView.setOnLongClickListener(mOnComicLongClickListener);
        mComicRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
        
        // The hint panel is only made visible here; the close listener hides it again and records
        // that choice through the controller.
        if(mComicViewController.showLongClickHint()){
            mHintPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        boolean drawerOpen = mMainActivityController.getIsDrawerOpen();

        // Comic actions are hidden while the navigation drawer is open, and settings is always
        // hidden on this screen.
        menu.findItem(R.id.action_add_to_favorites).setVisible(!drawerOpen);

        // The filled icon is set only when the current comic is a favorite; otherwise this method
        // leaves the icon as it is.
        if (mComicViewController.isActualComicFavorite()) {
            menu.findItem(R.id.action_add_to_favorites).setIcon(
                    this.getResources().getDrawable(R.drawable.rating_important_light));
        }

        menu.findItem(R.id.action_explain_comic).setVisible(!drawerOpen);
        menu.findItem(R.id.action_share).setVisible(!drawerOpen);
        menu.findItem(R.id.action_random).setVisible(!drawerOpen);

        menu.findItem(R.id.action_settings).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_xkcdcomic, menu);

        // The controller receives the whole menu, and the share item is passed on so it can set up
        // the share action provider.
        mComicViewController.setMenu(menu);

        // get share item
        MenuItem menuItem = menu.findItem(R.id.action_share);
        mComicViewController.initShareActionProvider(menuItem);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
        case R.id.action_add_to_favorites:

            mComicViewController.addActualXKCDComicToFavorites();

            return true;
        case R.id.action_explain_comic:

            // The intent only names ExplanationActivity; starting it is left to the controller.
            Intent intent = new Intent(getActivity(), ExplanationActivity.class);
            mComicViewController.startExplanationActivity(intent);

            return true;
        case R.id.action_random:
            
            mComicViewController.loadRandomComic();
            
            return true;
        case R.id.action_jump_newest:
            mComicViewController.loadNewestXKCDComic();

            return true;
        }

        // Unknown ids fall through to the default Fragment handling, which returns false so others
        // may handle the item.
        return super.onOptionsItemSelected(item);
    }
}
