/*
 * Builds the request that asks the server to close one portfolio. The payload getter puts the
 * portfolio id, the stored account id and the client-close action into a PortfolioProto, wraps it
 * in a PortfolioRequestProto and serializes it through the base class.
 */
package com.garbelix.app.io.ls.message.portfolio

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class ClosePortfolioMessage(private var portfolioId: Long) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.CLOSE_PORTFOLIO_REQUEST_VALUE

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.CLOSE_PORTFOLIO_NOTIFICATION_VALUE

    override val payload: String get() {
        // This is read again on every payload access. If no account_id is stored, 0 is sent.
        val accId = sharedPreferencesManager.getInt("account_id", 0)
        val portfolioBuilder = ATPlatformMessages.PortfolioRequestProto.newBuilder()
        portfolioBuilder.setPortfolio(
            ATPlatformMessages.PortfolioProto.newBuilder()
                .setId(portfolioId)
                .setAccountId(accId)
                .setAction(ATPlatformMessages.PortfolioActionProto.CLIENT_CLOSE_PORTFOLIO)
                .build()
        )
        return getStringPayload(portfolioBuilder)
    }
}
