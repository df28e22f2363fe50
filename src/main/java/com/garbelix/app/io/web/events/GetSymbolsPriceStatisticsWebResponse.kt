/*
 * Carries a Retrofit response whose payload is an unparsed String, returned only on code 200.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetSymbolsPriceStatisticsWebResponse(response: Response<String>?) : BaseWebResponse<String>(response)
