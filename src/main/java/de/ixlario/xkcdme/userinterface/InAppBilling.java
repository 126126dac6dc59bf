/*
 * Puts a remove-ads purchase behind a view: tapping it asks for confirmation and then starts the
 * purchase through BillingHelper, or shows an error toast when billing is not set up. isPremium
 * combines the helper's own state with a flag stored in the default shared preferences.
 */
package de.ixlario.xkcdme.userinterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.userinterface.controller.ViewCallback;
import de.ixlario.xkcdme.util.BillingHelper;

public class InAppBilling {

    /**
     * Preference key of the stored premium flag read by isPremium; it counts as false when absent.
     */
    public static final String KEY_IS_PREMIUM = "isPremium";

    public static final int CODE_PURCHASED = 1337;

    private View mStartView;
    private Activity mActivity;
    private SharedPreferences mPreferences;
    private BillingHelper mBillingHelper;
    private ViewCallback mViewCallback;

    public InAppBilling(Activity activity, View startView, ViewCallback viewCallback) {
        mStartView = startView;
        mActivity = activity;
        mViewCallback = viewCallback;
        // The listener field's initializer runs before this constructor body, so the listener is
        // already non-null when it is attached here.
        mStartView.setOnClickListener(mOnStartViewClickListener);
        mBillingHelper = new BillingHelper(activity, viewCallback);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public boolean isPremium() {
        // True if either source says premium, so a stored flag keeps the user premium even when
        // the helper reports otherwise.
        return mBillingHelper.isPremium() || mPreferences.getBoolean(KEY_IS_PREMIUM, false);
    }

    private View.OnClickListener mOnStartViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the helper is not set up the dialog is skipped, and a long toast with the error
            // text is shown instead.
            if (mBillingHelper.isSetUp()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.are_you_sure);
                builder.setMessage(R.string.do_you_want_to_remove_ads);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBillingHelper.startPurchase();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else {
                String text = mActivity.getString(R.string.error_cant_start_purchase);
                Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();

            }
        }
    };

}
