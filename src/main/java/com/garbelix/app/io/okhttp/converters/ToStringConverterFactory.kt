/*
 * Retrofit converter factory that handles only the String type. Responses are read fully as UTF-8
 * text, and request strings are sent as form-urlencoded bodies. For any other type it returns
 * null, so Retrofit tries the next registered factory.
 */
package com.garbelix.app.io.okhttp.converters

import java.lang.reflect.Type
import java.nio.charset.StandardCharsets

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.apache.commons.io.IOUtils

import retrofit2.Converter
import retrofit2.Retrofit

class ToStringConverterFactory : Converter.Factory() {


    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, String>? {
        if (String::class.java == type) return stringBodyConverter(type, annotations, retrofit)
        return null
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        // The value is force-unwrapped, so a null String argument throws instead of producing an
        // empty body.
        if (String::class.java == type) return Converter { value: String? ->
            value!!.toRequestBody(
                MEDIA_TYPE.toMediaTypeOrNull()
            )
        }
        return null
    }

    private fun stringBodyConverter(type: Type, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, String>? {
        // Reads the whole stream into memory as one string and always decodes it as UTF-8,
        // ignoring any charset the response declares.
        if (String::class.java == type) return Converter { response: ResponseBody ->
            IOUtils.toString(response.byteStream(), StandardCharsets.UTF_8.name())
        }
        return null
    }

    companion object {
        private const val MEDIA_TYPE = "application/x-www-form-urlencoded; charset=UTF-8"
    }
}
