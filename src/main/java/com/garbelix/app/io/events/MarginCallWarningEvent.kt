/*
 * Wraps a margin call category proto from the platform messages as an internal event.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages

class MarginCallWarningEvent(val marginCallCategoryProto: ATPlatformMessages.MarginCallCategoryProto) : BaseInternalEvent()
