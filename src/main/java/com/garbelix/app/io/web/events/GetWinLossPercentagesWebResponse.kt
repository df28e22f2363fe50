/*
 * Wraps a Retrofit response holding a list of WinLossPercentage entries, exposed through the
 * inherited, status-gated body.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class GetWinLossPercentagesWebResponse(response : Response<List<WebResponse.WinLossPercentage>>? ) : BaseWebResponse<List<WebResponse.WinLossPercentage>>(response)
