// Stands in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which
// is not on the build. No push service is reached here: the token task succeeds at once with a
// token made for this process, and nothing is ever delivered to it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
