/*
 * Holds a nullable Retrofit response typed to DemoRegisterResponse, adding nothing beyond the
 * inherited status check and body.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class DemoRegisterWebResponse(response : Response<WebResponse.DemoRegisterResponse>? ) : BaseWebResponse<WebResponse.DemoRegisterResponse>(response) {

}
