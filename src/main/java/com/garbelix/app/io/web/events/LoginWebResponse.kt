/*
 * Wraps a nullable LoginResponse Retrofit result, inheriting the success flag and body access
 * unchanged from BaseWebResponse.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class LoginWebResponse(response: Response<WebResponse.LoginResponse>?) : BaseWebResponse<WebResponse.LoginResponse>(response)
