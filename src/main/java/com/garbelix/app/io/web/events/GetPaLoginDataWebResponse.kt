/*
 * Wraps a Retrofit response typed to LoginFromWebPlatformResponse, exposing its body only after
 * the inherited code-200 check passes.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetPaLoginDataWebResponse(response : Response<WebResponse.LoginFromWebPlatformResponse>? ) : BaseWebResponse<WebResponse.LoginFromWebPlatformResponse>(response) {

}
