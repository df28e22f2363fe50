/*
 * Reads all main Kotlin and Java sources as one string, extracts R.attr names by regex, and for
 * each app theme installs that style as the application's theme and checks each name through it
 * and ResourcesProvider. Each problem becomes a "name: reason" line, and all of them are joined
 * into one assertion message, so a single run reports every failure at once.
 */
package com.garbelix.app.utils

import android.util.TypedValue
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Every theme attribute the code names (R.attr.* in src/main/java, read at test time) resolved under
 * each app theme through ResourcesProvider, which reads the application's theme when no activity is
 * current.
 */
@RunWith(RobolectricTestRunner::class)
class ResourcesProviderThemeAttrsTest {
    private val sources: String by lazy {
        File("../src/main/java").walk().filter { it.extension == "kt" || it.extension == "java" }
            .joinToString("\n") { it.readText() }
    }

    /**
     * Matches of all the patterns merge into one sorted set, so a name read in many places is
     * checked once and failures come out in alphabetical order.
     */
    private fun names(vararg patterns: String): Set<String> =
        patterns.flatMap { p -> Regex(p).findAll(sources).map { it.groupValues[1] } }.toSortedSet()

    /**
     * A name missing from R.attr throws here and ends the test rather than being listed as a
     * failure.
     */
    private fun attr(name: String) = R.attr::class.java.getField(name).getInt(null)

    /** State attributes (used in state sets) are not theme items. */
    private val usedAttrs by lazy {
        // A name inside an intArrayOf(...) argument list, such as intArrayOf(R.attr.state_x), is
        // removed from the set.
        names("""R\.attr\.(\w+)""") - names("""intArrayOf\([^)]*R\.attr\.(\w+)""")
    }
    private val readAsColor by lazy { names("""getColorAttr\(\s*R\.attr\.(\w+)""", """R\.attr\.(\w+)\.getColorAttr\(""") }
    private val readAsDrawable by lazy { names("""getDrawableAttr\(\s*R\.attr\.(\w+)""", """R\.attr\.(\w+)\.getDrawableAttr\(""") }

    private fun failuresUnder(theme: Int): List<String> {
        val app = ActivTraderApplication.instance
        // setTo replaces the application's theme in place; forcing the style onto a fresh theme
        // leaves nothing of an earlier test's theme.
        app.theme.setTo(app.resources.newTheme().apply { applyStyle(theme, true) })
        val failures = mutableListOf<String>()
        for (name in usedAttrs) {
            val id = attr(name)
            val value = TypedValue()
            if (!app.theme.resolveAttribute(id, value, true)) {
                failures += "$name: not in the theme"
                continue
            }
            val isColor = value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
            if (name in readAsColor && !isColor) failures += "$name: read as a colour but is ${value.coerceToString()}"
            if (isColor) {
                // a colour the theme names as transparent is meant to be so
                val ref = TypedValue().also { app.theme.resolveAttribute(id, it, false) }
                // ref was resolved without following references, so it keeps the first hop: an
                // item written as @color/transparent_x has the entry name transparent_x, and its
                // zero alpha is accepted.
                val meantTransparent = ref.type == TypedValue.TYPE_REFERENCE &&
                    app.resources.getResourceEntryName(ref.data).contains("transparent")
                // ushr 24 keeps the alpha byte: 0x00FFFFFF gives 0, and 0xFF000000 gives 255,
                // where shr would give -1.
                if (ResourcesProvider.getColorAttr(id) ushr 24 == 0 && !meantTransparent) failures += "$name: transparent"
            } else {
                try {
                    // An exception is recorded and the loop goes on, so the later attributes are
                    // still checked.
                    if (ResourcesProvider.getDrawableAttr(id) == null) failures += "$name: no drawable"
                } catch (e: Exception) {
                    failures += "$name: getDrawableAttr threw $e"
                }
            }
            if (name in readAsDrawable && isColor && value.resourceId == 0) failures += "$name: read as a drawable but is a bare colour"
        }
        return failures
    }

    private fun check(theme: Int) {
        // A wrong source path or pattern would find few names and pass with nothing checked, so
        // more than 300 must be found.
        assertTrue("found ${usedAttrs.size} attributes", usedAttrs.size > 300)
        val failures = failuresUnder(theme)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun everyAttributeTheCodeReadsResolvesUnderTheLightTheme() = check(R.style.LightAppTheme)

    @Test
    fun everyAttributeTheCodeReadsResolvesUnderTheDarkTheme() = check(R.style.DarkAppTheme)

    @Test
    fun aColourSelectorTakesTheFirstMatchingStateThenTheDefault() {
        val app = ActivTraderApplication.instance
        app.theme.setTo(app.resources.newTheme().apply { applyStyle(R.style.LightAppTheme, true) })
        val selected = R.attr.fragment_watchlist_tabs_icon_selected_color
        val other = R.attr.fragment_watchlist_tabs_icon_not_selected_color
        val list = ResourcesProvider.createColorSelectorAttr(selectedColor = selected, notEnabledColor = other, defaultColor = other)
        val selectedColor = ResourcesProvider.getColorAttr(selected)
        val otherColor = ResourcesProvider.getColorAttr(other)
        assertNotEquals(selectedColor, otherColor)
        // not-enabled is listed before selected, so a disabled selected item takes the not-enabled colour
        assertEquals(selectedColor, list.getColorForState(intArrayOf(android.R.attr.state_selected, android.R.attr.state_enabled), 0))
        // Selected but not enabled: the not-enabled entry matches first.
        assertEquals(otherColor, list.getColorForState(intArrayOf(android.R.attr.state_selected), 0))
        assertEquals(otherColor, list.getColorForState(intArrayOf(android.R.attr.state_enabled), 0))
    }
}
