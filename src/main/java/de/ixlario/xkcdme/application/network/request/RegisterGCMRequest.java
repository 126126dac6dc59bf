/*
 * Obtains a GCM registration id, reusing one cached in the default shared preferences when it was
 * saved under the current app version, and otherwise registering with the sender id and caching
 * the new id. A NetworkTask drives it by calling send, which does nothing, and then
 * receiveResponse, which runs the whole registration through register. getRegistrationId reads the
 * cached id and version, and storeRegistrationId writes both back. mRegistrationId is shared
 * state: register must set it before storeRegistrationId runs, or an old or empty value is saved.
 */
package de.ixlario.xkcdme.application.network.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.ixlario.xkcdme.util.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.inject.Inject;

/**
 * This is a {@link HttpRequest} that is used to register with GCM and to store the GCM Id locally.
 *
 */
public class RegisterGCMRequest implements HttpRequest {
    private static final String TAG = "RegisterGCM";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Passed to GoogleCloudMessaging.register as the sender id.
     */
    private String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private Context mContext;
    /**
     * Read once at construction and saved next to the id, so an id stored by one app version is
     * ignored after the version changes.
     */
    private int mAppVersion;
    private GoogleCloudMessaging mGcm;
    private String mRegistrationId;

    @Inject
    public RegisterGCMRequest(Context context){
        mContext = context;
        mAppVersion = Utils.getAppVersion(context);
    }

    /**
     * Tries to register with GCM if no stored registration id is valid for the current app version.
     *
     * @return the registration id, empty if none could be found or obtained
     * @throws IOException if the registration with GCM fails
     */
    public String register() throws IOException {
        mGcm = GoogleCloudMessaging.getInstance(mContext);
        // Read before the Play Services check, so when the check fails the cached id, or the empty
        // string, is still returned.
        mRegistrationId = getRegistrationId(mContext);


        if(checkPlayServices()){
            Log.d(TAG, "check for playServices succeeded");
            mGcm = GoogleCloudMessaging.getInstance(mContext);
            mRegistrationId = getRegistrationId(mContext);

            // Empty means nothing is cached or the cached id belongs to another app version, so a
            // new registration is needed.
            if (mRegistrationId.isEmpty()) {
                if (mGcm == null) {
                    mGcm = GoogleCloudMessaging.getInstance(mContext);
                }
                // Blocking network call; if it throws an IOException, the exception reaches the
                // caller and nothing is stored.
                mRegistrationId = mGcm.register(SENDER_ID);
                Log.d(TAG, "gcm registration succeeded");
                // Saves the new id with the current version so the next call can reuse it without
                // registering.
                storeRegistrationId();
            }
        }else{
            Log.i(TAG, "No valid Google Play Services APK found.");
        }

        return mRegistrationId;
    }

    /**
     * Checks whether the device has a usable Google Play Services APK.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        // Any code other than SUCCESS counts as unavailable, including ones the user could
        // resolve.
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Returns the cached id only when its stored version equals the current one: an id saved under
     * version 3 gives "" once the app reports version 4. A missing version is read as
     * Integer.MIN_VALUE.
     */
    private String getRegistrationId(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String registrationId = prefs.getString("registrationId", "");

        String result = "";

        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
        }else {

            int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
            int currentVersion = Utils.getAppVersion(context);
            if (registeredVersion != currentVersion) {
                Log.i(TAG, "App version changed.");
            } else {
                result = registrationId;
            }
        }
        return result;
    }

    /**
     * Writes the id and version under the same keys getRegistrationId reads; commit writes
     * synchronously before returning.
     */
    public void storeRegistrationId(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        Log.i(TAG, "Saving regId on app version " + mAppVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registrationId", mRegistrationId);
        editor.putInt("appVersion", mAppVersion);
        editor.commit();
    }

    /**
     * Registration needs no outgoing payload; all of the work happens in receiveResponse.
     */
    @Override
    public void send(String dataToSend) throws IOException, GoogleAuthException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        //nothing
    }

    /**
     * Runs the full registration, so callers must treat this as a blocking network call.
     */
    @Override
    public String receiveResponse() throws IOException {
        return register();
    }
}
