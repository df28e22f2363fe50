/*
 * Wraps a nullable GetSentimentResponse Retrofit result, whose inherited body is null when the
 * response is missing or unsuccessful.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetSentimentWebResponse(response : Response<WebResponse.GetSentimentResponse>? ) : BaseWebResponse<WebResponse.GetSentimentResponse>(response) {
}
