// Stand-in for Google Play services' GCM client, which can't be had here: register gives a new
// registration id for the sender, as the real service does, without any network.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final String mPackageName;

    private GoogleCloudMessaging(Context context) {
        mPackageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return mPackageName + ":" + senderIds[0] + ":" + UUID.randomUUID();
    }
}
