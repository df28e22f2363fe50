/*
 * Gives Gson a converter for Bundle and its subclasses: create returns an adapter only for such
 * types, and null makes Gson ask its other factories. Writing walks the keys and serialises each
 * value through Gson by its runtime class. Reading rebuilds the bundle entry by entry and recurses
 * into nested objects.
 */
package com.garbelix.app.utils

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lets Gson write a Bundle as a JSON object of its entries and read it back. Strings, booleans and
 * nested objects keep their type; a whole number is read back as a Long, any other number as a
 * Double, and a JSON null as a null String.
 */
class BundleTypeAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Bundle::class.java.isAssignableFrom(type.rawType)) return null
        return object : TypeAdapter<Bundle>() {
            override fun write(out: JsonWriter, bundle: Bundle?) {
                if (bundle == null) {
                    out.nullValue()
                    return
                }
                out.beginObject()
                for (key in bundle.keySet()) {
                    out.name(key)
                    @Suppress("DEPRECATION")
                    val value = bundle.get(key)
                    // Serialising by the value's own class lets Gson choose each entry's adapter,
                    // including this one for a nested Bundle.
                    if (value == null) out.nullValue() else gson.toJson(value, value.javaClass, out)
                }
                out.endObject()
            }

            override fun read(reader: JsonReader): Bundle? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                val bundle = Bundle()
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    // Arrays and any other unlisted token are skipped, so their keys are missing
                    // from the bundle that is read back.
                    when (reader.peek()) {
                        JsonToken.STRING -> bundle.putString(key, reader.nextString())
                        JsonToken.BOOLEAN -> bundle.putBoolean(key, reader.nextBoolean())
                        JsonToken.NUMBER -> {
                            // Reading the number as text keeps its digits. "3" parses as a Long
                            // and is stored as one, while "3.5" or "1e3" fails toLongOrNull and is
                            // stored as the Double 3.5 or 1000.0.
                            val number = reader.nextString()
                            number.toLongOrNull()?.let { bundle.putLong(key, it) } ?: bundle.putDouble(key, number.toDouble())
                        }
                        // The same adapter reads the nested object, so nesting of any depth comes
                        // back as Bundles.
                        JsonToken.BEGIN_OBJECT -> bundle.putBundle(key, read(reader))
                        JsonToken.NULL -> {
                            reader.nextNull()
                            bundle.putString(key, null)
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return bundle
            }
        } as TypeAdapter<T>
    }
}
