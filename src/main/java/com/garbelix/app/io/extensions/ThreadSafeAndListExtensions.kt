package com.garbelix.app.io.extensions

import android.util.LruCache
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ExtensionFilesEntryPoints
import com.garbelix.app.managers.AccountManager
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList

object ThreadSafeAndListExtensions {

    /**
     * This is resolved through the Hilt entry point on first access, so the application instance
     * must already exist by then.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ExtensionFilesEntryPoints.BigDecimalExtensionsEntryPoint::class.java
        ).accountManager
    }

    /**
     * Extension function to sort a ConcurrentSkipListSet in place.
     * The sorting function takes a selector lambda function to define the sort criteria.
     *
     * @param selector A function that extracts the value to sort by from each element.
     */
    inline fun <T, R : Comparable<R>> ConcurrentSkipListSet<T>.sortBySafe(crossinline selector: (T) -> R) {

        // Sort the copied list
        // Clear the set
        // Add the sorted list back
        if (this.size > 1) {

            // The selector runs on a private copy, so writers changing the set during the sort
            // cannot disturb it.
            val sorted = ArrayList(this).apply {
                if (size > 1) {
                    sortBy(selector)
                }
            }
            // Readers on other threads can see the collection empty or partly refilled between
            // clear and addAll, because the two steps are not done as one atomic swap.
            clear()
            addAll(sorted)
        }
    }

    /**
     * Extension function to sort a CopyOnWriteArrayList in place.
     * The sorting function takes a selector lambda function to define the sort criteria.
     *
     * @param selector A function that extracts the value to sort by from each element.
     */
    inline fun <T, R : Comparable<R>> CopyOnWriteArrayList<T>.sortBySafeCopyOnWriteArrayList(crossinline selector: (T) -> R) {

        if (this.size > 1) {
            sortBy(selector)
        }
    }

    /**
     * Extension function to sort a CopyOnWriteArrayList in place.
     * The sorting function takes a selector lambda function to define the sort criteria.
     *
     * @param selector A function that extracts the value to sort by from each element.
     */
    inline fun <T, R : Comparable<R>> CopyOnWriteArrayList<T>.sortByDescendingSafeCopyOnWriteArrayList(crossinline selector: (T) -> R) {
        if (this.size > 1) {
            sortByDescending(selector)
        }
    }

    /**
     * With more than one element this returns a new, independent ArrayList. Otherwise it returns
     * the live receiver itself, so later writes to the receiver show up in the result.
     */
    inline fun <T, R : Comparable<R>> CopyOnWriteArrayList<T>.sortedBySafeCopyOnWriteArrayList(crossinline selector: (T) -> R): List<T> {
        if (this.size > 1) {
            return ArrayList(this).apply {
                if (size > 1) {
                    sortBy(selector)
                }
            }
        }
        // This is the receiver, not a copy, for lists of zero or one element.
        return this
    }

    @JvmName("sortedByDescendingSafeCopyOnWriteArrayList")
    inline fun <T, R : Comparable<R>> CopyOnWriteArrayList<T>.sortedByDescendingSafeCopyOnWriteArrayList(crossinline selector: (T) -> R): List<T> {
        if (this.size > 1) {
            return ArrayList(this).apply {
                if (size > 1) {
                    sortByDescending(selector)
                }
            }
        }
        return this
    }

    /**
     * Unlike the CopyOnWriteArrayList variants, this always returns a fresh mutable list, even for
     * zero or one element. count() walks the iterable once before toMutableList walks it again.
     */
    inline fun <T, R : Comparable<R>> Iterable<T>.sortedBySafe(crossinline selector: (T) -> R): List<T> {
        if (this.count() > 1) {
            return this.toMutableList().apply {
                if (size > 1) {
                    sortBy(selector)
                }
            }

        }
        return this.toMutableList()
    }

    /**
     * Extension function to create a copy of the iterable sorted in descending order.
     *
     * @param selector A function that extracts the value to sort by from each element.
     */
    inline fun <T, R : Comparable<R>> Iterable<T>.sortedByDescendingSafe(crossinline selector: (T) -> R): List<T> {
        if (this.count() > 1) {
            return this.toMutableList().apply {
                if (size > 1) {
                    sortByDescending(selector)
                }
            }

        }
        return this.toMutableList()
    }

    /**
     * Out-of-range bounds are clamped, so for a list of 5, (-2, 10) gives subList(0, 5). An empty
     * or inverted range, such as (3, 2), returns the whole list rather than an empty one. A
     * non-empty result is a view backed by the receiver.
     */
    fun <T> List<T>.subListSafe(fromIndex: Int, toIndex: Int): List<T> {
        val safeStartIndex = maxOf(0, fromIndex)
        val safeEndIndex = minOf(toIndex, this.size)

        // If the list is empty or the range is not valid, return the original list
        return if (this.isEmpty() || safeStartIndex >= safeEndIndex) {
            this
        } else {
            this.subList(safeStartIndex, safeEndIndex)
        }
    }

    /**
     * The caller must use the return value. When every attempt fails, a new empty list comes back
     * while the receiver may still hold elements.
     */
    fun <T> CopyOnWriteArrayList<T>.clearSafe(): List<T> {
        try {
            // Attempt to clear the current instance
            this.clear()
            return this
        } catch (e1: Exception) {
            // If clear fails, try removing all elements using removeAll
            try {
                this.removeAll { true }
                return this
            } catch (e2: Exception) {
                // If both clear and removeAll fail, manually remove elements
                try {
                    // This iterator walks a snapshot, so removing from the list inside the loop
                    // does not break iteration.
                    val iterator = this.iterator()
                    while (iterator.hasNext()) {
                        this.remove(iterator.next())
                    }
                    return this
                } catch (e3: Exception) {
                    // If all operations fail, return a new empty list
                    return ArrayList<T>()
                }
            }
        }
    }

    // Returns a new empty list; the receiver itself is left untouched
    fun <T> Iterable<T>.clearSafe(): List<T> {
        return ArrayList<T>()
    }

    fun <T, R> ConcurrentHashMap<T, R>.clearSafe(): ConcurrentHashMap<T, R> {
        try {
            // Attempt to clear the current instance
            this.clear()
            return this
        } catch (e: Exception) {
            // If clear fails, try to remove elements manually
            try {
                // The entry iterator is weakly consistent, so removing keys while walking it does
                // not throw.
                this.entries.forEach {
                    this.remove(it.key)
                }
                return this
            } catch (e2: Exception) {
                // If both operations fail, return a new empty ConcurrentHashMap
                return ConcurrentHashMap<T, R>()
            }
        }
    }

    fun <T, R> HashMap<T, R>.clearSafe(): HashMap<T, R> {
        try {
            // Attempt to clear the current instance
            this.clear()
            return this
        } catch (e: Exception) {
            // If clear fails, try to remove elements manually
            try {
                this.entries.forEach {
                    this.remove(it.key)
                }
                return this
            } catch (e2: Exception) {
                // If both operations fail, return a new empty HashMap
                return HashMap<T, R>()
            }
        }
    }

    // Extension function for clearing safely
    fun <T, R> LruCache<T, R>.evictAllSafe(): LruCache<T, R> {
        // The capacity is read up front so that the fallback cache gets the same max size.
        val size = this.maxSize()
        try {
            // Attempt to clear the current instance
            this.evictAll()
            return this
        } catch (e: Exception) {
            // If clear fails, try to remove elements manually
            try {
                // snapshot() is a separate map, so removing keys from the cache while looping over
                // it is allowed.
                val snapshot = this.snapshot()
                for (it in snapshot) {
                    val key = it.key
                    if (key != null) {
                        this.remove(key)
                    }
                }
                return this
            } catch (e2: Exception) {
                // If both operations fail, return a new empty LruCache
                return LruCache<T, R>(size)
            }
        }

    }


}
