package com.garbelix.app.utils.stub

import com.garbelix.app.io.web.WebResponse
import retrofit2.Call
import retrofit2.Response

/**
 * A lightweight stub implementation for the ping callback; the answer is not used, so both
 * callbacks default to no-ops.
 */
interface PingServerCallbackStub : WebResponse.ApiCallback<WebResponse.PingServerResponse> {
    override fun onResponse(call: Call<WebResponse.PingServerResponse>, response: Response<WebResponse.PingServerResponse>) {}
    override fun onFailure(call: Call<WebResponse.PingServerResponse>, throwable: Throwable) {}
}
