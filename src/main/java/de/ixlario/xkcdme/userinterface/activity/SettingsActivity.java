/*
 * Preference screen built from R.xml.preferences, with an extra footer row for removing ads. The
 * clear-cache preference opens a confirmation dialog, and confirming deletes the cached comics
 * through the injected ComicCacheController. InAppBilling receives the footer view and this
 * activity as its callback and reports back through updateView. The footer is hidden when the user
 * is already premium at start or once a purchase completes.
 */
package de.ixlario.xkcdme.userinterface.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.controller.ComicCacheController;
import de.ixlario.xkcdme.userinterface.InAppBilling;
import de.ixlario.xkcdme.userinterface.controller.ViewCallback;

import java.sql.SQLException;

import javax.inject.Inject;

import roboguice.activity.RoboPreferenceActivity;

/**
 * Switches comic caching and swipe navigation, clears the cached comics and starts the removal of
 * ads.
 */
public class SettingsActivity extends RoboPreferenceActivity implements ViewCallback {

    /**
     * Filled in by injection, so it can be used after super.onCreate has run.
     */
    @Inject
    private ComicCacheController mComicCacheController;

    /**
     * Kept so that updateView can hide the row after a purchase.
     */
    private View mRemoveAdsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // The listener field is initialised when the activity is constructed, so it is not null
        // here.
        findPreference(getString(R.string.key_clear_cached_comics))
                .setOnPreferenceClickListener(mOnClearCachedComicsClickListener);

        // The remove ads row is the start view of the purchase
        mRemoveAdsView = getLayoutInflater().inflate(R.layout.item_large_textview, null);
        ((TextView) mRemoveAdsView.findViewById(R.id.titleTextView)).setText(R.string.remove_ads);
        getListView().addFooterView(mRemoveAdsView);
        // Premium status is checked only once, when the screen is created; later changes arrive
        // through updateView.
        InAppBilling inAppBilling = new InAppBilling(this, mRemoveAdsView, this);
        if (inAppBilling.isPremium()) {
            mRemoveAdsView.setVisibility(View.GONE);
        }
    }

    /**
     * Once the purchase went through, ads can't be removed again.
     */
    @Override
    public void updateView(int code) {
        // Every other code is ignored, so the row stays visible.
        if (code == InAppBilling.CODE_PURCHASED) {
            mRemoveAdsView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before every cached comic and its image are removed.
     */
    private Preference.OnPreferenceClickListener mOnClearCachedComicsClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            builder.setMessage(R.string.want_to_remove_cached_comics);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The delete runs on the UI thread inside the dialog callback.
                        mComicCacheController.deleteAllComics();
                    } catch (SQLException e) {
                        // A failed delete is only logged, and the user gets no message.
                        e.printStackTrace();
                    }
                }
            });
            // A null listener means cancel just closes the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
            // Returning true marks the click as handled.
            return true;
        }
    };
}
