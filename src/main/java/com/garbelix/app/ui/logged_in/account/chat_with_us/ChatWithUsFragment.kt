/*
 * Embeds the chat-with-us dialog as a child fragment inside this screen's container, so it behaves
 * like an ordinary page instead of a floating window. The previous destination id is read from the
 * arguments on attach. It is passed to the dialog builder and, on phones, returned in the
 * back-press bundle. onCreateView inflates the layout, sets up the toolbar and adds the child only
 * when no child with the same tag exists, so a restored instance is reused rather than duplicated.
 * onDestroy dismisses the child before the base teardown runs.
 */
package com.garbelix.app.ui.logged_in.account.chat_with_us

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentChatWithUsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.dialogs.chat_with_us.ChatWithUsDialogFragment
import com.garbelix.app.ui.logged_out.empty.TabletRightEmptyBackgroundFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class ChatWithUsFragment : Hilt_ChatWithUsFragment(), BaseFragment.HandleOnBackPressedArgumentsListener {

    private lateinit var binding: FragmentChatWithUsBinding
    /**
     * Stays 0 when no arguments are supplied or the "previous_destination" key is absent.
     */
    private var previousDestinationId = 0

    // region BaseFragment implementation

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Reading arguments at attach time makes previousDestinationId ready before onCreateView
        // hands it to the dialog builder.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChatWithUsBinding.inflate(inflater, container, false)
        setupUI()
        // Must follow inflation, because the child is placed into a container id that comes from
        // the binding.
        showChatWithUsDialog()
        return binding.root
    }

    override fun onDestroy() {
        removeChatWithUsDialog()
        super.onDestroy()
    }

    // endregion

    private fun showChatWithUsDialog() {
        // The tag is the class's simple name, and the same tag is used in the replace below, so
        // this finds a child restored by the child fragment manager after recreation.
        var chatWithUsDialogFragment = childFragmentManager.findFragmentByTag(ChatWithUsDialogFragment::class.java.getSimpleName())

        if (chatWithUsDialogFragment == null) {
            // The built dialog is cast to Fragment and committed into a layout container, not
            // shown with show(), so it renders inline in this screen.
            chatWithUsDialogFragment =
                ChatWithUsDialogFragment.Builder()
                    .setPreviousDestination(previousDestinationId)
                    .setComesFromAccount(true)
                    .setShouldDismissOnLogout(false)
                    .setIsUsedAsNavigationFragment(true)
                    .build() as Fragment

            // replace removes whatever else occupies the container before adding the dialog under
            // its tag.
            childFragmentManager.beginTransaction()
                .replace(
                    binding.chatWithUsFragmentContainer.id,
                    chatWithUsDialogFragment,
                    ChatWithUsDialogFragment::class.java.getSimpleName(),
                )
                .commit()
        }
    }

    /**
     * Does nothing when no opened dialog of that class is found. dismissAllowingStateLoss lets the
     * dismissal proceed even after state has been saved, as can be the case in onDestroy.
     */
    fun removeChatWithUsDialog() {
        val chatWithUsDialogFragment: DialogFragment? =
            dialogNavigationManager.getOpenedDialogWithClassName(
                ChatWithUsDialogFragment::class.java.simpleName,
                childFragmentManager,
            )

        chatWithUsDialogFragment?.dismissAllowingStateLoss()
    }

    private fun setupArguments() {
        arguments?.let {
            // getInt falls back to 0 when the key is missing.
            previousDestinationId = it.getInt("previous_destination", 0)
        }
    }

    private fun setupUI() {
        setupTopToolbar()
    }

    private fun setupTopToolbar() {
        // Uses topToolbar when present, otherwise tabletRightTopToolbar; both may be null, so
        // every use below is null-tolerant.
        val topToolbar = this.topToolbar ?: tabletRightTopToolbar
        // The toolbar is configured and shown only on non-phone devices and when this instance is
        // not the TabletRightEmptyBackgroundFragment subtype; in every other case it is hidden.
        if (!ResourcesProvider.isPhone() && this !is TabletRightEmptyBackgroundFragment) {
            topToolbar?.let {
                it.reset()
                if (ResourcesProvider.isPhone()) {
                    it.addLeftAction(
                        TopToolbar.LeftAction(
                            TopToolbar.LeftAction.LeftActionPosition.FIRST,
                            TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                            ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!,
                        ),
                    ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                        override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            navigateBackIfYouCan(navigationBundle)
                        }
                    })
                }

                // The title comes from the localized string resource; the action id is left empty.
                it.addMiddleAction(
                    TopToolbar.MiddleAction(
                        String.EMPTY,
                        ResourcesProvider.getString(R.string.text_chat_with_us),
                    ),
                )

                topToolbar.visible()
            }
        } else {
            topToolbar.gone()
        }
    }

    // region BaseFragment.HandleOnBackPressedArgumentsListener

    override fun handleOnBackPressed(): Bundle {
        return navigationBundle
    }

    /**
     * Rebuilt on every access. On phones it adds "previous_destination" so the back navigation
     * target can be restored; on other devices it is the plain base bundle.
     */
    private val navigationBundle: Bundle
        get() {
            return if (ResourcesProvider.isPhone()) {
                val navigationBundle = createOnBackPressedBundle()
                navigationBundle.putInt("previous_destination", previousDestinationId)
                navigationBundle
            } else {
                createOnBackPressedBundle()
            }
        }

    // endregion
}
