/*
 * Wraps a Retrofit response with the same LoginResponse payload type that LoginWebResponse uses,
 * gated by code 200.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class VerifyTwoFactorWebResponse(response : Response<WebResponse.LoginResponse>? ) : BaseWebResponse<WebResponse.LoginResponse>(response) {

}
