/*
 * Wraps a Retrofit response whose payload is a list of Country entries, read through the inherited
 * body.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetCountriesWebResponse(response: Response<List<WebResponse.Country>>?) : BaseWebResponse<List<WebResponse.Country>>(response)
