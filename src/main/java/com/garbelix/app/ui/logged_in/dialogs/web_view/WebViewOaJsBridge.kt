/*
 * Receives account-opening events from page JavaScript as JSON strings and parses them with Gson
 * into OaApplicationEvent. It maps the event name to OaWebViewEventType and posts a WebViewOaEvent
 * on AccountRxBus for other components to consume. Any malformed or unrecognised input is dropped
 * silently.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view

import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.constants.OaWebViewEventType
import com.garbelix.app.di.entry_points.WebViewOaJsBridgeEntryPoints
import com.garbelix.app.io.events.WebViewOaEvent
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.MarketingManager
import com.google.gson.Gson
import dagger.hilt.android.EntryPointAccessors

class WebViewOaJsBridge {

    /**
     * Both managers are resolved from the Hilt entry point on first access rather than through
     * constructor injection.
     */
    val accountManager: AccountManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, WebViewOaJsBridgeEntryPoints.WebViewOaJsBridgeEntryPoint::class.java).accountManager }
    val marketingManager: MarketingManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, WebViewOaJsBridgeEntryPoints.WebViewOaJsBridgeEntryPoint::class.java).marketingManager }

    @Keep //DO NOT use obfuscation: Javacript call
    @JavascriptInterface
    fun handleOaEvent(event: String) {
        val gson = Gson()
        try {
            val applicationEvent = gson.fromJson(event, OaApplicationEvent::class.java)
            // "type" takes priority and "event" is the fallback. If both are null, or fromString
            // returns null for the name, no event is posted.
            val eventType = applicationEvent.type ?: applicationEvent.event
            if (eventType != null) {
                val webViewOaEventType = OaWebViewEventType.fromString(eventType)
                if (webViewOaEventType != null) {
                    var oaReference = applicationEvent.oaReference
                    try {
                        if (oaReference != null && oaReference.contains("/") && oaReference.contains("=") && oaReference.contains("oaReference")) {
                            oaReference = Uri.parse(oaReference).getQueryParameter("oaReference")
                        }
                    } catch (ex: Exception) {
                        //Do nothing...
                    }

                    // Null entries and action names that fromString does not recognise are
                    // dropped. A missing list stays null.
                    AccountRxBus.post(WebViewOaEvent(webViewOaEventType, applicationEvent.memberId, oaReference, applicationEvent.loginKey, applicationEvent.email, applicationEvent.pendingActions?.mapNotNull { it?.let { action -> OaPendingActionType.fromString(action) } }))
                }
            }
        } catch (ex: Exception) {
            //Do nothing...
        }
    }

    @Keep //DO NOT use obfuscation: Gson conversion
    private class OaApplicationEvent {
        val type: String? = null
        val event: String? = null
        val memberId: String? = null
        val oaReference: String? = null
        val loginKey: String? = null
        val email: String? = null
        val pendingActions: List<String?>? = null
    }
}
