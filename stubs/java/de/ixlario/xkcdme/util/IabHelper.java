// Stand-in for the in-app billing helper and the store behind it, which can't be had here. Setup
// succeeds and the store answers unpaid: the inventory holds no purchase and a purchase flow ends
// unpaid. Only a test's own call to setPaidForTest makes the store answer paid.
package de.ixlario.xkcdme.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    private static boolean sPaid = false;
    private static final List<Purchase> sPurchases = new ArrayList<Purchase>();

    public boolean mAsyncInProgress = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Makes the store take payment for every purchase flow after this call, or stop doing so.
     */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
        if (!paid) {
            sPurchases.clear();
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (Purchase purchase : sPurchases) {
            inventory.addPurchase(purchase);
        }
        listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!sPaid) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid."), null);
            return;
        }
        Purchase purchase = new Purchase(sku);
        sPurchases.add(purchase);
        listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * No billing service is bound, so there is nothing to release.
     */
    public void dispose() {
    }
}
