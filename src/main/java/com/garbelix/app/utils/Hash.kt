/*
 * Provides small string helpers: UTF-8 Base64 encoding and decoding that return String.EMPTY
 * instead of throwing, plus a random identifier cut from a UUID.
 */
package com.garbelix.app.utils

import android.util.Base64
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import java.util.UUID

object Hash {
    fun encodeBase64(encodedText: String): String {
        return try {
            if (encodedText.isNotNullAndEmpty()) {
                // Base64.DEFAULT wraps long output with line breaks and ends it with a newline.
                Base64.encodeToString(encodedText.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            } else String.EMPTY
        } catch (e: IllegalArgumentException) {
            String.EMPTY
        }
    }

    fun decodeBase64(text: String?): String {
        return try {
            if (text.isNotNullAndEmpty()) {
                String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)
            } else String.EMPTY
        } catch (e: IllegalArgumentException) {
            // Malformed Base64 input makes Base64.decode throw IllegalArgumentException, which is
            // turned into String.EMPTY.
            String.EMPTY
        }
    }

    fun getUnique(length: Int): String {
        // A UUID string is 36 characters, so any length above 36 or below 0 throws. getUnique(8)
        // returns the first eight hex digits, before the first hyphen.
        return UUID.randomUUID().toString().substring(0, length)
    }
}
