/*
 * Holds a LoginWithPAHashResponse Retrofit result, with the body available only when the inherited
 * success check passes.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class LoginWithPAHashWebResponse(response: Response<WebResponse.LoginWithPAHashResponse>?): BaseWebResponse<WebResponse.LoginWithPAHashResponse>(response){

}
