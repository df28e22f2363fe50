/*
 * Reads a nullable map, falling back to the default for missing or null values.
 */
package com.garbelix.app.io.extensions

object MapExtensions {

    fun <T, R> Map<T, R>?.getOrDefault(key: T, defaultValue: R): R {
        return this?.get(key) ?: defaultValue
    }
}
