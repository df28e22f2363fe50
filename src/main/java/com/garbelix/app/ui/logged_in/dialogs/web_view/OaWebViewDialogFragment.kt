/*
 * Shows account-opening web pages in a dialog that builds on WebViewDialogFragment. The dialog
 * hides its top toolbar for the real and demo account-opening URL types. It observes view-model
 * events that replace the web content with a rejected or success panel, or dismiss the dialog. It
 * also installs a WebViewClient that keeps live account-opening URLs inside the WebView and sends
 * other links to an external ACTION_VIEW activity. Certain HTTP statuses and network errors on
 * URLs containing "garbelix" swap the web content for a temporarily-unavailable panel. Every
 * result panel first hides the web elements through showHideWebViewElements(false), then shows its
 * container and attaches its button listener.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.garbelix.app.R
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewViewModel.OaWebViewEventAction.OaWebViewEventActionType
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls

/**
 * The constructor is private, so instances come from Builder.build() or from the no-argument
 * constructor, which passes a fresh Builder.
 */
class OaWebViewDialogFragment private constructor(builder: Builder) : WebViewDialogFragment(builder) {

    class Builder : WebViewDialogFragment.Builder() {
        override fun build(): OaWebViewDialogFragment {
            return OaWebViewDialogFragment(this)
        }
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this is the path
     * taken after process or configuration re-creation.
     */
    constructor() : this(Builder())

    override fun setupTopToolbar() {
        // Only OPEN_REAL_ACCOUNT and OPEN_DEMO_ACCOUNT lose the toolbar. Every other type keeps
        // the base class setup.
        when (webViewUrlType) {
            Urls.WebViewUrlType.OPEN_REAL_ACCOUNT,
            Urls.WebViewUrlType.OPEN_DEMO_ACCOUNT -> {
                binding.topToolbar.visibleGone(false)
            }
            else -> {
                super.setupTopToolbar()
            }
        }
    }

    override fun setupUIListeners() {
        super.setupUIListeners()
        // The observer is bound to viewLifecycleOwner, so it stops receiving events once the
        // dialog's view is destroyed.
        webViewViewModel.getOaWebViewEventActionLiveData().observe(viewLifecycleOwner) { eventAction ->
            when (eventAction.oaWebViewEventActionType) {
                OaWebViewEventActionType.REJECTED -> {
                    showHideWebViewElements(false)
                    showHideRejectedView(true)
                }
                OaWebViewEventActionType.SUBMITTED -> {
                    showHideWebViewElements(false)
                    shoeHideSuccessView(true)
                }
                // The safe call means nothing happens when the dialog has no Dialog instance.
                OaWebViewEventActionType.CLOSE_WEB_VIEW -> {
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun setupWebClient() {
        binding.contentWebView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView's own navigation. Matching URLs are reloaded here
            // explicitly, and every other URL goes to an external app. If no app handles the
            // intent, ActivityNotFoundException is caught and false lets the WebView load the URL
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                try {
                    // A null request gives the string "null", not a null value.
                    val url = request?.url.toString()
                    // Both the HTML-escaped ("&amp;") and plain query suffixes are stripped, so
                    // any URL containing the bare live account-opening address (case-insensitive)
                    // stays in this WebView.
                    if (url.contains(
                            with(Urls) { ResourcesProvider.getString(R.string.personal_area_oa_live_url).changeToCountryUrl() }
                                .replace(
                                    "?origin=android&amp;platform=AT&amp;uiplatform=AT",
                                    ""
                                ).replace("?origin=android&platform=AT&uiplatform=AT", ""), true
                        )
                    ) {
                        binding.contentWebView.loadUrl(url)
                        return true
                    }

                    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    ContextCompat.startActivity(view.context, intent, null)
                    return true
                } catch (ex: ActivityNotFoundException) { }
                return false
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showHideProgressDialog(false)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showHideProgressDialog(false)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // This is a substring test on the whole URL, so a path or query that contains
                // "garbelix" also counts as a match.
                val requestUrlHost = request?.url.toString()
                if (requestUrlHost.contains("garbelix")) {
                    val statusCode = errorResponse?.statusCode
                    // Only statuses 400 to 405 switch to the unavailable panel. Any other status,
                    // or a null response, leaves the page as it is.
                    if (statusCode == 400 || statusCode == 401 || statusCode == 402 || statusCode == 403 || statusCode == 404 || statusCode == 405) {
                        showHideWebViewElements(false)
                        showHideTemporarilyUnavailableView(true)
                    }
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                val requestUrlHost = request?.url.toString()
                if (requestUrlHost.contains("garbelix")) {
                    val errorCode = error?.errorCode
                    // These are WebViewClient's ERROR_* codes. Any code not listed, or a null
                    // error, leaves the page showing.
                    if (errorCode == ERROR_CONNECT || errorCode == ERROR_BAD_URL || errorCode == ERROR_UNSUPPORTED_AUTH_SCHEME || errorCode == ERROR_AUTHENTICATION || errorCode == ERROR_UNSUPPORTED_SCHEME || errorCode == ERROR_TOO_MANY_REQUESTS || errorCode == ERROR_REDIRECT_LOOP || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_FAILED_SSL_HANDSHAKE || errorCode == ERROR_IO || errorCode == ERROR_TIMEOUT || errorCode == ERROR_PROXY_AUTHENTICATION) {
                        showHideWebViewElements(false)
                        showHideTemporarilyUnavailableView(true)
                    }
                }
            }
        }
    }

    /**
     * Toolbar, WebView and loader are toggled together. Passing true shows the toolbar again, even
     * for URL types where setupTopToolbar hid it.
     */
    fun showHideWebViewElements(show: Boolean) {
        binding.apply {
            topToolbar.visibleGone(show)
            contentWebView.visibleGone(show)
            loaderProgressBar.visibleGone(show)
        }
    }

    /**
     * A new click listener is set each time the panel is shown. The button only dismisses the
     * dialog when the user is logged in. Otherwise the click does nothing.
     */
    private fun shoeHideSuccessView(show: Boolean) {
        binding.apply {
            if (show) {
                oaSuccessContainerConstraintLayout.visible()
                oaSuccessButtonContinueColorButton.setOnClickListener {
                    if (webViewViewModel.isLoggedIn()) {
                        dialog?.dismiss()
                    }
                }
            } else {
                oaSuccessContainerConstraintLayout.gone()
            }
        }
    }

    /**
     * A logged-in user gets a dismissed dialog and a logout through the current main activity, if
     * there is one. A logged-out user is sent to the landing screen with the phone or the tablet
     * navigation controller.
     */
    private fun showHideRejectedView(show: Boolean) {
        binding.apply {
            if (show) {
                oaRejectedContainerConstraintLayout.visible()
                oaRejectedButtonLogoutColorButton.setOnClickListener {
                    if (webViewViewModel.isLoggedIn()) {
                        dialog?.dismiss()
                        getCurrentMainActivity()?.logout()
                    } else {
                        val navController = if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController()
                        navigationManager.showLanding(navController)
                    }
                }
            } else {
                oaRejectedContainerConstraintLayout.gone()
            }
        }
    }

    /**
     * This uses the same branching as the rejected panel but never logs out. A logged-in user only
     * sees the dialog dismissed.
     */
    private fun showHideTemporarilyUnavailableView(show: Boolean) {
        binding.apply {
            if (show) {
                oaTemporarilyUnavailableContainerConstraintLayout.visible()
                oaTemporarilyUnavailableOKColorButton.setOnClickListener {
                    if (webViewViewModel.isLoggedIn()) {
                        dialog?.dismiss()
                    } else {
                        val navController = if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController()
                        navigationManager.showLanding(navController)
                    }
                }
            } else {
                oaTemporarilyUnavailableContainerConstraintLayout.gone()
            }
        }
    }
}
