/*
 * Holds the trade history record for a market order details dialog. Setting an order id looks the
 * record up in HistoryManager and publishes it through read-only LiveData for the view to observe.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garbelix.app.io.models.History
import com.garbelix.app.managers.HistoryManager

import javax.inject.Inject

class TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel @Inject constructor(
    private val historyManager: HistoryManager
) : ViewModel() {
    private var orderId: Long = 0

    fun setOrderId(orderId: Long) {
        this.orderId = orderId
        // An id of zero means no order: the LiveData keeps its earlier value, which starts as
        // null. The assignment uses setValue, so this call belongs on the main thread.
        if (orderId != 0L) {
            orderUpdateMutableLiveData.value = historyManager.get(orderId)
        }
    }

    private val orderUpdateMutableLiveData = MutableLiveData<History?>()
    val orderUpdateLiveData: LiveData<History?>
        get() = orderUpdateMutableLiveData
}
