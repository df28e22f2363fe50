/*
 * Shows the in-app message list, fed by MessagesViewModel. onCreateView builds a fresh
 * MessagesAdapter with header decoration and swipe buttons. onStart observes the view model's live
 * data, rebuilds the toolbar and asks for a message update. onDestroyView releases the adapter's
 * listeners and stops the decorations. The adapter calls back here for clicks and swipe actions,
 * which either open the message or pass its id to the view model.
 */
package com.garbelix.app.ui.logged_in.messages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentMessagesBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.TopToolbar.LeftAction.LeftActionPosition
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

/**
 * The list of in-app messages. A click opens the message (on a tablet in the right panel); the
 * swipe buttons delete a message or mark it as read.
 */
@AndroidEntryPoint
class MessagesFragment : BaseFragment(), BaseFragment.HandleOnBackPressedArgumentsListener, MessagesAdapter.OnMessagesAdapterAction {

    private val messagesViewModel: MessagesViewModel by viewModels()

    private var messagesAdapter: MessagesAdapter? = null

    private lateinit var binding: FragmentMessagesBinding

    /**
     * This stays false unless the arguments set client_message_comes_from_notification
     * (Bundle.getBoolean defaults to false); it is passed along when a message is opened.
     */
    private var comesFromNotification = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMessagesBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupTopToolbar()
        // The update is requested on every start, so returning to the screen refreshes the list.
        messagesViewModel.requestMessagesUpdate()
    }

    override fun onDestroyView() {
        // This releases the adapter's touch and swipe listeners and stops each header decoration
        // before the view goes.
        clearRecyclerViewListeners()
        super.onDestroyView()
    }

    private fun setupUI() {
        // A new adapter per view, because onDestroyView drops the old one's listener.
        messagesAdapter = MessagesAdapter(this)
        binding.messagesSmoothRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = messagesAdapter
            addItemDecoration(MessagesHeaderItemDecoration(messagesAdapter!!))
        }
        messagesAdapter?.initTouchListeners(binding.messagesSmoothRecyclerView)
        messagesAdapter?.enableSwipeButtons()
    }

    private fun setupTopToolbar() {
        // The fragment prefers topToolbar and falls back to tabletLeftTopToolbar; with neither,
        // nothing is set up.
        val toolbar = topToolbar ?: tabletLeftTopToolbar
        // reset clears earlier actions, because this runs on every start and, on tablets, on every
        // fullscreen change.
        toolbar?.let { topToolbar ->
            topToolbar.reset()
            // With the economic calendar fullscreen only a logo is added, and the early return
            // skips the title, the back action and the visibility change.
            if (isEconomicCalendarInFullscreenMode()) {
                topToolbar.addMiddleAction(TopToolbar.LogoAction(object : TopToolbar.LogoAction.LogoActionListener {
                    override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {
                        //NO-OP
                    }
                }, true))
                return
            }
            topToolbar.addMiddleAction(TopToolbar.MiddleAction(String.EMPTY, ResourcesProvider.getString(R.string.text_messages)))
            // Only phones get a back action, which hands this screen's back bundle to
            // navigateBackIfYouCan.
            if (ResourcesProvider.isPhone()) {
                topToolbar.addLeftAction(TopToolbar.LeftAction(LeftActionPosition.FIRST, LeftActionPosition.FIRST.toString(), ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!))
                    .setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                        override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            navigateBackIfYouCan(handleOnBackPressed())
                        }
                    })
            }
            if (!isChartInFullscreenMode()) {
                topToolbar.visible()
            } else {
                topToolbar.gone()
            }
        }
    }

    private fun setupArguments() {
        arguments?.apply {
            comesFromNotification = getBoolean("client_message_comes_from_notification")
        }
    }

    private fun setupUIListeners() {
        // onStart runs again on every start, and each lambda is a new observer, so the old ones
        // are removed first to keep a single observer per live data.
        messagesViewModel.getMessagesActionLiveData().removeObservers(viewLifecycleOwner)
        messagesViewModel.getMessagesActionLiveData().observe(viewLifecycleOwner) { action ->
            // Every action carries the whole current list, so each one redraws it.
            messagesAdapter?.update(action.messages ?: listOf())
            // A null or empty list hides the RecyclerView and shows the no-messages image and
            // text.
            showMessagesRecyclerView(!action.messages.isNullOrEmpty())
        }
        messagesViewModel.getFullScreenModeChangedLiveData().removeObservers(viewLifecycleOwner)
        messagesViewModel.getFullScreenModeChangedLiveData().observe(viewLifecycleOwner) {
            // Phones ignore fullscreen changes here; tablets rebuild the toolbar for the new mode.
            if (ResourcesProvider.isTablet()) {
                setupTopToolbar()
            }
        }
    }

    private fun showMessagesRecyclerView(show: Boolean) {
        if (show) {
            binding.messagesSmoothRecyclerView.visible()
            binding.noMessagesImageView.gone()
            binding.noMessagesTextView.gone()
        } else {
            binding.messagesSmoothRecyclerView.gone()
            binding.noMessagesImageView.visible()
            binding.noMessagesTextView.visible()
        }
    }

    override fun onItemClicked(position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage) {
        // A phone opens the message through the main navigation controller and a tablet through
        // the tablet one, with the notification flag read on attach.
        navigationManager.showMessage(
            if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false),
            iterableInAppWrappedMessage.messageId,
            comesFromNotification
        )
    }

    override fun onItemDeleted(position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage) {
        // The open swipe buttons are closed before the view model is told; the two mark methods
        // below do the same.
        messagesAdapter?.closeVisibleSwipeArea()
        messagesViewModel.markAsDeleted(iterableInAppWrappedMessage.messageId)
    }

    override fun onItemMarkAsRead(position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage) {
        messagesAdapter?.closeVisibleSwipeArea()
        messagesViewModel.markAsRead(iterableInAppWrappedMessage.messageId)
    }

    override fun onItemMarkAsUnRead(position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage) {
        messagesAdapter?.closeVisibleSwipeArea()
        messagesViewModel.markAsUnRead(iterableInAppWrappedMessage.messageId)
    }

    override fun handleOnBackPressed(): Bundle {
        return createOnBackPressedBundle()
    }

    private fun clearRecyclerViewListeners() {
        messagesAdapter?.clearListeners()
        // Every decoration is checked, but only MessagesHeaderItemDecoration ones are stopped; the
        // as? cast skips the others.
        for (index in 0 until binding.messagesSmoothRecyclerView.itemDecorationCount) {
            (binding.messagesSmoothRecyclerView.getItemDecorationAt(index) as? MessagesHeaderItemDecoration)?.stopRefreshing()
        }
    }
}
