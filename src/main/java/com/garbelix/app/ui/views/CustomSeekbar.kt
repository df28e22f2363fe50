/*
 * Maps a Double range onto the seek bar's integer progress, from 0 to max. toProgress turns a
 * value into progress and is used by setProgress and onDraw. toValue turns progress back into a
 * value for listeners. Both read minValue and maxValue, which are set from XML attributes or by
 * setAbsoluteMinMaxValue. onDraw paints the whole track and the highlighted segment itself, then
 * calls the base class so the thumb is drawn on top.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import kotlin.math.roundToInt

/**
 * A seek bar over a range of values from minValue to maxValue. The track is drawn in
 * defaultBackgroundColor, and the part between the value 0 (or the nearest end of the range) and
 * the thumb in defaultBackgroundRangeColor. The thumb shows thumbPressedDrawable while it is held.
 */
class CustomSeekbar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {

  interface OnSeekBarChangeListener {
    fun onOnSeekBarValueChange(bar: CustomSeekbar, value: Double)
  }

  private var minValue = 0.0
  private var maxValue = 100.0
  private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG)

  init {
    val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomSeekbar, 0, 0)
    try {
      minValue = attributes.getFloat(R.styleable.CustomSeekbar_minValue, minValue.toFloat()).toDouble()
      maxValue = attributes.getFloat(R.styleable.CustomSeekbar_maxValue, maxValue.toFloat()).toDouble()
      backgroundPaint.color =
        attributes.getColor(R.styleable.CustomSeekbar_defaultBackgroundColor, Color.GRAY)
      rangePaint.color =
        attributes.getColor(R.styleable.CustomSeekbar_defaultBackgroundRangeColor, Color.BLUE)
      val thumbDrawable = attributes.getDrawable(R.styleable.CustomSeekbar_thumbDrawable)
      val thumbPressedDrawable = attributes.getDrawable(R.styleable.CustomSeekbar_thumbPressedDrawable)
      // With no thumbDrawable attribute, the platform thumb stays in place and
      // thumbPressedDrawable is ignored.
      if (thumbDrawable != null) {
        thumb = StateListDrawable().apply {
          if (thumbPressedDrawable != null) {
            // The pressed state must be added first. A StateListDrawable picks the first matching
            // entry, and the empty state set below matches every state.
            addState(intArrayOf(android.R.attr.state_pressed), thumbPressedDrawable)
          }
          addState(intArrayOf(), thumbDrawable)
        }
      }
    } finally {
      attributes.recycle()
    }
    backgroundPaint.strokeWidth = ResourcesProvider.getDimension(R.dimen.custom_seekbar_track_height)
    // Both lines use the track height from resources as their stroke width.
    rangePaint.strokeWidth = backgroundPaint.strokeWidth
    // The track is drawn in onDraw, so the progress drawable stays empty.
    progressDrawable = ColorDrawable(Color.TRANSPARENT)
    splitTrack = false
  }

  fun setAbsoluteMinMaxValue(minValue: Double, maxValue: Double) {
    this.minValue = minValue
    this.maxValue = maxValue
    // Progress is left as it is, so the thumb keeps its position and now stands for a value in the
    // new range. invalidate repaints the zero-to-thumb segment for that range.
    invalidate()
  }

  fun setProgress(value: Double) {
    // Out-of-range values are clamped first. For example, with range -50..50 and max 100,
    // setProgress(25.0) gives (25 + 50) / 100 * 100 = 75.
    progress = toProgress(value)
  }

  /**
   * Only the user's moves of the thumb are reported, with the value at the thumb.
   */
  fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
    // A SeekBar holds one listener, so this replaces any listener set earlier through either
    // overload.
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
          listener.onOnSeekBarValueChange(this@CustomSeekbar, toValue(progress))
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {}

      override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })
  }

  /**
   * This is the inverse of toProgress. With range -50..50 and max 100, progress 75 gives -50 + 100
   * * 75 / 100 = 25.0.
   */
  private fun toValue(progress: Int): Double = minValue + (maxValue - minValue) * progress / max

  private fun toProgress(value: Double): Int =
    ((value.coerceIn(minValue, maxValue) - minValue) / (maxValue - minValue) * max).roundToInt()

  @Synchronized
  override fun onDraw(canvas: Canvas) {
    val y = height / 2f
    val start = paddingLeft.toFloat()
    // The track runs through the vertical centre, between the left and right padding.
    val width = (this.width - paddingLeft - paddingRight).toFloat()
    canvas.drawLine(start, y, start + width, y, backgroundPaint)
    // Zero is clamped into the range first. With range 10..50 the segment starts at the left end;
    // with -50..50 it starts at the middle.
    val zeroX = start + width * toProgress(0.0) / max
    val thumbX = start + width * progress / max
    canvas.drawLine(zeroX, y, thumbX, y, rangePaint)
    // The base class draws after the two lines, so the thumb covers them.
    super.onDraw(canvas)
  }
}
