/*
 * Wraps a Retrofit response holding a list of TradingAccount entries, read through the inherited,
 * status-gated body.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class UpdatedTradingAccountsWebResponse(response : Response<List<WebResponse.TradingAccount>>?) : BaseWebResponse<List<WebResponse.TradingAccount>>(response)
