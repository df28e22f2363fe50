/*
 * Wraps a platform error code proto from a new, modify or close order attempt.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformCommon

class OrderNewModifyCloseErrorEvent(val errorCodeProto: ATPlatformCommon.ErrorCodeProto) : BaseInternalEvent()
