// Stand-in for the in-app billing helper's purchase, for the billing stand-in IabHelper.
package de.ixlario.xkcdme.util;

public class Purchase {

    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
