/*
 * Shows a full-screen dialog that hosts a WebView, and a Urls.WebViewUrlType picks the page it
 * shows. The constructor writes the Builder's values into the fragment arguments, and onAttach
 * reads the type back from them. In onStart the type then drives the toolbar layout, the WebView
 * settings, cookie clearing and camera-permission prompts. Some types load their URL at once,
 * while others first ask the view model for a login key and load only when its LiveData delivers
 * one. WebView callbacks send file-chooser requests through an activity-result launcher, grant
 * camera capture only to the loaded page's origin, and turn matching deep links into a restart of
 * the main activity.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentWebViewBinding
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.main.TabletMainActivity
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls

import dagger.hilt.android.AndroidEntryPoint

/**
 * The primary constructor takes a Builder, and the no-argument constructor falls back to a default
 * Builder; the values reach the fragment only through its arguments bundle, not through fields.
 */
@AndroidEntryPoint
open class WebViewDialogFragment(builder: Builder): BaseDialogFragment() {

    /**
     * A fluent builder in which each setter returns the same Builder through apply. The defaults
     * are VISIT_WEBSITE, dismiss on logout, and not used as a navigation fragment.
     */
    open class Builder {
        var isUsedAsNavigationFragment = false

        var webViewUrlType = Urls.WebViewUrlType.VISIT_WEBSITE

        var shouldDismissOnLogout = true

        fun setWebViewUrlType(webViewUrlType: Urls.WebViewUrlType) = apply {
            this.webViewUrlType = webViewUrlType
        }

        fun setShouldDismissOnLogout(shouldDismissOnLogout: Boolean) = apply {
            this.shouldDismissOnLogout = shouldDismissOnLogout
        }

        fun setIsUsedAsNavigationFragment(isUsedAsNavigationFragment: Boolean) = apply {
            this.isUsedAsNavigationFragment = isUsedAsNavigationFragment
        }

        open fun build() = WebViewDialogFragment(this)
    }

    protected val webViewViewModel: WebViewViewModel by viewModels()

    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and the launcher
     * result; each stored callback is answered once and then set back to null.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri?>?>? = null

    /**
     * Counts camera-permission requests for this fragment instance; checkCameraPermission stops
     * asking once it reaches 2.
     */
    private var askedForCameraPermissionCount = 0

    protected lateinit var webViewUrlType: Urls.WebViewUrlType

    /**
     * The last URL this fragment loaded; onPermissionRequest matches request origins against its
     * scheme and authority, and it stays empty until the first load.
     */
    private var loadedUrl = ""

    private var jsBridge: WebViewOaJsBridge = WebViewOaJsBridge()

    protected lateinit var binding: FragmentWebViewBinding

    /**
     * Registered as a property initializer, so it exists before the fragment starts. On RESULT_OK
     * the picked item's data string becomes a one-element Uri array, or null when the result
     * carries no data; any other result code passes null.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
        if (result.resultCode == Activity.RESULT_OK) {
            mFilePathCallback?.onReceiveValue(
                result.data?.dataString?.let { arrayOf(Uri.parse(it)) }
            )
            mFilePathCallback = null
        } else {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }

    /**
     * On denial it shows a notification and asks again through checkCameraPermission. For example,
     * the first request sets the count to 1, a denial asks a second time and sets it to 2, and a
     * second denial only shows the notification.
     */
    private val requestCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()){ isGranted ->
            if (!isGranted) {
                StackedNotification.create().apply {
                    setContentType(StackedNotification.ContentType.GENERIC)
                    setRepeatType(StackedNotification.RepeatType.ONE)
                    setText(ResourcesProvider.getString(R.string.text_you_must_accept_camera_permission_to_continue_with_application))
                }.showOnUiThread()
                checkCameraPermission()
            }
        }

    constructor() : this(Builder())

    /**
     * Copies any arguments already present; the builder's values are written only when the copy is
     * empty, so existing arguments are never overwritten.
     */
    init {
        val bundle = Bundle()
        if (arguments?.isEmpty == false) {
            arguments?.let { args ->
                bundle.putAll(args)
            }
        }
        if (bundle.isEmpty) {
            // These keys are read back by setupArguments and shouldDismissOnLogout, so their names
            // must stay the same in all three places.
            bundle.putSerializable("web_view_url_type", builder.webViewUrlType)
            bundle.putBoolean("base_confirmation_dialog_should_dismiss_on_logout", builder.shouldDismissOnLogout)
            bundle.putBoolean("dialog_is_used_as_navigation_fragment", builder.isUsedAsNavigationFragment)
            arguments = bundle
        }
    }

    /**
     * Reading the arguments here sets the lateinit webViewUrlType before onCreateView and onStart
     * use it; reading it while still unset would throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog builds the dialog, which is why it happens
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.WebViewDialogFragmentTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This flag lets the window draw the status bar background, and the statusBarColor set on
        // the next line depends on it.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.statusBarColor = ResourcesProvider.getColorAttr(R.attr.status_bar_background_color)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Must be assigned before onStart, because every setup method reads binding; setupUI
        // starts with the loader visible until a page begins loading.
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
            setupUI()
        return binding.root
    }

    /**
     * If the key is missing, webViewUrlType stays uninitialized, and later reads of it will throw.
     */
    fun setupArguments(){
        arguments?.let { args ->
            if (args.containsKey("web_view_url_type")) {
                webViewUrlType = args.getSerializable("web_view_url_type") as Urls.WebViewUrlType
            }
        }
    }

    /**
     * Loads the page only while the WebView has no URL, so repeated LiveData emissions or a
     * restart do not reload it. The URL is built from the type together with the login key.
     */
    private fun handlePaLoginData(loginKey: String) {
        if (binding.contentWebView.url.isNullOrEmpty()) {
            clearCookiesIfOa()
            loadedUrl = Urls.getWebViewUrl(webViewUrlType, loginKey)
            binding.contentWebView.loadUrl(loadedUrl)
        }
    }

    /**
     * YOUR_PERSONAL_AREA gets a "Done" text action on the right, while every other type gets a
     * close icon on the left; both dismiss the dialog. The middle slot shows the title for the
     * type.
     */
    open fun setupTopToolbar() {
        binding.topToolbar.apply {
            if (webViewUrlType == Urls.WebViewUrlType.YOUR_PERSONAL_AREA) {
                addRightAction(TopToolbar.RightAction(
                    TopToolbar.RightAction.RightActionPosition.FIRST,
                    TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                    ResourcesProvider.getString(R.string.text_done),
                    R.attr.dialog_web_view_done_button_text_color
                )).setActionListener(object : TopToolbar.RightAction.RightActionListener{
                    override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                        dialog?.dismiss()
                    }

                })
            } else {
                addLeftAction(TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
                )).setActionListener(object : TopToolbar.LeftAction.LeftActionListener{
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        dialog?.dismiss()
                    }

                })
            }
            addMiddleAction(TopToolbar.MiddleAction(
                "",
                Urls.getWebViewUrlTitle(webViewUrlType)
            ))
        }
    }

    /**
     * The order matters: setupUIListeners registers the login-key observer before setupData may
     * call getLoginKey.
     */
    override fun onStart() {
        super.onStart()
        setupTopToolbar()
        setupUIListeners()
        setupData()
    }

    open fun setupUIListeners() {
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed; the !!
        // means a null key throws.
        webViewViewModel.getPaLoginKeyLiveData().observe(viewLifecycleOwner){ paLoginKey ->
            handlePaLoginData(paLoginKey!!)
        }
    }

    private fun setupUI() {
        showHideProgressDialog(true)
    }

    /**
     * Returns early when the WebView already has a URL, which skips the whole setup on a later
     * onStart, including setHasMadeChangesToOa.
     */
    private fun setupData() {
        val urlType = webViewUrlType
        // Content is already loaded, nothing to set up
        if (!binding.contentWebView.url.isNullOrEmpty()) return
        when (urlType) {
            Urls.WebViewUrlType.VISIT_WEBSITE,
            Urls.WebViewUrlType.HELP_CENTRE,
            Urls.WebViewUrlType.PRIVACY_POLICY,
            Urls.WebViewUrlType.VERIFICATION_CODE_DOES_NOT_WORK,
                -> {
                initWebViewAndLoadUrl()
            }
            Urls.WebViewUrlType.OPEN_REAL_ACCOUNT,
            Urls.WebViewUrlType.OPEN_DEMO_ACCOUNT,
            Urls.WebViewUrlType.ACCOUNTS_MANAGEMENT -> {
                initWebViewAndLoadUrl()
            }
            Urls.WebViewUrlType.FORGOT_PASSWORD -> {
                // Removes all cookies and flushes the store before the load, so the page starts
                // without cookies left from an earlier session.
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
                initWebViewAndLoadUrl()
            }
            Urls.WebViewUrlType.DEPOSIT,
            Urls.WebViewUrlType.WITHDRAW,
            Urls.WebViewUrlType.TAX_RESIDENCY,
            Urls.WebViewUrlType.VERIFY_IDENTITY,
            Urls.WebViewUrlType.YOUR_PERSONAL_AREA -> {
                // These types need a login key, so only the WebView is set up here; the URL is
                // loaded later in handlePaLoginData.
                initWebView()
                webViewViewModel.getLoginKey()
            }
        }
        // Marks the view model for the account-opening, tax-residency and identity types, after
        // their load or key request has started.
        if (urlType == Urls.WebViewUrlType.OPEN_REAL_ACCOUNT
            || urlType == Urls.WebViewUrlType.OPEN_DEMO_ACCOUNT
            || urlType == Urls.WebViewUrlType.TAX_RESIDENCY
            || urlType == Urls.WebViewUrlType.VERIFY_IDENTITY) webViewViewModel.setHasMadeChangesToOa()
    }

    /**
     * Settings and clients are applied before loadUrl so that the first page already uses them,
     * and OA cookies are cleared before the request goes out.
     */
    private fun initWebViewAndLoadUrl() {
        initWebView()
        clearCookiesIfOa()
        loadedUrl = Urls.getWebViewUrl(webViewUrlType)
        binding.contentWebView.loadUrl(loadedUrl)
    }

    /**
     * Returning true tells the WebView that the app handled the URL, so the WebView does not
     * navigate to it.
     */
    protected fun handleDeepLink(webView: WebView, requestUrl: String, currentUrl: String): Boolean {
        if(isLinkDeepLink(requestUrl) && requestUrl.contains("lid")) {
            openDeepLink(requestUrl)
            webView.stopLoading()
            return true
        }
        return false
    }

    /**
     * The URL must contain one of the two deep-link strings and "lid", and both lid and acc query
     * values must be longer than one character. For example, "...?lid=ab&acc=12" passes, while
     * "lid=a" fails.
     */
    private fun isLinkDeepLink(url: String): Boolean {
        if (url.contains(ResourcesProvider.getString(R.string.deep_link_url)) || url.contains(
                ResourcesProvider.getString(R.string.deep_link_url_alternative)
            )
        ) {
            val uri = Uri.parse(url)
            if (url.contains("lid")) {
                val lid = uri.getQueryParameter("lid")
                val acc = uri.getQueryParameter("acc")

                if (with(StringExtensions) { lid.isNotNullAndEmpty() } && lid!!.length > 1 && with(StringExtensions) { acc.isNotNullAndEmpty() } && acc!!.length > 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Sets the deep-link login flag, then dismisses the dialog and finishes the current base
     * activity before starting TabletMainActivity as ACTION_VIEW with the URL as its data.
     */
    private fun openDeepLink(url: String){
        try {
            val intent = Intent(ActivTraderApplication.instance.currentBaseActivity, TabletMainActivity::class.java)
            baseDialogViewModel.setDeepLinkLogin()
            intent.data = Uri.parse(url)
            intent.action = Intent.ACTION_VIEW
            // NEW_TASK is needed because the intent is built on the application's current
            // activity, and CLEAR_TOP removes activities above an existing TabletMainActivity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            dialog?.dismiss()
            ActivTraderApplication.instance.currentBaseActivity.finish()
            startActivity(intent)
        }
        catch(e: ActivityNotFoundException) {}
    }

    /**
     * Enables JavaScript, DOM storage and file and content access, and sets LOAD_NO_CACHE so that
     * pages always come from the network. The layer type and JavaScript bridge depend on the URL
     * type.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.apply {
            contentWebView.apply {
                settings.javaScriptEnabled = true
                settings.defaultTextEncodingName = "utf-8"
                settings.domStorageEnabled = true
                settings.loadsImagesAutomatically = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.allowContentAccess = true
                settings.allowFileAccess = true
                settings.allowFileAccessFromFileURLs = true
                settings.allowUniversalAccessFromFileURLs = true
                settings.mediaPlaybackRequiresUserGesture = false
                settings.pluginState = WebSettings.PluginState.ON
                settings.javaScriptCanOpenWindowsAutomatically = true

                // A color value of 0 is fully transparent ARGB, so the WebView draws no background
                // of its own.
                this.setBackgroundColor(0)

                when (webViewUrlType) {
                    Urls.WebViewUrlType.OPEN_REAL_ACCOUNT,
                    Urls.WebViewUrlType.OPEN_DEMO_ACCOUNT,
                   -> {
                        this.setLayerType(View.LAYER_TYPE_NONE, null)
                        // Exposes jsBridge to page scripts under the name "OaApplication", and
                        // only for the two account-opening types.
                        this.addJavascriptInterface(jsBridge, "OaApplication")
                    }
                    Urls.WebViewUrlType.PRIVACY_POLICY,
                    Urls.WebViewUrlType.HELP_CENTRE,
                    Urls.WebViewUrlType.VISIT_WEBSITE,
                    Urls.WebViewUrlType.VERIFICATION_CODE_DOES_NOT_WORK,
                   -> {
                        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                    Urls.WebViewUrlType.FORGOT_PASSWORD,
                    Urls.WebViewUrlType.DEPOSIT,
                    Urls.WebViewUrlType.WITHDRAW,
                    Urls.WebViewUrlType.TAX_RESIDENCY,
                    Urls.WebViewUrlType.VERIFY_IDENTITY,
                    Urls.WebViewUrlType.YOUR_PERSONAL_AREA,
                    Urls.WebViewUrlType.ACCOUNTS_MANAGEMENT -> {
                        this.setLayerType(View.LAYER_TYPE_NONE, null)
                    }
                }

                // Both clients are installed before any load is started by the callers.
                setupWebChromeClient()
                setupWebClient()

                when (webViewUrlType) {
                    Urls.WebViewUrlType.DEPOSIT,
                    Urls.WebViewUrlType.WITHDRAW,
                    Urls.WebViewUrlType.TAX_RESIDENCY,
                    Urls.WebViewUrlType.VERIFY_IDENTITY,
                    Urls.WebViewUrlType.FORGOT_PASSWORD,
                    Urls.WebViewUrlType.YOUR_PERSONAL_AREA,
                    Urls.WebViewUrlType.ACCOUNTS_MANAGEMENT,
                    Urls.WebViewUrlType.OPEN_REAL_ACCOUNT,
                    Urls.WebViewUrlType.OPEN_DEMO_ACCOUNT,
                   -> {
                        checkCameraPermission()
                    }
                    Urls.WebViewUrlType.PRIVACY_POLICY,
                    Urls.WebViewUrlType.HELP_CENTRE,
                    Urls.WebViewUrlType.VISIT_WEBSITE,
                    Urls.WebViewUrlType.VERIFICATION_CODE_DOES_NOT_WORK,
                    -> {
                        // The information pages prompt for the camera only when the view model
                        // reports no live account; all other types prompt every time.
                        if(!webViewViewModel.haveLiveAccount()) {
                            checkCameraPermission()
                        }
                    }
                }
            }
        }
    }

    private fun setupWebChromeClient() {
        binding.contentWebView.webChromeClient = object : WebChromeClient(){
            override fun onPermissionRequest(request: PermissionRequest) {
                // Only the site of the page this dialog opened gets the camera, the one device
                // permission the app holds; any other request is denied.
                val loadedUri = Uri.parse(loadedUrl)
                if (request.origin.scheme == loadedUri.scheme && request.origin.authority == loadedUri.authority
                    && PermissionRequest.RESOURCE_VIDEO_CAPTURE in request.resources) {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                } else {
                    request.deny()
                }
            }

            // Returning true tells the WebView that the app owns filePathCallback and will answer
            // it through resultLauncher.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri?>?>, fileChooserParams: FileChooserParams): Boolean {
                // An earlier pending callback is answered with null before it is replaced, so it
                // is not left unanswered.
                if (mFilePathCallback != null) {
                    mFilePathCallback?.onReceiveValue(null)
                }
                mFilePathCallback = filePathCallback

                // An openable GET_CONTENT intent for any MIME type, wrapped in a system chooser
                // whose title is the app name.
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.type = "*/*"

                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                chooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, "*/*")
                chooserIntent.putExtra(Intent.EXTRA_TITLE, ResourcesProvider.getString(R.string.app_name))
                resultLauncher.launch(chooserIntent)
                return true
            }
        }
    }

    protected open fun setupWebClient() {
        binding.contentWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // A null request gives an empty URL, which never matches a deep link, so the
                // WebView goes on loading normally.
                val requestUrl = request?.url?.toString() ?: ""
                return handleDeepLink(view, requestUrl, view.url ?: "")
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The loader is hidden as soon as a page starts, and again when it finishes.
                showHideProgressDialog(false)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showHideProgressDialog(false)
            }
        }
    }

    /**
     * Only the two account-opening types are affected. clearCache(true) also removes disk files,
     * and the cookies are removed without the flush that FORGOT_PASSWORD does.
     */
    private fun clearCookiesIfOa() {
        if (webViewUrlType == Urls.WebViewUrlType.OPEN_DEMO_ACCOUNT
            || webViewUrlType == Urls.WebViewUrlType.OPEN_REAL_ACCOUNT
        ) {
            binding.contentWebView.apply {
                clearHistory()
                clearFormData()
                clearCache(true)
                CookieManager.getInstance().removeAllCookies(null)
            }
        }
    }

    private fun checkCameraPermission() {
        // Launches the system request only while fewer than two requests have been made, so a
        // third call does nothing.
        if (askedForCameraPermissionCount < 2) {
            askedForCameraPermissionCount++
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Switches the loader between VISIBLE and GONE.
     */
    fun showHideProgressDialog(shouldShow: Boolean) {
        binding.loaderProgressBar.visibility = if(shouldShow) View.VISIBLE else View.GONE
    }

    override fun shouldDismissOnLogout(): Boolean {
        // Returns true only when there are no arguments at all. If arguments exist but lack the
        // key, Bundle.getBoolean returns false.
        return arguments?.getBoolean("base_confirmation_dialog_should_dismiss_on_logout") ?: true
    }
}
