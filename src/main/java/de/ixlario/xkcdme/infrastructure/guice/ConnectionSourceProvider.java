/*
 * Supplies the app's ORMLite connection source, building it once from a DatabaseHelper over the
 * injected Context and returning that same object on every later call.
 */
package de.ixlario.xkcdme.infrastructure.guice;

import android.content.Context;

import com.google.inject.Provider;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.support.ConnectionSource;

import de.ixlario.xkcdme.infrastructure.DatabaseHelper;

import javax.inject.Inject;

public class ConnectionSourceProvider implements Provider<ConnectionSource> {

    private static final String DATABASE_URL = "xkcdme-db";
    /**
     * Static, so all provider instances share the first source built.
     */
    private static ConnectionSource mConnectionSource;

    private static final int DATABASE_VERSION = 1;


    /**
     * Must be set, by injection or by setContext, before the first call to get.
     */
    @Inject
    private Context mContext;

    @Override
    public ConnectionSource get() {
        if (mConnectionSource == null) {
            DatabaseHelper databaseHelper = new DatabaseHelper(mContext, DATABASE_URL, null, DATABASE_VERSION);
            mConnectionSource = new AndroidConnectionSource(databaseHelper);
        }
        return mConnectionSource;
    }

    public void setContext(Context context) {
        mContext = context;
    }

}
