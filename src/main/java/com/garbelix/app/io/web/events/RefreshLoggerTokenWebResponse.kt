/*
 * Wraps a nullable RefreshLoggerTokenResponse Retrofit result, with BaseWebResponse supplying the
 * success flag and a body that is otherwise null.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class RefreshLoggerTokenWebResponse(response : Response<WebResponse.RefreshLoggerTokenResponse>? ) : BaseWebResponse<WebResponse.RefreshLoggerTokenResponse>(response) {

}
