package com.garbelix.app.ui.views.touch_listeners;

import android.view.MotionEvent;

/**
 * Interface that receives the coordinates of any screen touch action
 */

public interface OnActivityTouchListener {

    /**
     * Receives the whole MotionEvent and returns nothing; the coordinates are read from the event.
     */
    void getTouchCoordinates(MotionEvent event);
}
