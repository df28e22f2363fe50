/*
 * Wraps a nullable Retrofit response carrying AuthenticateToLoggerResponse, exposing its body only
 * when the base class sees code 200.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class AuthenticateToLoggerWebResponse(response: Response<WebResponse.AuthenticateToLoggerResponse>?) : BaseWebResponse<WebResponse.AuthenticateToLoggerResponse>(response) {

}
