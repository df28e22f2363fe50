/*
 * Builds the request for the trading sessions of several symbols under the stored account, joining
 * the account id from shared preferences with the symbol ids given to the constructor.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetSymbolTradingSessionsForAccountMessage(var symbolIds: List<String>) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOL_TRADING_SESSIONS_FOR_ACCOUNT_REQUEST_VALUE

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOL_TRADING_SESSIONS_FOR_ACCOUNT_NOTIFICATION_VALUE

    override val payload: String
        get() {
            val payloadBuilder: ATPlatformMessages.GetSymbolTradingSessionsForAccountRequestProto.Builder =
                ATPlatformMessages.GetSymbolTradingSessionsForAccountRequestProto.newBuilder()
            // The account id is read on each access of payload, with 0 passed as the fallback.
            payloadBuilder.setAccountId(sharedPreferencesManager.getInt("account_id", 0))

            // symbolIds is a var read at this point, so reassigning it before payload is read
            // changes which symbols are sent, and an empty list leaves the repeated field empty.
            payloadBuilder.addAllSymbols(symbolIds)
            return super.getStringPayload(payloadBuilder)
        }

}
