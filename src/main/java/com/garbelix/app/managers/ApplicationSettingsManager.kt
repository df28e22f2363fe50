/*
 * Reads and writes app-wide settings through a SharedPreferencesManager, which is obtained lazily
 * from a Hilt entry point on the application instance, so the application must exist before first
 * use. Each getter supplies its own fallback, often a string resource, and the URL setters store
 * that fallback in place of empty input. The theme is saved as an ApplicationTheme ordinal. The
 * two clear methods move a legacy boolean light-theme flag into that key.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.ApplicationTheme
import com.garbelix.app.constants.Config
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.utils.ResourcesProvider

import dagger.hilt.android.EntryPointAccessors

class ApplicationSettingsManager : BaseManager() {

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        ActivTraderApplication.instance.let {
            EntryPointAccessors.fromApplication(
                it.applicationContext,
                ManagersEntryPoints.ApplicationSettingsManagerEntryPoint::class.java
            ).sharedPreferencesManager
        }
    }

    fun setFirstTimeOpen(isFirstTimeOpen: Boolean) =
        sharedPreferencesManager.putBoolean("first_time_open", isFirstTimeOpen)

    fun isFirstTimeOpen(): Boolean =
        sharedPreferencesManager.getBoolean("first_time_open", true)

    fun useLightTheme(): Boolean {
        // A stored theme other than SYSTEM wins, while a missing key or SYSTEM defers to the
        // device setting. For example, a stored DARK returns false even when the system uses a
        // light theme.
        return if (sharedPreferencesManager.contains("application_theme") && getApplicationTheme() != ApplicationTheme.SYSTEM) {
            getApplicationTheme() == ApplicationTheme.LIGHT
        } else {
            ResourcesProvider.isSystemUsingLightTheme()
        }
    }

    /**
     * Converts the stored ordinal back with fromInt, and the !! throws if fromInt returns null.
     * Reordering ApplicationTheme therefore changes what already-saved values mean.
     */
    fun getApplicationTheme(): ApplicationTheme =
        ApplicationTheme.fromInt(
            sharedPreferencesManager.getInt(
                "application_theme",
                Config.DEFAULT_APPLICATION_THEME
            )
        )!!

    fun setApplicationTheme(theme: ApplicationTheme) =
        sharedPreferencesManager.putInt("application_theme", theme.ordinal)

    /**
     * The legacy use_light_theme value is turned into LIGHT or DARK only when application_theme is
     * absent, and the legacy key is removed in every case. For example, a legacy true with no
     * stored theme saves LIGHT.
     */
    fun clearCurrentApplicationData() {
        if (!sharedPreferencesManager.contains("application_theme") && sharedPreferencesManager.contains(
                "use_light_theme"
            )
        ) {
            setApplicationTheme(
                if (sharedPreferencesManager.getBoolean("use_light_theme", false)) ApplicationTheme.LIGHT else ApplicationTheme.DARK
            )
        }

        sharedPreferencesManager.remove("use_light_theme")
    }

    /**
     * Runs the same legacy-theme migration and key removal as clearCurrentApplicationData.
     */
    fun clearOldApplicationData() {
        if (!sharedPreferencesManager.contains("application_theme") && sharedPreferencesManager.contains(
                "use_light_theme"
            )
        ) {
            setApplicationTheme(
                if (sharedPreferencesManager.getBoolean("use_light_theme", false)) ApplicationTheme.LIGHT else ApplicationTheme.DARK
            )
        }

        sharedPreferencesManager.remove("use_light_theme")
    }

    /**
     * Falls back to a built-in version string until a value is stored; the !! throws only if
     * getString yields null.
     */
    var symbolAndGroupIconsVersion: String
        get() = sharedPreferencesManager.getString("symbol_and_group_icons_version", "1.1.4.35028")!!
        set(version) = sharedPreferencesManager.putString("symbol_and_group_icons_version", version)

    fun setHasAskedForPushNotificationPermissions(isAskedForPushNotificationPermissions: Boolean) =
        sharedPreferencesManager.putBoolean("has_asked_for_push_notification_permissions", isAskedForPushNotificationPermissions)

    fun isAskedForPushNotificationPermissions(): Boolean =
        sharedPreferencesManager.getBoolean("has_asked_for_push_notification_permissions", false)

    fun setHasLoggedInAtLeastOnce() =
        sharedPreferencesManager.putBoolean("has_logged_in_at_least_once", true)

    fun hasLoggedInAtLeastOnce(): Boolean =
        sharedPreferencesManager.getBoolean("has_logged_in_at_least_once", false)

    /**
     * Writes only once, so later calls keep the first stored value, and isOaDemoTestingGroup
     * returns true until something is written.
     */
    fun setOaDemoTestingGroup(isDemoOptionGroup: Boolean) {
        if (!sharedPreferencesManager.contains("online_application_demo_option_group")) {
            sharedPreferencesManager.putBoolean("online_application_demo_option_group", isDemoOptionGroup)
        }
    }

    fun isOaDemoTestingGroup(): Boolean =
        sharedPreferencesManager.getBoolean("online_application_demo_option_group", true)

    fun setHasAskedToEnableBioAuthentication(isAskedToEnableBioAuthentication: Boolean) =
        sharedPreferencesManager.putBoolean("has_asked_to_enable_bio_authentication", isAskedToEnableBioAuthentication)

    fun isAskedToEnableBioAuthentication(): Boolean =
        sharedPreferencesManager.getBoolean("has_asked_to_enable_bio_authentication", false)

    /**
     * Stores the current wall-clock time in milliseconds; getLastIpAddressDomainGotTime returns 0
     * until this has been called.
     */
    fun setLastIpAddressDomainGotTime() =
        sharedPreferencesManager.putLong("last_time_got_ip_address_domain", System.currentTimeMillis())

    fun getLastIpAddressDomainGotTime(): Long =
        sharedPreferencesManager.getLong("last_time_got_ip_address_domain", 0L)

    /**
     * An empty argument is replaced by the default_domain resource before it is stored.
     */
    fun setIpAddressDomain(domain: String) = sharedPreferencesManager.putString(
        "ip_address_domain",
        domain.ifEmpty { ResourcesProvider.getString(R.string.default_domain) })

    /**
     * With returnEmpty set to true, a missing key yields String.EMPTY instead of the
     * default_domain resource.
     */
    fun getIpAddressDomain(returnEmpty: Boolean = false): String = sharedPreferencesManager.getString(
        "ip_address_domain",
        if (returnEmpty) with(StringExtensions) { String.EMPTY } else ResourcesProvider.getString(R.string.default_domain)
    )!!

    /**
     * The PA and CORP URL pairs follow the same pattern: empty input stores the resource default,
     * which is also the fallback when reading.
     */
    fun setIpAddressPAUrl(domain: String) = sharedPreferencesManager.putString(
        "ip_address_pa_domain",
        domain.ifEmpty { ResourcesProvider.getString(R.string.default_pa_url) })

    fun getIpAddressPAUrl(): String = sharedPreferencesManager.getString(
        "ip_address_pa_domain",
        ResourcesProvider.getString(R.string.default_pa_url)
    )!!

    fun setIpAddressCORPUrl(domain: String) = sharedPreferencesManager.putString(
        "ip_address_corp_domain",
        domain.ifEmpty { ResourcesProvider.getString(R.string.default_corp_url) })

    fun getIpAddressCORPUrl(): String = sharedPreferencesManager.getString(
        "ip_address_corp_domain",
        ResourcesProvider.getString(R.string.default_corp_url)
    )!!

}
