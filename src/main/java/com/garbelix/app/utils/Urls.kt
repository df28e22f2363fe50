/*
 * Builds the web addresses and screen titles for the in-app web pages, picking one for each
 * WebViewUrlType. getWebViewUrl goes to urlForType, which chooses a base string resource from the
 * language code and the account's region checks. It rewrites that base for the user's country with
 * changeToCountryUrl, then appends the login key and query blocks from linkParameters,
 * oaLinkParameters or onlySrParameter. The four managers are shared lazy state, resolved on first
 * use through a Hilt entry point. Every URL build reads the current marketing, account and
 * settings values again, so the result can change between calls.
 */
package com.garbelix.app.utils

import android.util.Log
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.UtilsEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.SharedPreferencesManager
import dagger.hilt.android.EntryPointAccessors

/**
 * A singleton with no constructor arguments, so it reaches its managers through the
 * application-level Hilt entry point and not by injection; ActivTraderApplication.instance must
 * already be set when any manager is first read.
 */
object Urls {
    // region entry points
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            UtilsEntryPoints.UrlsEntryPoint::class.java
        ).let {
            it.accountManager
        }
    }
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            UtilsEntryPoints.UrlsEntryPoint::class.java
        ).let {
            it.sharedPreferencesManager
        }
    }
    val marketingManager: MarketingManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            UtilsEntryPoints.UrlsEntryPoint::class.java
        ).let {
            it.marketingManager
        }
    }
    val applicationSettingsManager: ApplicationSettingsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            UtilsEntryPoints.UrlsEntryPoint::class.java
        ).let {
            it.applicationSettingsManager
        }
    }
    // endregion

    fun getWebViewUrl(webView: WebViewUrlType, loginKey: String = ""): String {
        // Public entry point; loginKey defaults so that pages which need no key can be built
        // without one, and then the base without a verified email is used wherever the base is
        // chosen by key.
        return urlForType(webView, loginKey)
    }

    fun getWebViewUrlTitle(webView: WebViewUrlType): String {
        // Only forwards to titleForType, which is also public, so both names give the same title.
        return titleForType(webView)
    }

    /**
     * Returns a resource id, not a string. The base with a verified email is chosen only when the
     * key passes isNotNullAndEmpty, so the key appended after it is the part that changes between
     * users.
     */
    private fun getPaUrlBasedOnLoginKeyAvailability(loginKey: String) =
        if (loginKey.isNotNullAndEmpty())
            R.string.personal_area_base_url
        else
            R.string.personal_area_base_url_without_verified_email

    /**
     * The when below is an expression over the enum with no else branch, so adding a
     * WebViewUrlType constant fails to compile until it gets a branch here.
     */
    private fun urlForType(webView: WebViewUrlType, loginKey: String): String {
        // Read once for the region and language branches; linkParameters reads the same code again
        // when it adds its lang parameter.
        val languageCode = Language.getLanguageCodeForCorpAndPA()

        val urlToOpen: String = when (webView) {
            // Gives base, then the raw login key, then a block that starts with "?" and includes
            // lang, so the key sits directly before the query string.
            WebViewUrlType.YOUR_PERSONAL_AREA -> {
                val pa = ResourcesProvider.getString(getPaUrlBasedOnLoginKeyAvailability(loginKey))
                    .changeToCountryUrl()
                (pa + loginKey + linkParameters(false, true))
            }

            // linkParameters(true, ...) starts with "&", not "?", so the result is a well-formed
            // query only if the demo resource string already opens one; the open-account fields
            // follow the tracking fields.
            WebViewUrlType.OPEN_DEMO_ACCOUNT -> {
                val pa = ResourcesProvider.getString(R.string.personal_area_oa_demo_url)
                    .changeToCountryUrl()
                (pa + linkParameters(true, true) + oaLinkParameters(true))
            }

            // Same shape as the demo branch, but it passes false so the open-account block carries
            // isDemo=false.
            WebViewUrlType.OPEN_REAL_ACCOUNT -> {
                val pa = ResourcesProvider.getString(R.string.personal_area_oa_live_url)
                    .changeToCountryUrl()
                (pa + linkParameters(true, true) + oaLinkParameters(false))
            }

            // Takes no login key; the country rewrite is followed by the tracking block with lang.
            WebViewUrlType.FORGOT_PASSWORD -> {
                (
                        ResourcesProvider.getString(R.string.password_recovery_url)
                            .changeToCountryUrl() +
                                linkParameters(false, true)
                        )
            }

            // The "ae" code is given to getStringOld as "ar", while every other code is passed as
            // it is; Luxembourg is checked before Bahamas or Mauritius, so an account matching
            // both gets the Luxembourg page.
            WebViewUrlType.VISIT_WEBSITE -> {
                if (languageCode == "ae") {
                    if (accountManager.isLuxembourg()) {
                        (
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_web_corporate_url,
                                    "ar"
                                ) +
                                        linkParameters(false, false)
                                )
                    } else if (accountManager.isBahamas() || accountManager.isMauritius()) {
                        ResourcesProvider.getStringOld(R.string.bahamas_web_corporate_url, "ar") +
                                linkParameters(false, false)
                    } else {
                        ResourcesProvider.getStringOld(R.string.web_corporate_url, "ar") +
                                linkParameters(false, false)
                    }
                } else {
                    if (accountManager.isLuxembourg()) {
                        ResourcesProvider.getStringOld(
                            R.string.luxembourg_web_corporate_url,
                            languageCode
                        ) + linkParameters(false, false)
                    } else if (accountManager.isBahamas() || accountManager.isMauritius()) {
                        ResourcesProvider.getStringOld(
                            R.string.bahamas_web_corporate_url,
                            languageCode
                        ) + linkParameters(false, false)
                    } else {
                        ResourcesProvider.getStringOld(R.string.web_corporate_url, languageCode) +
                                linkParameters(false, false)
                    }
                }
            }

            // The withdraw path is appended after the whole query block, so the result reads base,
            // key, "?branch=…&sr=true", then the withdraw resource text; DEPOSIT, VERIFY_IDENTITY
            // and TAX_RESIDENCY below follow the same order.
            WebViewUrlType.WITHDRAW -> {
                val paWithKey =
                    ResourcesProvider.getString(getPaUrlBasedOnLoginKeyAvailability(loginKey))
                        .changeToCountryUrl() + loginKey
                (
                        paWithKey + linkParameters(false, true) + ResourcesProvider.getString(
                            R.string.withdraw_url
                        )
                        )
            }

            // Same base, key and query order as WITHDRAW; only the trailing resource differs.
            WebViewUrlType.DEPOSIT -> {
                val paWithKey =
                    ResourcesProvider.getString(getPaUrlBasedOnLoginKeyAvailability(loginKey))
                        .changeToCountryUrl() + loginKey
                (
                        paWithKey + linkParameters(false, true)
                                + ResourcesProvider.getString(R.string.deposit_url)
                        )
            }

            // Same shape as WITHDRAW, ending with the verify-identity resource.
            WebViewUrlType.VERIFY_IDENTITY -> {
                val paWithKey =
                    ResourcesProvider.getString(getPaUrlBasedOnLoginKeyAvailability(loginKey))
                        .changeToCountryUrl() + loginKey
                (
                        paWithKey + linkParameters(false, true) + ResourcesProvider.getString(
                            R.string.verify_identity_url
                        )
                        )
            }

            // Same shape as WITHDRAW, ending with the tax-residency resource.
            WebViewUrlType.TAX_RESIDENCY -> {
                val paWithKey =
                    ResourcesProvider.getString(getPaUrlBasedOnLoginKeyAvailability(loginKey))
                        .changeToCountryUrl() + loginKey
                (
                        paWithKey +
                                linkParameters(false, true) +
                                ResourcesProvider.getString(R.string.tax_residency_url)
                        )
            }

            // Brazil is checked before any language or region rule, so a Brazil account always
            // gets the Brazil page in its own language code; all privacy pages get only the sr
            // flag and no tracking fields.
            WebViewUrlType.PRIVACY_POLICY -> {
                val isBrazil = accountManager.isBrazil(true)
                if (isBrazil) {
                    val brazilEnUrl = ResourcesProvider.getStringOld(
                        R.string.brazil_privacy_policy,
                        languageCode
                    ) + onlySrParameter()
                    brazilEnUrl
                } else {
                    // "de" and "it" have their own Bahamas/Mauritius and default resources; the
                    // Luxembourg and Portugal choices use the same resources in every language
                    // branch, with only the language argument changing.
                    when (languageCode) {
                        "ae" -> {
                            // Inside the "ae" branch the Luxembourg, Bahamas/Mauritius and default
                            // pages are requested with "ar", matching VISIT_WEBSITE.
                            if (accountManager.isLuxembourg()) {
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url,
                                    "ar"
                                ) + onlySrParameter()
                            } else if (accountManager.isBahamas() || accountManager.isMauritius()) {
                                ResourcesProvider.getStringOld(
                                    R.string.bahamas_privacy_policy_url,
                                    "ar"
                                ) + onlySrParameter()
                            } else if (accountManager.isPortugal()) {
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url_pt,
                                    languageCode
                                ) + onlySrParameter()
                            } else {
                                ResourcesProvider.getStringOld(R.string.privacy_policy_url, "ar") +
                                        onlySrParameter()
                            }
                        }

                        "de" -> {
                            if (accountManager.isLuxembourg()) {
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url,
                                    languageCode
                                ) + onlySrParameter()
                            } else if (accountManager.isBahamas() || accountManager.isMauritius()) {
                                ResourcesProvider.getStringOld(
                                    R.string.bahamas_privacy_policy_url_de,
                                    languageCode
                                ) + onlySrParameter()
                            } else if (accountManager.isPortugal()) {
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url_pt,
                                    languageCode
                                ) + onlySrParameter()
                            } else {
                                ResourcesProvider.getStringOld(
                                    R.string.privacy_policy_url_de,
                                    languageCode
                                ) + onlySrParameter()
                            }
                        }

                        "it" -> {
                            if (accountManager.isLuxembourg()) {
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url,
                                    languageCode
                                ) + onlySrParameter()
                            } else if (accountManager.isBahamas() || accountManager.isMauritius()) {
                                ResourcesProvider.getStringOld(
                                    R.string.bahamas_privacy_policy_url_it,
                                    languageCode
                                ) + onlySrParameter()
                            } else if (accountManager.isPortugal()) {
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url_pt,
                                    languageCode
                                ) + onlySrParameter()
                            } else {
                                ResourcesProvider.getStringOld(
                                    R.string.privacy_policy_url_it,
                                    languageCode
                                ) + onlySrParameter()
                            }
                        }

                        else -> {
                            if (accountManager.isLuxembourg()) {
                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url,
                                    languageCode
                                ) + onlySrParameter()
                            } else if (accountManager.isBahamas() || accountManager.isMauritius()) {
                                ResourcesProvider.getStringOld(
                                    R.string.bahamas_privacy_policy_url,
                                    languageCode
                                ) + onlySrParameter()
                            } else if (accountManager.isPortugal()) {
                                // These languages fall back to the English page
                                val languageCodeForUrls =
                                    when (languageCode) {
                                        "ae", "hk", "ru", "cn" -> "en"
                                        else -> languageCode
                                    }

                                ResourcesProvider.getStringOld(
                                    R.string.luxembourg_privacy_policy_url_pt,
                                    languageCodeForUrls
                                ) + onlySrParameter()
                            } else {
                                ResourcesProvider.getStringOld(
                                    R.string.privacy_policy_url,
                                    languageCode
                                ) + onlySrParameter()
                            }
                        }
                    }
                }
            }

            // The page is chosen only by the Brazil check; neither page goes through
            // changeToCountryUrl, and the tracking block has no lang.
            WebViewUrlType.VERIFICATION_CODE_DOES_NOT_WORK -> {
                val isBrazil = accountManager.isBrazil(true)
                if (isBrazil) {
                    ResourcesProvider.getString(R.string.verification_code_does_not_work_br) +
                            linkParameters(false, false)
                } else {
                    ResourcesProvider.getString(R.string.verification_code_does_not_work) +
                            linkParameters(false, false)
                }
            }

            // The login key is appended straight after the country-rewritten base, which does not
            // depend on whether the key is present.
            WebViewUrlType.ACCOUNTS_MANAGEMENT -> {
                (
                        ResourcesProvider.getString(R.string.accounts_management_url)
                            .changeToCountryUrl() +
                                loginKey +
                                linkParameters(false, true)
                        )
            }

            // Because && binds tighter than ||, the help_centre_bh page is chosen only for a
            // Bahamas or Mauritius account whose language is "pt". For example, Mauritius with
            // "pt" gets help_centre_bh, Mauritius with "en" gets help_centre in "en", and Portugal
            // with "pt" gets help_centre in "pt".
            WebViewUrlType.HELP_CENTRE -> {
                if (accountManager.isBrazil(true)) {
                    ResourcesProvider.getString(R.string.help_centre_br) + linkParameters(
                        false,
                        false
                    )
                } else if (!accountManager.isBahamas() && !accountManager.isMauritius() ||
                    !languageCode.equals("pt", true)
                ) {
                    // Of the accounts that reach here, only Portugal or United Kingdom accounts
                    // using "pt" get the Portuguese help centre; every other combination gets the
                    // English one.
                    if ((accountManager.isPortugal() || accountManager.isUnitedKingdom()) &&
                        languageCode.equals("pt", true)
                    ) {
                        ResourcesProvider.getStringOld(R.string.help_centre, "pt") +
                                linkParameters(false, false)
                    } else {
                        ResourcesProvider.getStringOld(R.string.help_centre, "en") +
                                linkParameters(false, false)
                    }
                } else {
                    ResourcesProvider.getString(R.string.help_centre_bh) +
                            linkParameters(false, false)
                }
            }
        }
        // The login key is masked so it never reaches the log
        Log.d(
            "WebView URL to open:",
            if (loginKey.isEmpty()) urlToOpen else urlToOpen.replace(loginKey, "***")
        )
        // The log only masks the key; the returned string still contains the login key in clear.
        return urlToOpen
    }

    /**
     * Has an else branch, so a new enum constant gets the String.EMPTY title without a compile
     * error; at present only OPEN_DEMO_ACCOUNT reaches it.
     */
    fun titleForType(webView: WebViewUrlType): String {
        return when (webView) {
            WebViewUrlType.OPEN_REAL_ACCOUNT -> ResourcesProvider.getString(R.string.text_sign_up)
            WebViewUrlType.YOUR_PERSONAL_AREA -> ResourcesProvider.getString(R.string.text_personal_area)
            WebViewUrlType.VERIFY_IDENTITY -> ResourcesProvider.getString(R.string.text_personal_area)
            WebViewUrlType.TAX_RESIDENCY -> ResourcesProvider.getString(R.string.text_personal_area)
            WebViewUrlType.FORGOT_PASSWORD -> ResourcesProvider.getString(R.string.text_password_recovery)
            WebViewUrlType.WITHDRAW -> ResourcesProvider.getString(R.string.text_withdrawal)
            WebViewUrlType.DEPOSIT -> ResourcesProvider.getString(R.string.text_deposit)
            WebViewUrlType.VERIFICATION_CODE_DOES_NOT_WORK -> ResourcesProvider.getString(R.string.text_two_step_verification_codes_are_not_working)
            WebViewUrlType.ACCOUNTS_MANAGEMENT -> ResourcesProvider.getString(R.string.text_accounts_management)
            WebViewUrlType.HELP_CENTRE -> ResourcesProvider.getString(R.string.text_help_centre)

            // These two page types get a single space as their title, not String.EMPTY.
            WebViewUrlType.VISIT_WEBSITE ->  " "
            WebViewUrlType.PRIVACY_POLICY -> " "

            else -> String.EMPTY
        }
    }

    /**
     * addAND picks "&" to continue a query the base already opened, or "?" to start one. With
     * langParam true, the block ends "…&u=<member>&lang=<code>&sr=true"; with false, the lang pair
     * is left out. Values are inserted exactly as the managers return them.
     */
    private fun linkParameters(addAND: Boolean, langParam: Boolean): String {
        val ampersandParamOrQueryParam = if (addAND) "&" else "?"
        // Every value below is read fresh on each call, so URLs built after the marketing data
        // changes carry the new values.
        val branchParam = accountManager.getBranch()
        val affIdParam = marketingManager.getAffId()
        val cxdParam = marketingManager.getCxd()
        val utmMedium = marketingManager.getUtmMedium()
        val utmSource = marketingManager.getUtmSource()
        val utmCampaign = marketingManager.getUtmCampaign()
        val utmTerm = marketingManager.getUtmTerm()
        val utmContent = marketingManager.getUtmContent()
        val gClid = marketingManager.getGoogleLinkClick()
        val ibHash = marketingManager.getIbHash()
        val campaignId = marketingManager.getCampaignId()
        val sId = marketingManager.getSId()
        val uId = marketingManager.getMemberId()
        // Inserted before sr, so sr=true is always the last pair of the block.
        val languageParam = if (langParam) "&lang=${Language.getLanguageCodeForCorpAndPA()}" else ""

        return ampersandParamOrQueryParam +
                "branch=" + branchParam +
                "&affId=" + affIdParam +
                "&cxd=" + cxdParam +
                "&utm_medium=" + utmMedium +
                "&utm_source=" + utmSource +
                "&utm_campaign=" + utmCampaign +
                "&utm_term=" + utmTerm +
                "&utm_content=" + utmContent +
                "&gclid=" + gClid +
                "&ib=" + ibHash +
                "&campaign_id=" + campaignId +
                "&s_id=" + sId +
                "&u=" + uId +
                languageParam +
                "&sr=true"
    }

    /**
     * Always starts with "&", so it is only appended after linkParameters. For example, isDemo
     * false, not in the demo testing group and the light theme gives
     * "&oaReference=<ref>&isDemo=false&theme=light&testing_group=nodemooption".
     */
    private fun oaLinkParameters(isDemo: Boolean): String {
        val oaReference = accountManager.getOaReference()
        // A Boolean joined into a string, so it appears as "true" or "false".
        val oaDemo: Boolean = isDemo
        val oaTestGroup = if (applicationSettingsManager.isOaDemoTestingGroup()) {
            "demooption"
        } else {
            "nodemooption"
        }
        val oaTheme = if (applicationSettingsManager.useLightTheme()) {
            "light"
        } else {
            "dark"
        }

        return "&oaReference=" + oaReference +
                "&isDemo=" + oaDemo +
                "&theme=" + oaTheme +
                "&testing_group=" + oaTestGroup
    }

    /**
     * Starts a query with "?", so it suits only bases that have no query of their own.
     */
    private fun onlySrParameter(): String {
        return "?sr=true"
    }

    /**
     * A member extension, so callers need Urls as a receiver to use it. At most one rule applies,
     * tried in order: the {PA_LINK} placeholder, then {CORP_LINK}, then the generic host; only the
     * first match of each is replaced. If {PA_LINK} is present but the PA URL is empty, the
     * placeholder stays and the later rules are tried.
     */
    fun String.changeToCountryUrl(): String {
        val ipAddressDomain: String? =
            applicationSettingsManager.getIpAddressDomain(false)

        // All three settings are read on every call, even when the first rule matches.
        val ipAddressCountryCodePaUrl: String =
            applicationSettingsManager.getIpAddressPAUrl()
        val ipAddressCountryCodeCorpUrl: String =
            applicationSettingsManager.getIpAddressCORPUrl()

        return when {
            // A trailing "/" is dropped from the PA value so that "{PA_LINK}/path" gets a single
            // slash: a value of "A/" turns it into "A/path".
            this.contains("{PA_LINK}") && ipAddressCountryCodePaUrl.isNotNullAndEmpty() ->
                this.replaceFirst(
                    "{PA_LINK}",
                    if (ipAddressCountryCodePaUrl.endsWith("/")) ipAddressCountryCodePaUrl.dropLast(1) else ipAddressCountryCodePaUrl
                )

            this.contains("{CORP_LINK}") && ipAddressCountryCodeCorpUrl.isNotNullAndEmpty() ->
                this.replaceFirst(
                    "{CORP_LINK}",
                    if (ipAddressCountryCodeCorpUrl.endsWith("/")) ipAddressCountryCodeCorpUrl.dropLast(1) else ipAddressCountryCodeCorpUrl
                )

            // Reached only when neither placeholder rule applied; the first "broker.example" is
            // swapped for the detected domain, and a string without it is returned unchanged.
            ipAddressDomain.isNotNullAndEmpty() -> this.replaceFirst(
                "broker.example",
                ipAddressDomain!!
            )

            else -> this
        }
    }


    /**
     * Each constant needs its own branch in urlForType; titleForType handles any constant without
     * a branch through its else.
     */
    enum class WebViewUrlType {
        YOUR_PERSONAL_AREA,
        OPEN_DEMO_ACCOUNT,
        OPEN_REAL_ACCOUNT,
        FORGOT_PASSWORD,
        VISIT_WEBSITE,
        DEPOSIT,
        WITHDRAW,
        PRIVACY_POLICY,
        VERIFICATION_CODE_DOES_NOT_WORK,
        ACCOUNTS_MANAGEMENT,
        HELP_CENTRE,
        VERIFY_IDENTITY,
        TAX_RESIDENCY
    }
}
