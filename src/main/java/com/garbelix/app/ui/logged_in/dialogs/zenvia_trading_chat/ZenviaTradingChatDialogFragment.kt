package com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.constants.Arguments
import com.garbelix.app.databinding.DialogChatWithUsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider

/**
 * Full screen chat for accounts that trade only through it. The page is loaded from the
 * zenvia_trading_chat_url setting and reads the trade through ZenviaTradingChatJSBridge.
 */
class ZenviaTradingChatDialogFragment private constructor(builder: Builder) : BaseDialogFragment() {

    private lateinit var binding: DialogChatWithUsBinding

    private val zenviaTradingChatViewModel: ZenviaTradingChatViewModel by viewModels()

    constructor() : this(Builder())

    /**
     * The order lives in the arguments, so it survives the fragment being recreated.
     */
    init {
        if (arguments == null || arguments?.isEmpty == true) {
            arguments = Bundle().apply {
                putSerializable(Arguments.ZENVIA_TRADING_CHAT_NEW_ORDER, builder.newOrder)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogChatWithUsBinding.inflate(inflater, container, false)
        arguments?.let {
            zenviaTradingChatViewModel.newOrder = it.getSerializable(Arguments.ZENVIA_TRADING_CHAT_NEW_ORDER) as NewOrder
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setupTopToolbar()
        setupWebView()
    }

    override fun getTheme(): Int = R.style.DialogFragmentFullScreenStyle

    override fun shouldDismissOnLogout(): Boolean = true

    private fun setupTopToolbar() {
        with(binding.topToolbar) {
            // Cleared first so repeated onStart calls don't stack actions.
            reset()
            addLeftAction(
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
            ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                    dialog?.dismiss()
                }
            })
            addMiddleAction(TopToolbar.MiddleAction(String.EMPTY, ResourcesProvider.getString(R.string.text_chat_with_us)))
        }
    }

    /**
     * The page is loaded only while the WebView has no URL, so an open chat is not reloaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        if (binding.contentWebView.url.isNullOrEmpty()) {
            with(binding.contentWebView) {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.defaultTextEncodingName = "utf-8"
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                webViewClient = WebViewClient()
                addJavascriptInterface(ZenviaTradingChatJSBridge(zenviaTradingChatViewModel.newOrder), "ZenviaTradingChatJSBridge")
                loadUrl(zenviaTradingChatViewModel.chatUrl)
            }
        }
    }

    /**
     * The order only reaches the fragment through the arguments written in init.
     */
    class Builder {
        var newOrder: NewOrder = NewOrder()

        fun setNewOrder(newOrder: NewOrder): Builder {
            this.newOrder = newOrder
            return this
        }

        fun build(): ZenviaTradingChatDialogFragment {
            return ZenviaTradingChatDialogFragment(this)
        }
    }
}
