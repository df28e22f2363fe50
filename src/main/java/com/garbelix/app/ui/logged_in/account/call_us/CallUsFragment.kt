/*
 * Shows a screen of support phone numbers, one row per language, and lets the user call the row
 * they tap. onCreateView inflates the layout and wires a single adapter into the RecyclerView.
 * Each onStart rebuilds the toolbar, rebuilds the row list for the detected country and pushes it
 * into that adapter. Taps come back through onItemClicked, which either opens a dialog to choose
 * between two comma-separated numbers or sends one cleaned number to the system dialer, with an
 * error dialog if dialing fails. The adapter field outlives view recreation, while the row list is
 * rebuilt from scratch on every start.
 */
package com.garbelix.app.ui.logged_in.account.call_us

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentCallUsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.account.MenuHeaderDecoration
import com.garbelix.app.ui.logged_in.dialogs.call_us_phone_numbers.CallUsPhoneNumberConfirmationDialog
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point so callUsViewModel can be supplied by the Hilt-aware viewModels delegate. It
 * implements the adapter's click callback, and setupAdapter passes this fragment to the adapter as
 * that callback.
 */
@AndroidEntryPoint
class CallUsFragment : BaseFragment(), CallUsMenuAdapter.OnCallUsMenuItemAction {

    /**
     * Created once by setupAdapter and kept on the fragment instance, so a recreated view reuses
     * the same adapter. setupRecyclerView dereferences it with !!, so setupAdapter must run first.
     */
    private var callUsMenuAdapter: CallUsMenuAdapter? = null
    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCallUsBinding
    /**
     * Fragment-scoped ViewModel from the viewModels delegate, created lazily on first access in
     * initMenuList. Only its country checks are used here.
     */
    private val callUsViewModel by viewModels<CallUsViewModel>()
    /**
     * Replaced by a new list on every initMenuList call, then handed to the adapter's update in
     * setupData.
     */
    private lateinit var callUsMenu: MutableList<CallUsMenuItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentCallUsBinding.inflate(inflater, container, false)
        // Adapter and RecyclerView are wired before the view is returned. Data is filled later, in
        // onStart.
        setupUI()
        return binding.root
    }

    /**
     * Rebuilding data here rather than in onCreateView refreshes the toolbar and rows each time
     * the fragment starts again, for example after returning from the dialer.
     */
    override fun onStart() {
        super.onStart()
        setupData()
    }

    private fun setupTopToolbar() {
        // Uses the inherited topToolbar and falls back to tabletRightTopToolbar. If both are null,
        // the whole block is skipped and no toolbar is configured.
        val topToolbar = topToolbar ?: tabletRightTopToolbar
        topToolbar?.let {
            // Reset comes before any action is added, because this runs on every onStart and adds
            // the same actions each time.
            topToolbar.reset()
            // A back action is added only on phones; on other devices the toolbar shows just the
            // title.
            if (ResourcesProvider.isPhone()) {
                // The FIRST position doubles as the action's identifier through toString(). The
                // theme must define top_toolbar_back_icon, because a null drawable here throws at
                // the !!.
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                ).let {
                    topToolbar.addLeftAction(it)
                    it.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                        override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            // Back navigation is delegated to the inherited navigateBackIfYouCan.
                            navigateBackIfYouCan()
                        }
                    })
                }
            }
            // The title is passed as a middle action whose first argument is an empty string.
            topToolbar.addMiddleAction(TopToolbar.MiddleAction(String.EMPTY, ResourcesProvider.getString(R.string.text_call_us)))
            // visible() comes from ViewExtensions and runs after all actions are set.
            topToolbar.visible()
        }
    }

    /**
     * The order matters: setupRecyclerView reads callUsMenuAdapter with !!, so the adapter has to
     * exist first.
     */
    private fun setupUI() {
        setupAdapter()
        setupRecyclerView()
    }

    private fun setupAdapter() {
        // When the adapter already exists, let returns Unit, which is non-null, so run is skipped.
        // Only a null adapter reaches run, where a new one is built. A second onCreateView
        // therefore keeps the first adapter.
        callUsMenuAdapter?.let {} ?: run {
            callUsMenuAdapter = CallUsMenuAdapter(this)
            // setHasStableIds must be called before the adapter has observers, so before it is set
            // on a RecyclerView. Otherwise RecyclerView throws IllegalStateException. Because this
            // branch runs only for a fresh adapter, a reused adapter never calls it again.
            callUsMenuAdapter!!.setHasStableIds(true)
        }
    }

    private fun setupRecyclerView() {
        // Vertical list, not reversed.
        binding.callUsMenuSmoothRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Every new view gets the same adapter instance, which keeps the rows the adapter already
        // holds.
        binding.callUsMenuSmoothRecyclerView.adapter = callUsMenuAdapter
        // The decoration is given the adapter and is added to whichever RecyclerView the current
        // binding holds. Each view recreation gets its own decoration on its new RecyclerView.
        binding.callUsMenuSmoothRecyclerView.addItemDecoration(MenuHeaderDecoration(true, callUsMenuAdapter!!))
    }

    /**
     * Runs in onStart, after onCreateView has assigned binding and the adapter.
     */
    private fun setupData() {
        // The toolbar is set up first, then the rows are built, then they are shown.
        setupTopToolbar()
        initMenuList()
        // Safe call. After onCreateView the adapter is always non-null, so this always updates.
        callUsMenuAdapter?.update(callUsMenu)
    }

    /**
     * The row's description resource holds the phone number text, which is read and split here
     * rather than stored as separate numbers.
     */
    override fun onItemClicked(position: Int, item: CallUsMenuItem) {
        val phoneNumbersString = ResourcesProvider.getString(item.descriptionRes)
        // The text is split on commas with no trimming. For example, "012 345, 678 901" gives
        // ["012 345", " 678 901"], where the second entry keeps its leading space. Text without a
        // comma gives a one-element list and goes to the dialer branch.
        val splitPhoneNumbersString = phoneNumbersString.split(",")
        // Several comma-separated numbers: let the user choose which one to call
        if (splitPhoneNumbersString.size > 1) {
            // Only the first two split parts are passed on. Any third number in the string is not
            // shown in the dialog.
            CallUsPhoneNumberConfirmationDialog().let { callUsPhoneNumberConfirmationDialog ->
                Bundle().apply {
                    // Arguments are set on the dialog before it goes to dialogNavigationManager,
                    // so they are present when the dialog is created.
                    putString("call_us_phone_number_confirmation_primary_number", splitPhoneNumbersString[0])
                    putString("call_us_phone_number_confirmation_secondary_number", splitPhoneNumbersString[1])
                }.let {
                    callUsPhoneNumberConfirmationDialog.arguments = it
                }
                // The dialog is handed to the shared dialogNavigationManager instead of being
                // shown directly.
                dialogNavigationManager.addAndShowNext(callUsPhoneNumberConfirmationDialog)
            }
        } else {
            // The try wraps both Uri.parse and startActivity. startActivity throws
            // ActivityNotFoundException when no app handles ACTION_DIAL, and that case falls to
            // the catch.
            try {
                // Strip brackets and spaces before handing the number to the dialer
                Uri.parse(
                    "tel:" + phoneNumbersString
                        .replace("(", "")
                        .replace(")", "")
                        .replace(" ", "")
                ).let { number ->
                    Intent(Intent.ACTION_DIAL).apply {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed. For example, "(012) 345
                        // 678" becomes "tel:012345678".
                        data = number
                    }.let {
                        // If no activity resolves the intent, the exception raised here is caught
                        // below.
                        startActivity(it)
                    }
                }
            } catch (e: Exception) {
                // Shown for any exception from the dial attempt: a single blue OK button, and the
                // dialog is dismissed if the user logs out.
                BaseConfirmationDialogFragment.Builder()
                    .setMessageText(ResourcesProvider.getString(R.string.text_call_can_not_be_carried_out))
                    .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                    .setConfirmButtonType(ColorButton.Color.BLUE)
                    .setShouldDismissOnLogout(true)
                    .build()
                    .let {
                        // The error dialog goes through the same manager as the number-choice
                        // dialog.
                        dialogNavigationManager.addAndShowNext(it)
                    }
            }
        }
    }

    /**
     * Builds the rows for the detected country. The country checks run in a fixed order, and the
     * first match returns early, so only one branch ever fills the list. Row counts: Brazil 1,
     * Mauritius 14, Bahamas 14, Portugal 12, all others 13.
     */
    private fun initMenuList() {
        // A new list on every call keeps repeated onStart calls from appending duplicate rows.
        callUsMenu = mutableListOf()

        // Brazil is checked before every other country, so if it matches, the later checks never
        // run. It is the only check that takes an argument.
        if (callUsViewModel.isBrazil(true)) {
            // The single Brazil row uses the Brazil language label and number but the EN item
            // type.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_br,
                    R.string.text_support_phone_br,
                    CallUsMenuAdapter.CallUsMenuItemType.EN
                )
            )
            // The early return stops the default rows below from being added.
            return
        }

        // Checked only when the Brazil check is false.
        if (callUsViewModel.isMauritius()) {
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_en,
                    R.string.text_support_phone_en_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.EN
                )
            )

            // From here on, each row pairs a language label with a Mauritius-suffixed number
            // resource.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_de,
                    R.string.text_support_phone_de_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.DE
                )
            )

            // The French row uses the plain text_support_phone_fr resource with no country suffix.
            // The Bahamas, Portugal and default lists use the same resource, so all four show the
            // same French number.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_fr,
                    R.string.text_support_phone_fr,
                    CallUsMenuAdapter.CallUsMenuItemType.FR
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_it,
                    R.string.text_support_phone_it_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.IT
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_es,
                    R.string.text_support_phone_es_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.ES
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ru,
                    R.string.text_support_phone_ru_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.RU
                )
            )

            // The Portuguese row in the Mauritius list.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_pt,
                    R.string.text_support_phone_pt_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.PT
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_bg,
                    R.string.text_support_phone_bg_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.BG
                )
            )

            // The three Chinese rows (ZH, ZH_RHK, ZH_RTW) each have their own number resource.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh,
                    R.string.text_support_phone_zh_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh_rhk,
                    R.string.text_support_phone_zh_rhk_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH_RHK
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh_rtw,
                    R.string.text_support_phone_zh_rtw_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH_RTW
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ar,
                    R.string.text_support_phone_ar_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.AR
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ms,
                    R.string.text_support_phone_ms_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.MS
                )
            )

            // The Vietnamese row appears only in the Mauritius and Bahamas lists.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_vi,
                    R.string.text_support_phone_vi_mu,
                    CallUsMenuAdapter.CallUsMenuItemType.VI
                )
            )

            // Returns after the 14 Mauritius rows.
            return
        }

        // Reached only when neither Brazil nor Mauritius matched.
        if (callUsViewModel.isBahamas()) {
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_en,
                    R.string.text_support_phone_en_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.EN
                )
            )

            // The Bahamas rows use number resources ending in _bh.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_de,
                    R.string.text_support_phone_de_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.DE
                )
            )

            // The same country-independent French number as in the other lists.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_fr,
                    R.string.text_support_phone_fr,
                    CallUsMenuAdapter.CallUsMenuItemType.FR
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_it,
                    R.string.text_support_phone_it_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.IT
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_es,
                    R.string.text_support_phone_es_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.ES
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ru,
                    R.string.text_support_phone_ru_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.RU
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_pt,
                    R.string.text_support_phone_pt_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.PT
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_bg,
                    R.string.text_support_phone_bg_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.BG
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh,
                    R.string.text_support_phone_zh_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh_rhk,
                    R.string.text_support_phone_zh_rhk_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH_RHK
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh_rtw,
                    R.string.text_support_phone_zh_rtw_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH_RTW
                )
            )

            // The Bahamas list includes Arabic, which the Portugal list does not.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ar,
                    R.string.text_support_phone_ar_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.AR
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ms,
                    R.string.text_support_phone_ms_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.MS
                )
            )

            // The last of the 14 Bahamas rows, matching the Mauritius language set one for one.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_vi,
                    R.string.text_support_phone_vi_bh,
                    CallUsMenuAdapter.CallUsMenuItemType.VI
                )
            )

            // Returns after the Bahamas rows.
            return
        }

        // The last country check before the default list.
        if (callUsViewModel.isPortugal()) {
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_en,
                    R.string.text_support_phone_en_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.EN
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_de,
                    R.string.text_support_phone_de_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.DE
                )
            )

            // French again uses the shared resource, not a Portugal-specific one.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_fr,
                    R.string.text_support_phone_fr,
                    CallUsMenuAdapter.CallUsMenuItemType.FR
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_it,
                    R.string.text_support_phone_it_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.IT
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_es,
                    R.string.text_support_phone_es_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.ES
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ru,
                    R.string.text_support_phone_ru_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.RU
                )
            )

            // Portuguese in Portugal uses text_support_phone_pt_pt.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_pt,
                    R.string.text_support_phone_pt_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.PT
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_bg,
                    R.string.text_support_phone_bg_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.BG
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh,
                    R.string.text_support_phone_zh_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh_rhk,
                    R.string.text_support_phone_zh_rhk_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH_RHK
                )
            )

            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_zh_rtw,
                    R.string.text_support_phone_zh_rtw_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.ZH_RTW
                )
            )

            // Malay is the last of the 12 Portugal rows. This list has no Arabic or Vietnamese
            // row.
            callUsMenu.add(
                CallUsMenuItem(
                    R.attr.fragment_call_us_phone_icon,
                    R.string.text_language_ms,
                    R.string.text_support_phone_ms_pt,
                    CallUsMenuAdapter.CallUsMenuItemType.MS
                )
            )

            // Returns after the 12 Portugal rows.
            return
        }

        // The default list, used when no country check matched. It uses the unsuffixed number
        // resources.
        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_en,
                R.string.text_support_phone_en,
                CallUsMenuAdapter.CallUsMenuItemType.EN
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_de,
                R.string.text_support_phone_de,
                CallUsMenuAdapter.CallUsMenuItemType.DE
            )
        )

        // The default French row uses the same resource as every country list.
        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_fr,
                R.string.text_support_phone_fr,
                CallUsMenuAdapter.CallUsMenuItemType.FR
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_it,
                R.string.text_support_phone_it,
                CallUsMenuAdapter.CallUsMenuItemType.IT
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_es,
                R.string.text_support_phone_es,
                CallUsMenuAdapter.CallUsMenuItemType.ES
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_ru,
                R.string.text_support_phone_ru,
                CallUsMenuAdapter.CallUsMenuItemType.RU
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_pt,
                R.string.text_support_phone_pt,
                CallUsMenuAdapter.CallUsMenuItemType.PT
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_bg,
                R.string.text_support_phone_bg,
                CallUsMenuAdapter.CallUsMenuItemType.BG
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_zh,
                R.string.text_support_phone_zh,
                CallUsMenuAdapter.CallUsMenuItemType.ZH
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_zh_rhk,
                R.string.text_support_phone_zh_rhk,
                CallUsMenuAdapter.CallUsMenuItemType.ZH_RHK
            )
        )

        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_zh_rtw,
                R.string.text_support_phone_zh_rtw,
                CallUsMenuAdapter.CallUsMenuItemType.ZH_RTW
            )
        )

        // Arabic appears in the default list, as it does for Mauritius and the Bahamas.
        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_ar,
                R.string.text_support_phone_ar,
                CallUsMenuAdapter.CallUsMenuItemType.AR
            )
        )

        // Malay closes the 13-row default list, which has no Vietnamese row.
        callUsMenu.add(
            CallUsMenuItem(
                R.attr.fragment_call_us_phone_icon,
                R.string.text_language_ms,
                R.string.text_support_phone_ms,
                CallUsMenuAdapter.CallUsMenuItemType.MS
            )
        )
    }
}
