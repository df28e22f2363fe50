/*
 * Internal event carrying an OaWebViewEventType plus optional member ID, reference, login key,
 * email and pending actions, each defaulting to null so callers set only what applies.
 */
package com.garbelix.app.io.events

import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.constants.OaWebViewEventType

class WebViewOaEvent(
    val oaWebViewEventType: OaWebViewEventType,
    val memberId: String? = null,
    val oaReference: String? = null,
    val loginKey: String? = null,
    val email: String? = null,
    val oaPendingActions: List<OaPendingActionType>? = null
) : BaseInternalEvent()
