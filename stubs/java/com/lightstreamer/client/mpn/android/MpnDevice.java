// Stands in for com.lightstreamer.client.mpn.android.MpnDevice of the Lightstreamer Android client
// (mobile push), which ls-javase-client lacks: the device of this app with its push token. Its
// registration (registerForMpn in stubs, package com.garbelix.app.io.ls.client) succeeds at once;
// nothing is pushed to it.
package com.lightstreamer.client.mpn.android;

import android.content.Context;
import com.lightstreamer.client.mpn.MpnDeviceInterface;
import com.lightstreamer.client.mpn.MpnDeviceListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MpnDevice implements MpnDeviceInterface {

    private final String applicationId;
    private final String deviceToken;
    private final List<MpnDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String status = "UNKNOWN";
    private volatile long statusTimestamp;

    public MpnDevice(Context appContext, String token) {
        this.applicationId = appContext.getPackageName();
        this.deviceToken = token;
    }

    /** Marks the device registered and tells its listeners. */
    public void register() {
        status = "REGISTERED";
        statusTimestamp = System.currentTimeMillis();
        for (MpnDeviceListener listener : listeners) {
            listener.onStatusChanged(status, statusTimestamp);
            listener.onRegistered();
        }
    }

    @Override
    public void addListener(MpnDeviceListener listener) {
        listeners.add(listener);
        listener.onListenStart(this);
    }

    @Override
    public void removeListener(MpnDeviceListener listener) {
        if (listeners.remove(listener)) {
            listener.onListenEnd(this);
        }
    }

    @Override
    public List<MpnDeviceListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    public String getPlatform() {
        return "Google";
    }

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public String getDeviceToken() {
        return deviceToken;
    }

    @Override
    public String getPreviousDeviceToken() {
        return null;
    }

    @Override
    public boolean isRegistered() {
        return "REGISTERED".equals(status);
    }

    /**
     * Always false in this stub, whereas in the Lightstreamer client the server can suspend a
     * device.
     */
    @Override
    public boolean isSuspended() {
        return false;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public long getStatusTimestamp() {
        return statusTimestamp;
    }

    /**
     * Gives the push token once registered, unlike the Lightstreamer client, where the server
     * assigns the device id on registration.
     */
    @Override
    public String getDeviceId() {
        return isRegistered() ? deviceToken : null;
    }
}
