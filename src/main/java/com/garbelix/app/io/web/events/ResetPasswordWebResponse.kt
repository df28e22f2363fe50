/*
 * Holds a ResetPasswordResponse Retrofit result, returning its body only when the response exists
 * and has code 200.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class ResetPasswordWebResponse(response : Response<WebResponse.ResetPasswordResponse>? ) : BaseWebResponse<WebResponse.ResetPasswordResponse>(response) {

}
