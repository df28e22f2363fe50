/*
 * Internal event wrapping one IterableInAppWrappedMessage instance.
 */
package com.garbelix.app.io.events

import com.garbelix.app.io.models.IterableInAppWrappedMessage

class DeletedIterableInAppMessageEvent(val iterableInAppWrappedMessage: IterableInAppWrappedMessage
) : BaseInternalEvent()
