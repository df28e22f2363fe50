// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
// Keeps in memory the in-app messages it is given (the SDK fetches them from the service) and tells
// its listeners on the main thread whenever the inbox changes.
package com.iterable.iterableapi;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IterableInAppManager {

    public interface Listener {
        void onInboxUpdated();
    }

    private final List<IterableInAppMessage> messages = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Gives the inbox a message, as a sync with the service would. */
    public void addMessage(IterableInAppMessage message) {
        messages.add(message);
        notifyOnChange();
    }

    public List<IterableInAppMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public void setRead(IterableInAppMessage message, boolean read) {
        message.setRead(read);
        notifyOnChange();
    }

    public void removeMessage(IterableInAppMessage message) {
        messages.remove(message);
        notifyOnChange();
    }

    /** There is no service to sync with: the inbox stays as it is. */
    public void onSwitchToForeground() {
    }

    public void notifyOnChange() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Listener listener : listeners) {
                listener.onInboxUpdated();
            }
        });
    }
}
