/*
 * Exposes an account balance operation protobuf message as Kotlin properties. Each property is a
 * getter that reads the current proto on every access. Swapping the message through
 * setAccountBalanceOperationProto or the proto var therefore changes every value at once, without
 * rebuilding the object.
 */
package com.garbelix.app.io.models

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import java.math.BigDecimal

class HistoryAccountBalanceOperation{
    var proto: ATPlatformMessages.AccountBalanceOperationProto

    constructor(proto: ATPlatformMessages.AccountBalanceOperationProto) {
        this.proto = proto
    }

    val id: Long get() = proto.id

    val accountId: Int get() = proto.accountId

    val balanceChangeType: ATPlatformMessages.BalanceChangeTypeProto get() = proto.balanceChangeType

    /**
     * Builds the BigDecimal from the amount's string form, then applies scaleToPnl; this work
     * repeats on every read.
     */
    val amount: BigDecimal get() = BigDecimal(proto.amount.toString()).scaleToPnl()

    val comment: String get() = proto.comment.emptyOnNull()

    val inverseOperationId: Long get() = proto.inverseOperationId

    val externalOperationId: Long get() = proto.externalOperationId

    fun setAccountBalanceOperationProto(accountBalanceOperationProto: ATPlatformMessages.AccountBalanceOperationProto) {
        this.proto = accountBalanceOperationProto
    }

    val timeTimestamp: Long get() = proto.timestamp
}
