/*
 * Checks that every generated view-binding class inflates through its static inflate method, found
 * by reflection. This is tested under the light and dark themes, on default and tablet screen
 * configurations. Each binding goes into a fresh FrameLayout, and its public View and
 * nested-binding fields must be non-null unless the binding's Java source marks them @Nullable.
 * Failures are collected per class rather than thrown, so one assertion message lists every broken
 * binding. A separate test reads the HTML that a confirmation dialog's web view was loaded with.
 */
package com.garbelix.app.databinding

import android.util.Base64
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.garbelix.app.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Every binding class of the app, through its own static inflate, under each app theme (a
 * ContextThemeWrapper over an activity), on phone and tablet screens (the layout-sw600dp variants).
 * Bindings are found on disk, so new ones are covered.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    /**
     * The list is built lazily, once per test instance; the path is relative to the working
     * directory, and listFiles()!! throws if the directory is missing. Sorting by name keeps the
     * failure messages in a stable order.
     */
    private val bindingClasses: List<Class<*>> by lazy {
        File("target/classes/com/garbelix/app/databinding").listFiles()!!
            .filter { it.name.endsWith("Binding.class") }
            .map { Class.forName("com.garbelix.app.databinding." + it.name.removeSuffix(".class")) }
            .sortedBy { it.name }
    }

    /** Fields the binding source marks @Nullable: views that only some layout variants have. */
    private fun nullableFields(binding: Class<*>): Set<String> {
        // If the generated source isn't found, no field counts as nullable, so every View field
        // must be set.
        val source = File("../src/main/java/com/garbelix/app/databinding/${binding.simpleName}.java")
        if (!source.exists()) return emptySet()
        // This matches declarations such as @Nullable public final TextView title; and collects
        // the field name after the type.
        return Regex("""@Nullable\s+public\s+final\s+[\w.]+\s+(\w+)\s*;""").findAll(source.readText())
            .map { it.groupValues[1] }.toSet()
    }

    /**
     * The application's theme is set before the activity is created, so custom views and inflated
     * layouts both resolve the same style.
     */
    private fun inflateAll(theme: Int): List<String> {
        val app = RuntimeEnvironment.getApplication()
        // ResourcesProvider, which custom views call, resolves against the application's theme
        app.theme.setTo(app.resources.newTheme().apply { applyStyle(theme, true) })
        // an activity's inflater: FragmentContainerViews (navigation hosts) need its FragmentManager
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        // Inflated views read the chosen theme through this wrapper, while the activity beneath it
        // provides the FragmentManager.
        val context = ContextThemeWrapper(activity, theme)
        val inflater = LayoutInflater.from(context)
        val failures = mutableListOf<String>()
        for (cls in bindingClasses) {
            try {
                val parent = FrameLayout(context)
                // The three-argument overload, taking attachToParent, is preferred; classes
                // without it fall back to inflate(inflater, parent) below.
                val withFlag = cls.methods.firstOrNull {
                    it.name == "inflate" && Modifier.isStatic(it.modifiers) && it.parameterTypes.contentEquals(
                        arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    )
                }
                // With attachToParent false, the root must come back detached, which the next
                // checks confirm.
                val binding = (withFlag?.invoke(null, inflater, parent, false)
                    ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, parent)) as ViewBinding
                val root = binding.root
                // a <merge> binding's root is the parent it was inflated into
                if (withFlag == null && root !== parent) failures += "${cls.simpleName}: root is not the parent"
                if (withFlag != null && root.parent != null) failures += "${cls.simpleName}: root was attached"
                val nullable = nullableFields(cls)
                // Only public instance fields of View or ViewBinding type are checked; other
                // fields are ignored.
                cls.fields.filter {
                    !Modifier.isStatic(it.modifiers) && it.name !in nullable &&
                        (View::class.java.isAssignableFrom(it.type) || ViewBinding::class.java.isAssignableFrom(it.type))
                }.filter { it.get(binding) == null }.forEach { failures += "${cls.simpleName}.${it.name} is null" }
            } catch (e: InvocationTargetException) {
                // Exceptions thrown inside inflate arrive wrapped by reflection, so the underlying
                // exception is reported instead.
                failures += "${cls.simpleName}: ${e.targetException}"
            } catch (e: Exception) {
                // This covers errors outside inflate itself, such as a missing two-argument method
                // or a field read that fails.
                failures += "${cls.simpleName}: $e"
            }
        }
        return failures
    }

    private fun check(theme: Int) {
        // Requiring more than 50 classes keeps a wrong or empty directory from passing with no
        // failures.
        assertTrue("no binding classes found", bindingClasses.size > 50)
        val failures = inflateAll(theme)
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    /** The confirmation's justified message, whose layout gives no text size, on a 3x screen: 14 CSS px. */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun justifiedMessageWithoutATextSizeIsFourteenPixels() {
        val app = RuntimeEnvironment.getApplication()
        app.theme.setTo(app.resources.newTheme().apply { applyStyle(R.style.LightAppTheme, true) })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val binding = DialogBaseConfirmationBinding.inflate(LayoutInflater.from(ContextThemeWrapper(activity, R.style.LightAppTheme)))
        // Robolectric's WebView shadow keeps the last loadData content, which is Base64-decoded
        // here to read the page's HTML.
        val page = String(Base64.decode(shadowOf(binding.justifiedMessageWebView).lastLoadData.data, Base64.DEFAULT))
        // This is a plain substring match, so the rule must appear exactly as font-size:14px; with
        // no spaces.
        assertTrue(page, "font-size:14px;" in page)
    }

    @Test
    fun everyBindingInflatesUnderTheLightTheme() = check(R.style.LightAppTheme)

    @Test
    fun everyBindingInflatesUnderTheDarkTheme() = check(R.style.DarkAppTheme)

    /**
     * The tablet qualifiers make the layout-sw600dp variants the ones inflated, with the same
     * per-class checks.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun everyBindingInflatesOnATabletUnderTheLightTheme() = check(R.style.LightAppTheme)

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun everyBindingInflatesOnATabletUnderTheDarkTheme() = check(R.style.DarkAppTheme)
}
