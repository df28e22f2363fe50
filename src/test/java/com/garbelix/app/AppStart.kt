package com.garbelix.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README): the web API and trading server replacements on loopback, then the app as Android starts it –
 * its own Application class and the launcher activity of its manifest – until the first screen settles; prints the
 * screen's visible texts and writes it to target/start-screen.png. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : LiveJourney() {
    @Test
    fun start() {
        val activity = launch()
        val texts = settle(activity)
        println("---- ${activity.javaClass.simpleName}: visible texts ----")
        texts.forEach { println(it) }
        val png = screenshot(activity, File("target/start-screen.png"))
        println("---- screen written to ${png.absolutePath} ----")
    }

    companion object {
        /** The launcher activity of the manifest, started with the launcher's intent, on a device whose network
         *  reaches the internet (the loopback servers); given once the splash is gone: it covers the first screen,
         *  whose buttons a user can't tap before (and the app's start still navigates there), unless [started] is false. */
        fun launch(started: Boolean = true): Activity {
            val context = RuntimeEnvironment.getApplication()
            LiveApp.online()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            if (started) settle(activity, until = { !LiveApp.shown(activity, R.id.splash_ConstraintLayout) })
            return activity
        }

        /** Runs the main looper (with real time for the network threads) until [until] holds, or, without it, until
         *  the visible texts stop changing for [quiet]; gives the visible texts then. */
        fun settle(activity: Activity, quiet: Duration = Duration.ofSeconds(3), max: Duration = Duration.ofSeconds(40),
                   until: ((List<String>) -> Boolean)? = null): List<String> {
            val end = System.nanoTime() + max.toNanos()
            var last = emptyList<String>()
            var since = System.nanoTime()
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
                val now = visibleTexts(activity.window.decorView)
                if (until != null) { if (until(now)) return now }
                else if (now != last) since = System.nanoTime()
                else if (System.nanoTime() - since > quiet.toNanos()) return now
                last = now
            }
            return last
        }

        fun visibleTexts(view: View): List<String> {
            if (!view.isShown) return emptyList()
            val own = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visibleTexts(g.getChildAt(it)) } }
            return listOfNotNull(own) + children.orEmpty()
        }

        fun screenshot(activity: Activity, file: File): File {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
