/*
 * Shows or hides a status strip driven by a connection status stored in the companion object, so
 * every instance reads and writes the same value. show stores the status and showByCurrentStatus
 * maps it: problem states start a delayed reveal, CONNECTED cancels that reveal and hides the bar,
 * and NONE hides it at once. The reveal waits in the application scope and re-checks the shared
 * status after three seconds, so short outages never appear. Construction applies an animated
 * gradient background and shows whatever status was last set.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BottomStatusBar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Pending reveal; at most one is kept, because each new reveal and each hide cancels the
     * previous one first.
     */
    private var showDelayedJob: Job? = null

    enum class BottomStatusType {
        NONE,
        NOT_CONNECTED,
        CONNECTING,
        SLOW_CONNECTION,
        CONNECTED,
        CACHED_VERSION
    }

    init {
        setupStyles()
        // Applies the shared status at construction, so a newly inflated bar matches the state set
        // by an earlier show call on any instance.
        showByCurrentStatus()
    }

    private fun setupStyles() {
        (ResourcesProvider.getDrawable(R.drawable.bottom_status_bar_gradient_animation) as AnimationDrawable).apply {
            // A 50 ms entry fade and an 800 ms exit fade blend the frames of the gradient
            // animation, and start keeps it cycling.
            setEnterFadeDuration(50)
            setExitFadeDuration(800)
        }.also {
            background = it
            it.start()
        }
    }

    fun show(bottomStatusType: BottomStatusType){
        Companion.bottomStatusType = bottomStatusType
        showByCurrentStatus()
    }

    private fun showByCurrentStatus() {
        when(bottomStatusType){
            BottomStatusType.NONE -> visibility = View.GONE
            BottomStatusType.NOT_CONNECTED -> makeItVisible()
            BottomStatusType.CONNECTING -> makeItVisible()
            BottomStatusType.SLOW_CONNECTION -> makeItVisible()
            BottomStatusType.CONNECTED -> makeItInvisible()
            BottomStatusType.CACHED_VERSION -> makeItVisible()
        }
    }

    private fun makeItVisible() {
        try{
            // When the bar is already visible no delay is needed, so only a pending reveal is
            // cancelled.
            if(visibility != View.VISIBLE){
                if(showDelayedJob != null) {
                    showDelayedJob?.cancel()
                    showDelayedJob = null
                }
                // Show the bar only if the status is still a problem after the delay
                showDelayedJob = ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                    // Example: CONNECTING at 0 s and then CONNECTED at 1 s makes makeItInvisible
                    // cancel this job; even if the job ran, the check at 3 s would see CONNECTED
                    // and leave the bar hidden.
                    delay(3000)
                    if(bottomStatusType != BottomStatusType.NONE && bottomStatusType != BottomStatusType.CONNECTED) {
                        // The wait runs on an IO thread, but visibility has to change on the main
                        // thread, so the change is posted back.
                        ActivTraderApplication.instance.scope.launch(Dispatchers.Main) {
                            visibility = View.VISIBLE
                        }
                    }
                }
            } else if(showDelayedJob != null){
                showDelayedJob?.cancel()
                showDelayedJob = null
            }
        } catch (e: Exception){
            visibility = View.VISIBLE
        }
    }

    private fun makeItInvisible(){
        try{
            showDelayedJob?.let {
                showDelayedJob?.cancel()
                showDelayedJob = null
            }
        } catch (e: Exception) { }

        // The hide is posted to the main thread and re-checks the status there, so a show with a
        // problem status that lands before it runs keeps the bar.
        ActivTraderApplication.instance.scope.launch(Dispatchers.Main) {
            if(bottomStatusType == BottomStatusType.NONE || bottomStatusType == BottomStatusType.CONNECTED) {
                visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Volatile because the delayed coroutine reads it on an IO thread while show writes it
         * elsewhere.
         */
        @Volatile
        var bottomStatusType: BottomStatusType = BottomStatusType.NONE
    }
}
