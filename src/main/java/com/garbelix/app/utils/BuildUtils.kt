/*
 * Decides build flavor and white label by lowercasing fixed strings and testing each for a marker
 * substring. getIbHash and getTenant then branch on those checks. Every check depends only on
 * constants, except isDevWithNoPA, which also reads a resource URL.
 */
package com.garbelix.app.utils

import com.garbelix.app.utils.Urls.changeToCountryUrl
import com.garbelix.app.R
import java.util.Locale

object BuildUtils {
    private const val WHITE_LABEL_SWISSCAYTRADER = "swisscaytrader"
    private const val WHITE_LABEL_EDUCATE2TRADE = "educate2trade"

    private const val DEV = "dev"
    private const val STAGING = "staging"
    private const val AUTOMATION = "automation"
    private const val PROD = "prod"

    /**
     * The lowercased flavor string contains "prod" and none of the other markers, so of the flavor
     * and label checks only isProd returns true.
     */
    fun isDev() = "ActivTraderProd".lowercase().contains(DEV)
    fun isDevWithNoPA(): Boolean {
        // Because && short-circuits, the URL resource is read and rewritten by changeToCountryUrl
        // only when the dev marker matches.
        return "ActivTraderProd".lowercase().contains(DEV) &&
                ResourcesProvider.getString(R.string.web_platform_url).changeToCountryUrl().contains("test-mobile-wp")
    }
    fun isStaging() = "ActivTraderProd".lowercase().contains(STAGING)
    fun isAutomation() = "ActivTraderProd".lowercase().contains(AUTOMATION)
    fun isProd() = "ActivTraderProd".lowercase().contains(PROD)
    fun isSwissCayTrader() = "ActivTraderProd".lowercase(Locale.getDefault()).contains(WHITE_LABEL_SWISSCAYTRADER)
    fun isEducate2Trade() = "ActivTraderProd".lowercase(Locale.getDefault()).contains(WHITE_LABEL_EDUCATE2TRADE)
    /**
     * The build-type string contains "release", so isRelease is true and isDebug is false.
     */
    fun isDebug() = "release".lowercase(Locale.getDefault()).contains("debug")
    fun isRelease() = "release".lowercase(Locale.getDefault()).contains("release")

    /**
     * The white label is tested before the flavor. Any label and flavor pair not listed yields an
     * empty string.
     */
    fun getIbHash() = when {
        isSwissCayTrader() -> {
            when {
                isDev() -> "IB_HASH_PLACEHOLDER_DEV"
                isStaging() -> "IB_HASH_PLACEHOLDER_STAGING"
                isProd() -> "IB_HASH_PLACEHOLDER_PROD"
                else -> ""
            }
        }

        isEducate2Trade() -> {
            when {
                isDev() -> ""
                isStaging() -> ""
                isProd() -> ""
                else -> ""
            }
        }

        else -> {
            when {
                isDev() -> ""
                isStaging() -> ""
                isProd() -> ""
                else -> ""
            }
        }
    }

    /**
     * If both label markers matched, the first branch would win and return the SwissCay tenant.
     */
    fun getTenant() = when {
        isSwissCayTrader() -> "SwissCay"
        isEducate2Trade() -> "Educate2Trade"
        else -> ""
    }

    fun getAppVersionCode() = 428002
}
