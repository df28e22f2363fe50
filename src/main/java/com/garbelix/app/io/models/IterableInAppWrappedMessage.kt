package com.garbelix.app.io.models

import com.garbelix.app.constants.IterableImportanceType
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.iterable.iterableapi.IterableInAppMessage
import java.util.Date

/**
 * Wraps an in-app message. With a null message every field keeps its default: empty strings, LOW,
 * both dates at construction time, unread, not marked. The importanceType argument is also ignored
 * in that case.
 */
class IterableInAppWrappedMessage(iterableInAppMessage: IterableInAppMessage?, importanceType: IterableImportanceType?) {

    /**
     * [messageId] contains the in-App message identifier.
     */
    var messageId: String = String.EMPTY

    /**
     * [title] contains the in-App message title.
     */
    var title: String = String.EMPTY

    /**
     * [description] contains the in-App message description.
     */
    var description: String = String.EMPTY

    /**
     * [body] contains the in-App message body.
     */
    var body: String = String.EMPTY

    /**
     * [importanceType] indicates the importance type
     */
    var importanceType: IterableImportanceType = IterableImportanceType.LOW

    /**
     * [createdAt] indicates when the in-App message has been created
     */
    var createdAt: Date = Date()

    /**
     * [expiresAt] indicates when the in-App message is going to expires
     */
    var expiresAt: Date = Date()

    /**
     * [isRead] indicates whether the in-App message has been read at least once
     */
    var isRead: Boolean = false

    /**
     * [isMarkedForDeletion] indicates whether the in-App message needs to be marked for deletion in the SDK
     */
    var isMarkedForDeletion: Boolean = false

    init {
        iterableInAppMessage?.let {
            messageId = it.messageId
            // Title and description come from inbox metadata and are empty when it is absent.
            title = it.inboxMetadata?.title ?: String.EMPTY
            description = it.inboxMetadata?.subtitle ?: String.EMPTY
            body = it.content.html ?: String.EMPTY
            // A null importance falls back to LOW.
            this.importanceType = importanceType ?: IterableImportanceType.LOW
            createdAt = it.createdAt
            expiresAt = it.expiresAt
            isRead = it.isRead
            isMarkedForDeletion = it.isMarkedForDeletion
        }
    }
}
