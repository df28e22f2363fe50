/*
 * On construction, applies the requested tablet full-screen mode to the current main activity.
 */
package com.garbelix.app.io.events

import com.garbelix.app.constants.TabletFullScreenMode

class ShowHideTabletFullScreenModeEvent(fullScreenMode: TabletFullScreenMode): BaseInternalEvent() {
    var fullScreenMode: TabletFullScreenMode

    /**
     * Reads the mode back from the activity, so with no current main activity the field is NONE,
     * not the requested mode.
     */
    init {
        currentMainActivity?.fullscreenMode = fullScreenMode
        this.fullScreenMode = currentMainActivity?.fullscreenMode
            ?: TabletFullScreenMode.NONE
    }
}
