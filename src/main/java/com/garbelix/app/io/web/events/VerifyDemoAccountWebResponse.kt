/*
 * Wraps a VerifyDemoAccount Retrofit result, whose body is null unless the base class sees code
 * 200.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class VerifyDemoAccountWebResponse(response : Response<WebResponse.VerifyDemoAccount>?) : BaseWebResponse<WebResponse.VerifyDemoAccount>(response)
