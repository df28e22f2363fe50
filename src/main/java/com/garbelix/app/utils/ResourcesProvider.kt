/*
 * Central lookup for colors, drawables, bitmaps, strings, dimensions, fonts and screen
 * measurements, answered against whichever context is current. Every lookup goes through
 * currentContext, which prefers the foreground activity so theme attributes resolve against that
 * activity's theme, and otherwise uses the application. Results therefore depend on which activity
 * is current at call time. The selector builders combine the attribute helpers (getColorAttr,
 * getDrawableAttr) into state lists. The layout helpers combine window bounds, display metrics and
 * a computed diagonal in inches to choose sizes.
 */
package com.garbelix.app.utils

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.WindowManager

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.ConfigurationCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.io.extensions.FloatExtensions.toPercentage
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty

import java.io.IOException
import java.util.Locale

import kotlin.UninitializedPropertyAccessException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

object ResourcesProvider {

  val displayMetrics: DisplayMetrics
    get() = currentContext.resources.displayMetrics

  val assets: AssetManager
    get() = currentContext.resources.assets

  val resources: Resources
    get() = currentContext.resources

  /**
   * Resolved again on every access, so a lookup after the activity changes uses the new activity's
   * resources and theme.
   */
  private
  val currentContext: Context
    get() = try {
      // An activity is preferred over the application because theme attributes resolved through it
      // follow that activity's theme. When the lookup throws UninitializedPropertyAccessException,
      // the catch falls back to the application instance.
      if (ActivTraderApplication.instance.currentBaseActivity != null) ActivTraderApplication.instance.currentBaseActivity!!
      else ActivTraderApplication.instance
    } catch (e: UninitializedPropertyAccessException) {
      ActivTraderApplication.instance
    }

  val isRTL: Boolean
    get() = currentContext.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

  val displayCountry: String
    get() {
      // Returns an empty string when locale is null.
      return locale?.displayCountry ?: ""
    }

  val locale: Locale?
    get() =
      try {
        // Reads the first locale of the system configuration, not of this app's resources, so an
        // app-level language override does not show here. If the lookup throws, the JVM default
        // locale is returned instead.
        ConfigurationCompat.getLocales(
          Resources.getSystem().configuration
        )[0]
      } catch (e: Exception) {
        Locale.getDefault()
      }

  //__________________________________COLOR_______________________________________
  fun getColor(resId: Int) = currentContext.resources.getColor(resId, ActivTraderApplication.instance.theme)

  /**
   * Returns the raw data of the resolved attribute. For a color attribute this is the ARGB value,
   * which createColorSelectorAttr relies on. An attribute the theme does not define leaves the
   * TypedValue at its defaults.
   */
  fun getColorAttr(resId: Int): Int {
    val value = TypedValue()
    currentContext.theme.resolveAttribute(resId, value, true)
    return value.data
  }

  /**
   * Resolved with the application theme rather than the current activity's theme, which matters
   * for theme-dependent color lists.
   */
  fun getColorStateList(resId: Int) =
    currentContext.resources.getColorStateList(resId, ActivTraderApplication.instance.theme)

  /**
   * Resolves the theme attribute to a resource id first, then loads the color list from that id,
   * so the attribute must point at a resource rather than an inline color.
   */
  fun getColorStateListAttr(resId: Int) : ColorStateList {
    val value = TypedValue()
    currentContext.theme.resolveAttribute(resId, value, true)
    return currentContext.resources.getColorStateList(value.resourceId, ActivTraderApplication.instance.theme)
  }

  //__________________________________DRAWABLE_______________________________________
  fun getDrawable(drawableResourceId: Int) =
    AppCompatResources.getDrawable(currentContext, drawableResourceId)!!

  /**
   * Converts a drawable resource to a Bitmap by one of three routes. A BitmapDrawable hands back
   * its own bitmap. A vector is rasterized at its intrinsic size, so a 24x24 vector gives a 24x24
   * ARGB_8888 bitmap. Any other drawable type is decoded again from the resource id.
   */
  fun getBitmap(drawableResourceId: Int): Bitmap {
    val drawable = getDrawable(drawableResourceId)

    return if (drawable is BitmapDrawable) {
      drawable.bitmap
    } else if (drawable is VectorDrawable || drawable is VectorDrawableCompat) {
      val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
      )
      val canvas = Canvas(bitmap)
      // Bounds must cover the whole canvas before draw; without setBounds the vector would draw
      // into empty bounds.
      drawable.setBounds(0, 0, canvas.width, canvas.height)
      drawable.draw(canvas)
      bitmap
    } else {
      BitmapFactory.decodeResource(resources, drawableResourceId)
    }
  }

  fun getBitmap(filePath: String): Bitmap? {
    return BitmapFactory.decodeFile(filePath)
  }

  /**
   * Returns null when the asset cannot be opened or read, because the IOException is caught and
   * the bitmap stays null.
   */
  fun getBitmapAsset(fileName: String): Bitmap? {
    var bitmap: Bitmap? = null

    try {
      val inputStream = assets.open(fileName)
      bitmap = BitmapFactory.decodeStream(inputStream)
      inputStream.close()
    } catch (e: IOException) {
    }

    return bitmap
  }

  /**
   * Resolves a theme attribute to a drawable resource id, then loads it through AppCompat so
   * vectors work. If that lookup throws NotFoundException, it retries through the theme's
   * Resources.
   */
  fun getDrawableAttr(resId: Int): Drawable? {
    val value = TypedValue()
    currentContext.theme.resolveAttribute(resId, value, true)

    try {
      return getDrawable(value.resourceId)
    } catch (e: Resources.NotFoundException) {
      return currentContext.theme.resources.getDrawable(value.resourceId)
    }
  }

  fun getDimension(dimensionResourceId: Int) =
    currentContext.resources.getDimension(dimensionResourceId)

  /**
   * resolveRefs is true, so a float resource that refers to another resource is followed to its
   * final value before reading it.
   */
  fun getFloatValue(resourceId: Int): Float {
    val value = TypedValue()
    resources.getValue(resourceId, value, true)
    return value.float
  }

  fun getDimensionPixelOffset(dimensionResourceId: Int) =
    currentContext.resources.getDimensionPixelOffset(dimensionResourceId)

  fun getDimensionPixelSize(dimensionResourceId: Int) =
    currentContext.resources.getDimensionPixelSize(dimensionResourceId)

  //__________-__________-_____TEXT__________-__________-_________________________________
  fun getText(stringResourceId: Int): CharSequence =
    currentContext.resources.getText(stringResourceId)

  fun getString(stringResourceId: Int): String =
    currentContext.resources.getString(stringResourceId)

  @Deprecated(message = "USE ONLY FOR URLS!!!!!!!!!!!!!!!!!")
  fun getStringOld(stringResourceId: Int, vararg args: Any): String =
    currentContext.resources.getString(stringResourceId, *args)

  /**
   * Fills placeholders in order of the arguments. Every {_NUMBER_} is first turned into {_TEXT_},
   * so both kinds share one sequence. For example, "{_TEXT_} of {_NUMBER_}" with args (2, 5) gives
   * "2 of 5". Spare placeholders stay in the text, spare args are ignored, and a null arg becomes
   * "null".
   */
  fun getString(stringResourceId: Int, vararg args: Any?): String {
    val mutableArgsList = args.toMutableList()
    var newString = getString(stringResourceId).replace("{_NUMBER_}", "{_TEXT_}")

    // The loop stops as soon as either the placeholders or the arguments run out.
    while (newString.contains("{_TEXT_}", true) && mutableArgsList.isNotEmpty()) {
      newString = newString.replaceFirst("{_TEXT_}", mutableArgsList.first().toString())
      mutableArgsList.removeAt(0)
    }
    return newString
  }

  fun getStringArray(stringResourceId: Int): Array<String> =
    currentContext.resources.getStringArray(stringResourceId)

  fun getTextArray(textArrayResourceId: Int): Array<CharSequence> =
    currentContext.resources.getTextArray(textArrayResourceId)

  //______________-__________________OTHER____________-__________-___________-___________

  fun getBoolean(booleanResourceId: Int) = currentContext.resources.getBoolean(booleanResourceId)

  fun getInteger(integerResourceId: Int) = currentContext.resources.getInteger(integerResourceId)

  fun getIntArray(integerResourceId: Int) = currentContext.resources.getIntArray(integerResourceId)

  /**
   * Looks a drawable up by its resource name in this app's package; getIdentifier returns 0 when
   * no such drawable exists, which becomes null here.
   */
  fun getDrawableByString(name: String): Drawable? {
    val resourceID = resources.getIdentifier(name, "drawable", currentContext.packageName)
    return if (resourceID != 0) getDrawable(resourceID) else null
  }

  fun getFont(fontResourceId: Int) =
    ResourcesCompat.getFont(currentContext, fontResourceId)

  /**
   * On devices below Android N the mode argument is ignored and the single-argument legacy parser
   * is used.
   */
  fun fromHtml(text: String?, mode: Int): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Html.fromHtml(text, mode)
    } else {
      Html.fromHtml(text)
    }
  }

  /**
   * Null or empty input gives "". Line breaks, no-break spaces, U+FFFC object placeholders and a
   * literal "&nbsp;" left after parsing all become spaces. The trim then drops every leading or
   * trailing char at or below ' '.
   */
  fun removeHtml(text: String?): String {
    val resultString = if (text.isNotNullAndEmpty()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
          .replace('\n', ' ')
          .replace('\u00A0', ' ')
          .replace('\uFFFC', ' ')
          .replace("&nbsp;", " ")
          .trim { it <= ' ' }
      } else {
        Html.fromHtml(text).toString()
          .replace('\n', ' ')
          .replace('\u00A0', ' ')
          .replace('\uFFFC', ' ')
          .replace("&nbsp;", " ")
          .trim { it <= ' ' }
      }
    } else {
      ""
    }

    // An input that turns empty after trimming, such as only tags and spaces, returns
    // String.EMPTY.
    return resultString.ifEmpty { String.EMPTY }
  }

  /**
   * Counts as HTML whenever parsing changes the text, so plain text with an entity such as "&amp;"
   * also returns true. Empty input returns false.
   */
  fun hasHtml(text: String): Boolean {
    val resultString = if (text.isNotNullAndEmpty()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
      } else {
        Html.fromHtml(text).toString()
      }
    } else {
      ""
    }
    // A non-empty text that parses to nothing, such as "<b></b>", reports false.
    return if (resultString.isEmpty()) {
      false
    } else resultString != text
  }

  /**
   * Converts a pixel value to dp.
   */
  fun convertPixelsToDp(px: Float): Float {
    // Divides by the density scale relative to the default density. For example, at densityDpi 480
    // the scale is 3, so 90 px becomes 30 dp.
    return px / (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
  }

  /**
   * Builds a color selector from theme color attributes; every non-null attribute adds its state,
   * [defaultColor] is used for all remaining states.
   */
  fun createColorSelectorAttr(
    selectedColor: Int? = null,
    notSelectedColor: Int? = null,
    pressedColor: Int? = null,
    notPressedColor: Int? = null,
    enabledColor: Int? = null,
    notEnabledColor: Int? = null,
    checkedNotEnabledColor: Int? = null,
    notCheckedNotEnabledColor: Int? = null,
    focusedColor: Int? = null,
    notFocusedColor: Int? = null,
    checkedColor: Int? = null,
    notCheckedColor: Int? = null,
    errorColor: Int? = null,
    defaultColor: Int,
  ): ColorStateList {
    // The parameters are theme attribute ids, not colors; each is resolved with getColorAttr
    // below. ColorStateList picks the first state spec that matches, so error wins over disabled,
    // and disabled wins over selected, and so on. The empty spec added last matches any state and
    // carries defaultColor.
    val states = mutableListOf<IntArray>()
    errorColor?.let { states.add(intArrayOf(R.attr.state_error)) }
    notEnabledColor?.let { states.add(intArrayOf(-android.R.attr.state_enabled)) }
    selectedColor?.let { states.add(intArrayOf(android.R.attr.state_selected)) }
    notSelectedColor?.let { states.add(intArrayOf(-android.R.attr.state_selected)) }
    pressedColor?.let { states.add(intArrayOf(android.R.attr.state_pressed)) }
    notPressedColor?.let { states.add(intArrayOf(-android.R.attr.state_pressed)) }
    enabledColor?.let { states.add(intArrayOf(android.R.attr.state_enabled)) }
    checkedNotEnabledColor?.let {
      states.add(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked))
    }
    notCheckedNotEnabledColor?.let {
      states.add(intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked))
    }
    focusedColor?.let { states.add(intArrayOf(android.R.attr.state_focused)) }
    notFocusedColor?.let { states.add(intArrayOf(-android.R.attr.state_focused)) }
    checkedColor?.let { states.add(intArrayOf(android.R.attr.state_checked)) }
    notCheckedColor?.let { states.add(intArrayOf(-android.R.attr.state_checked)) }
    states.add(intArrayOf())

    // Colors must be appended in exactly the same order and under the same null checks as the
    // states above, because ColorStateList pairs the two arrays by index.
    val colors = mutableListOf<Int>()
    errorColor?.let { colors.add(getColorAttr(it)) }
    notEnabledColor?.let { colors.add(getColorAttr(it)) }
    selectedColor?.let { colors.add(getColorAttr(it)) }
    notSelectedColor?.let { colors.add(getColorAttr(it)) }
    pressedColor?.let { colors.add(getColorAttr(it)) }
    notPressedColor?.let { colors.add(getColorAttr(it)) }
    enabledColor?.let { colors.add(getColorAttr(it)) }
    checkedNotEnabledColor?.let { colors.add(getColorAttr(it)) }
    notCheckedNotEnabledColor?.let { colors.add(getColorAttr(it)) }
    focusedColor?.let { colors.add(getColorAttr(it)) }
    notFocusedColor?.let { colors.add(getColorAttr(it)) }
    checkedColor?.let { colors.add(getColorAttr(it)) }
    notCheckedColor?.let { colors.add(getColorAttr(it)) }
    colors.add(getColorAttr(defaultColor))

    return ColorStateList(states.toTypedArray(), colors.toIntArray())
  }

  /**
   * Builds a drawable selector from theme drawable attributes; every non-null attribute adds its state,
   * [defaultDrawable] is used for all remaining states.
   */
  fun createDrawableSelectorAttr(
    selectedDrawable: Int? = null,
    notSelectedDrawable: Int? = null,
    pressedDrawable: Int? = null,
    notPressedDrawable: Int? = null,
    checkedNotEnabledDrawable: Int? = null,
    notCheckedNotEnabledDrawable: Int? = null,
    enabledDrawable: Int? = null,
    notEnabledDrawable: Int? = null,
    checkedDrawable: Int? = null,
    notCheckedDrawable: Int? = null,
    focusedDrawable: Int? = null,
    notFocusedDrawable: Int? = null,
    errorDrawable: Int? = null,
    hoveredDrawable: Int? = null,
    defaultDrawable: Int,
  ): StateListDrawable {
    // StateListDrawable also uses the first matching entry. Here enabled is checked before
    // not-enabled and hovered comes before checked, an order that differs from the color selector.
    // The empty state set added last is the fallback for every other state.
    val drawable = StateListDrawable()
    errorDrawable?.let { drawable.addState(intArrayOf(R.attr.state_error), getDrawableAttr(it)) }
    enabledDrawable?.let { drawable.addState(intArrayOf(android.R.attr.state_enabled), getDrawableAttr(it)) }
    notEnabledDrawable?.let { drawable.addState(intArrayOf(-android.R.attr.state_enabled), getDrawableAttr(it)) }
    selectedDrawable?.let { drawable.addState(intArrayOf(android.R.attr.state_selected), getDrawableAttr(it)) }
    notSelectedDrawable?.let { drawable.addState(intArrayOf(-android.R.attr.state_selected), getDrawableAttr(it)) }
    pressedDrawable?.let { drawable.addState(intArrayOf(android.R.attr.state_pressed), getDrawableAttr(it)) }
    notPressedDrawable?.let { drawable.addState(intArrayOf(-android.R.attr.state_pressed), getDrawableAttr(it)) }
    checkedNotEnabledDrawable?.let {
      drawable.addState(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked), getDrawableAttr(it))
    }
    notCheckedNotEnabledDrawable?.let {
      drawable.addState(intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked), getDrawableAttr(it))
    }
    focusedDrawable?.let { drawable.addState(intArrayOf(android.R.attr.state_focused), getDrawableAttr(it)) }
    notFocusedDrawable?.let { drawable.addState(intArrayOf(-android.R.attr.state_focused), getDrawableAttr(it)) }
    hoveredDrawable?.let { drawable.addState(intArrayOf(android.R.attr.state_hovered), getDrawableAttr(it)) }
    checkedDrawable?.let { drawable.addState(intArrayOf(android.R.attr.state_checked), getDrawableAttr(it)) }
    notCheckedDrawable?.let { drawable.addState(intArrayOf(-android.R.attr.state_checked), getDrawableAttr(it)) }
    drawable.addState(intArrayOf(), getDrawableAttr(defaultDrawable))
    return drawable
  }

  /**
   * With realCheck the answer comes only from the is_tablet resource, which follows the device
   * configuration. Without it the application's tablet-mode flag is used, and the resource is read
   * if reading that flag throws.
   */
  fun isTablet(realCheck: Boolean = false): Boolean {
    if (realCheck) {
      return ActivTraderApplication.instance.resources.getBoolean(R.bool.is_tablet)
    } else {
      return try {
        ActivTraderApplication.instance.isOpenedInTabletMode
      } catch (e: Exception) {
        ActivTraderApplication.instance.resources.getBoolean(R.bool.is_tablet)
      }
    }
  }

  /**
   * Uses the app's mode flag, not the resource, so a large device running in phone mode counts as
   * a phone.
   */
  fun isPhone() = !isTablet()

  /**
   * True only when the resource qualifies the device as a tablet while the app's mode flag says it
   * is not in tablet mode.
   */
  fun isTabletModeButActuallyPhoneMode() = isTablet(true) && !isTablet(false)

  /**
   * Picks a percentage by screen diagonal and applies it to the longer screen side minus the
   * vertical toolbar height. For example, a 9-inch screen with a longer side of 2560 px, a 100 px
   * toolbar and underTenInchPercent 0.5 gives (2560 - 100) * 0.5 = 1230 px.
   */
  fun getWidthPercentInPixelsBasedOnScreenSize(
    underEightInchPercent: Double,
    underTenInchPercent: Double,
    underThirteenInchPercent: Double,
    defaultPercent: Double,
  ): Int {
    val inches = getScreenSizeInInches()
    var realWidth = 0.0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      try {
        // Bounds of the current activity window
        val windowMetrics = (ActivTraderApplication.instance.currentBaseActivity!!.windowManager).currentWindowMetrics
        // Taking the larger of width and height makes the result independent of orientation.
        realWidth = max(windowMetrics.bounds.width().toDouble(), windowMetrics.bounds.height().toDouble())
      } catch (e: Exception) {
      }
    }
    // The larger of the window bound and the display metrics is kept, so if the window lookup
    // failed or was skipped, the display metrics alone decide.
    realWidth = max(realWidth, max(displayMetrics.widthPixels.toDouble(), displayMetrics.heightPixels.toDouble()))

    return (if (inches < 8) {
      (realWidth - resources.getDimensionPixelSize(R.dimen.vertical_toolbar_height)) * underEightInchPercent
    } else if (inches < 10) {
      (realWidth - resources.getDimensionPixelSize(R.dimen.vertical_toolbar_height)) * underTenInchPercent
    } else if (inches < 13) {
      (realWidth - resources.getDimensionPixelSize(R.dimen.vertical_toolbar_height)) * underThirteenInchPercent
    } else {
      (realWidth - resources.getDimensionPixelSize(R.dimen.vertical_toolbar_height)) * defaultPercent
    }).toInt()
  }

  /**
   * Only screens under 8 inches use a separate integer; every other size reads the same default
   * integer.
   */
  fun getWatchlistCompactCardRightGuidelinePercentBasedOnScreenSize(): Float {
    val inches = getScreenSizeInInches()
    if (inches < 8) {
      return getInteger(R.integer.tablet_watchlist_card_compact_view_percent_under_eight_inches)
        .toPercentage()
    } else if (inches < 10) {
      return getInteger(R.integer.tablet_watchlist_card_compact_view_percent_default).toPercentage()
    } else if (inches < 13) {
      return getInteger(R.integer.tablet_watchlist_card_compact_view_percent_default).toPercentage()
    } else {
      return getInteger(R.integer.tablet_watchlist_card_compact_view_percent_default).toPercentage()
    }
  }

  /**
   * Returns the shorter screen side in pixels, which is the height in landscape. A zero left by a
   * failed or skipped window lookup means only the display metrics are used; otherwise the smaller
   * of both sources wins.
   */
  fun getTabletScreenHeight(): Double {
    var realWidth = 0.0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      try {
        // Bounds of the current activity window
        val windowMetrics = (ActivTraderApplication.instance.currentBaseActivity!!.windowManager).currentWindowMetrics
        realWidth = min(windowMetrics.bounds.width().toDouble(), windowMetrics.bounds.height().toDouble())
      } catch (e: Exception) {
      }
    }
    if (realWidth == 0.0) {
      realWidth = min(displayMetrics.widthPixels.toDouble(), displayMetrics.heightPixels.toDouble())
    } else {
      realWidth = min(realWidth, min(displayMetrics.widthPixels.toDouble(), displayMetrics.heightPixels.toDouble()))
    }

    return realWidth
  }

  /**
   * Get the size in inches of the screen.
   * @return inches of the screen
   */
  private fun getScreenSizeInInches(): Float {
    // Computes the diagonal from pixel counts divided by pixels per inch. For example, 1080x1920
    // at 400 dpi on both axes gives 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) ≈ 5.5. Any
    // exception returns 6.
    try {
      val windowManager =
        currentContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      val dm: Display?
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        dm =
          currentContext.display
      } else {
        dm = windowManager.defaultDisplay
      }
      val displayMetrics = DisplayMetrics()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // When the display is null, the metrics stay at their defaults.
        dm?.getRealMetrics(displayMetrics)
      } else {
        dm?.getMetrics(displayMetrics)
      }

      var x = displayMetrics.xdpi
      // A reported dpi below 160 is replaced by 160 times the density, so a zero or tiny dpi
      // cannot inflate the size or divide by zero.
      if (x < 160) {
        x = 160 * displayMetrics.density
      }
      var y = displayMetrics.ydpi
      if (y < 160) {
        y = 160 * displayMetrics.density
      }

      val wi = displayMetrics.widthPixels / x
      val hi = displayMetrics.heightPixels / y

      return sqrt(wi.pow(2) + hi.pow(2))
    } catch (e: Exception) {
      return 6f
    }
  }

  fun getNavigationBarHeight(): Int {
    // Reads the platform's own dimen by name, choosing the portrait or landscape variant from the
    // current orientation.
    val resourceId: String = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      "navigation_bar_height"
    } else {
      "navigation_bar_height_landscape"
    }
    val id = resources.getIdentifier(resourceId, "dimen", "android")
    // getIdentifier returns 0 when the platform defines no such dimen, and then the height is
    // reported as 0.
    return if (id > 0) {
      getDimensionPixelSize(id)
    } else 0
  }

  /**
   * Scales to the one wanted side that is given and keeps the aspect ratio. For example, 200x100
   * with wantedWidth 50 gives (50, 25). A positive wantedWidth takes priority, and with neither
   * wanted side given the result is (0, 0).
   */
  fun getNewDimensionRetainingRatio(
    currentWidth: Float, currentHeight: Float,
    wantedWidth: Float = 0f, wantedHeight: Float = 0f,
  ): Pair<Float, Float> {
    return if (wantedWidth > 0f) {
      Pair(wantedWidth, ((currentHeight * wantedWidth) / currentWidth))
    } else {
      Pair(((currentWidth * wantedHeight) / currentHeight), wantedHeight)
    }
  }

  fun getApplicationFont(): Typeface? {
    // Font resources are only loaded from Android O upward; older versions get null. Languages
    // "ae" and "ar" get the tajawal font, every other language gets lato.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val language = Language.getLocale().language
      if (language == "ae" || language == "ar") getFont(R.font.tajawal) else getFont(R.font.lato)
    } else null
  }

  /**
   * Checks if the user has set the system light theme.
   */
  fun isSystemUsingLightTheme() : Boolean {
    // Only UI_MODE_NIGHT_NO counts as light, so an undefined night mode reports false.
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
  }

  fun getNavigationDisplayName(navigationId: Int) : String {
    // Returns the full resource name in "package:type/entry" form. Resources throws
    // NotFoundException for an id it does not know.
    return resources.getResourceName(navigationId)
  }
}
