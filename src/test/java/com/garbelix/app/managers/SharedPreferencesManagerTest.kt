/*
 * Checks that the app's preferences manager stores keys and string values in a form other than
 * plain text, yet reads them back plain. It also checks that getters return the caller's default
 * when a key is missing or was stored as another type. The raw SharedPreferences file, under the
 * manager's own name, is read to confirm that neither the plain key nor the plain value appears in
 * it.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Encoded keys and values, and the defaults on a missing key or a value of another type. */
@RunWith(RobolectricTestRunner::class)
class SharedPreferencesManagerTest {
    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication
    /**
     * Fetched through a Hilt entry point after Robolectric has created the application.
     */
    private val preferences by lazy { EntryPoints.get(app, ManagersEntryPoints.WebClientEntryPoint::class.java).sharedPreferencesManager }

    @Test
    fun keysAndStringsAreStoredEncodedAndReadBackPlain() {
        preferences.putString("account_number", "4711")
        assertEquals("4711", preferences.getString("account_number", null))
        // Mode 0 is MODE_PRIVATE. all returns every stored entry exactly as it is held in the
        // file.
        val raw = app.getSharedPreferences(SharedPreferencesManager.SHARED_PREFERENCES_NAME, 0).all
        assertFalse(raw.containsKey("account_number"))
        assertFalse(raw.containsValue("4711"))
        // A key never written returns the default passed in.
        assertEquals("none", preferences.getString("missing", "none"))
        // After removeAllOldKeysAndValues, the key written above is no longer reported as present.
        preferences.removeAllOldKeysAndValues()
        assertFalse(preferences.contains("account_number"))
    }

    @Test
    fun aValueOfAnotherTypeGivesTheDefault() {
        preferences.putString("count", "3")
        // The value was stored as the string "3". getInt, getLong and getBoolean return their
        // defaults and do not convert the string.
        assertEquals(-1, preferences.getInt("count", -1))
        assertEquals(7L, preferences.getLong("count", 7L))
        assertTrue(preferences.getBoolean("count", true))
    }
}
