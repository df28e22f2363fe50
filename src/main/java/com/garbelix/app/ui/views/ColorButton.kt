/*
 * Material button whose colors, stroke, font and optional loading spinner come from a Color preset
 * and a State. Both are read from XML attributes at construction and can be changed later. Each
 * preset value is a theme attribute id, resolved to a color through ResourcesProvider every time
 * it is applied. setColor paints the enabled or disabled look and runs on construction, setEnabled
 * and setCustomButtonColor. onTouchEvent swaps in the touched colors while pressed, and
 * changeState swaps the icon for a spinner and back. A preset must be assigned before LOADING is
 * requested, because the spinner takes its tint from it.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.graphics.drawable.DrawableCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.button.MaterialButton

class ColorButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs) {

  /**
   * Starts as NONE; only changeState updates it.
   */
  private var currentState = State.NONE
  /**
   * Stays unset if the XML color attribute maps to no preset and setCustomButtonColor is never
   * called.
   */
  private lateinit var currentColor: Color

  init {
    val attributes =
      context.theme.obtainStyledAttributes(attrs, R.styleable.ColorButton, 0, 0)
    try {
      // A start icon from XML is sized and installed before the color is applied, so setColor can
      // then tint it with the text color.
      val startIcon: Drawable? =
        attributes.getDrawable(R.styleable.ColorButton_customButtonStartIcon)
      if (startIcon != null) {
        setStartIconDrawable(startIcon)
      }

      // An absent attribute reads as 0, the ordinal of GREEN_NEW, so that preset is the default. A
      // value with no matching ordinal yields null and no color is applied.
      val color = Color.fromInt(
        attributes.getInt(
          R.styleable.ColorButton_customButtonColor,
          0
        )
      )
      if (color != null) {
        currentColor = color
        setColor()
      }

      // Read after the color because a LOADING state tints its spinner from
      // currentColor.loaderColor. An absent attribute means 0, which is NONE and only records the
      // state.
      val state = State.fromInt(
        attributes.getInt(
          R.styleable.ColorButton_customButtonState, 0
        )
      )
      if (state != null) {
        changeState(state)
      }

    } finally {
      // Done in finally so the typed array is released even if reading an attribute throws.
      attributes.recycle()
    }

    setCornerRadius(
      ResourcesProvider.getDimension(R.dimen.color_button_rounded_corners_radius).toInt()
    )

    setFont()
  }

  private fun setFont() {
    // With no application font the default typeface is kept; otherwise its bold style is used.
    val applicationFont = ResourcesProvider.getApplicationFont()
    if (applicationFont != null) {
      typeface = Typeface.create(applicationFont, Typeface.BOLD)
    }
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // setEnabled can run before any preset is assigned, and setColor reads currentColor, so the
    // repaint waits until a preset exists.
    if (::currentColor.isInitialized) {
      setColor()
    }
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (event != null) {
      when (event.action) {
        // The touched color is applied while the finger is down or moving and is restored on
        // ACTION_UP or ACTION_CANCEL. A disabled button keeps its disabled colors.
        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
          if (isEnabled) {
            setBackgroundColor(ResourcesProvider.getColorAttr(currentColor.touchedColor))
            setColorForLowerVersions(
              ResourcesProvider.getColorAttr(
                currentColor.touchedColor
              )
            )
            // Only BLUE_GHOST defines a touched text color; the other presets keep their text
            // color while pressed.
            currentColor.touchedTextColor?.let {
              setTextColor(ResourcesProvider.getColorAttr(it))
            }
          }
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          if (isEnabled) {
            setBackgroundColor(ResourcesProvider.getColorAttr(currentColor.enabledColor))
            setColorForLowerVersions(
              ResourcesProvider.getColorAttr(
                currentColor.enabledColor
              )
            )
            // Restores the preset text color, undoing any touched text color.
            setTextColor(ResourcesProvider.getColorAttr(currentColor.textColor))
          }
        }
      }
    }

    // The super call runs for every event, so click handling is unchanged; the color swaps above
    // only add to it.
    return super.onTouchEvent(event)
  }

  /**
   * While disabled, the new preset is only stored. It is painted on the next setEnabled call.
   */
  fun setCustomButtonColor(newColor: Color) {
    currentColor = newColor

    if (isEnabled) {
      setColor()
    }
  }

  fun isInLoadingState(): Boolean =
    currentState == State.LOADING

  fun getState(): State = currentState

  /**
   * LOADING replaces the icon with a new spinner, and DONE stops and removes the icon. NONE only
   * records the state and leaves the icon as it is. Requesting LOADING twice stops the old spinner
   * before the next one is created.
   */
  fun changeState(newState: State) {
    currentState = newState
    if (newState == State.LOADING) {
      (icon as? CircularProgressDrawable)?.stop()
      val circularProgressDrawable =
        CircularProgressDrawable(context).apply {
          setStyle(CircularProgressDrawable.DEFAULT)
          // Spinner color comes from the preset's loaderColor, so currentColor must already be set
          // here.
          setColorSchemeColors(ResourcesProvider.getColorAttr(currentColor.loaderColor))
          centerRadius =
            ResourcesProvider.getDimensionPixelSize(R.dimen.color_button_loader_radius)
              .toFloat()

          start()
        }
      icon = circularProgressDrawable
      // Places the spinner just before the text rather than at the button edge.
      iconGravity = ICON_GRAVITY_TEXT_START
      // The spinner animates by invalidating itself, and this callback turns each such call into a
      // redraw of the button. The scheduling methods are left empty.
      icon.callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
          invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        }
      }

    } else if (newState == State.DONE) {
      (icon as? CircularProgressDrawable)?.stop()
      icon = null
    }
  }

  /**
   * Paints the full look from currentColor: stroke, background, text color and start icon tint.
   * Disabled buttons use the shared text_color_disabled attribute for text and icon instead of the
   * preset's text color.
   */
  private fun setColor() {
    if (isEnabled) {
      // A preset with an enabled stroke color gets the standard stroke width, and others get the
      // no-stroke width. Only the three OUTLINED presets set one.
      if (currentColor.strokeColorEnabled != null) {
        currentColor.strokeColorEnabled?.let {
          strokeColor = ColorStateList.valueOf(ResourcesProvider.getColorAttr(it))
        }
        strokeWidth =
          ResourcesProvider.getDimension(R.dimen.color_button_stroke_width).toInt()

      } else {
        strokeWidth =
          ResourcesProvider.getDimension(R.dimen.color_button_without_stroke_width)
            .toInt()
      }

      setBackgroundColor(ResourcesProvider.getColorAttr(currentColor.enabledColor))
      // Called after setBackgroundColor so that on older APIs the tinted border drawable replaces
      // the plain color.
      setColorForLowerVersions(ResourcesProvider.getColorAttr(currentColor.enabledColor))
      setTextColor(ResourcesProvider.getColorAttr(currentColor.textColor))
      // Re-tints whichever start icon is already set; with none, nothing changes.
      setStartIconDrawable(newColor = ResourcesProvider.getColorAttr(currentColor.textColor))

    } else {
      // No preset sets strokeColorDisabled, so disabled buttons take the no-stroke width.
      if (currentColor.strokeColorDisabled != null) {
        currentColor.strokeColorDisabled?.let {
          strokeColor = ColorStateList.valueOf(ResourcesProvider.getColorAttr(it))
        }
        strokeWidth =
          ResourcesProvider.getDimension(R.dimen.color_button_stroke_width).toInt()

      } else {
        strokeWidth =
          ResourcesProvider.getDimension(R.dimen.color_button_without_stroke_width)
            .toInt()
      }

      setBackgroundColor(ResourcesProvider.getColorAttr(currentColor.disabledColor))
      setTextColor(ResourcesProvider.getColorAttr(R.attr.text_color_disabled))
      setColorForLowerVersions(
        ResourcesProvider.getColorAttr(
          currentColor.disabledColor
        )
      )
      setStartIconDrawable(newColor = ResourcesProvider.getColorAttr(R.attr.text_color_disabled))
    }
  }

  // On API 25 and below the background is a tinted border drawable
  private fun setColorForLowerVersions(selectedColor: Int) {
    // On newer versions nothing happens here, and the background color set just before stays.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
      setBackgroundResource(R.drawable.color_button_border)
      backgroundTintList = ColorStateList.valueOf(selectedColor)
    }
  }

  /**
   * Installs newDrawable, or re-sizes the current start compound drawable (index 0 of the relative
   * array). With neither, it returns without changes.
   */
  private fun setStartIconDrawable(newDrawable: Drawable? = null, newColor: Int? = null) {
    val currentDrawable = newDrawable ?: getCompoundDrawablesRelative()[0]
    currentDrawable?.let {
      val newWidth =
        ResourcesProvider.getDimensionPixelSize(R.dimen.color_button_start_icon_width)
      // Width is a fixed dimension. The height is the second value returned for that width from
      // the intrinsic size, so the icon keeps its proportions.
      val newHeight =
        ResourcesProvider.getNewDimensionRetainingRatio(
          currentDrawable.intrinsicWidth.toFloat(), currentDrawable.intrinsicHeight.toFloat(), newWidth.toFloat()
        ).second

      currentDrawable.setBounds(0, 0, newWidth, newHeight.toInt())
      // Made visible without restarting any animation the drawable may have.
      currentDrawable.setVisible(true, false)
      newColor?.let {
        DrawableCompat.setTint(currentDrawable, it)
      }
      // Only the start slot is filled; the top, end and bottom drawables are cleared.
      setCompoundDrawablesRelative(currentDrawable, null, null, null)
    }
  }

  /**
   * Each value is a theme attribute id, not a color. Null optional values mean no touched text
   * color or no stroke.
   */
  enum class Color(
    var enabledColor: Int,
    var disabledColor: Int,
    var touchedColor: Int,
    var loaderColor: Int,
    var textColor: Int,
    var touchedTextColor: Int? = null,
    var strokeColorEnabled: Int? = null,
    var strokeColorDisabled: Int? = null
  ) {

    GREEN_NEW(
      R.attr.color_button_green_new_enabled,
      R.attr.color_button_green_new_disabled,
      R.attr.color_button_green_new_touched,
      R.attr.color_button_green_new_loader_color,
      R.attr.color_button_green_new_text_color
    ),

    GREEN_BUY(
      R.attr.color_button_green_buy_enabled,
      R.attr.color_button_green_buy_disabled,
      R.attr.color_button_green_buy_touched,
      R.attr.color_button_green_buy_loader_color,
      R.attr.color_button_green_buy_text_color
    ),

    BLUE(
      R.attr.color_button_blue_enabled,
      R.attr.color_button_blue_disabled,
      R.attr.color_button_blue_touched,
      R.attr.color_button_blue_loader_color,
      R.attr.color_button_blue_text_color
    ),

    RED(
      R.attr.color_button_red_enabled,
      R.attr.color_button_red_disabled,
      R.attr.color_button_red_touched,
      R.attr.color_button_red_loader_color,
      R.attr.color_button_red_text_color
    ),

    YELLOW(
      R.attr.color_button_yellow_enabled,
      R.attr.color_button_yellow_disabled,
      R.attr.color_button_yellow_touched,
      R.attr.color_button_yellow_loader_color,
      R.attr.color_button_yellow_text_color
    ),

    /** Transparent bg + stroke */
    TRANSPARENT_OUTLINED(
      R.attr.color_button_transparent_outlined_enabled,
      R.attr.color_button_transparent_outlined_disabled,
      R.attr.color_button_transparent_outlined_touched,
      R.attr.color_button_transparent_outlined_loader_color,
      R.attr.color_button_transparent_outlined_text_color,
      null,
      R.attr.color_button_transparent_outlined_stroke_color_enabled
    ),

    /** Transparent bg + no stroke */
    TRANSPARENT_JUST_TEXT(
      R.attr.color_button_transparent_just_text_enabled,
      R.attr.color_button_transparent_just_text_disabled,
      R.attr.color_button_transparent_just_text_touched,
      R.attr.color_button_transparent_just_text_loader_color,
      R.attr.color_button_transparent_just_text_text_color
    ),

    RED_OUTLINED(
      R.attr.color_button_red_outlined_enabled,
      R.attr.color_button_red_outlined_disabled,
      R.attr.color_button_red_outlined_touched,
      R.attr.color_button_red_outlined_loader_color,
      R.attr.color_button_red_outlined_text_color,
      null,
      R.attr.color_button_red_outlined_stroke_color_enabled
    ),

    BLUE_GHOST(
      R.attr.color_button_blue_ghost_enabled,
      R.attr.color_button_blue_ghost_disabled,
      R.attr.color_button_blue_ghost_touched,
      R.attr.color_button_blue_ghost_loader_color,
      R.attr.color_button_blue_ghost_text_color,
      R.attr.color_button_blue_ghost_touched_text_color
    ),

    BLUE_OUTLINED(
      R.attr.color_button_blue_outlined_enabled,
      R.attr.color_button_blue_outlined_disabled,
      R.attr.color_button_blue_outlined_touched,
      R.attr.color_button_blue_outlined_loader_color,
      R.attr.color_button_blue_outlined_text_color,
      null,
      R.attr.color_button_blue_outlined_stroke_color_enabled
    );

    companion object {
      /**
       * Maps the XML integer by ordinal: 0 is GREEN_NEW, 9 is BLUE_OUTLINED, and 10 or more gives
       * null. Reordering entries therefore changes what existing layouts select.
       */
      fun fromInt(value: Int): Color? =
        values().firstOrNull { it.ordinal == value }
    }
  }

  /**
   * DONE: icon cleared
   * NONE: default
   * LOADING: loading icon
   */
  enum class State {
    NONE,
    DONE,
    LOADING;

    companion object {
      /**
       * Same ordinal mapping: 0 is NONE, 1 is DONE, 2 is LOADING, and anything else is null.
       */
      fun fromInt(value: Int): State? =
        values().firstOrNull { it.ordinal == value }
    }
  }
}
