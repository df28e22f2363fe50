/*
 * Derives which close-position actions are enabled from the profit sums and a position count,
 * recomputing each flag on every read.
 */
package com.garbelix.app.io.models

import java.math.BigDecimal

/**
 * CloseDialogActions is model for variable of CloseDialogActions
 */
data class CloseDialogActions(val profitableProfit : BigDecimal, val losingProfit: BigDecimal, val allProfit: BigDecimal, private val positionsCount: Int){
    /**
     * Kotlin compares BigDecimal with compareTo, so a value such as 0.00 counts as zero whatever
     * its scale.
     */
    val isProfitableEnabled: Boolean
        get() = profitableProfit > BigDecimal.ZERO

    val isLosingEnabled: Boolean
        get() = losingProfit < BigDecimal.ZERO

    val isAllEnabled: Boolean
        get() = positionsCount > 0

    val isTotalProfitPositive : Boolean
        get() = allProfit > BigDecimal.ZERO
}
