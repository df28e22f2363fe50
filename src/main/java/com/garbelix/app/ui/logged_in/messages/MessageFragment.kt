/*
 * Shows one in-app message. The message id is read from the fragment arguments on attach; each
 * onStart then registers an observer on the view model's action LiveData, builds the toolbar and
 * asks the view model for the message. UPDATE actions fill the header (title, date, importance)
 * and render the HTML body in a WebView, with its theme class rewritten to the current theme.
 * DELETE actions, a missing id and the trash button all leave the screen: phones navigate back,
 * while tablets hide the content container, and the back-press bundle reports that empty state.
 */
package com.garbelix.app.ui.logged_in.messages

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.constants.IterableImportanceType
import com.garbelix.app.databinding.FragmentMessageBinding
import com.garbelix.app.io.extensions.DateTimeExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isGone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime

import dagger.hilt.android.AndroidEntryPoint

import java.io.UnsupportedEncodingException

@AndroidEntryPoint
class MessageFragment : BaseFragment(), BaseFragment.HandleOnBackPressedArgumentsListener {

    private lateinit var binding: FragmentMessageBinding
    private val messageViewModel: MessageViewModel by viewModels()

    /**
     * Matches a body tag followed later on the same line by class="light-theme" or
     * class="dark-theme", and captures that whole class attribute as group 1. Dots do not cross
     * newlines here, so a class on a later line is not found, and the greedy ".*" picks the last
     * such attribute on the line. For example, <body id="m" class="dark-theme"> gives group 1 =
     * class="dark-theme".
     */
    private val messageThemePattern = Regex(
        "(?:<body.*)(class=\"(?:light|dark)-theme\")",
        RegexOption.IGNORE_CASE
    )


    /**
     * The id must reach the view model here, before onStart calls requestMessage, because that
     * check reads messageId.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMessageBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    /**
     * Listeners are set before setupData so the observer is in place when requestMessageUpdate
     * emits its result.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupData()
    }

    private fun setupData() {
        setupTopToolbar()
        requestMessage()
    }

    /**
     * A null or empty id skips the request entirely: phones go back, and tablets show the empty
     * state.
     */
    private fun requestMessage() {
        if (messageViewModel.messageId.isNotNullAndEmpty()) {
            messageViewModel.requestMessageUpdate()
        } else {
            showNoMessageOrGoBack()
        }
    }

    private fun setupTopToolbar() {
        // Uses the phone toolbar when present, otherwise the tablet's right-hand one; if both are
        // null, nothing is configured. reset() clears earlier actions, so repeated onStart calls
        // do not stack duplicate buttons.
        val topToolbar = this.topToolbar ?: tabletRightTopToolbar
        topToolbar?.let { toolbar ->
            topToolbar.reset()

            // Only phones get the back arrow and the "messages" title; on tablets the toolbar
            // holds just the trash action.
            if (ResourcesProvider.isPhone()) {
                topToolbar.addLeftAction(
                    TopToolbar.LeftAction(
                        TopToolbar.LeftAction.LeftActionPosition.FIRST,
                        TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                        ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!,
                    )
                ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigationManager.showMessages(getNavigationController(), true)
                    }
                })

                topToolbar.addMiddleAction(
                    TopToolbar.MiddleAction(
                        String.EMPTY,
                        ResourcesProvider.getString(R.string.text_messages),
                    )
                )
            }

            topToolbar.addRightAction(
                TopToolbar.RightAction(
                    TopToolbar.RightAction.RightActionPosition.FIRST,
                    TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_message_trash_icon)!!,
                )
            ).setActionListener(object : TopToolbar.RightAction.RightActionListener {
                // The message is marked deleted before navigating. On phones the list is shown
                // with the "comes from notification" argument, which falls back to false when
                // there are no arguments or the key is absent.
                override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                    messageViewModel.markAsDeleted()
                    if (ResourcesProvider.isPhone())
                        navigationManager.showMessages(
                            getNavigationController(),
                            true,
                            this@MessageFragment.arguments?.getBoolean("client_message_comes_from_notification", false) ?: false
                        )
                    else
                        showNoMessageOrGoBack()
                }
            })

            topToolbar.visible()
        }
    }

    /**
     * A null message hides the content. A non-null one is marked shown, opened and read on every
     * UPDATE emission, not only the first.
     */
    private fun updateMessage(message: IterableInAppWrappedMessage?) {
        message?.let { messageNotNull ->
            binding.messageFullStateContainerConstraintLayout.visible()

            // Set as Viewed.
            messageViewModel.markAsShownAndOpenedAndRead()

            binding.subjectTextView.text = messageNotNull.title
            // createdAt goes through ServerDateTime first and is then formatted with the MESSAGE
            // date-time style.
            binding.timeAndDateTextView.text =
                ServerDateTime()
                    .getServerDateFormatTimeRetainFields(messageNotNull.createdAt)
                    .toDateTimeString(DateTimeType.MESSAGE)

            // Each importance level sets its own icon, label and text colour, all taken from theme
            // attributes.
            when (messageNotNull.importanceType) {
                IterableImportanceType.LOW -> {
                    binding.priorityDotImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_message_exclamation_low)
                    )
                    binding.priorityTextView.text = ResourcesProvider.getString(R.string.text_importance_low)
                    binding.priorityTextView.setTextColor(
                        ResourcesProvider.getColorAttr(R.attr.fragment_message_priority_dot_low_color)
                    )
                }
                IterableImportanceType.MEDIUM -> {
                    binding.priorityDotImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_message_exclamation_med)
                    )
                    binding.priorityTextView.text = ResourcesProvider.getString(R.string.text_importance_medium)
                    binding.priorityTextView.setTextColor(
                        ResourcesProvider.getColorAttr(R.attr.fragment_message_priority_dot_medium_color)
                    )
                }
                IterableImportanceType.HIGH -> {
                    binding.priorityDotImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_message_exclamation_high)
                    )
                    binding.priorityTextView.text = ResourcesProvider.getString(R.string.text_importance_high)
                    binding.priorityTextView.setTextColor(
                        ResourcesProvider.getColorAttr(R.attr.fragment_message_priority_dot_high_color)
                    )
                }
            }

            setupWebView(messageNotNull.body)

        } ?: run {
            showEmptyState()
        }
    }

    /**
     * The message argument is not used; the exit is the same as for a missing id.
     */
    private fun deleteMessage(message: IterableInAppWrappedMessage?) {
        showNoMessageOrGoBack()
    }

    // HTML CONTENT
    private fun setupWebView(htmlBodyString: String) {
        // An empty body returns early and leaves the WebView as it was, including its clients and
        // any earlier content.
        if (htmlBodyString.isNotNullAndEmpty()) {
            // Add Web Client
            binding.bodyWebView.webChromeClient = object : WebChromeClient() {}

            // Use UTF-8.
            binding.bodyWebView.settings.defaultTextEncodingName = "utf-8"

            // Enable Javascript on WebView.
            binding.bodyWebView.settings.javaScriptEnabled = true

            // Enable local storage.
            binding.bodyWebView.settings.domStorageEnabled = true

            // A colour value of 0 is fully transparent, so the layout behind the WebView shows
            // through.
            binding.bodyWebView.setBackgroundColor(0)
            binding.bodyWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null)

            binding.bodyWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    // Return false if this WebView is able to load
                    // the page.
                    // Return true if the host application wants
                    // to leave the current WebView and handle this url with an Intent.
                    val newUrl = request?.url?.toString() ?: String.EMPTY

                    // Any non-empty URL is first recorded as a clicked link, then handed to an
                    // external ACTION_VIEW activity, and true is returned so the WebView itself
                    // never navigates. When no activity can handle the URL, the exception is
                    // swallowed and true is still returned, so the tap does nothing. An empty URL
                    // or a null view returns false and lets the WebView load the page.
                    return if (newUrl.isNotNullAndEmpty() && view != null) {
                        // Mark as Clicked Link
                        messageViewModel.markLinkAsClicked(request?.url?.toString() ?: String.EMPTY)

                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                            ContextCompat.startActivity(view.context, intent, null)
                        } catch (e: ActivityNotFoundException) {
                            // Do not crash.
                        }

                        true
                    } else false
                }
            }

            // Stays the original body unless a theme class is found below.
            var htmlBodyStringResult = htmlBodyString

            // Add theme.
            messageThemePattern.find(htmlBodyString)?.let { match ->
                if (match.groupValues.isNotEmpty() && match.groupValues.size >= 2){
                    val classValue = match.groupValues[1]
                    // String.replace swaps every occurrence of that exact attribute anywhere in
                    // the body, not only on the body tag. For example, with group 1 =
                    // class="dark-theme", each class="dark-theme" becomes class="<current theme
                    // name>", using whatever getCurrentThemeName returns.
                    htmlBodyStringResult = htmlBodyString.replace(classValue, "class=\"${messageViewModel.getCurrentThemeName()}\"")
                }

            }

            // Load Web View.
            try {
                // Base64 encoding means loadData does not need to treat characters such as '#' and
                // '%' in the HTML specially, and the MIME string tells the WebView the decoded
                // bytes are UTF-8.
                Base64.encodeToString(htmlBodyStringResult.toByteArray(charset("UTF-8")), Base64.DEFAULT).let { encoded ->
                    binding.bodyWebView.loadData(encoded, "text/html; charset=utf-8", "base64")
                }
            } catch (exception: UnsupportedEncodingException) {
                // Fallback if the UTF-8 charset lookup throws; the raw HTML string is passed
                // without encoding.
                binding.bodyWebView.loadData(htmlBodyStringResult, "text/html", "utf-8")
            }
        }
    }

    /**
     * Shared exit path for a missing id, a deletion and a tablet trash tap.
     */
    private fun showNoMessageOrGoBack() {
        if (ResourcesProvider.isPhone())
            navigateBackIfYouCan()
        else
            showEmptyState()
    }

    /**
     * A missing key yields an empty id, which makes requestMessage take the "no message" branch;
     * with no arguments at all, the view model's id is left untouched.
     */
    private fun setupArguments() {
        arguments?.let { bundle ->
            messageViewModel.setMessageIdentification(bundle.getString("client_message_id", String.EMPTY))
        }
    }

    private fun setupUIListeners() {
        // onStart runs on every return to the foreground, so earlier observers are removed first
        // to avoid handling each action more than once.
        messageViewModel.messageActionLiveData.removeObservers(this.viewLifecycleOwner)
        messageViewModel.messageActionLiveData.observe(this.viewLifecycleOwner) { action ->
            when (action.messageAction) {
                MessageViewModel.MessageAction.Action.UPDATE_MESSAGE -> updateMessage(
                    action.message
                )
                MessageViewModel.MessageAction.Action.DELETE_MESSAGE -> deleteMessage(
                    action.message
                )
            }
        }
    }

    /**
     * Only the container is hidden; the title, date and WebView keep their last values.
     */
    private fun showEmptyState() {
        binding.messageFullStateContainerConstraintLayout.gone()
    }

    /**
     * On a tablet whose content container is hidden, the back-press bundle carries a flag saying
     * no message is selected. In every other case the bundle is returned without that flag.
     */
    override fun handleOnBackPressed(): Bundle {
        if (ResourcesProvider.isTablet() && binding.messageFullStateContainerConstraintLayout.isGone) {
            return createOnBackPressedBundle().apply {
                putBoolean("no_selected_news_story_or_message", true)
            }
        }
        return createOnBackPressedBundle()
    }

    private fun setupUI() {
    }

}
