/*
 * Wraps a Retrofit response with a plain String body, inheriting the code-200 gate.
 */
package com.garbelix.app.io.web.events

import com.garbelix.app.io.web.events.base.BaseWebResponse
import retrofit2.Response

class LogoutWebResponse(response: Response<String>?): BaseWebResponse<String>(response){
}
