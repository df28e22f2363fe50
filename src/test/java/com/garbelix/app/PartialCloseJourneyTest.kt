/*
 * Seeds a one-lot GOLD buy on the engine, logs in, and closes 0.4 lots of it from the Trades
 * screen. The app flow runs from a row tap to the Close tab, then the volume, submit and confirm.
 * The result is read back from the engine, which must keep a single open order of 0.6 lots and
 * record a closed order of 0.4.
 */
package com.garbelix.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderRequestProto
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.type
import com.garbelix.app.LiveApp.view
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Part of alice's GOLD position closed from the modify screen's Close tab. */
@RunWith(RobolectricTestRunner::class)
class PartialCloseJourneyTest : LiveJourney() {

    @Test
    fun partOfThePositionsVolumeClosed() {
        // The order is placed before login, so the Trades list loads with it already present.
        servers.trading.engine().openOrder(0, OrderRequestProto.newBuilder().setAccountId(700001).setSymbol("GOLD")
            .setType(OrderTypeProto.BUY).setLots(1.0).build())
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        view<View>(activity, R.id.navigation_trades).performClick()
        await(activity, "position row") {
            // the list scrolled to the position's row, under GOLD's header
            activity.findViewById<RecyclerView>(R.id.tradesPositionOrdersList_SmoothRecyclerView)?.scrollToPosition(1)
            shown(activity, R.id.orderLots_TextView)
        }
        (view<View>(activity, R.id.orderLots_TextView).parent as View).performClick()
        await(activity, "modify screen") { shown(activity, R.id.positionOperation_TabLayout) }

        view<TabLayout>(activity, R.id.positionOperation_TabLayout).getTabAt(1)!!.view.performClick()
        // Waiting for the button's label to change to Close position means the volume typed next
        // goes into the close form.
        await(activity, "Close tab") { view<TextView>(activity, R.id.modifyOrderButton_ColorButton).text == "Close position" }
        type(activity, R.id.orderVolumeValue_TradingEditText, "0.4")
        AppStart.settle(activity, max = Duration.ofSeconds(2)) // the field takes the typed volume
        view<View>(activity, R.id.modifyOrderButton_ColorButton).performClick()
        LiveApp.confirm(activity)

        // singleOrNull keeps the wait going while the order is missing or while there is more than
        // one open order. The lots must then equal 0.6 exactly.
        await(activity, "0.6 lots left open") { servers.trading.engine().openOrders(700001).singleOrNull()?.lots == 0.6 }
        // Reads the final entry of the closed-order list as the partial close. The 0, 0 arguments
        // are passed as they stand.
        assertEquals(0.4, servers.trading.engine().closedOrders(700001, 0, 0).last().lots, 1e-9)
    }
}
