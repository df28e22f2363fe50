/*
 * Wraps the app's private SharedPreferences file with typed getters and setters. Most methods
 * encode the key with Hash.encodeBase64 before touching storage, so callers use plain keys.
 * putString and getString also encode and decode the value. Getters catch any exception and return
 * the caller's default instead. Writes go through one shared editor and are applied right away,
 * and doubles round-trip through their Long bit pattern.
 */
package com.garbelix.app.managers

import android.content.Context
import android.content.SharedPreferences

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.utils.Hash

class SharedPreferencesManager : BaseManager() {
    companion object {
        const val SHARED_PREFERENCES_NAME = "app.prefs"
    }

    /**
     * Opened once per manager under SHARED_PREFERENCES_NAME in private mode, and every accessor
     * below reads this one file.
     */
    private var sharedPreferences: SharedPreferences =
        ActivTraderApplication.instance.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is kept and reused, and each writer calls apply right after its put, so each
     * write is committed on its own rather than batched with others.
     */
    private var editor: SharedPreferences.Editor = sharedPreferences.edit()

    /**
     * Returns entries with their stored, encoded keys, not the plain keys callers pass in.
     */
    val all: Map<String, *>
        get() {
            return sharedPreferences.all
        }

    fun putInt(key: String, value: Int) {
        editor.putInt(
            Hash.encodeBase64(key),
            value
        )
        editor.apply()
    }

    /**
     * Reading a key that was stored with another type makes the platform getter throw
     * ClassCastException, and the catch turns that into defaultValue.
     */
    fun getInt(key: String, defaultValue: Int): Int = try {
        sharedPreferences.getInt(
            Hash.encodeBase64(key),
            defaultValue
        )
    } catch (ex: Exception) {
        defaultValue
    }

    fun putString(key: String, value: String) {
        editor.putString(
            Hash.encodeBase64(key),
            Hash.encodeBase64(value)
        )
        editor.apply()
    }

    // Stored values are Base64-encoded; an empty or missing entry yields the default.
    fun getString(key: String, defaultValue: String?): String? = try {
        val encoded: String? = sharedPreferences.getString(
            Hash.encodeBase64(key),
            null
        )
        if (encoded.isNullOrEmpty())
            defaultValue
        else
            Hash.decodeBase64(encoded)
    } catch (ex: Exception) {
        defaultValue
    }

    /**
     * The key and values are stored as given, without encoding, so contains and remove, which
     * encode their key, do not reach these entries.
     */
    fun putStringSet(key: String?, values: Set<String>?) {
        editor.putStringSet(key, values)
        editor.apply()
    }

    fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? {
        return sharedPreferences.getStringSet(key, defValues)
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(
            Hash.encodeBase64(key),
            value
        )
        editor.apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = try {
        sharedPreferences.getBoolean(
            Hash.encodeBase64(key),
            defaultValue
        )
    } catch (ex: Exception) {
        defaultValue
    }

    fun putLong(key: String, value: Long) {
        editor.putLong(
            Hash.encodeBase64(key),
            value
        )
        editor.apply()
    }

    fun getLong(key: String, defaultValue: Long): Long = try {
        sharedPreferences.getLong(
            Hash.encodeBase64(key),
            defaultValue
        )
    } catch (ex: Exception) {
        defaultValue
    }

    fun putFloat(key: String, value: Float) {
        editor.putFloat(
            Hash.encodeBase64(key),
            value
        )
        editor.apply()
    }

    fun getFloat(key: String, defaultValue: Float): Float = try {
        sharedPreferences.getFloat(
            Hash.encodeBase64(key),
            defaultValue
        )
    } catch (ex: Exception) {
        defaultValue
    }

    fun putDouble(key: String, value: Double) {
        // Doubles are stored as the Long of their bits, so 0.1 reads back as 0.1.
        editor.putLong(
            Hash.encodeBase64(key),
            value.toRawBits()
        )
        editor.apply()
    }

    /**
     * The default goes in as raw bits, so a missing key decodes back to exactly defaultValue.
     */
    fun getDouble(key: String, defaultValue: Double): Double = try {
        Double.fromBits(sharedPreferences.getLong(
            Hash.encodeBase64(key),
            defaultValue.toRawBits()
        ))
    } catch (ex: Exception) {
        defaultValue
    }

    /**
     * Encodes the key the same way the putters do, so remove("x") deletes what putInt("x", ...)
     * wrote.
     */
    fun remove(key: String) {
        editor.remove(Hash.encodeBase64(key))
        editor.apply()
    }

    fun contains(key: String): Boolean {
        return sharedPreferences.contains(Hash.encodeBase64(key))
    }

    /**
     * Listeners receive the stored, encoded key, not the plain one.
     */
    fun setOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    fun removeOnSharedPreferenceChangeListener(
        onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    /**
     * Each call goes through remove, so every listed key is encoded first and applied separately,
     * and a key that is absent changes nothing.
     */
    fun removeAllOldKeysAndValues() {
        remove("has_shown_explore_tab_dialog")
        remove("arg_push_notification_account_number")
        remove("arg_push_notification_server_time_zone_offset")
        remove("arg_push_notification_sb_account")
        remove("FIRST_OPEN_APPSFLYER")
        remove("last_active_time")
        remove("arg_push_notification_count")
        remove("arg_member_id")
        remove("arg_asked_for_enable_bio_authentication_on_login_emails")
        remove("arg_anonymous_demo_three_minutes_worker")
        remove("arg_anonymous_demo_ten_minutes_worker")
        remove("arg_anonymous_demo_expired_worker")
        remove("asked_for_update_version")
        remove("demo_register_countries_key")
        remove("Cookies")
        remove("force_login")
        remove("account_number")
        remove("app_theme_id")
    }

    /**
     * Goes through putString, so the JSON is stored encoded and must be read back with
     * getString("account_dto_json", ...).
     */
    fun setAccountDtoJson(accountDtoJson: String) {
        putString("account_dto_json", accountDtoJson)
    }
}
