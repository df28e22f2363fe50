// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase crash reporting),
// which is not on the build. No crash service is reached here: logs, user id and keys are dropped.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    public void setUserId(String identifier) {
    }

    public void setCustomKey(String key, String value) {
    }
}
