/*
 * Adds per-position header lookup and header test hooks to BaseAdapter for subclasses.
 */
package com.garbelix.app.ui.views.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class StickyHeaderAdapter<VH : RecyclerView.ViewHolder?, T, HT>
    : BaseAdapter<VH, T>() {

    abstract fun getHeader(position: Int): HT

    abstract fun isHeader(position: Int): Boolean

}
