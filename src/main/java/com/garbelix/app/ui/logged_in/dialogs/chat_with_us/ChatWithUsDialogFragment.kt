/*
 * Shows a full-screen chat dialog whose content is an HTML page built at runtime and loaded into a
 * WebView. When the view model reports Intercom as available, the page loads the Intercom
 * messenger with the user's branch and UI language, and optionally their name and email. Otherwise
 * the page loads an external chat script. Options enter through Builder, the init block stores
 * them in the fragment arguments, onAttach reads them back, and onStart uses them to set up the
 * toolbar and the web view. Page uploads go through a system chooser started by resultLauncher,
 * and mFilePathCallback keeps the WebView's callback until the result arrives.
 */
package com.garbelix.app.ui.logged_in.dialogs.chat_with_us

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogChatWithUsBinding
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.logged_in.account.chat_with_us.ChatWithUsViewModel
import com.garbelix.app.ui.logged_out.empty.TabletRightEmptyBackgroundFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider

import org.json.JSONObject

/**
 * The constructor is private, so instances come from Builder.build() or from the no-argument
 * constructor, which uses Builder defaults. That way every instance gets an argument bundle with
 * the same keys.
 */
class ChatWithUsDialogFragment private constructor(builder: Builder) : BaseDialogFragment() {

    private lateinit var binding: DialogChatWithUsBinding

    /**
     * Zero means there is no previous destination, and the phone back action then dismisses the
     * dialog instead of navigating to the account screen.
     */
    private var previousDestinationId = 0
    /**
     * When true on a non-phone device, the top toolbar is hidden.
     */
    private var comesFromAccount: Boolean = false

    private val chatWithUsViewModel: ChatWithUsViewModel by viewModels()
    /**
     * Holds the WebView's pending file chooser callback from onShowFileChooser until
     * resultLauncher answers it. It is null when no pick is pending, and it is cleared after each
     * answer so that no callback is answered twice.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Registration happens at construction because an activity result launcher must be registered
     * before the fragment is created. A cancelled or empty pick answers the WebView with null.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // On success, the result's data string becomes a single-element Uri array, so each pick
        // returns at most one file.
        if (it.resultCode == Activity.RESULT_OK) {
            mFilePathCallback?.let { callback ->
                callback.onReceiveValue(it.data?.dataString?.let { uri -> arrayOf(Uri.parse(uri)) })
                mFilePathCallback = null
            }
        } else {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }

    constructor() : this(Builder())

    /**
     * Copies any arguments already on the fragment. Only when that copy is empty does it write the
     * builder's values under the keys that setupArguments and shouldDismissOnLogout read back.
     */
    init {
        val buildFragmentArguments = Bundle()

        val receivedArguments = arguments
        if (receivedArguments != null && receivedArguments.isEmpty.not()) {
            buildFragmentArguments.putAll(receivedArguments)
        }

        if (buildFragmentArguments.isEmpty) {
            with(builder) {
                buildFragmentArguments.putBoolean("base_confirmation_dialog_should_dismiss_on_logout", shouldDismissOnLogout)
                buildFragmentArguments.putInt("previous_destination", previousDestination)
                buildFragmentArguments.putBoolean("comes_from_account", comesFromAccount)
                buildFragmentArguments.putBoolean("dialog_is_used_as_navigation_fragment", isUsedAsNavigationFragment)
            }
            arguments = buildFragmentArguments
        }
    }

    /**
     * Arguments are read here, before onCreateView and onStart. This means previousDestinationId
     * and comesFromAccount are set by the time setupTopToolbar uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If there are no arguments, the fields keep their defaults of 0 and false.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogChatWithUsBinding.inflate(inflater, container, false)

        setupUI()

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        setupData()
    }

    private fun setupArguments() {
        val receivedArguments = arguments
        if (receivedArguments != null) {
            // A missing key gives 0, which makes the phone back action dismiss the dialog.
            previousDestinationId = receivedArguments.getInt("previous_destination", 0)
            comesFromAccount = receivedArguments.getBoolean("comes_from_account")
        }
    }

    /**
     * Returns a full-screen style so the web page fills the window.
     */
    override fun getTheme(): Int {
        return R.style.DialogFragmentFullScreenStyle
    }

    private fun setupUI() {
    }

    /**
     * Builds the toolbar from the current device type and arguments. It is called from setupData
     * on every onStart.
     */
    private fun setupTopToolbar() {
        with(binding.topToolbar) {
            // On tablets, when opened from the account screen, the toolbar is hidden. The gone()
            // extension from ViewExtensions applies to the toolbar receiver.
            if (!ResourcesProvider.isPhone() && comesFromAccount) {
                with(ViewExtensions) { gone() }
            }
            // Only phones get a back action. The theme must define top_toolbar_back_icon, or the
            // !! throws.
            if (ResourcesProvider.isPhone()) {
                addLeftAction(
                    TopToolbar.LeftAction(
                        TopToolbar.LeftAction.LeftActionPosition.FIRST,
                        TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                        ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                    )
                ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        // A non-zero previous destination sends the user to the account screen
                        // through the navigation controller. Otherwise the dialog closes.
                        if (previousDestinationId != 0) {
                            navigationManager.showAccount(getNavigationController())
                        } else {
                            dialog?.dismiss()
                        }
                    }
                })
            }
            // The title uses an empty action id and the chat-with-us string.
            addMiddleAction(
                TopToolbar.MiddleAction(
                    with(StringExtensions) { String.EMPTY },
                    ResourcesProvider.getString(R.string.text_chat_with_us)
                )
            )
        }
    }

    /**
     * Without arguments this returns true. With arguments but no stored key, getBoolean returns
     * false.
     */
    override fun shouldDismissOnLogout(): Boolean {
        arguments?.let {
            return it.getBoolean("base_confirmation_dialog_should_dismiss_on_logout")
        }
        return true
    }

    /**
     * JavaScript must be enabled because both chat pages run scripts. The lint warning is
     * suppressed for that reason.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupData() {
        // The toolbar is set up on each start, before the web view check.
        setupTopToolbar()

        // The web view is configured and loaded only when it has no URL yet. A restart that keeps
        // the same view does not rebuild or reload the page.
        if (binding.contentWebView.url.isNullOrEmpty()) {
            with(binding.contentWebView) {
                settings.javaScriptEnabled = true

                settings.defaultTextEncodingName = "utf-8"
                // DOM storage is turned on so the page scripts can use local and session storage.
                settings.domStorageEnabled = true

                settings.loadsImagesAutomatically = true
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                settings.allowContentAccess = true

                // Light theme gives #FFFFFF on a tablet inside TabletRightEmptyBackgroundFragment
                // and #fbfbfb elsewhere. Dark theme gives #131722 in every layout.
                val colorHex: String =
                    if (chatWithUsViewModel.useLightTheme()) {
                        if (ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) {
                            "#FFFFFF"
                        } else {
                            "#fbfbfb"
                        }
                    } else {
                        "#131722"
                    }
                // Only the embedded-tablet layout uses the themed login background. Every other
                // layout uses the chat background asset.
                var backgroundUrl = if (ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) {
                    if (chatWithUsViewModel.useLightTheme()) {
                        "file:///android_asset/LightThemeTabletLoginBG.png"
                    } else {
                        "file:///android_asset/DarkThemeTabletLoginBG.png"
                    }
                } else {
                    "file:///android_asset/ChatWithUsBG.png"
                }
                // The logo img tag is added only in the embedded-tablet layout. Elsewhere the
                // background div stays empty.
                var logoUrl = ""

                if (ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) {
                    logoUrl = if (chatWithUsViewModel.useLightTheme()) {
                        "<img src=\"file:///android_asset/LightThemeTabletLoginLogo.png\" class=\"atlogo\" />"
                    } else {
                        "<img src=\"file:///android_asset/DarkThemeTabletLoginLogo.png\" class=\"atlogo\"/>"
                    }
                }

                // The background is sized at 60% only when the device is neither a phone nor a
                // tablet inside TabletRightEmptyBackgroundFragment. Examples are a tablet opened
                // from another parent. Phones and the embedded-tablet layout use cover.
                var backgroundSize = "60%"
                if ((ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) || ResourcesProvider.isPhone()) {
                    backgroundSize = "cover"
                }
                // The corner radius, margin and padding CSS are non-empty only in the
                // embedded-tablet layout. All other layouts insert empty strings into the
                // template.
                var useRadius = ""
                if (ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) {
                    useRadius = "border-radius: 12px;"
                } else if (ResourcesProvider.isPhone()) {
                    useRadius = ""
                }
                var useV2Paddings = ""
                if (ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) {
                    useV2Paddings = "margin: 6px 6px 6px 0;"
                } else if (ResourcesProvider.isPhone()) {
                    useV2Paddings = ""
                }
                var usePadding = ""
                if (ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) {
                    usePadding = "padding: 6px 6px 6px 0;"
                } else if (ResourcesProvider.isPhone()) {
                    usePadding = ""
                }

                // The chrome client is set for both chat pages, so either page can ask to pick a
                // file.
                webChromeClient = object : WebChromeClient() {
                    override fun onShowFileChooser(
                        webView: WebView,
                        filePathCallback: ValueCallback<Array<Uri>>,
                        fileChooserParams: FileChooserParams
                    ): Boolean {
                        // Double check that we don't have any existing callbacks
                        if (mFilePathCallback != null) {
                            mFilePathCallback!!.onReceiveValue(null)
                        }
                        // The new callback is kept until resultLauncher receives the chooser
                        // result.
                        mFilePathCallback = filePathCallback
                        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                        contentSelectionIntent.type = "*/*"
                        // The content intent is wrapped in a chooser, titled with the app name, so
                        // the user picks which app supplies the file.
                        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                        chooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, "*/*")
                        chooserIntent.putExtra(Intent.EXTRA_TITLE, ResourcesProvider.getString(R.string.app_name))

                        resultLauncher.launch(chooserIntent)

                        // Returning true tells the WebView that the app will answer the callback
                        // itself.
                        return true
                    }
                }

                // Chooses between the Intercom page and the other chat page. Both pages share the
                // same background, logo and body styling.
                if (chatWithUsViewModel.isIntercomAvailable) {

                    // The inline script sets window.intercomSettings and then runs the loader. If
                    // Intercom already exists, the loader reattaches it and updates it. If not, it
                    // installs a stub that queues calls and appends the widget script once the
                    // page has finished loading.
                    var contentUrl = """<html>
                                        <head>
                                        <style>
                                            .atbackground {
                                                background-image:url($backgroundUrl);
                                                $useRadius
                                                background-repeat: repeat;
                                                background-size: $backgroundSize;
                                                background-position: center center;
                                                width: 100%;
                                                height: 100%;
                                            }
                                            .atlogo {
                                                margin-left:24px;
                                                width: 258px;
                                                height: 34px;
                                                position: absolute;
                                                top: 50%;
                                            }
                                        </style>
                                        </head>
                                        <body style="background-color:$colorHex; $useV2Paddings $usePadding">
                                        <div class="atbackground">
                                            $logoUrl
                                        </div>
                                        <script>
                                        var APP_ID = "YOUR_INTERCOM_APP_ID";
                                        var current_user_branch = "${chatWithUsViewModel.branch}";
                                        var current_user_ui_language = "${chatWithUsViewModel.uiLanguage}";
                                        
                                        window.intercomSettings = {
                                            app_id: APP_ID,
                                            ui_language: current_user_ui_language,
                                            Branch:  current_user_branch
                                          };
                                        (function(){var w=window;var ic=w.Intercom;if(typeof ic==="function"){ic('reattach_activator');ic('update',w.intercomSettings);}else{var d=document;var i=function(){i.c(arguments);};i.q=[];i.c=function(args){i.q.push(args);};w.Intercom=i;var l=function(){var s=d.createElement('script');s.type='text/javascript';s.async=true;s.src='https://widget.intercom.io/widget/' + APP_ID;var x=d.getElementsByTagName('script')[0];x.parentNode.insertBefore(s, x);};if(document.readyState==='complete'){l();}else if(w.attachEvent){w.attachEvent('onload',l);}else{w.addEventListener('load',l,false);}}})();
                                        </script>
                                        </body>
                                        </html>
                                        """

                    // When logged-in details are used, the page is replaced by a version that also
                    // passes the user's name and email to intercomSettings.
                    if (chatWithUsViewModel.useLoggedInDetails()) {
                        // User details are written as quoted, escaped JavaScript string literals
                        contentUrl = """<html>
                                            <head>
                                            <style>
                                                .atbackground {
                                                    background-image:url($backgroundUrl);
                                                    background-repeat: repeat;
                                                    $useRadius
                                                    background-size: $backgroundSize;
                                                    background-position: center center;
                                                    width: 100%;
                                                    height: 100%;
                                                 }
                                                .atlogo {
                                                    margin-left:24px;
                                                    width: 258px;
                                                    height: 34px;
                                                    position: absolute;
                                                    top: 50%;
                                                }
                                            </style>
                                            </head>
                                            <body style="background-color:$colorHex; $useV2Paddings $usePadding">
                                            <div class="atbackground">
                                                $logoUrl
                                            </div>
                                            <script>
                                            var APP_ID = "YOUR_INTERCOM_APP_ID";
                                            var current_user_email = ${JSONObject.quote(chatWithUsViewModel.email)};
                                            var current_user_name = ${JSONObject.quote(chatWithUsViewModel.name)};
                                            var current_user_branch = "${chatWithUsViewModel.branch}";
                                            var current_user_ui_language = "${chatWithUsViewModel.uiLanguage}";
                                            
                                            window.intercomSettings = {
                                                app_id: APP_ID,
                                                name: current_user_name,
                                                email: current_user_email,
                                                ui_language: current_user_ui_language,
                                                Branch:  current_user_branch
                                              };
                                            (function(){var w=window;var ic=w.Intercom;if(typeof ic==="function"){ic('reattach_activator');ic('update',w.intercomSettings);}else{var d=document;var i=function(){i.c(arguments);};i.q=[];i.c=function(args){i.q.push(args);};w.Intercom=i;var l=function(){var s=d.createElement('script');s.type='text/javascript';s.async=true;s.src='https://widget.intercom.io/widget/' + APP_ID;var x=d.getElementsByTagName('script')[0];x.parentNode.insertBefore(s, x);};if(document.readyState==='complete'){l();}else if(w.attachEvent){w.attachEvent('onload',l);}else{w.addEventListener('load',l,false);}}})();
                                            </script>
                                            </body>
                                            </html>
                                            """
                    }

                    // After the page finishes loading, the client opens the Intercom messenger
                    // panel. It skips this in the embedded-tablet layout, where the page stays on
                    // the background and logo.
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(webview: WebView, url: String) {
                            if (ResourcesProvider.isTablet() && parentFragment is TabletRightEmptyBackgroundFragment) return
                            val js = "window.Intercom('showMessages');"
                            webview.evaluateJavascript(js, null)
                        }
                    }

                    // The Intercom widget address is the base URL, so relative references and the
                    // page origin resolve against it. The history URL is empty.
                    loadDataWithBaseURL(
                        "https://widget.intercom.io/widget/",
                        contentUrl, "text/html; charset=utf-8", "utf-8", ""
                    )
                } else {
                    webViewClient = object : WebViewClient() {
                        // WhatsApp links are opened outside the web view
                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                            // The value returned tells the WebView how to handle the navigation.
                            // True means the app handled it. False lets the WebView load the URL
                            // itself.
                            return try {

                                // A null request becomes the text "null". That text does not
                                // contain "whatsapp", so the WebView handles the navigation.
                                val urlMessage = request?.url.toString()

                                if (urlMessage.contains("whatsapp")) {
                                    val whatsappIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlMessage))
                                    // The context here is the web view's context, because the with
                                    // block's WebView is the nearest receiver that has one.
                                    ContextCompat.startActivity(context, whatsappIntent, null)
                                    true
                                } else {
                                    false
                                }
                            } catch (activityNotFoundException: ActivityNotFoundException) {
                                false
                            }
                        }

                        override fun onPageFinished(webview: WebView, url: String) {
                        }
                    }

                    // This page carries no inline settings. It only styles the background and then
                    // loads the external chat script, which is resolved against this base URL.
                    loadDataWithBaseURL(
                        "https://chat.zenvia.com/",
                        """<html>
                                <head>
                                <style>
                                    .atbackground { 
                                        background-image:url($backgroundUrl); 
                                        $useRadius 
                                        background-repeat: repeat; 
                                        background-size: $backgroundSize; 
                                        background-position: center center;
                                        width: 100%;
                                        height: 100%;
                                    }
                                    .atlogo {
                                        margin-left:24px;
                                        width: 258px;
                                        height: 34px;
                                        position: absolute;
                                        top: 50%;
                                    }
                                </style>
                                </head>
                                <body style="background-color:$colorHex; $useV2Paddings $usePadding">
                                <div class="atbackground">
                                    $logoUrl
                                </div>
                                <script src="https://cdn.vendor.example/brazil/web-components/float-button/render-chat-v1.js"></script>
                                </body>
                                </html>""",
                        "text/html; charset=utf-8", "utf-8", ""
                    )
                }
            }
        }
    }

    /**
     * Collects options before construction. The init block writes them into the argument bundle
     * under fixed keys.
     */
    class Builder {
        /**
         * When true, the dialog reports that it should be dismissed on logout.
         */
        var shouldDismissOnLogout = true
        /**
         * Zero means no previous destination, and the phone back action then dismisses the dialog.
         */
        var previousDestination = 0
        /**
         * When true on a non-phone device, the toolbar is hidden.
         */
        var comesFromAccount = false
        var isUsedAsNavigationFragment: Boolean = false

        fun setShouldDismissOnLogout(shouldDismissOnLogout: Boolean): Builder {
            this.shouldDismissOnLogout = shouldDismissOnLogout
            return this
        }

        fun setPreviousDestination(previousDestination: Int): Builder {
            this.previousDestination = previousDestination
            return this
        }

        fun setComesFromAccount(comesFromAccount: Boolean): Builder {
            this.comesFromAccount = comesFromAccount
            return this
        }

        fun setIsUsedAsNavigationFragment(isUsedAsNavigationFragment: Boolean): Builder {
            this.isUsedAsNavigationFragment = isUsedAsNavigationFragment
            return this
        }

        /**
         * Each call creates a new fragment that stores this builder's current values as its
         * arguments.
         */
        fun build(): ChatWithUsDialogFragment {
            return ChatWithUsDialogFragment(this)
        }
    }
}
