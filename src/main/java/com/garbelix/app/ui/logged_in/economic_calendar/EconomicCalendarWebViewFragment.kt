/*
 * Shows an economic calendar page inside a WebView and builds the top toolbar for either the phone
 * or the tablet layout. onStart rebuilds the toolbar, configures the WebView and loads the
 * calendar URL from the view model, but only while shouldRefreshCalendar is true. onPageFinished
 * clears that flag, so a later onStart keeps the current page. A navigation to a URL without the
 * calendar host string sets hasOpenedLinkInWebView and adds a back action to the toolbar.
 * goBackOrHideWebView clears that flag, reloads the calendar and restores the toolbar, and these
 * two flags are the state that the WebView client, the toolbar and back handling share.
 */
package com.garbelix.app.ui.logged_in.economic_calendar

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.databinding.FragmentEconomicCalendarBinding
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EconomicCalendarWebViewFragment : BaseFragment(), BaseFragment.HandleOnBackPressedListener {

    private lateinit var binding: FragmentEconomicCalendarBinding

    private val economicCalendarViewModel: EconomicCalendarViewModel by viewModels()

    /**
     * Becomes true when the WebView follows a link away from the calendar host, and while it is
     * true, back actions return to the calendar instead of leaving the screen.
     */
    private var hasOpenedLinkInWebView = false
    /**
     * Starts true and is cleared once any page finishes loading; goBackOrHideWebView sets it again
     * just before it reloads the calendar.
     */
    private var shouldRefreshCalendar = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentEconomicCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every return to the foreground, so the toolbar and the WebView client are rebuilt
     * each time, while the URL loads only when shouldRefreshCalendar still holds.
     */
    override fun onStart() {
        super.onStart()

        setupTopToolbar()
        setupData()
    }

    private fun setupData() {
        initWebViewAndLoadUrl()
    }

    fun setupTopToolbar() {
        // The phone toolbar is preferred and the tablet right toolbar is the fallback; if both are
        // null, nothing is configured.
        val topToolbar = topToolbar ?: tabletRightTopToolbar
        topToolbar?.let {
            // Clears the actions added by an earlier call, because this method runs again after
            // every link or back change.
            topToolbar.reset()

            if (ResourcesProvider.isPhone()) {
                topToolbar.addLeftAction(
                    TopToolbar.LeftAction(
                        TopToolbar.LeftAction.LeftActionPosition.FIRST,
                        TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                        ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                    )
                ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        // Returns from an opened link first; only when the calendar itself is
                        // showing does the screen navigate back.
                        if (!goBackOrHideWebView()) {
                            navigateBackIfYouCan()
                        }
                    }
                })

                topToolbar.addMiddleAction(
                    TopToolbar.MiddleAction(
                        "",
                        ResourcesProvider.getString(R.string.text_economic_calendar)
                    ))
            } else {
                showHideTabletLeftTopToolbarDividerGuideLine(true)
                showHideTabletLeftTopToolbarDividerView(true)

                tabletLeftTopToolbar?.reset()

                // On tablets the back action exists only while a link is open, so it can never
                // leave the screen.
                if (hasOpenedLinkInWebView) {
                    tabletLeftTopToolbar?.addLeftAction(
                        TopToolbar.LeftAction(
                            TopToolbar.LeftAction.LeftActionPosition.FIRST,
                            TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                            ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                        ))?.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                        override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            goBackOrHideWebView()
                        }
                    })
                }

                tabletLeftTopToolbar?.addMiddleAction(
                    TopToolbar.LogoAction(object : TopToolbar.LogoAction.LogoActionListener {
                        override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {
                            // Logo clicks are ignored on this screen
                        }
                    }, true)
                )

                topToolbar.addRightAction(
                    TopToolbar.AccountInformationTabletAction(
                        object : TopToolbar.AccountInformationTabletAction.AccountInformationTabletActionListener {
                            override fun onAccountInformationTabletClicked(accountInformationAction: TopToolbar.AccountInformationTabletAction) {
                                // Uses a width of 0 when there is no vertical toolbar.
                                showAccountInformationAnimated(tabletRightVerticalToolbar?.width ?: 0, topToolbar.height)
                            }
                        }
                    )
                )
            }

            topToolbar.visible()
        }
    }

    private val desiredUserAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/133.0.6943.49 Mobile Safari/537.36"

    private fun initWebViewAndLoadUrl() {
        initWebView()
        openEconomicCalendar()
    }

    private fun openEconomicCalendar() {
        if (shouldRefreshCalendar) {
            binding.contentWebView.loadUrl(economicCalendarViewModel.openEconomicCalendar())
        }
    }

    private fun initWebView() {
        with(binding.contentWebView) {
            webViewClient = object : WebViewClient() {
                // Returning false lets the WebView load the URL itself. A null request or URL
                // makes the comparison with false fail, which leaves the flag unchanged.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                    // A link leading away from the calendar provider enables back navigation in the toolbar
                    if (request?.url?.toString()?.contains("tradingcentral") == false) {
                        hasOpenedLinkInWebView = true
                        setupTopToolbar()
                    }
                    return false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Also fires for pages reached through a link, so returning to the calendar
                    // depends on goBackOrHideWebView setting the flag again.
                    shouldRefreshCalendar = false
                }
            }

            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "utf-8"
            settings.domStorageEnabled = true
            settings.userAgentString = desiredUserAgent
            // The transparent background lets the fragment's own background show behind the page.
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun handleOnBackPressed(): Boolean {
        // Returns true when the press was used to leave an opened link; false leaves the press to
        // the caller.
        return goBackOrHideWebView(true)
    }

    /**
     * Example: after a link, the flags go from (true, false) to (false, true), the calendar URL
     * reloads and the method returns true; otherwise it returns false.
     */
    private fun goBackOrHideWebView(isOnBackPressed: Boolean = false) : Boolean {
        if (hasOpenedLinkInWebView) {
            hasOpenedLinkInWebView = false
            shouldRefreshCalendar = true

            openEconomicCalendar()
            setupTopToolbar()

            return true
        } else {
            if (ResourcesProvider.isPhone()) {
                getCurrentMainActivity()?.setIsEconomicCalendarOpenedFromExplore(false)
            }

            // This runs only for a system back press on tablets, when it posts the event to leave
            // full-screen mode and hides the divider; the toolbar back action skips it.
            if (ResourcesProvider.isTablet() && isOnBackPressed) {
                GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.NONE))
                showHideTabletLeftTopToolbarDividerView(false)
            }
        }
        return false
    }
}
