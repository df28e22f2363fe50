// Stands in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging),
// which is not on the build. It is a plain Service: no push arrives here, so the callbacks run only
// when something calls them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
