/*
 * Event with no fields; its type alone stands for the screen turning off.
 */
package com.garbelix.app.io.events

class ScreenOffEvent : BaseInternalEvent()
