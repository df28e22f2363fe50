/*
 * Scales a bitmap to fit inside a maximum box while keeping its aspect ratio. A non-positive limit
 * returns the same instance unscaled.
 */
package com.garbelix.app.utils

import android.graphics.Bitmap

object Bitmaps {
    fun resize(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (maxHeight > 0 && maxWidth > 0) {
            val width = bitmap.width
            val height = bitmap.height
            val ratioBitmap = width.toFloat() / height
            val ratioMax = maxWidth.toFloat() / maxHeight

            var finalWidth = maxWidth
            var finalHeight = maxHeight
            // The tighter side decides the size. A 400x200 bitmap in a 100x100 box gives ratios 2
            // and 1, so the height becomes 100/2 = 50 and the result is 100x50.
            if (ratioMax > ratioBitmap) {
                finalWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
            } else {
                finalHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
            }
            return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true)
        } else {
            return bitmap
        }
    }
}
