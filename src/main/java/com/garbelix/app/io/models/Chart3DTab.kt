/*
 * Immutable value describing one 3D chart tab: its symbol, optional file path and whether it is
 * current.
 */
package com.garbelix.app.io.models

data class Chart3DTab(val screenSymbol: Symbol, val filePath: String?, val isCurrent: Boolean)
