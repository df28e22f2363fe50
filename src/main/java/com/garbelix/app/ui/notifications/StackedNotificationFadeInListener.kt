/*
 * Animator listener that runs the view's visible() extension in onAnimationStart, after the base
 * adapter's handling, so it applies as the animation begins rather than at its end.
 */
package com.garbelix.app.ui.notifications

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.garbelix.app.io.extensions.ViewExtensions.visible

internal class StackedNotificationFadeInListener(
  private val view: View,
) : AnimatorListenerAdapter() {
  override fun onAnimationStart(animation: Animator) {
    super.onAnimationStart(animation)

    view.visible()
  }
}
