/*
 * Wraps a SendToLoggerResponse Retrofit result, inheriting all logic, including the null-aware
 * success test, from BaseWebResponse.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class SendToLoggerWebResponse(response : Response<WebResponse.SendToLoggerResponse>? ) : BaseWebResponse<WebResponse.SendToLoggerResponse>(response) {

}
