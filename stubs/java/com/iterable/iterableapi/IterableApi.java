// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
// No service is reached here: tracking, user and push calls send nothing, and the in-app manager
// keeps in memory the messages it is given.
package com.iterable.iterableapi;

import android.content.Context;
import org.json.JSONObject;

public class IterableApi {

    private static final IterableApi INSTANCE = new IterableApi();

    private final IterableInAppManager inAppManager = new IterableInAppManager();

    public static void initialize(Context context, String apiKey, IterableConfig config) {
    }

    public static IterableApi getInstance() {
        return INSTANCE;
    }

    public IterableInAppManager getInAppManager() {
        return inAppManager;
    }

    public void registerForPush() {
    }

    public void disablePush() {
    }

    public void setEmail(String email) {
    }

    public void setUserId(String userId) {
    }

    public void setAuthToken(String authToken) {
    }

    /** The change is accepted at once: success is answered with no data fields. */
    public void updateEmail(String newEmail, IterableHelper.SuccessHandler successHandler,
                            IterableHelper.FailureHandler failureHandler) {
        successHandler.onSuccess(new JSONObject());
    }

    public void updateUser(JSONObject dataFields) {
    }

    public void updateUser(JSONObject dataFields, boolean mergeNestedObjects) {
    }

    public void updateSubscriptions(Integer[] emailListIds, Integer[] unsubscribedChannelIds,
                                    Integer[] unsubscribedMessageTypeIds, Integer[] subscribedMessageTypeIds,
                                    Integer campaignId, Integer templateId) {
    }

    public void trackInAppOpen(IterableInAppMessage message, IterableInAppLocation location) {
    }

    public void trackInAppClick(IterableInAppMessage message, String clickedUrl, IterableInAppLocation location) {
    }

    public void trackInAppClose(IterableInAppMessage message, String clickedUrl,
                                IterableInAppCloseAction closeAction, IterableInAppLocation location) {
    }

    public void inAppConsume(IterableInAppMessage message, IterableInAppDeleteActionType source,
                             IterableInAppLocation location) {
    }
}
