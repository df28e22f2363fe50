package com.garbelix.app.utils

import android.os.Bundle
import com.google.gson.GsonBuilder

object BundleConverter {

    /**
     * Converts a Bundle to its JSON representation.
     */
    fun toJSON(bundle: Bundle?): String {
        // A new Gson with the Bundle adapter is built on each call. Any serialization failure
        // becomes "", not an exception.
        return try {
            GsonBuilder()
                .registerTypeAdapterFactory(BundleTypeAdapterFactory())
                .create().toJson(bundle)
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Converts a JSON representation of a Bundle to a Bundle object.
     */
    fun toBundle(json: String?): Bundle? {
        val bundle = Bundle()
        // Parse failure returns an empty Bundle. A null json string makes Gson return null rather
        // than throw.
        return try {
            GsonBuilder()
                .registerTypeAdapterFactory(BundleTypeAdapterFactory())
                .create().fromJson(json, Bundle::class.java)
        } catch (ex: Exception) {
            bundle
        }
    }
}
