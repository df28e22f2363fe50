/*
 * Treats only a present response with code exactly 200 as successful, so a 201, a 204 or a null
 * response leaves body null.
 */
package com.garbelix.app.io.web.events.base

import retrofit2.Response

open class BaseWebResponse<T>(val response: Response<T>?) {
    val isSuccessful
        get() = response != null && response.code() == 200
    val body: T?
        get() {
            return if (isSuccessful) {
                response!!.body()
            } else {
                null
            }
        }
}
