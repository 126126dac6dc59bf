/*
 * Static helpers that take a Context and keep no state: one reads the installed package's version
 * code, and the other picks the device's first Google account.
 */
package de.ixlario.xkcdme.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;

public class Utils {

    /**
     * Account type under which AccountManager lists Google accounts.
     */
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";

    /**
     * The versionCode of the installed app.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so this exception is wrapped as unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * The first Google account on the device.
     */
    public static Account getActiveAccount(Context context) throws NoActiveGoogleAccountException {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE_GOOGLE);
        // With no Google account this throws, and with several the first in AccountManager's order
        // is used.
        if (accounts.length == 0) {
            throw new NoActiveGoogleAccountException();
        }
        return accounts[0];
    }
}
