/*
 * Wraps one history entry built from optional protobuf messages, so it may hold an order, a
 * balance operation, both or neither. The constructor creates a wrapper for each message it is
 * given and sets the two flags once.
 */
package com.garbelix.app.io.models

import atplatform.idl.ATPlatformMessages

class History {

    var historyOrder: HistoryOrder? = null
    var historyAccountBalanceOperation: HistoryAccountBalanceOperation? = null
    private val _isOrder: Boolean
    val isOrder: Boolean
        get() = _isOrder

    private val _isBalanceOperation: Boolean
    val isBalanceOperation: Boolean
        get() = _isBalanceOperation

    constructor(
        orderProto : ATPlatformMessages.OrderProto? = null,
        accountBalanceOperationProto : ATPlatformMessages.AccountBalanceOperationProto? = null
    ) {
        orderProto?.let { orderProto ->
            historyOrder = HistoryOrder(orderProto)
        }

        accountBalanceOperationProto?.let { accountBalanceOperationProto ->
            historyAccountBalanceOperation = HistoryAccountBalanceOperation(accountBalanceOperationProto)
        }

        // The flags record only what the constructor received, so assigning historyOrder or
        // historyAccountBalanceOperation later leaves isOrder and isBalanceOperation unchanged.
        this._isOrder = orderProto != null
        this._isBalanceOperation = accountBalanceOperationProto != null
    }
}
