/*
 * Wraps a Retrofit response with a raw String body, gated by the code-200 check.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetSymbolAndGroupSymbolIconsVersionWebResponse(response: Response<String>?) : BaseWebResponse<String>(response)
