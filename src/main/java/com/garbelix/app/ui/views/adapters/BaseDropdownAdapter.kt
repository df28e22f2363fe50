/*
 * ArrayAdapter over a mutable list the caller passes in, keeping fullList as a copy taken at
 * construction so that filters can rebuild the shown list from it.
 */
package com.garbelix.app.ui.views.adapters

import android.content.Context
import android.widget.ArrayAdapter

open class BaseDropdownAdapter<T>(
        context: Context,
        val list: MutableList<T>,
        layout: Int
) :
        ArrayAdapter<T>(context, layout, list) {

    val fullList: MutableList<T> = ArrayList()

    override fun getCount() = list.size

    override fun isEmpty() = list.isNullOrEmpty()

    override fun getItem(position: Int): T {
        return list[position]
    }

    val all: List<T>
        get() = list


    init {
        fullList.addAll(list)
    }
}
