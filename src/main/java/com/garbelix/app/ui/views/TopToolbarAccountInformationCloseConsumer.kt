/*
 * Reacts to the close event by calling handleCloseAccountInformationDialog on the given action,
 * whatever the event carries.
 */
package com.garbelix.app.ui.views

import com.garbelix.app.io.events.HideTouchOutsideViewOnCloseAccountInformationDialogEvent
import io.reactivex.rxjava3.functions.Consumer

internal class TopToolbarAccountInformationCloseConsumer(private val action: TopToolbar.AccountInformationTabletAction) : Consumer<HideTouchOutsideViewOnCloseAccountInformationDialogEvent> {
    override fun accept(event: HideTouchOutsideViewOnCloseAccountInformationDialogEvent) {
        action.handleCloseAccountInformationDialog()
    }
}
