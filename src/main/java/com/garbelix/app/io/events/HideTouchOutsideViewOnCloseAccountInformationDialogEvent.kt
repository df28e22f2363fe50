/*
 * Event with no fields; its type alone stands for hiding the touch-outside view.
 */
package com.garbelix.app.io.events

class HideTouchOutsideViewOnCloseAccountInformationDialogEvent : BaseInternalEvent()
