/*
 * Reads one stored price alert by id from PriceAlertsManager and turns it into the PriceAlert
 * display model used by the confirmation dialog.
 */
package com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts

import androidx.lifecycle.ViewModel
import com.garbelix.app.managers.PriceAlertsManager
import com.garbelix.app.ui.logged_in.trading.trades.alerts.TradesAlertsViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DeletePriceAlertConfirmationDialogViewModel @Inject constructor(
    private val priceAlertsManager: PriceAlertsManager,
) : ViewModel() {

    /**
     * Returns null when the id has no entry in the map, which makes the dialog dismiss itself.
     * Otherwise the value goes through its string form into a BigDecimal, so a value printing as
     * 1.25 becomes exactly 1.25.
     */
    fun getAlertDetails(alertId: Long): TradesAlertsViewModel.PriceAlert? {
        val alert = priceAlertsManager.priceAlertsAsMap[alertId] ?: return null
        val symbolId = alert.symbolId
        val expirationTimestamp = alert.expirationTimestamp
        val priceAlert =
            TradesAlertsViewModel.PriceAlert(
                alertId = alertId,
                symbolId = symbolId,
                price = alert.value.toString().toBigDecimal(),
                expirationDate = expirationTimestamp
            )
        return priceAlert
    }

}
