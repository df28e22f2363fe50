/*
 * Event with no fields; its type alone asks a list to scroll back to the top.
 */
package com.garbelix.app.io.events

class ScrollRecyclerViewToTopEvent : BaseInternalEvent()
