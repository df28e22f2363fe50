// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
package com.iterable.iterableapi;

import org.json.JSONObject;

public class IterableHelper {

    public interface SuccessHandler {
        void onSuccess(JSONObject data);
    }

    public interface FailureHandler {
        void onFailure(String reason, JSONObject data);
    }
}
