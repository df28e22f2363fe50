// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
// No push of the service arrives here, so a received message is never one of its own and a new
// token has nowhere to be registered.
package com.iterable.iterableapi;

import android.content.Context;
import com.google.firebase.messaging.RemoteMessage;

public class IterableFirebaseMessagingService {

    public static void handleMessageReceived(Context context, RemoteMessage remoteMessage) {
    }

    public static void handleTokenRefresh() {
    }
}
