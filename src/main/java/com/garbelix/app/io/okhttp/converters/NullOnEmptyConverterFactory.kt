/*
 * Retrofit converter factory that turns zero-length response bodies into null instead of parsing
 * them.
 */
package com.garbelix.app.io.okhttp.converters

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class NullOnEmptyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        val delegate = retrofit!!.nextResponseBodyConverter<Any>(this, type, annotations)
        // A body of unknown length reports -1, so it still goes to the next converter in the
        // chain.
        return (Converter<ResponseBody, Any> { body -> if (body.contentLength() == 0L) null else delegate.convert(body) })
    }
}
