/*
 * Draws a switch track: two labels pinned to the left and right edges, vertically centred, inside
 * a rounded border rectangle. The paints are set once in init from themed colours and dimensions,
 * while draw reads the offsets and rectangle dimensions again on every call. setAlpha and
 * setColorFilter apply to all three paints, so the labels and the border change together.
 */
package com.garbelix.app.ui.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider

/**
 * textLeft and textRight are the labels for the start and end sides; their on-screen positions
 * swap under a right-to-left layout.
 */
class TextDrawable(private val textLeft: String, private val textRight: String) : Drawable() {
    private val paintLeft = Paint()
    private val paintRight = Paint()
    private val paintRect = Paint()

    init {
        paintLeft.color = ResourcesProvider.getColorAttr(R.attr.switch_view_track_text_color)
        paintLeft.textSize = ResourcesProvider.getDimension(R.dimen.switch_view_track_text_size)
        paintLeft.style = Paint.Style.FILL
        paintLeft.textAlign = Paint.Align.LEFT
        paintRight.color = ResourcesProvider.getColorAttr(R.attr.switch_view_track_text_color)
        paintRight.textSize = ResourcesProvider.getDimension(R.dimen.switch_view_track_text_size)
        paintRight.style = Paint.Style.FILL
        paintRight.textAlign = Paint.Align.RIGHT
        paintRect.color = ResourcesProvider.getColorAttr(R.attr.switch_view_track_border_color)
        paintRect.style = Paint.Style.STROKE
        paintRect.strokeWidth = ResourcesProvider.getDimension(R.dimen.switch_view_track_border_width)
    }

    override fun draw(canvas: Canvas) {
        val x1 = ResourcesProvider.getDimension(R.dimen.switch_view_track_text_left_right_offset)
        // The baseline sits half the text size below the vertical centre so the glyphs look
        // roughly centred; canvas.height / 2 is integer division, so a height of 31 with a text
        // size of 12 gives 15 + 6 = 21.
        val y1 =
            canvas.height / 2 + ResourcesProvider.getDimension(R.dimen.switch_view_track_text_size) / 2f
        val x2 =
            canvas.width - ResourcesProvider.getDimension(R.dimen.switch_view_track_text_left_right_offset)
        val y2 =
            canvas.height / 2 + ResourcesProvider.getDimension(R.dimen.switch_view_track_text_size) / 2f
        // Under right-to-left, textRight goes to the left edge and textLeft to the right edge; the
        // paints keep their alignment, so each string still hugs its edge.
        if (ResourcesProvider.isRTL) {
            canvas.drawText(textRight, x1, y1, paintLeft)
            canvas.drawText(textLeft, x2, y2, paintRight)
        } else {
            canvas.drawText(textLeft, x1, y1, paintLeft)
            canvas.drawText(textRight, x2, y2, paintRight)
        }
        // The border's right edge follows the drawable's bounds, while its left, top and bottom
        // come from fixed dimensions.
        val rectF = RectF(
            ResourcesProvider.getDimension(R.dimen.switch_view_rectangle_left_side_coordinate_x),
            ResourcesProvider.getDimension(R.dimen.switch_view_rectangle_left_side_coordinate_y),
            bounds.right.toFloat(),
            ResourcesProvider.getDimension(R.dimen.switch_view_height)
        )
        canvas.drawRoundRect(
            rectF,
            ResourcesProvider.getDimension(R.dimen.switch_view_rectangle_rounded_corners_radius_x),
            ResourcesProvider.getDimension(R.dimen.switch_view_rectangle_rounded_corners_radius_y),
            paintRect
        )
    }

    override fun setAlpha(alpha: Int) {
        paintLeft.alpha = alpha
        paintRight.alpha = alpha
        paintRect.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paintLeft.colorFilter = colorFilter
        paintRight.colorFilter = colorFilter
        paintRect.colorFilter = colorFilter
    }

    @Deprecated("")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
