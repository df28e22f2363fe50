/*
 * Event with no fields; only its type names enabling the pullback entry.
 */
package com.garbelix.app.io.events

class EnablePullbackEntryEvent : BaseInternalEvent()
