/*
 * Derives short region and language codes from the device locale for several consumers, along with
 * country checks. getLocale supplies the locale to every other method. The subscription code is
 * computed first, and a second method remaps that result. The corp/PA code and the country checks
 * read the locale directly instead.
 */
package com.garbelix.app.utils

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import java.util.Locale

object Language {
    /**
     * Used whenever no supported language, country or tag matches the locale.
     */
    private const val defaultSubscriptionCode = "en"

    // Filtering on supported languages based on ISO639 code (language)
    // i.e "en", "fr", "de", "it", "es", "pt", "ru", "bg", "ar"
    private val supportedSubscriptionCodesISO639 =
        listOf("en", "fr", "de", "it", "es", "pt", "ru", "bg", "ar")

    // Taking into account when a language has a dialect specified
    private val supportedSubscriptionCodesISO639WithTag =
        listOf("zh-rhk", "zh-rtw", "zh-hant-hk", "zh-hant-tw")

    // Filtering on supported countries based on ISO3166 code (region language)
    // i.e "en", "fr", "de", "it", "es", "pt", "ru", "cn", "bg", "hk", "ae", "tw"
    private val supportedSubscriptionCodesISO3166 =
        listOf("en", "fr", "de", "it", "es", "pt", "ru", "cn", "bg", "hk","ae","tw")

    /**
     * Prefers the first locale in the system configuration and falls back to the JVM default when
     * that entry is null or the lookup throws.
     */
    fun getLocale(): Locale {
        var userLocale = Locale.getDefault()
        try {
            userLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: Locale.getDefault()
        } catch (e: Exception) {
            // do nothing
        }
        return userLocale
    }

    fun getLanguageCodeForSubscription(): String {
        val languageCode = getLocale().language
        val languageTagCode = getLocale().toLanguageTag()
        val countryCode = getLocale().country
        var code = ""
        // Getting lower
        val languageCodeLower = if (!languageCode.isNullOrEmpty()) languageCode.lowercase(Locale.getDefault()) else ""
        val languageTagCodeLower = if (!languageTagCode.isNullOrEmpty()) languageTagCode.lowercase(Locale.getDefault()) else ""
        val countryCodeLower = if (!countryCode.isNullOrEmpty()) countryCode.lowercase(Locale.getDefault()) else ""

        // The language code wins over the country. For example, fr-CA gives "fr", while a locale
        // with language "zh" and country "TW" falls through to the country list and gives "tw".
        if (supportedSubscriptionCodesISO639.contains(languageCodeLower)) {
            code = languageCodeLower
        } else if (supportedSubscriptionCodesISO3166.contains(countryCodeLower)) {
            code = countryCodeLower
        }

        // Only reached when neither the language nor the country matched. The full lowercased tag
        // must equal one of the listed tags, and the result is then taken from its last two
        // letters.
        if (code.isEmpty() && languageTagCodeLower.isNotNullAndEmpty() && supportedSubscriptionCodesISO639WithTag.contains(languageTagCodeLower)) {
            code = when {
                languageTagCodeLower.endsWith("hk") -> "hk"
                languageTagCodeLower.endsWith("tw") -> "tw"
                else -> ""
            }
        }

        if (code.isEmpty()) {
            code = defaultSubscriptionCode
        }
        // Arabic is reported as the region code "ae". For example, ar-EG matches "ar" in the
        // language list and returns "ae".
        return if (code.equals("ar", true)) "ae" else code
    }

    fun getLanguageCodeForIntercom(): String {
        val code = getLanguageCodeForSubscription()
        // Reverses part of the subscription mapping: "ae" goes back to "ar", and "tw" is merged
        // into "hk". Every other code passes through unchanged.
        return if (code.equals("tw",true)) "hk" else {
            if (code.equals("ae", true)) "ar" else code
        }
    }

    fun getLanguageCodeForCorpAndPA(): String {
        var code = getLocale().language
        // Uses only the bare language subtag, so a Chinese locale becomes "cn" regardless of its
        // region.
        code = when (code) {
            "ar" -> "ae"
            "zh" -> "cn"
            "zhHantHK", "zh-rHK", "zh-rhk" -> "hk"
            else -> code
        }

        val supportedCodes = listOf("ar",
            "ae",
            "en",
            "fr",
            "it",
            "es",
            "pt",
            "bg",
            "de",
            "ru",
            "ar",
            "cn",
            "hk",
        "tw")

        if (code.equals("ar", true)) return code
        if (code.equals("ae", true)) return code
        // Any code outside the list falls back to "en". For example, a "ja" locale returns "en".
        if (supportedCodes.none { code.equals(it, true) }) return "en"

        return code
    }

    // Checking phone country if it's a Brazilian country
    fun isBrazilFromPhoneCountryRegion(): Boolean {
        val brazilRegionISO2LowerCase = "br"
        val brazilRegionISO3LowerCase = "bra"
        val brazilRegionISO3166 = "076"

        val userCountryRegion = getLocale().country
        // The two-letter and three-letter codes are compared case-insensitively. The numeric code
        // must match exactly.
        return userCountryRegion.equals(brazilRegionISO2LowerCase, true) ||
                userCountryRegion.equals(brazilRegionISO3LowerCase, true) ||
                userCountryRegion.equals(brazilRegionISO3166)
    }

    // Checking phone country if it's a Vietnamese country
    fun isVietnamese(): Boolean {
        val vietnamRegionISO2LowerCase = "vn"
        val vietnamRegionISO2DonLowerCase = "vd"
        val vietnamRegionISO3LowerCase = "vnm"
        val vietnamRegionISO3166 = "704"

        val userCountryRegion = getLocale().country
        // Accepts "vd" in addition to the standard two-letter, three-letter and numeric codes.
        return userCountryRegion.equals(vietnamRegionISO2LowerCase, true) ||
                userCountryRegion.equals(vietnamRegionISO2DonLowerCase, true) ||
                userCountryRegion.equals(vietnamRegionISO3LowerCase, true) ||
                userCountryRegion.equals(vietnamRegionISO3166)
    }
}
