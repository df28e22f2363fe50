/*
 * Turns a middle-action click into onLogoClicked on the given LogoAction, ignoring which middle
 * action fired.
 */
package com.garbelix.app.ui.views

class TopToolbarLogoActionMiddleListener (private val listener: TopToolbar.LogoAction.LogoActionListener, private val action: TopToolbar.LogoAction) : TopToolbar.MiddleAction.MiddleActionListener{
    override fun onMiddleActionClicked(middleAction: TopToolbar.MiddleAction) {
        listener.onLogoClicked(action)
    }
}
