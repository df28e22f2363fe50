/*
 * Internal event carrying the ID of the story that was updated.
 */
package com.garbelix.app.io.events

class UpdatedStoryEvent(val storyId: String) : BaseInternalEvent()
