// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
// Decides whether a new in-app message is displayed; there is no display here.
package com.iterable.iterableapi;

public interface IterableInAppHandler {

    enum InAppResponse {
        SKIP
    }

    InAppResponse onNewInApp(IterableInAppMessage message);
}
