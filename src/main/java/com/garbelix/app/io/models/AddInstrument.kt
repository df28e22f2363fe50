package com.garbelix.app.io.models

/**
 * AddInstument is model for variable of add instrument list
 */
data class AddInstrument(val group: SymbolGroupNode? = null, val symbol: Symbol? = null, val isChecked: Boolean = false){
    /**
     * Fixed at construction; both flags may be true, or neither.
     */
    val isGroup: Boolean = group != null
    val isSymbol: Boolean = symbol != null
}
