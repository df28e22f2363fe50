/*
 * Carries a nullable SwitchLoginResponse Retrofit result, exposing the body only through the
 * inherited code-200 check.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class SwitchLoginWebResponse(response: Response<WebResponse.SwitchLoginResponse>?): BaseWebResponse<WebResponse.SwitchLoginResponse>(response) {

}
