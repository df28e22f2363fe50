/*
 * Stores a user's marketing parameters in shared preferences under the "marketing_" key prefix and
 * returns them through one getter per parameter. Two sources feed the store. AppsFlyer's
 * conversion and app-open callbacks fill an in-memory map, which
 * checkAndSaveMarketingParametersIfHave() later copies out. The Uri overload reads the same names
 * from a link's query. Both sources write through saveParameterIfHave, so a null or empty value
 * never replaces a saved one. initAppsFlyer() must run before any attribution data can arrive, and
 * until the no-argument save runs, that data is held only in memory.
 */
package com.garbelix.app.managers;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.garbelix.app.ActivTraderApplication;
import com.garbelix.app.R;
import com.garbelix.app.constants.Arguments;
import com.garbelix.app.di.entry_points.ManagersEntryPoints;

import dagger.hilt.android.EntryPointAccessors;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the marketing parameters a user arrived with (from a deep link or from AppsFlyer's
 * attribution) in the shared preferences, and sends AppsFlyer events. Getters return "" for a
 * parameter never received.
 */
public class MarketingManager extends BaseManager {

    /**
     * Forms each preference key: a parameter named p is stored and read under "marketing_" + p,
     * for every save and every getter.
     */
    private static final String KEY_PREFIX = "marketing_";

    /**
     * The fixed names that both save methods look up, in attributionData and in a link's query.
     * Any other key AppsFlyer reports, or any other query parameter, is never saved.
     */
    private static final String[] PARAMETERS = {
            Arguments.DEEP_LINK_PARAMETER_AFFID,
            Arguments.DEEP_LINK_PARAMETER_CXD,
            Arguments.DEEP_LINK_PARAMETER_UTM_MEDIUM,
            Arguments.DEEP_LINK_PARAMETER_UTM_SOURCE,
            Arguments.DEEP_LINK_PARAMETER_UTM_CAMPAIGN,
            Arguments.DEEP_LINK_PARAMETER_UTM_TERM,
            Arguments.DEEP_LINK_PARAMETER_UTM_CONTENT,
            Arguments.DEEP_LINK_PARAMETER_GOOGLE_LINK_CLICK,
            Arguments.DEEP_LINK_PARAMETER_IB_HASH,
            Arguments.DEEP_LINK_PARAMETER_CAMPAIGN_ID,
            Arguments.DEEP_LINK_PARAMETER_S_ID,
            Arguments.DEEP_LINK_PARAMETER_MEMBER_ID
    };

    // Latest attribution data reported by AppsFlyer, saved by checkAndSaveMarketingParametersIfHave().
    private final Map<String, String> attributionData = new HashMap<>();

    /**
     * Looked up through the application's entry point on every call rather than kept in a field,
     * so each read or write of a parameter goes through it.
     */
    private SharedPreferencesManager getSharedPreferencesManager() {
        return EntryPointAccessors.fromApplication(getContext(), ManagersEntryPoints.MarketingManagerEntryPoint.class).getSharedPreferencesManager();
    }

    private Context getContext() {
        // Read as an Object: javac compiles this file before the Application's generated Hilt base exists.
        Object application = ActivTraderApplication.Companion.getInstance();
        return ((Context) application).getApplicationContext();
    }

    public void initAppsFlyer() {
        // Registers the conversion listener with the dev key from string resources, and start()
        // below then begins tracking. Every access to attributionData, here and in the no-argument
        // save, locks on the map itself so the callbacks and the copy never interleave.
        AppsFlyerLib.getInstance().init(getContext().getString(R.string.apps_flyer_dev_key), new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                synchronized (attributionData) {
                    for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                        // Null values are dropped and the rest are stored as text, so a numeric
                        // value 42 is kept as "42". A key reported again overwrites the earlier
                        // value.
                        if (entry.getValue() != null) attributionData.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            }

            // A failed conversion leaves attributionData unchanged; any values gathered earlier
            // still get saved.
            @Override
            public void onConversionDataFail(String error) { }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionParameters) {
                synchronized (attributionData) {
                    // App-open parameters merge into the same map as conversion data, so a key
                    // reported by both callbacks keeps whichever value arrived last.
                    attributionData.putAll(attributionParameters);
                }
            }

            @Override
            public void onAttributionFailure(String error) { }
        }, getContext());
        AppsFlyerLib.getInstance().start(getContext());
    }

    public void sendEvent(String eventName) {
        // Logs the event by name only, with no event values attached.
        AppsFlyerLib.getInstance().logEvent(getContext(), eventName, null);
    }

    /**
     * Saves the marketing parameters found in the attribution data AppsFlyer reported.
     */
    public void checkAndSaveMarketingParametersIfHave() {
        // Holds the lock for the whole loop, so a callback cannot change the map halfway through
        // the copy. A parameter missing from the map yields null and is skipped, keeping its saved
        // value.
        synchronized (attributionData) {
            for (String parameter : PARAMETERS) {
                saveParameterIfHave(parameter, attributionData.get(parameter));
            }
        }
    }

    /**
     * Saves the marketing parameters found in the query of the link; absent ones keep their value.
     */
    public void checkAndSaveMarketingParametersIfHave(Uri uri) {
        // A null link is ignored. So is an opaque one such as a mailto: URI, because it has no
        // hierarchical query and Android's getQueryParameter throws on it.
        if (uri == null || uri.isOpaque()) return;
        for (String parameter : PARAMETERS) {
            // A parameter that is present but empty, as in "?utm_term=", is skipped as well, so a
            // later link never blanks a value an earlier one saved.
            saveParameterIfHave(parameter, uri.getQueryParameter(parameter));
        }
    }

    /**
     * The only write path for parameters. A value is stored only when it is non-empty, so a saved
     * value can be replaced only by another non-empty one.
     */
    private void saveParameterIfHave(String parameter, String value) {
        if (value != null && !value.isEmpty()) {
            getSharedPreferencesManager().putString(KEY_PREFIX + parameter, value);
        }
    }

    private String getParameter(String parameter) {
        // Defaults to "" when nothing was saved under the key. The null check also turns a null
        // result from the preferences wrapper into "", which is why no getter ever returns null.
        String value = getSharedPreferencesManager().getString(KEY_PREFIX + parameter, "");
        return value == null ? "" : value;
    }

    /**
     * Each getter below reads its own parameter through getParameter, giving "" for one never
     * received from any source.
     */
    public String getAffId() { return getParameter(Arguments.DEEP_LINK_PARAMETER_AFFID); }

    public String getCxd() { return getParameter(Arguments.DEEP_LINK_PARAMETER_CXD); }

    public String getUtmMedium() { return getParameter(Arguments.DEEP_LINK_PARAMETER_UTM_MEDIUM); }

    public String getUtmSource() { return getParameter(Arguments.DEEP_LINK_PARAMETER_UTM_SOURCE); }

    public String getUtmCampaign() { return getParameter(Arguments.DEEP_LINK_PARAMETER_UTM_CAMPAIGN); }

    public String getUtmTerm() { return getParameter(Arguments.DEEP_LINK_PARAMETER_UTM_TERM); }

    public String getUtmContent() { return getParameter(Arguments.DEEP_LINK_PARAMETER_UTM_CONTENT); }

    public String getGoogleLinkClick() { return getParameter(Arguments.DEEP_LINK_PARAMETER_GOOGLE_LINK_CLICK); }

    public String getIbHash() { return getParameter(Arguments.DEEP_LINK_PARAMETER_IB_HASH); }

    public String getCampaignId() { return getParameter(Arguments.DEEP_LINK_PARAMETER_CAMPAIGN_ID); }

    public String getSId() { return getParameter(Arguments.DEEP_LINK_PARAMETER_S_ID); }

    public String getMemberId() { return getParameter(Arguments.DEEP_LINK_PARAMETER_MEMBER_ID); }

    /**
     * A null or empty member id keeps the saved one.
     */
    public void setMemberId(String memberId) {
        saveParameterIfHave(Arguments.DEEP_LINK_PARAMETER_MEMBER_ID, memberId);
    }
}
