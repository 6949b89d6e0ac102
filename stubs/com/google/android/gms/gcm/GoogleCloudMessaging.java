/*
 * Stand-in for GCM's GoogleCloudMessaging (a push service, not served here): register gives a
 * registration id made for this app and these senders.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        String app = context.getPackageName() + ":" + String.join(",", senderIds);
        return UUID.nameUUIDFromBytes(app.getBytes("UTF-8")) + ":" + UUID.randomUUID();
    }
}
