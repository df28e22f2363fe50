/*
 * Models one node of a symbol group tree around an optional protobuf group record. Child groups
 * are kept in insertion order by id, and symbols are kept in a hash map keyed by string. The
 * accessors fall back to zero or an empty string when no record is set, so a node built with no
 * arguments works as a record-less root.
 */
package com.garbelix.app.io.models

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.extensions.StringExtensions.EMPTY

class SymbolGroupNode() {
    private var symbolGroupProto: ATPlatformMessages.SymbolGroupProto? = null
    var parent: SymbolGroupNode? = null
    val groupChildren: MutableMap<Int, SymbolGroupNode> = LinkedHashMap()
    val symbolChildren: MutableMap<String, Symbol> = HashMap()

    var isAvailable: Boolean = true
    var groupSymbolsCount: Int = 0

    val groupId: Int
        get() = if (symbolGroupProto != null) symbolGroupProto!!.id else 0

    val groupName: String
        get() = symbolGroupProto?.name ?: String.EMPTY

    val groupIconName: String
        get() = symbolGroupProto?.iconName ?: String.EMPTY

    val groupParentId: Int
        get() = if (symbolGroupProto != null) symbolGroupProto!!.parentId else 0

    val groupRank: Int
        get() = if (symbolGroupProto != null) symbolGroupProto!!.rank else 0

    constructor(parent: SymbolGroupNode, symbolGroupProto: ATPlatformMessages.SymbolGroupProto) : this() {
        this.parent = parent
        this.symbolGroupProto = symbolGroupProto
    }


    val haveGroupsInside: Boolean get() = groupChildren.isNotEmpty()

    fun hasSymbols(): Boolean =  symbolChildren.isNotEmpty()

    fun hasAvailableSymbols(): Boolean {
        // True only when at least one symbol is not flagged unavailable; an empty map gives false.
        return symbolChildren.isNotEmpty() &&  symbolChildren.values.any { s -> !s.isNotAvailable }
    }

}
