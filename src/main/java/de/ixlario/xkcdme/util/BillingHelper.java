/*
 * Wraps in-app billing for a single premium upgrade. The constructor joins the key parts, creates
 * the helper and starts setup. A successful setup queries the inventory, including the premium
 * SKU. Either a purchase found there or a completed purchase flow sets the premium flag and calls
 * the view callback. Purchase results arrive only if the hosting activity forwards its activity
 * results to handleActivityResult, and after closeBillingHelper the purchase and result methods do
 * nothing.
 */
package de.ixlario.xkcdme.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import de.ixlario.xkcdme.userinterface.controller.ViewCallback;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private static String TAG = "BillingHelper";
    private static String SKU_TEST = "android.test.purchased";
    private static String SKU_PREMIUM = "premium_upgrade";
    private static String[] base64EncodedPublicKey1 = {"BASE64_PUBLIC_KEY_PLACEHOLDER"};
    private Activity activity;
    private ViewCallback mViewCallback;
    private Inventory inventory;
    private IabHelper iabHelper;
    /**
     * Starts false; set by the inventory query, which can also set it back to false, or set true
     * by a successful purchase.
     */
    private boolean isPremium = false;
    /**
     * Becomes true only after a successful setup and is never reset, even when the helper is
     * closed.
     */
    private boolean isSetUp = false;
    //Checks whether connection to the billing service worked out
    private IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
            if (!result.isSuccess()) {
                // Oh noes, there was a problem.
                Log.d(TAG, "Problem setting up In-app Billing: " + result);
            } else {
                Log.d(TAG, "setting up In-app Billing successfull");
                isSetUp = true;
                List<String> additionalSkuList = new ArrayList<String>();
                additionalSkuList.add(SKU_PREMIUM);
                // If another async operation is running, the query is skipped, so inventory stays
                // null and isPremium keeps its value; no other method in this class runs the
                // query.
                if (iabHelper != null && !iabHelper.mAsyncInProgress) {
                    iabHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
                }
            }
        }
    };
    //Handles the result of a purchase
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
            } else {
                Log.d(TAG, "purchase successfull");
                isPremium = true;
                //update the preferences
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                // Stored under the key "isPremium" in the default preferences; this class never
                // reads it back.
                editor.putBoolean("isPremium", isPremium);
                editor.commit();

                mViewCallback.updateView(1337);
            }
        }
    };
    private IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                Log.d(TAG, "quering failed!");
            } else {
                Log.d(TAG, "quering success: " + inv.hasPurchase(SKU_PREMIUM));
                // If the inventory lacks the premium purchase, isPremium becomes false and the
                // view callback is not called.
                isPremium = inv.hasPurchase(SKU_PREMIUM);
                inventory = inv;
                if (isPremium)
                    mViewCallback.updateView(1337);
            }
        }
    };

    public BillingHelper(Activity activity, ViewCallback viewCallback) {
        this.activity = activity;
        mViewCallback = viewCallback;
        // Joins the parts in array order, so a one-element array gives exactly that element.
        String base64EncodedPublicKey = new String();
        for (String key : base64EncodedPublicKey1) {
            base64EncodedPublicKey += key;
        }
        iabHelper = new IabHelper(activity, base64EncodedPublicKey);
        Log.d(TAG, "iabHelper: " + iabHelper);
        if (iabHelper != null)
            iabHelper.startSetup(onIabSetupFinishedListener);

    }

    //starts Purchase function
    public void startPurchase() {
        if (iabHelper != null && !iabHelper.mAsyncInProgress) {
            // Does nothing, with no log or callback, when the helper is closed or busy.
            iabHelper.launchPurchaseFlow(activity, SKU_PREMIUM, 10001, mPurchaseFinishedListener, "DEVELOPER_PAYLOAD_PLACEHOLDER");
        }
    }

    //maps result to actions
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper != null) {
            iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    //closes the active helper
    public void closeBillingHelper() {
        if (iabHelper != null)
            iabHelper.dispose();
        // Nulling the reference makes the later purchase and activity-result calls skip the
        // helper.
        iabHelper = null;
    }

    public Boolean isPremium() {
        return isPremium;
    }

    public boolean isSetUp() {
        return isSetUp;
    }
}
