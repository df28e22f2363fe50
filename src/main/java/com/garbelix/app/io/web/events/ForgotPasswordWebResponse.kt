/*
 * Wraps a ForgotPasswordResponse Retrofit result; the inherited body stays null unless the
 * response exists with code 200.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class ForgotPasswordWebResponse(response : Response<WebResponse.ForgotPasswordResponse>? ) : BaseWebResponse<WebResponse.ForgotPasswordResponse>(response) {

}
