/*
 * Wraps a Retrofit response holding a list of MicroChart entries, whose body is null for a missing
 * or non-200 response.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetLastMicroChartTicksWebResponse(response : Response<List<WebResponse.MicroChart>>? ) : BaseWebResponse<List<WebResponse.MicroChart>>(response)
