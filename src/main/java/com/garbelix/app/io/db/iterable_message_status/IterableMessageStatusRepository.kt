/*
 * Keeps an in-memory list of message statuses that mirrors the table and answers every read from
 * it. initialize loads all rows and must run before lookups can see stored data. Each write
 * changes the list at once and then launches the matching DAO call on the IO dispatcher in the
 * application scope, so the database can trail the list. The set methods find a status by email,
 * ignoring case, and exact message id. They then raise one flag on it, or add a new row with only
 * that flag set.
 */
package com.garbelix.app.io.db.iterable_message_status

import androidx.sqlite.db.SupportSQLiteDatabase

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IterableMessageStatusRepository : BaseRepository {
    private var iterableMessageStatusDAO: IterableMessageStatusDAO = ApplicationDatabase.getInstance().iterableMessageStatusDAO()
    /**
     * A copy-on-write list, so caller threads and the launched IO coroutines can both read and
     * change it, and each iteration works on a snapshot.
     */
    private val messagesStatusList = CopyOnWriteArrayList<IterableMessageStatus>()

    override fun onCreate(database: SupportSQLiteDatabase) {

    }

    override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) {

    }

    suspend fun initialize() {
        // Clearing first means a repeat call replaces the contents instead of adding duplicates.
        messagesStatusList.clear()
        messagesStatusList.addAll(iterableMessageStatusDAO.getAll())
    }

    fun add(iterableMessageStatus: IterableMessageStatus): Long {
        // Above 300 cached rows for this email, the lowest-id row is dropped before adding: 301
        // rows fall to 300, then the new row makes 301. The database prune keeps up to 500.
        if (messagesStatusList
                .count { it.email.equals(iterableMessageStatus.email, true) } > 300) {
            val oldestOne = messagesStatusList.sortedBy { it.id }
                .firstOrNull { it.email.equals(iterableMessageStatus.email, true) }
            if (oldestOne != null) messagesStatusList.remove(oldestOne)
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO)
            {
                iterableMessageStatusDAO.deleteOldestOne(iterableMessageStatus.email)
            }
        }

        messagesStatusList.add(iterableMessageStatus)
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO)
        {
            // The returned row id replaces the 0 that told Room to generate one.
            val insertedId = iterableMessageStatusDAO.insert(iterableMessageStatus)
            iterableMessageStatus.id = insertedId.toInt()
            // Matches by reference, since the class defines no equals, so the cached object itself
            // gets the id.
            messagesStatusList.firstOrNull { it == iterableMessageStatus }
                ?.apply { id = insertedId.toInt() }
        }

        // Returns the id as it stands now; the insert launched above runs later and sets the id on
        // the same object.
        return iterableMessageStatus.id.toLong()
    }

    fun update(iterableMessageStatus: IterableMessageStatus) {
        // Copies the three flags onto the cached entry; the database update is keyed by the passed
        // object's id.
        val set = messagesStatusList.firstOrNull { it.email.equals(iterableMessageStatus.email, true) && it.messageId.equals(iterableMessageStatus.messageId) }
        set?.apply {
            isShown = iterableMessageStatus.isShown
            isDelivered = iterableMessageStatus.isDelivered
            isClosed = iterableMessageStatus.isClosed
        }

        ActivTraderApplication.instance.scope.launch(Dispatchers.IO)
        {
            iterableMessageStatusDAO.update(iterableMessageStatus)
        }
    }

    fun delete(iterableMessageStatus: IterableMessageStatus) {
        val set = messagesStatusList.firstOrNull { it.email.equals(iterableMessageStatus.email, true) && it.messageId.equals(iterableMessageStatus.messageId) }
        set?.apply {
            messagesStatusList.remove(this)
        }

        ActivTraderApplication.instance.scope.launch(Dispatchers.IO)
        {
            iterableMessageStatusDAO.delete(iterableMessageStatus)
        }
    }

    fun get(email: String, messageId: String): IterableMessageStatus? = messagesStatusList
            .firstOrNull { it.email.equals(email, true) && it.messageId.equals(messageId) }

    /**
     * Hands out the live list rather than a copy.
     */
    fun getAll(): List<IterableMessageStatus> = messagesStatusList

    /**
     * Null means no status is cached for this email and message id.
     */
    fun isShown(email: String, messageId: String): Boolean? = get(email, messageId)?.isShown

    fun isDelivered(email: String, messageId: String): Boolean? = get(email, messageId)?.isDelivered

    fun isClosed(email: String, messageId: String): Boolean? = get(email, messageId)?.isClosed

    /**
     * Arguments come as message id then email, the reverse of get.
     */
    fun setDelivered(messageId: String, email: String, accountId: Int) {
        val foundMessageStatus = get(email, messageId)
        if (foundMessageStatus != null) {
            foundMessageStatus.isDelivered = true
            update(foundMessageStatus)
        } else {
            // Id 0 lets Room generate the key; only isDelivered starts true.
            add(IterableMessageStatus(id = 0,
                messageId = messageId,
                email = email,
                accountId = accountId,
                isDelivered = true,
                isShown = false,
                isClosed = false))
        }
    }

    fun setShown(messageId: String, email: String, accountId: Int) {
        val niMessageStatus = get(email, messageId)
        if (niMessageStatus != null) {
            niMessageStatus.isShown = true
            update(niMessageStatus)
        } else {
            add(IterableMessageStatus(id = 0,
                messageId = messageId,
                email = email,
                accountId = accountId,
                isDelivered = false,
                isShown = true,
                isClosed = false))
        }

    }

    fun setClosed(messageId: String, email: String, accountId: Int) {
        val niMessageStatus = get(email, messageId)
        if (niMessageStatus != null) {
            niMessageStatus.isClosed = true
            update(niMessageStatus)
        } else {
            add(IterableMessageStatus(id = 0,
                messageId = messageId,
                email = email,
                accountId = accountId,
                isDelivered = false,
                isShown = false,
                isClosed = true))
        }

    }
}
