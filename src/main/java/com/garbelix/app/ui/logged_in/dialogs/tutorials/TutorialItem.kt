/*
 * Holds one tutorial slide: an image resource id and an optional caption.
 */
package com.garbelix.app.ui.logged_in.dialogs.tutorials

data class TutorialItem
    (
    val tutorialImage : Int = 0,
    val tutorialDescription: String? = null,
)
