package com.garbelix.app.io.events

/**
 * Signals that the number of unread Iterable in-app messages changed; carries the new count.
 */
class UpdatedIterableInAppMessagesUnreadCountEvent(val unreadCount: Int) : BaseInternalEvent()
