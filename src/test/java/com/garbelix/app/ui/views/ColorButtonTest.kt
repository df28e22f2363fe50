/*
 * Builds a ColorButton on the dark app theme with a red customButtonColor attribute. It moves the
 * button through LOADING and then DONE, checking the loading flag, the icon and the reported state
 * at each step.
 */
package com.garbelix.app.ui.views

import android.view.ContextThemeWrapper
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The button's loading state: a loader icon while loading, cleared by DONE. */
@RunWith(RobolectricTestRunner::class)
class ColorButtonTest {
    @Test
    fun loadingShowsALoaderThatDoneClears() {
        val button = ColorButton(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DarkAppTheme),
            Robolectric.buildAttributeSet().addAttribute(R.attr.customButtonColor, "red").build()
        )
        // A fresh button starts outside the loading state.
        assertFalse(button.isInLoadingState())

        button.changeState(ColorButton.State.LOADING)
        assertTrue(button.isInLoadingState())
        assertTrue(button.icon is CircularProgressDrawable)

        button.changeState(ColorButton.State.DONE)
        assertEquals(ColorButton.State.DONE, button.getState())
        // DONE takes the progress icon away and leaves none.
        assertNull(button.icon)
    }
}
