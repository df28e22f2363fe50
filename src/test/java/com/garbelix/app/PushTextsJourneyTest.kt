package com.garbelix.app

import android.app.Notification
import android.app.NotificationManager
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderNotificationProto
import atplatform.idl.ATPlatformMessages.OrderProto
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Servers
import java.util.Base64

/** Order pushes received while the app is in the background: the notification's text names what the order has. */
@RunWith(RobolectricTestRunner::class)
class PushTextsJourneyTest {

    @Test
    fun orderPushTextsSayWhatTheOrderHas() {
        val controller = LiveApp.launchController()
        LiveApp.loggedIn("alice@example.com", "Alice2024", controller.get())
        val account = LiveApp.app.accountManager.account.accountId
        controller.pause().stop()

        LiveApp.push(orderPush(account, 9001, takeProfit = 0.0))
        LiveApp.push(orderPush(account + 1, 9002, takeProfit = 0.0))
        LiveApp.push(orderPush(account, 9003, takeProfit = 1.09))
        LiveApp.waitUntil { texts().size >= 2 }
        Thread.sleep(500)
        assertEquals(listOf(
            "Order #9001 successfully opened: Buy 0.10 lots of EURUSD at 1.08123.",
            "Order #9003 successfully opened: Buy 0.10 lots of EURUSD at 1.08123, TP 1.09000."
        ), texts().sorted())
    }

    companion object {
        private lateinit var servers: Servers

        /** The texts of the posted notifications (group summaries aside). */
        fun texts(): List<String> =
            shadowOf(LiveApp.app.getSystemService(NotificationManager::class.java)).allNotifications
                .filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
                .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

        /** An opened-order push of the platform (TypeId 104) for the account: a buy of 0.1 EURUSD at 1.08123. */
        fun orderPush(account: Int, id: Long, takeProfit: Double) = mapOf(
            "TypeId" to "104",
            "SymbolDigits" to "5",
            "Base64Body" to Base64.getEncoder().encodeToString(OrderNotificationProto.newBuilder().setOrder(
                OrderProto.newBuilder().setId(id).setAccountId(account).setSymbol("EURUSD").setOrderType(OrderTypeProto.BUY)
                    .setLots(0.1).setOpenPrice(1.08123).setTakeProfit(takeProfit).setLastExecutionTime(System.currentTimeMillis())
            ).build().toByteArray())
        )

        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
