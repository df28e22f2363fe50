/*
 * Base RecyclerView adapter whose rows come from a differ that each subclass supplies, with
 * optional row-click and swipe-button handling through a RecyclerTouchListener. initTouchListeners
 * has to run first, because it creates the listener. Every swipe method after it reaches the
 * listener through a safe call, so before then those methods do nothing. Subclasses override the
 * open hooks to receive clicks and to name the swipe views.
 */
package com.garbelix.app.ui.views.adapters

import android.app.Activity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.ui.views.touch_listeners.RecyclerTouchListener

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseAdapter<VH : RecyclerView.ViewHolder?, T> : RecyclerView.Adapter<VH>() {
    var touchListener: RecyclerTouchListener? = null


    /**
     * Counts the differ's current list, which is empty until the first submitted list is applied.
     */
    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Hands the list to the differ, which diffs it against the current one off the main thread;
     * null empties the adapter.
     */
    fun update(items: List<T>?) {
        differ.submitList(items)
    }

    protected abstract val differ: AsyncListDiffer<T>

    open fun onItemClicked(position: Int) {}
    fun initTouchListeners(recyclerView: RecyclerView) {
        touchListener = RecyclerTouchListener(
            ActivTraderApplication.instance.currentBaseActivity as Activity?, recyclerView
        )
            .setClickable(object : RecyclerTouchListener.OnRowClickListener {
                override fun onRowClicked(position: Int) {
                    onItemClicked(position)
                }

                override fun onIndependentViewClicked(independentViewID: Int, position: Int) {

                }

            })
        recyclerView.addOnItemTouchListener(touchListener!!)
    }

    open fun getSwipeButtonViewsForPosition(): Array<Int> = arrayOf()
    open fun getDataContainer(): Int = 0
    open fun getSwipeButtonsContainer(): Int = 0

    open fun onItemSwipeButtonClicked(position: Int, viewId: Int) {}
    fun enableSwipeButtons() {
        touchListener?.setSwipeOptionViews(*getSwipeButtonViewsForPosition())
            ?.setSwipeable(
                getDataContainer(), getSwipeButtonsContainer()
            ) { viewID, rowPos -> onItemSwipeButtonClicked(rowPos, viewID) }
    }

    fun setOnOpenCloseSwipeAreaListener(swipeListener: RecyclerTouchListener.OnOpenCloseSwipeArea) {
        touchListener?.setOnOpenCloseSwipeAreaListener(swipeListener)
    }

    fun invalidateSwipeOptions() {
        touchListener?.invalidateSwipeOptions()
    }

    fun closeVisibleSwipeArea() {
        touchListener?.closeVisibleBG(null)
    }

    /**
     * Swiping is switched on only while not editable, so passing true turns it off.
     */
    fun enableDisableSwipeGesture(editable: Boolean) {
        touchListener?.setSwipeable(!editable)
    }
}
