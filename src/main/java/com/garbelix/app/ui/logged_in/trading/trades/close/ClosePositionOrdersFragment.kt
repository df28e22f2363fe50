/*
 * Lets the user close open positions for one symbol in three ways: closing the selected positions,
 * closing them by each other, or netting them all. Each way has its own view model, list, adapter
 * and action button. The symbol id is read from the arguments in onAttach and handed to the view
 * models in onStart, before the toolbar and listeners are wired. Tabs switch which list and button
 * are visible, while netting-type accounts see no tabs and only the close list. Each button opens
 * a confirmation dialog and listens on GlobalRxBus for the answer carrying its request code; a
 * confirm asks the view model again with true and executes the result.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentClosePositionOrdersBinding
import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.StringExtensions.getOnlyNumbers
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogFragment
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Implements the back-press arguments hook so that hardware back and the toolbar back arrow both
 * deliver the bundle from getNavigationBundle.
 */
@AndroidEntryPoint
class ClosePositionOrdersFragment : BaseFragment(), BaseFragment.HandleOnBackPressedArgumentsListener {

    /**
     * Set in onCreateView, so any method that reads it before the view is inflated throws.
     */
    private lateinit var binding: FragmentClosePositionOrdersBinding

    /**
     * Three view models are scoped to this fragment; only closePositionsViewModel is consulted for
     * the account type, errors, symbol updates and account state.
     */
    private val closePositionsViewModel: ClosePositionOrdersViewModel by viewModels()
    private val closeByViewModel: CloseByPositionOrdersViewModel by viewModels()
    private val netAllViewModel: NetAllPositionOrdersViewModel by viewModels()

    /**
     * Holds the symbolID argument; it stays null when the fragment has no arguments and is empty
     * when the key is absent.
     */
    private var symbolId: String? = null

    /**
     * Each adapter is created the first time its tab is shown and is then kept for the life of
     * this fragment instance.
     */
    private var closePositionOrdersAdapter: ClosePositionOrdersAdapter? = null
    private var closeByPositionOrdersAdapter: ClosePositionOrdersAdapter? = null
    private var netAllPositionOrdersAdapter: ClosePositionOrdersAdapter? = null

    /**
     * One subscription is shared by all three buttons, so only the most recently opened
     * confirmation dialog is listened to; each press disposes the previous subscription first.
     */
    private var closeDeleteOrderConfirmationSubscription: Disposable? = null

    /**
     * Survives repeated onStart calls, so the same tab is reselected when the screen becomes
     * visible again.
     */
    private var currentSection = ClosePositionSection.CLOSE_POSITION

    /**
     * Declaration order must match the tab order in closePositionsTabLayout, because ordinals are
     * used as tab indexes in both directions.
     */
    enum class ClosePositionSection {
        CLOSE_POSITION,
        CLOSE_BY,
        NET_ALL;

        companion object {
            /**
             * Linear search by ordinal; for example 1 gives CLOSE_BY, while 3 or -1 gives null.
             */
            fun fromInt(value: Int): ClosePositionSection? {
                for (v in values()) {
                    if (v.ordinal == value) return v
                }
                return null
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here so that symbolId is ready before onStart pushes it into the view
        // models.
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentClosePositionOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Order matters: the view models need the symbol before the toolbar checks the account
        // type and before the lists and observers are set up.
        setupViewModels()

        setupTopToolbar()

        setupUIListeners()
    }

    override fun onDestroy() {
        // Runs the same clean-up as onDestroyView; repeating it is harmless because
        // Disposable.dispose can be called again and clearRecyclerViewListeners catches any
        // exception.
        clearRecyclerViewListeners()

        clearListeners()

        super.onDestroy()
    }

    override fun onDestroyView() {
        clearRecyclerViewListeners()

        clearListeners()

        super.onDestroyView()
    }

    override fun handleOnBackPressed(): Bundle {
        // Lets the base class pass the same bundle as the toolbar back action.
        return getNavigationBundle()
    }

    private fun setupUIListeners() {
        // Local copy, so the lambdas below capture this binding instance instead of reading the
        // lateinit field later.
        val binding = binding

        // For netting-type accounts the tabs and divider are hidden and the close list is shown
        // directly; close by and net all are never wired for them.
        if (closePositionsViewModel.isNettingOrBrazilHedgingNettingAccount()) {

            binding.closePositionsTabLayout.visibleGone(false)

            binding.closePositionTabLayoutDividerView.visibleGone(false)

            // call the only viable option

            showClosePositionCorrespondingView()

        } else {

            binding.closePositionsTabLayout.visibleGone(true)

            binding.closePositionTabLayoutDividerView.visibleGone(true)

            // Selects the remembered tab and shows its view directly instead of relying on a tab
            // listener. The !! assumes the layout has a tab for every section ordinal.
            binding.closePositionsTabLayout.getTabAt(currentSection.ordinal)!!.select()

            changeTab(currentSection.ordinal)


            // Clearing first keeps repeated onStart calls from stacking listeners that would each
            // call changeTab on one selection.
            binding.closePositionsTabLayout.clearOnTabSelectedListeners()
            binding.closePositionsTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    changeTab(tab!!.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            binding.closeByColorButton.setOnClickListener {
                // With false the result only decides whether the dialog opens and is not used
                // here; after confirmation, closeBySelected(true) is called again and its result
                // is executed.
                closeByViewModel.closeBySelected(false)?.also { toSend ->
                    closeDeleteOrderConfirmationSubscription?.dispose()
                    // Subscribing before the dialog is shown means its answer cannot be missed.
                    // The filter on code 30 drops answers meant for other dialogs, and the handler
                    // runs on an io thread.
                    closeDeleteOrderConfirmationSubscription =
                        GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .filter { it.requestCode == 30 }
                            .subscribe { handleCloseDeleteOrderConfirmationReceived(it) }
                    // Tablets get a dialog fragment and phones a bottom sheet, both with the same
                    // request code and ids. Each id string is passed through getOnlyNumbers and
                    // then toLong, which throws NumberFormatException if the result is not a valid
                    // Long, for example a string of more than 19 digits.
                    dialogNavigationManager.forceShow(
                        if (ResourcesProvider.isTablet())
                            CloseDeleteOrderConfirmationDialogFragment.Builder()
                                .setRequestCode(30)
                                .setSelectedOrderIdsList(closeByViewModel.getClosePositionsList().map { it.getOnlyNumbers().toLong() }
                                    .toLongArray())
                                .build()
                        else
                            CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                                .setRequestCode(30)
                                .setOrderIdList(closeByViewModel.getClosePositionsList().map { it.getOnlyNumbers().toLong() }
                                    .toLongArray())
                                .build()
                    )
                }
            }

            binding.netAllColorButton.setOnClickListener {
                // Same flow as close by, with request code 31 and netAll used for both the check
                // and the confirmed action.
                netAllViewModel.netAll(false)?.also { toSend ->
                    closeDeleteOrderConfirmationSubscription?.dispose()
                    closeDeleteOrderConfirmationSubscription =
                        GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .filter { it.requestCode == 31 }
                            .subscribe { handleCloseDeleteOrderConfirmationReceived(it) }
                    dialogNavigationManager.forceShow(
                        if (ResourcesProvider.isTablet())
                            CloseDeleteOrderConfirmationDialogFragment.Builder()
                                .setRequestCode(31)
                                .setSelectedOrderIdsList(netAllViewModel.getClosePositionsList().map { it.getOnlyNumbers().toLong() }
                                    .toLongArray())
                                .build()
                        else
                            CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                                .setRequestCode(31)
                                .setOrderIdList(netAllViewModel.getClosePositionsList().map { it.getOnlyNumbers().toLong() }
                                    .toLongArray())
                                .build()
                    )
                }
            }

            // The toolbar is rebuilt on each account state change. Old observers are removed first
            // so repeated onStart calls register only one.
            closePositionsViewModel
                .getAccountStateLiveData()
                .removeObservers(viewLifecycleOwner)
            closePositionsViewModel
                .getAccountStateLiveData()
                .observe(viewLifecycleOwner) {
                    setupTopToolbar()
                }
        }

        // This button is wired for every account type, netting or not.
        binding.closePositionsColorButton.setOnClickListener {
            // With false the result only gates the dialog; on confirmation, closeSelected(true)
            // returns several requests and each one is executed.
            closePositionsViewModel.closeSelected(false)?.also { toSend ->
                val requestCode =
                    if (closePositionsViewModel.getClosePositionsList().size == 1) 28
                    else 29
                closeDeleteOrderConfirmationSubscription?.dispose()
                closeDeleteOrderConfirmationSubscription =
                    GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .filter { it.requestCode == requestCode }
                        .subscribe { handleCloseDeleteOrderConfirmationReceived(it) }
                dialogNavigationManager.forceShow(
                    if (ResourcesProvider.isTablet())
                        CloseDeleteOrderConfirmationDialogFragment.Builder()
                            .setRequestCode(requestCode)
                            .setSelectedOrderIdsList(closePositionsViewModel.getClosePositionsList().map {
                                it.getOnlyNumbers().toLong()
                            }.toLongArray())
                            .build()
                    else
                        CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                            .setRequestCode(requestCode)
                            .setOrderIdList(closePositionsViewModel.getClosePositionsList().map {
                                it.getOnlyNumbers().toLong()
                            }.toLongArray())
                            .build()
                )
            }
        }

        // A false value from the symbol update stream leaves the screen, using the same bundle as
        // the toolbar back action.
        closePositionsViewModel
            .getSymbolUpdateLiveData()
            .removeObservers(viewLifecycleOwner)
        closePositionsViewModel
            .getSymbolUpdateLiveData()
            .observe(viewLifecycleOwner) {
                if (!it)
                    navigateBackIfYouCan(getNavigationBundle())
            }

        // Only errors from the close view model are shown; close by and net all errors are not
        // observed here.
        closePositionsViewModel
            .getErrorLiveData()
            .removeObservers(viewLifecycleOwner)
        closePositionsViewModel
            .getErrorLiveData()
            .observe(viewLifecycleOwner) {
                handleOrderError(it)
            }

    }


    /**
     * Skipped when symbolId is null or empty, which leaves each view model with whatever symbol it
     * already had. Close by and net all get the symbol only for non-netting accounts.
     */
    private fun setupViewModels() {
        if (!symbolId.isNullOrEmpty()) {
            closePositionsViewModel.symbolId = symbolId
            if (!closePositionsViewModel.isNettingOrBrazilHedgingNettingAccount()) {
                closeByViewModel.symbolId = symbolId
                netAllViewModel.symbolId = symbolId
            }
        }
    }



    private fun setupArguments() {
        arguments?.also {
            // The default of an empty string makes setupViewModels skip the symbol assignment.
            symbolId = it.getString("symbolID", "")
        }
    }

    /**
     * topToolbar is preferred over tabletRightTopToolbar, and nothing is drawn when neither
     * exists. reset() runs first because this method is called on every onStart and on every
     * account state change.
     */
    private fun setupTopToolbar() {
        val toolbar = topToolbar ?: tabletRightTopToolbar
        toolbar?.also {

            it.reset()

            it.addLeftAction(
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
            ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                    navigateBackIfYouCan(getNavigationBundle())
                }
            })

            // Phones show either a fixed title for netting accounts or the account information
            // action; tablets add a right-side action only when showAccountInformation is true.
            if (ResourcesProvider.isPhone()) {
                if (closePositionsViewModel.isNettingOrBrazilHedgingNettingAccount()) {
                    it.addMiddleAction(
                        TopToolbar.MiddleAction(
                            "",
                            ResourcesProvider.getString(R.string.text_close_positions),
                            R.attr.fragment_close_position_tabs_text_unselected
                        )
                    )
                } else {
                    it.addMiddleAction(
                        TopToolbar.AccountInformationAction(
                            true,
                            object :
                                TopToolbar.AccountInformationAction.AccountInformationActionListener {
                                override fun onAccountInformationClicked(action: TopToolbar.AccountInformationAction) {
                                    showAccountInformationAnimated()
                                }
                            }
                        )
                    )
                }
            } else {
                if (closePositionsViewModel.showAccountInformation())
                    it.addRightAction(
                        TopToolbar.AccountInformationTabletAction(
                            object :
                                TopToolbar.AccountInformationTabletAction.AccountInformationTabletActionListener {
                                override fun onAccountInformationTabletClicked(action: TopToolbar.AccountInformationTabletAction) {
                                    // Passes the width of the right vertical toolbar, or 0 when
                                    // there is none, together with this toolbar's height.
                                    showAccountInformationAnimated(
                                        tabletRightVerticalToolbar?.width ?: 0,
                                        it.height
                                    )
                                }
                            }
                        )
                    )
            }

            it.visible()
        }
    }

    /**
     * Reports the symbol of the visible section. The three view models can hold different symbols
     * when setupViewModels skipped the last two.
     */
    fun getCurrentSymbolId(): String? {
        return when (currentSection) {
            ClosePositionSection.CLOSE_POSITION -> closePositionsViewModel.symbolId
            ClosePositionSection.CLOSE_BY -> closeByViewModel.symbolId
            ClosePositionSection.NET_ALL -> netAllViewModel.symbolId
        }
    }

    /**
     * Maps a tab index to a section, stores it in currentSection and shows its views. An index
     * with no section does nothing and keeps the previous section.
     */
    private fun changeTab(section: Int) {
        when (ClosePositionSection.fromInt(section)) {
            ClosePositionSection.CLOSE_POSITION -> {
                currentSection = ClosePositionSection.CLOSE_POSITION
                showClosePositionCorrespondingView()
            }

            ClosePositionSection.CLOSE_BY -> {
                currentSection = ClosePositionSection.CLOSE_BY
                showCloseByCorrespondingView()
            }

            ClosePositionSection.NET_ALL -> {
                currentSection = ClosePositionSection.NET_ALL
                showNetAllCorrespondingView()
            }

            null -> {}
        }
    }

    private fun showClosePositionCorrespondingView() {
        val binding = binding

        // Only this section's list and button are made visible, and the other two pairs are
        // hidden.
        binding.closePositionsListSmoothRecyclerView.visible()

        binding.closePositionsColorButton.visible()

        binding.closeByListSmoothRecyclerView.invisible()

        binding.closeByColorButton.invisible()

        binding.netAllListSmoothRecyclerView.invisible()

        binding.netAllColorButton.invisible()

        // The adapter is created and seeded from getTradesPositions only once; after that, its
        // data comes solely from the LiveData observer below.
        if (closePositionOrdersAdapter == null) {
            closePositionOrdersAdapter = ClosePositionOrdersAdapter(object : ClosePositionOrdersAdapter.OnListItemAction {
                // A header click selects or deselects every row through the view model.
                override fun onHeaderListItemClicked(isSelected: Boolean) {
                    closePositionsViewModel.selectDeselectAll(isSelected)
                }

                override fun onSubItemListItemClicked(order: Order) {
                    closePositionsViewModel.selectDeselectPosition(order)
                }
            })

            binding.closePositionsListSmoothRecyclerView.adapter = closePositionOrdersAdapter
            binding.closePositionsListSmoothRecyclerView.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )

            closePositionOrdersAdapter?.updateAdapterList(closePositionsViewModel.getTradesPositions())
        }

        // The observer is replaced on each call, so switching tabs back and forth does not stack
        // observers.
        closePositionsViewModel
            .getTradesPositionListLiveData()
            .removeObservers(viewLifecycleOwner)
        closePositionsViewModel
            .getTradesPositionListLiveData()
            .observe(viewLifecycleOwner) { list ->
                closePositionOrdersAdapter?.updateAdapterList(list)

                // Only selected rows that are orders count; a row with isOrder false is never
                // counted.
                val selectedOrdersCount = list.filter { it.isSelected && it.isOrder }.size

                binding.closePositionsColorButton.isEnabled =
                    selectedOrdersCount > 0

                // A count equal to list.size - 1 shows the close-all text. For example, 4 rows
                // with 3 selected orders give close all, while 2 selected of 4 give the counted
                // text.
                if (selectedOrdersCount == list.size - 1)
                    binding.closePositionsColorButton.text =
                        ResourcesProvider.getString(R.string.text_close_all_positions)
                else
                    binding.closePositionsColorButton.text =
                        getCloseButtonTextAccordingToSelectedOrdersCount(
                            selectedOrdersCount
                        )
            }
    }

    private fun showCloseByCorrespondingView() {
        val binding = binding

        binding.closeByListSmoothRecyclerView.visible()

        binding.closeByColorButton.visible()

        binding.closePositionsListSmoothRecyclerView.invisible()

        binding.closePositionsColorButton.invisible()

        binding.netAllListSmoothRecyclerView.invisible()

        binding.netAllColorButton.invisible()

        if (closeByPositionOrdersAdapter == null) {
            closeByPositionOrdersAdapter = ClosePositionOrdersAdapter(object : ClosePositionOrdersAdapter.OnListItemAction {
                // Header clicks are ignored, so close by has no select-all.
                override fun onHeaderListItemClicked(isSelected: Boolean) {}
                override fun onSubItemListItemClicked(order: Order) {
                    closeByViewModel.selectDeselectPosition(order)
                }
            })

            binding.closeByListSmoothRecyclerView.adapter = closeByPositionOrdersAdapter
            binding.closeByListSmoothRecyclerView.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )

            closeByPositionOrdersAdapter?.updateAdapterList(closeByViewModel.getTradesPositions())
        }

        closeByViewModel
            .getTradesPositionListLiveData()
            .removeObservers(viewLifecycleOwner)
        closeByViewModel
            .getTradesPositionListLiveData()
            .observe(viewLifecycleOwner) { list ->
                closeByPositionOrdersAdapter?.updateAdapterList(list)

                val selectedOrdersCount = list.filter { it.isSelected && it.isOrder }.size

                // Enabled only for a positive even count: 2 or 4 selected enable it, while 0, 1 or
                // 3 do not.
                binding.closeByColorButton.isEnabled =
                    selectedOrdersCount > 0 &&
                            selectedOrdersCount % 2 == 0

                binding.closeByColorButton.text =
                    getCloseButtonTextAccordingToSelectedOrdersCount(selectedOrdersCount)
            }
    }

    /**
     * A count of 1 gives the singular text, a count of 3 gives the counted text filled with 3, and
     * 0 or any negative value gives the generic plural text.
     */
    private fun getCloseButtonTextAccordingToSelectedOrdersCount(selectedOrdersCount: Int): String? {
        var text: String? = null

        if (selectedOrdersCount == 1) text =
            ResourcesProvider.getString(R.string.text_close_position)
        else if (selectedOrdersCount > 1) text =
            ResourcesProvider.getString(R.string.text_close_number_of_positions, selectedOrdersCount)
        else text =
            ResourcesProvider.getString(R.string.text_close_positions)

        return text
    }

    private fun showNetAllCorrespondingView() {
        val binding = binding

        binding.netAllListSmoothRecyclerView.visible()

        binding.netAllColorButton.visible()

        binding.closePositionsListSmoothRecyclerView.invisible()

        binding.closePositionsColorButton.invisible()

        binding.closeByListSmoothRecyclerView.invisible()

        binding.closeByColorButton.invisible()

        if (netAllPositionOrdersAdapter == null) {
            // A null listener means clicks in the net all list are not forwarded to the view
            // model.
            netAllPositionOrdersAdapter = ClosePositionOrdersAdapter(null)

            binding.netAllListSmoothRecyclerView.adapter = netAllPositionOrdersAdapter
            binding.netAllListSmoothRecyclerView.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )

            // apply changes each Order in place and returns it, so the objects held by the view
            // model also end up with enabled set to false.
            netAllPositionOrdersAdapter?.updateAdapterList(netAllViewModel.getTradesPositions().map {
                it.apply { enabled = false }
            })
        }

        netAllViewModel
            .getTradesPositionListLiveData()
            .removeObservers(viewLifecycleOwner)
        netAllViewModel
            .getTradesPositionListLiveData()
            .observe(viewLifecycleOwner) { list ->
                netAllPositionOrdersAdapter?.updateAdapterList(list.map {
                    it.apply { enabled = false }
                })

                // Counts selected orders, and the button needs more than one: 2 enables it, 1 does
                // not.
                val selectedOrdersCount = list.filter { it.isOrder }.filter { it.isSelected }.size

                binding.netAllColorButton.let {
                    it.isEnabled =
                        selectedOrdersCount > 1

                    it.text =
                        ResourcesProvider.getString(R.string.text_net_all)
                }
            }

        // Sets the state before the LiveData emits. itemCount minus one row must exceed 1, so 3
        // items give 2 > 1 and enable it, while 2 items do not.
        binding.netAllColorButton.isEnabled =
            (netAllPositionOrdersAdapter?.itemCount ?: 0) - 1 > 1
        binding.netAllColorButton.text = ResourcesProvider.getString(R.string.text_net_all)
    }

    private fun handleOrderError(orderError: ClosePositionOrdersBaseViewModel.OrderError) {
        // Known error codes map to localized messages, and any other code shows its raw enum name.
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(
                when (orderError.errorCodeProto) {
                    ATPlatformCommon.ErrorCodeProto.NO_MONEY -> ResourcesProvider.getString(R.string.text_not_enough_money)
                    ATPlatformCommon.ErrorCodeProto.OFF_QUOTES -> ResourcesProvider.getString(R.string.text_off_quotes)
                    ATPlatformCommon.ErrorCodeProto.MAX_POSITION_NOTIONAL_VALUE_REACHED -> ResourcesProvider.getString(R.string.text_orders_per_symbol_limit_reached)
                    ATPlatformCommon.ErrorCodeProto.DAYTRADING_DISABLED -> ResourcesProvider.getString(R.string.text_trading_competition_earliest_7_days)
                    ATPlatformCommon.ErrorCodeProto.DAYTRADING_DISABLED_NO_TP_SL_ALLOWED -> ResourcesProvider.getString(R.string.text_trading_competition_cant_add_tp_sl)
                    else -> orderError.errorCodeProto.name
                }
            )
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .showOnUiThread()
    }

    /**
     * Runs on the io thread of the bus subscription. On confirm, the matching view model is asked
     * again with true and its requests are executed; on cancel nothing is sent. The subscription
     * is disposed either way, so one answer is handled at most once. Unknown codes change nothing.
     */
    fun handleCloseDeleteOrderConfirmationReceived(event: CloseDeleteOrderConfirmationDialogActionEvent) {
        when (event.requestCode) {
            28, 29 -> {
                if (event.isConfirm) {
                    closePositionsViewModel.closeSelected(true)?.forEach {
                        it.executeNow()
                    }
                }

                closeDeleteOrderConfirmationSubscription?.dispose()
            }

            30 -> {
                if (event.isConfirm) {
                    closeByViewModel.closeBySelected(true)?.executeNow()
                }

                closeDeleteOrderConfirmationSubscription?.dispose()
            }

            31 -> {
                if (event.isConfirm) {
                    netAllViewModel.netAll(true)?.executeNow()
                }

                closeDeleteOrderConfirmationSubscription?.dispose()
            }
        }
    }

    /**
     * Clears the adapters' listeners, then those of every view holder that can be reached in all
     * three lists, first by adapter item count and then by child count. Both holder types are
     * tried at each position, and positions without a holder are skipped by the safe casts.
     */
    private fun clearRecyclerViewListeners() {
        try {
            closePositionOrdersAdapter?.clearListeners()
            closeByPositionOrdersAdapter?.clearListeners()
            netAllPositionOrdersAdapter?.clearListeners()

            binding.apply {
                for (i in 0..(closePositionOrdersAdapter?.itemCount ?: 0)) {
                    (closePositionsListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
                    (closePositionsListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
                }

                for (i in 0..(closeByPositionOrdersAdapter?.itemCount ?: 0)) {
                    (closeByListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
                    (closeByListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
                }

                for (i in 0..(netAllPositionOrdersAdapter?.itemCount ?: 0)) {
                    (netAllListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
                    (netAllListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
                }

                for (i in 0..closePositionsListSmoothRecyclerView.childCount) {
                    (closePositionsListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
                    (closePositionsListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
                }

                for (i in 0..closeByListSmoothRecyclerView.childCount) {
                    (closeByListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
                    (closeByListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
                }

                for (i in 0..netAllListSmoothRecyclerView.childCount) {
                    (netAllListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemHeaderViewHolder)?.clearListeners()
                    (netAllListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? ClosePositionsListItemSubItemViewHolder)?.clearListeners()
                }
            }
        } catch (e: Exception) {
            // Do nothing.
        }
    }

    /**
     * Disposing here stops a pending confirmation answer from reaching a fragment that is going
     * away.
     */
    private fun clearListeners() {
        closeDeleteOrderConfirmationSubscription?.dispose()
    }

    /**
     * Tablets add the on_close_position_order_back_clicked flag to the base bundle, while phones
     * get the base bundle unchanged.
     */
    private fun getNavigationBundle() =
        if (ResourcesProvider.isTablet())
            createOnBackPressedBundle().apply {
                putBoolean("on_close_position_order_back_clicked", true)
            }
        else createOnBackPressedBundle()
}
