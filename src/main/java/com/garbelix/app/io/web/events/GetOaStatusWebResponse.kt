/*
 * Holds a GetOaStatusResponse Retrofit result, and all its behaviour, including the code-200
 * success test, comes from BaseWebResponse.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetOaStatusWebResponse(response : Response<WebResponse.GetOaStatusResponse>? ) : BaseWebResponse<WebResponse.GetOaStatusResponse>(response) {

}
