// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
// Handles a link opened from a message; returning false leaves it to the SDK.
package com.iterable.iterableapi;

import android.net.Uri;

public interface IterableUrlHandler {

    boolean handleIterableURL(Uri uri, Object actionContext);
}
