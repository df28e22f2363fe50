package com.garbelix.app.ui.logged_in.markets

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.ui.views.TimeLeftTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Listener for when the symbol sleep view timer finishes counting.
 * If the symbol can't be traded at that moment, waits 5 seconds and then sends a full update
 * for it on the main thread if it has become tradable.
 */
class SymbolSleepViewTimerListener(private val symbol: Symbol) : TimeLeftTextView.OnTimerFinishedCounting {

    override fun onTimerFinishedCounting() {

        // Only re-check symbols that can't be traded at the moment.
        if(!symbol.canDoTradeActions(true)) {
            // The launch uses the current activity's scope, so cancelling that scope also cancels
            // the wait.
            ActivTraderApplication.instance.currentBaseActivity.scope.launch(Dispatchers.IO) {
                delayThenSendUpdate(symbol)
            }
        }
    }

    /**
     * Waits 5 seconds, then sends an update for the symbol on the main thread if it can be traded.
     */
    private suspend fun delayThenSendUpdate(symbol: Symbol) {

        // Wait 5 seconds before checking the symbol again
        try {
            // If the scope is cancelled during the wait, delay throws CancellationException and no
            // update is sent.
            delay(5000)
        }

        // Delay failed
        catch (exception: java.lang.Exception) {
            return
        }

        // Delay was successful, check the symbol again on the main thread
        try {
            // The activity is looked up again after the wait, so the update runs in whichever
            // activity is current then.
            ActivTraderApplication.instance.currentBaseActivity.scope.launch(Dispatchers.Main) {
                sendUpdateIfTradable(symbol)
            }
        }

        // Launching the update failed
        catch (exception: java.lang.Exception) {
            return
        }
    }

    /**
     * Sends an update for the symbol if it is valid to do so.
     */
    private suspend fun sendUpdateIfTradable(symbol: Symbol) {
        // Checked again after the wait, so an update goes out only if the symbol became tradable
        // meanwhile.
        if(symbol.canDoTradeActions(true)) {
            symbol.sendUpdate(SymbolUpdateType.ALL)
        }
    }
}
