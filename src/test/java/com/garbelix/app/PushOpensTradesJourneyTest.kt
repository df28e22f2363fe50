package com.garbelix.app

import android.app.Notification
import android.app.NotificationManager
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderNotificationProto
import atplatform.idl.ATPlatformMessages.OrderProto
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import com.google.android.material.tabs.TabLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Servers
import java.util.Base64

/** A tap on an order notification brings the app back on the Trades screen, on the section the push is about. */
@RunWith(RobolectricTestRunner::class)
class PushOpensTradesJourneyTest {

    @Test
    fun tapOnAnOrderNotificationOpensItsTradesSection() {
        val controller = LiveApp.launchController()
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024", controller.get())
        val account = LiveApp.app.accountManager.account.accountId

        for ((typeId, section) in listOf(104 to TradesSection.POSITIONS, 107 to TradesSection.HISTORY)) {
            controller.pause().stop()
            LiveApp.push(orderPush(typeId, account))
            LiveApp.waitUntil { notifications().isNotEmpty() }
            // the user taps the notification: its content intent reaches the running activity
            val tapped = shadowOf(notifications().single().contentIntent).savedIntent
            controller.restart()
            controller.newIntent(tapped)
            controller.resume()
            AppStart.settle(activity, until = { shown(activity, R.id.tradesOption_TabLayout) })
            assertEquals("Trades section after a tap on push $typeId", section.ordinal,
                view<TabLayout>(activity, R.id.tradesOption_TabLayout).selectedTabPosition)
        }
    }

    private fun notifications(): List<Notification> =
        shadowOf(LiveApp.app.getSystemService(NotificationManager::class.java)).allNotifications

    /** An order push of the platform (104 opened, 107 closed) for the account: a buy of 0.1 EURUSD. */
    private fun orderPush(typeId: Int, account: Int) = mapOf(
        "TypeId" to "$typeId",
        "SymbolDigits" to "5",
        "Base64Body" to Base64.getEncoder().encodeToString(OrderNotificationProto.newBuilder().setOrder(
            OrderProto.newBuilder().setId(9000L + typeId).setAccountId(account).setSymbol("EURUSD").setOrderType(OrderTypeProto.BUY)
                .setLots(0.1).setOpenPrice(1.08123).setClosePrice(1.08201).setLastExecutionTime(System.currentTimeMillis())
                .setCloseTime(System.currentTimeMillis())
        ).build().toByteArray())
    )

    companion object {
        private lateinit var servers: Servers

        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
