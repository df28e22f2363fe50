/*
 * Keeps an in-memory cache of stored notifications grouped by account id, backed by a database
 * table reached through NotificationsDAO. initialize fills the cache from the table and is
 * expected to run before any read. Reads and deletes work on the account id stored in shared
 * preferences. add writes to the table first and then caches the row. The bulk deletes rebuild the
 * current account's list, then clear the table and reinsert what remains for every account, while
 * the id-based deletes remove single rows.
 */
package com.garbelix.app.io.db.notifications

import android.os.Build
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.di.entry_points.RepositoriesEntryPoints
import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository
import com.garbelix.app.managers.SharedPreferencesManager
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class NotificationsRepository : BaseRepository {
    private var notificationsDAO: NotificationsDAO = ApplicationDatabase.getInstance().notificationsDAO()
    /**
     * Keyed by accountId; each list is a CopyOnWriteArrayList, so loops over it see a snapshot and
     * are not disturbed by concurrent adds.
     */
    private var allNotifications: MutableMap<Int, MutableList<Notification>> = ConcurrentHashMap()


    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            RepositoriesEntryPoints.NotificationsRepositoryEntryPoint::class.java
        ).sharedPreferencesManager
    }

    /**
     * Loads all stored notifications, grouped by account id
     */
    suspend fun initialize() {
        // Replacing the map before loading means a second call to initialize rebuilds the cache
        // instead of appending duplicates.
        allNotifications = ConcurrentHashMap()

        for(notification in notificationsDAO.getAll()) {
            // Every branch ends with the notification appended to its account's list, so the
            // result is getAll grouped by accountId in the order the DAO returned them.
            if(allNotifications.containsKey(notification.accountId)) {
                if(allNotifications[notification.accountId] != null) {
                    allNotifications[notification.accountId]!!.add(notification)
                } else {
                    allNotifications[notification.accountId] = CopyOnWriteArrayList()
                    allNotifications[notification.accountId]!!.add(notification)
                }
            } else {
                allNotifications[notification.accountId] = CopyOnWriteArrayList()
                allNotifications[notification.accountId]!!.add(notification)
            }
        }
    }

    override fun onCreate(database: SupportSQLiteDatabase) {
    }

    override fun onUpdate(
        database: SupportSQLiteDatabase,
        currentVersion: Int,
        newVersion: Int
    ) {
    }

    /**
     * Returns the account id stored in the preferences
     */
    private fun getAccountId(): Int {
        // With no stored preference the id falls back to 0, so only notifications saved with
        // accountId 0 are then visible.
        return sharedPreferencesManager.getInt("pn_account_id", 0)
    }

    /**
     * Returns all notifications of this type that are not one-time-only
     */
    @JvmOverloads
    fun getAllWithoutOneTimeOnly(type: NotificationType? = null): List<Notification> {
        val returnList = mutableListOf<Notification>()

        // Keeps only entries whose oneTimeOnly flag is false; a null type filters across all types
        // of the account.
        for(n in getAllForType(type)) {
            if(!n.oneTimeOnly) returnList.add(n)
        }

        return returnList
    }

    /**
     * Returns all notifications of the current account for a particular type
     */
    fun getAllForType(type: NotificationType?): List<Notification> {
        val returnList: MutableList<Notification> = CopyOnWriteArrayList()

        val accountId = getAccountId()

        // Returns an empty list when nothing is cached for the account, for example before
        // initialize or after deleteAll.
        if(allNotifications.isEmpty() || allNotifications[accountId] == null || allNotifications[accountId]!!.isEmpty()) return returnList

        if(type != null) {
            for(n in allNotifications[accountId]!!) {
                // Types are matched by enum ordinal, so the stored typeId depends on the
                // declaration order of NotificationType.
                if(n.typeId == type.ordinal) returnList.add(n)
            }
        } else {
            // With no type given, the result is a copy of the account's whole list rather than the
            // cached list itself.
            returnList.addAll(allNotifications[accountId]!!)
        }

        return returnList
    }

    /**
     * Returns the notifications for a type, limited to the last 5 below API 24
     */
    fun getLastNotifications(type: NotificationType?): List<Notification> {
        val all = getAllForType(type)

        return if(all.isEmpty()) {
            all
        } else if(Build.VERSION.SDK_INT < 24) {
            if(all.size > 5) {
                all.subList(all.size - 5, all.size)
            } else {
                all
            }
        } else {
            all
        }
    }

    /**
     * Returns the number of accounts that have notifications
     */
    fun size(): Int {
        return allNotifications.size
    }

    /**
     * Add a notification
     */
    suspend fun add(notification: Notification) {
        // The generated row id is narrowed from Long to Int and set on the object before it is
        // cached, so the cached notification carries its database id.
        notification.id = notificationsDAO.insert(notification).toInt()

        if(allNotifications.containsKey(notification.accountId)) {
            if(allNotifications[notification.accountId] != null) {
                allNotifications[notification.accountId]?.add(notification)
            } else {
                allNotifications[notification.accountId] = CopyOnWriteArrayList()
                allNotifications[notification.accountId]!!.add(notification)
            }
        } else {
            allNotifications[notification.accountId] = CopyOnWriteArrayList()
            allNotifications[notification.accountId]!!.add(notification)
        }
    }

    /**
     * Delete ALL
     */
    suspend fun deleteAll() {
        allNotifications.clear()
        notificationsDAO.deleteAll()
    }

    /**
     * Delete ALL of the current account except for the one-time-only notifications
     */
    suspend fun deleteAllWithoutOneTimeOnly() {
        // The account's list is copied and then pruned, and the copy replaces the cached list;
        // given [A(oneTimeOnly), B, C], only [A] is kept.
        val newList: MutableList<Notification> = CopyOnWriteArrayList()

        val accountId = getAccountId()

        if(allNotifications.isNotEmpty() && allNotifications[accountId] != null && allNotifications[accountId]!!.isNotEmpty()) {
            newList.addAll(allNotifications[accountId]!!)

            for(n in allNotifications[accountId]!!) if(!n.oneTimeOnly) newList.remove(n)

            allNotifications[accountId] = newList
        }

        // The table is synced by clearing it and reinserting the remaining notifications of every
        // cached account, not only the current one; an empty cache just clears the table.
        if(allNotifications.isEmpty()) {
            notificationsDAO.deleteAll()
        } else {
            val kept = CopyOnWriteArrayList<Notification>()

            for(list: MutableList<Notification> in allNotifications.values) kept.addAll(list)

            notificationsDAO.deleteAll()

            if(kept.isNotEmpty()) for(s in kept) notificationsDAO.insert(s)
        }
    }

    /**
     * Delete all of the current account with this typeId
     */
    suspend fun deleteAllWithType(type: NotificationType) {
        val newList: MutableList<Notification> = CopyOnWriteArrayList()
    
        val accountId = getAccountId()

        if(allNotifications.isNotEmpty() && allNotifications[accountId] != null && allNotifications[accountId]!!.isNotEmpty()) {
            newList.addAll(allNotifications[accountId]!!)

            // Removes every notification of the current account whose typeId equals the type's
            // ordinal; other accounts' notifications are kept and rewritten below.
            for(n in allNotifications[accountId]!!) if(n.typeId == type.ordinal) newList.remove(n)

            allNotifications[accountId] = newList
        }

        if(allNotifications.isEmpty()) {
            notificationsDAO.deleteAll()
        } else {
            val kept = CopyOnWriteArrayList<Notification>()

            for(list: MutableList<Notification> in allNotifications.values) kept.addAll(list)

            // Clearing before reinserting means the table ends up holding exactly the cached
            // notifications.
            notificationsDAO.deleteAll()

            if(kept.isNotEmpty()) for(s in kept) notificationsDAO.insert(s)
        }
    }

    /**
     * Delete
     */
    suspend fun delete(notificationId: Int) {
        val newList: MutableList<Notification> = CopyOnWriteArrayList()

        val accountId = getAccountId()

        // Returns without touching the table when the current account has nothing cached.
        if(allNotifications.isEmpty() || allNotifications[accountId] == null || allNotifications[accountId]!!.isEmpty()) return

        newList.addAll(allNotifications[accountId]!!)

        for(n in allNotifications[accountId]!!) {
            // Matching is on notificationId, not on the database id, and the break means only the
            // first match is removed from the cache and the table.
            if(n.notificationId == notificationId) {
                newList.remove(n)
                notificationsDAO.delete(n)
                break
            }
        }

        allNotifications[accountId] = newList
    }

    /**
     * Delete the notifications with these ids
     */
    suspend fun deleteAll(notificationsId: List<Int>) {
        val newList: MutableList<Notification> = CopyOnWriteArrayList()

        val accountId = getAccountId()

        if(allNotifications.isEmpty() || allNotifications[accountId] == null || allNotifications[accountId]!!.isEmpty()) return

        newList.addAll(allNotifications[accountId]!!)

        for(n in allNotifications[accountId]!!) {
            // Each cached notification is checked against every requested id, so the cost grows
            // with cache size times list length; matches are removed from the table row by row,
            // without the full rewrite done by the type-based deletes.
            for(id in notificationsId) {
                if(n.notificationId == id) {
                    newList.remove(n)
                    notificationsDAO.delete(n)
                }
            }
        }

        allNotifications[accountId] = newList
    }
}
