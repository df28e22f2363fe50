/*
 * Checks both directions of the trading Lightstreamer client's wire format without a server
 * connection. Outgoing messages are read back from their JSON payload. Incoming updates are built
 * by reflection as ItemUpdate objects and passed straight to the client's private subscription
 * listener. Decoded events are read from AccountRxBus or LightStreamerRxBus with RxJava test
 * observers, which the assertions read right after delivery. Error notifications are filtered by
 * their code and by whether the request id is still in the client's sent-request list, which the
 * last test shows keeps the newest 200.
 */
package com.garbelix.app.io.ls.client

import android.util.Base64
import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ErrorNotificationMessageEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.ls.message.initialization.GetHistoryQuotesMessage
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.google.gson.JsonParser
import com.google.protobuf.MessageLite
import com.lightstreamer.client.ItemUpdate
import com.lightstreamer.client.SubscriptionListener
import com.lightstreamer.util.Descriptor
import com.lightstreamer.util.ListDescriptor
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.SortedSet
import java.util.TreeSet

/**
 * Requests leave as the JSON envelope LightStreamerMessage builds (TypeId, LsRequestId, base64 proto);
 * notifications come back as Lightstreamer updates with the same three fields and are decoded by the
 * trading client's subscription listener into the event of their TypeId.
 */
@RunWith(RobolectricTestRunner::class)
class TradingLightStreamerClientProtoTest {
    /**
     * The client instance the app's Hilt graph provides. It is lazy, so it is looked up only when
     * a test first uses it.
     */
    private val client: TradingLightStreamerClient by lazy {
        EntryPoints.get(ActivTraderApplication.instance, ManagersEntryPoints.LightStreamerManagerEntryPoint::class.java)
            .tradingLightStreamerClient
    }

    /**
     * Wraps body as an update with the fields LsRequestId, TypeId and Base64Body, in that position
     * order, and hands it to the client's listener on the calling thread.
     */
    private fun deliver(typeId: Int, requestId: Int, body: MessageLite) {
        val fields = arrayOf("LsRequestId", "TypeId", "Base64Body")
        val values = arrayListOf(requestId.toString(), typeId.toString(), Base64.encodeToString(body.toByteArray(), Base64.DEFAULT))
        // ItemUpdate's constructor is not public, so it is opened by reflection. The values list
        // follows the fields array, and the set {1,2,3} covers each of the three field positions.
        val update = ItemUpdate::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            ArrayList::class.java, SortedSet::class.java, Descriptor::class.java
        ).apply { isAccessible = true }
            .newInstance("A.TR_key", 1, false, values, TreeSet(listOf(1, 2, 3)), ListDescriptor(fields))
        // Read by field name, so renaming the listener field breaks this test only at run time.
        val listener = TradingLightStreamerClient::class.java.getDeclaredField("tradingSubscriptionListener")
            .apply { isAccessible = true }.get(client) as SubscriptionListener
        listener.onItemUpdate(update)
    }

    @Test
    fun aRequestIsSentAsJsonWithItsTypeIdRequestIdAndBase64Proto() {
        val message = GetHistoryQuotesMessage("EURUSD", ATPlatformMessages.HistoryQuotesPeriodProto.H1, 5)
        val json = JsonParser.parseString(message.payload).asJsonObject
        assertEquals(ATPlatformCommon.MessageTypeProto.GET_HISTORY_QUOTES_REQUEST.number, json["TypeId"].asInt)
        assertEquals(message.lsMessageId, json["LsRequestId"].asInt)
        // The base64 body must stay on one line; Android's DEFAULT flag would break long output
        // into lines.
        assertFalse(json["Base64Body"].asString.contains("\n"))
        // Decoding with DEFAULT also accepts unwrapped input, so the body round-trips to the same
        // request.
        val request = ATPlatformMessages.GetHistoryQuotesRequestProto.parseFrom(Base64.decode(json["Base64Body"].asString, Base64.DEFAULT))
        assertEquals(listOf("EURUSD"), request.symbolsList)
        assertEquals(ATPlatformMessages.HistoryQuotesPeriodProto.H1, request.period)
        assertEquals(5, request.countOfTheLastBars)
    }

    @Test
    fun aNotificationIsDecodedIntoTheEventOfItsTypeId() {
        // The observer records the events posted while deliver runs, so the count can be checked
        // right after.
        val received = AccountRxBus.listen(GetServerPublicInfoNotificationMessageEvent::class.java).test()
        val body = ATPlatformCommon.GetServerPublicInfoNotificationProto.newBuilder()
            .setTimeZone(ATPlatformCommon.PlatformTimeZoneProto.ATHENS).build()
        // 4711 is a request id this client never tracked.
        deliver(ATPlatformCommon.MessageTypeProto.GET_SERVER_PUBLIC_INFO_NOTIFICATION.number, 4711, body)
        received.assertValueCount(1)
        val event = received.values()[0]
        // Protobuf messages compare by value, so the decoded body equals the one sent.
        assertEquals(body, event.data)
        assertEquals(4711, event.requestId)
        // the id was never sent by this client
        assertFalse(event.isSentFromMobile)
    }

    /**
     * Posts an error notification with the given code for requestId and returns the codes posted
     * in response. An empty list means the error was dropped. The default id 99 is never tracked.
     */
    private fun errorCodesPosted(code: ATPlatformCommon.ErrorCodeProto, requestId: Int = 99): List<Int> {
        val received = LightStreamerRxBus.listen(ErrorNotificationMessageEvent::class.java).test()
        deliver(
            ATPlatformCommon.MessageTypeProto.ERROR_NOTIFICATION.number, requestId,
            ATPlatformCommon.ErrorNotificationProto.newBuilder().setErrorCode(code).build()
        )
        return received.values().map { it.errorCode }
    }

    @Test
    fun anErrorIsPostedWithItsCode() {
        // DAYTRADING_DISABLED is posted even for the untracked id 99.
        assertEquals(listOf(ATPlatformCommon.ErrorCodeProto.DAYTRADING_DISABLED.number), errorCodesPosted(ATPlatformCommon.ErrorCodeProto.DAYTRADING_DISABLED))
    }

    @Test
    fun aBridgeTimeoutAndAFundsErrorForARequestNotSentHereAreDropped() {
        assertTrue(errorCodesPosted(ATPlatformCommon.ErrorCodeProto.BRIDGE_TIMEOUT).isEmpty())
        assertTrue(errorCodesPosted(ATPlatformCommon.ErrorCodeProto.NO_MONEY).isEmpty())
    }

    @Test
    fun pastTwoHundredSentRequestsTheOldestIsForgottenAndTheLatestKeepTheirFundsErrors() {
        // The private tracking method is called directly, so requests are recorded without being
        // sent.
        val track = TradingLightStreamerClient::class.java.getDeclaredMethod("addToSentRequestList", LightStreamerMessage::class.java)
            .apply { isAccessible = true }
        // 210 messages are tracked, each with its own lsMessageId. Only ids 11th to 210th (200 of
        // them) still get their NO_MONEY error posted.
        val ids = (1..210).map { GetHistoryQuotesMessage("EURUSD", ATPlatformMessages.HistoryQuotesPeriodProto.H1, 5).also { m -> track.invoke(client, m) }.lsMessageId }
        // a funds error is posted only for a request still tracked: the last 200
        assertEquals(ids.drop(10), ids.filter { errorCodesPosted(ATPlatformCommon.ErrorCodeProto.NO_MONEY, it).isNotEmpty() })
    }
}
