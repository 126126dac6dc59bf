package de.ixlario.xkcdme;

import android.app.ApplicationPackageManager;
import android.os.IRemoteCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Fills a gap of the Robolectric host: ShareActionProvider watches installed packages through a
 * package monitor, which Robolectric's package manager can't register. Nothing is installed or
 * removed on this host, so there is nothing to watch.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowHostPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
    }
}
