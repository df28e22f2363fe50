package com.garbelix.app.ui.logged_in.markets

import android.graphics.Point
import android.view.View

/**
 * View shadow builder which shrinks the drag shadow to a 1 pixel rectangle in the top-left corner.
 */
class TabletDragShadowBuilder(view: View) : View.DragShadowBuilder(view) {
    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
        // A positive size is kept because Android rejects a zero-sized drag shadow; 1x1 is
        // effectively invisible.
        outShadowSize.set(1, 1);
        outShadowTouchPoint.set(0, 0);
    }
}
