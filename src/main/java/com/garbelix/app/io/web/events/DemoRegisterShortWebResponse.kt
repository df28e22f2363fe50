/*
 * Wraps a nullable Retrofit response for DemoRegisterShortResponse; the success check and body
 * access come entirely from BaseWebResponse.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class DemoRegisterShortWebResponse(response : Response<WebResponse.DemoRegisterShortResponse>? ) : BaseWebResponse<WebResponse.DemoRegisterShortResponse>(response) {

}
