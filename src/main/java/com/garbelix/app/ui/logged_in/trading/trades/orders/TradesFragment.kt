/*
 * Shows open positions, pending orders, price alerts and account history as four tabs, each with
 * its own view model and a RecyclerView adapter, and turns taps on items, toolbar actions and
 * tablet icons into navigation or dialogs. currentTradesSection, whose enum ordinal is also the
 * tab index, decides which container, toolbar actions and banner scroll target are active. Closing
 * and deleting take two passes: a view model call with false decides whether to ask, a dialog
 * carries a request code, and a GlobalRxBus subscription filtered on that code repeats the call
 * with true. onAttach reads the starting section and onStart wires the rest.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import atplatform.idl.ATPlatformCommon

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.constants.TradesClosePositionOrderType
import com.garbelix.app.databinding.FragmentTradesBinding
import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import com.garbelix.app.io.events.CloseTradesPositionOrdersEvent
import com.garbelix.app.io.events.DeleteAllPendingOrdersEvent
import com.garbelix.app.io.events.DeletePriceAlertConfirmationDialogActionEvent
import com.garbelix.app.io.events.UpdatedTradesHistoryViewItemsOnOptionSelectedEvent
import com.garbelix.app.io.events.UpdatedTradesHistoryViewItemsOnTimeFrameSelectedEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToCommission
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToMoney
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToSwap
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.getLocation
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.useGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.History
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.dialogs.details_market_order.TradesHistoryDetailsMarketOrderBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.details_market_order.TradesHistoryDetailsMarketOrderDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trade_orders.TradesDeletePendingOrdersBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trade_orders.TradesDeletePendingOrdersDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trade_positions.TradesClosePositionOrdersBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trade_positions.TradesClosePositionOrdersDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items.TradesHistoryViewItemsBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items.TradesHistoryViewItemsDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts.DeletePriceAlertConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts.DeletePriceAlertConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.trading.trades.alerts.PriceAlertsAdapter
import com.garbelix.app.ui.logged_in.trading.trades.alerts.TradesAlertsViewModel
import com.garbelix.app.ui.logged_in.trading.trades.alerts.TradesPriceAlertsListItemViewHolder
import com.garbelix.app.ui.logged_in.trading.trades.history.TradesHistoryAdapter
import com.garbelix.app.ui.logged_in.trading.trades.history.TradesHistoryViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.tabs.TabLayout

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

/**
 * Serves as the click listener for all four adapters, so every item callback near the end of the
 * class arrives here and becomes a navigation call or a confirmation dialog. The disposables,
 * adapters and cached alert count below are the state those callbacks share.
 */
@AndroidEntryPoint
class TradesFragment : BaseFragment(), TradesPositionOrdersAdapter.OnPositionOrderItemViewClicked, TradesPendingOrdersAdapter.OnPendingOrderItemViewClicked, PriceAlertsAdapter.OnPriceAlertClicked, TradesHistoryAdapter.OnHistoryViewAction {

    /**
     * lateinit and assigned only in onCreateView, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTradesBinding

    /**
     * Shared by every close and delete confirmation flow. Each flow disposes the previous
     * subscription before replacing it, so only the most recently opened dialog's answer is
     * handled, and each handler branch disposes it again after one event. onDestroy ends it, not
     * onDestroyView, so it outlives a view rebuild.
     */
    private var closeDeleteOrderConfirmationSubscription: Disposable? = null
    /**
     * This field and the next carry CloseTradesPositionOrdersEvent and DeleteAllPendingOrdersEvent
     * from the bus to their handlers; both are created in setupListeners and ended by
     * clearListeners.
     */
    private var closeTradesPositionOrdersSubscription: Disposable? = null
    private var deleteAllPendingOrdersSubscription: Disposable? = null
    /**
     * Reused for both price alert confirmations, request code 46 for one alert and 45 for all.
     * Starting either one disposes the other, and neither handler disposes it after the answer;
     * onDestroy does.
     */
    private var deletePriceAlertConfirmationSubscription: Disposable? = null
    /**
     * With the next field, applies history filter changes published on the bus. Both are created
     * again in every onStart after clearListeners has disposed the old pair.
     */
    private var updatedTradeHistoryViewItemsOnOptionSelected: Disposable? = null
    private var updatedTradeHistoryViewItemsOnTimeFrameSelected: Disposable? = null

    /**
     * All four adapters stay null until their section is first shown on a RecyclerView with no
     * adapter, so the ?. calls elsewhere do nothing for sections not yet opened in the current
     * view.
     */
    private var priceAlertsAdapter: PriceAlertsAdapter? = null
    private var tradesHistoryAdapter: TradesHistoryAdapter? = null
    private var tradesPendingOrdersAdapter: TradesPendingOrdersAdapter? = null
    private var tradesPositionsOrdersAdapter: TradesPositionOrdersAdapter? = null

    /**
     * viewModels() scopes each view model to this fragment, so list data and history filter
     * choices survive a view rebuild while the adapters are created anew.
     */
    private val tradesPositionOrdersViewModel: TradesPositionOrdersViewModel by viewModels()
    private val tradesPendingOrdersViewModel: TradesPendingOrdersViewModel by viewModels()
    private val tradesAlertsViewModel: TradesAlertsViewModel by viewModels()
    private val tradesHistoryViewModel: TradesHistoryViewModel by viewModels()

    /**
     * The visible tab. Its ordinal equals the tab index, so the enum order at the end of the class
     * must match the tab order in the layout. Stays POSITIONS when no argument sets it.
     */
    private var currentTradesSection: TradesSection = TradesSection.POSITIONS

    /**
     * Shared by all four time-frame chips: hides the tapped chip and resets the filter to ALL_TIME
     * with start and end 0. updateTimeFrameSelected then requests history again, so closing a chip
     * reloads data as well as refiltering.
     */
    private val onTimeFrameChipCloseIconClocked = View.OnClickListener {
        it.gone()

        updateTimeFrameSelected(
            TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.ALL_TIME,
            0,
            0
        )
    }

    /**
     * Kept as a field so that observing it again with the same viewLifecycleOwner on each
     * positions show is ignored by LiveData instead of adding a second registration. The banner
     * appears only when a positions update added an item, the positions tab is open and the list
     * is scrolled away from the top; canScrollVertically(-1) is false at the top, where row 0 is
     * already in view.
     */
    private val tradesPositionOrdersListLiveData = Observer<TradesOrdersBaseViewModel.TradesListAction> { action ->
        tradesPositionsOrdersAdapter?.updateAdapterList(action.list)

        showHideEmptyPositionOrdersList(action.list.isEmpty())

        if (action.isPosition && action.isNewItemAdded && currentTradesSection == TradesSection.POSITIONS) {
            if (binding.tradesPositionOrdersListSmoothRecyclerView.canScrollVertically(-1)) {
                showHideNewItemsAvailableView(true)
            }
        }
    }

    /**
     * Both view models emit the same TradesListAction type, so the isPosition check must be false
     * here. The banner follows the same rules as for positions but only while the ORDERS tab is
     * current and the pending list is scrolled down.
     */
    private val tradesPendingOrdersListLiveData = Observer<TradesOrdersBaseViewModel.TradesListAction> { action ->
        tradesPendingOrdersAdapter?.updateAdapterList(action.list)

        showHideEmptyPendingOrdersList(action.list.isEmpty())

        if (!action.isPosition && action.isNewItemAdded && currentTradesSection == TradesSection.ORDERS) {
            if (binding.tradesPendingOrdersListSmoothRecyclerView.canScrollVertically(-1)) {
                showHideNewItemsAvailableView(true)
            }
        }
    }

    /**
     * Runs on every history list change: hands the list to the adapter, chooses between the empty,
     * nothing-after-filter and list views, then reads the summary totals from the view model
     * again.
     */
    private val historyListLiveDataObserver = Observer<TradesHistoryViewModel.TradesHistoryListAction> { action ->
        tradesHistoryAdapter?.updateAdapterList(action.list)

        showCorrespondingHistoryView(action.list)

        setupHistorySummary()
    }

    /**
     * Called by the adapter's differ after each list swap. Example: previous size 3, current 5 and
     * the view model reporting a new item shows the banner; a filter shrinking the list to 2 never
     * does, because the size must grow.
     */
    private val historyListListener = AsyncListDiffer.ListListener<History> { previousList, currentList ->
        if (previousList.size < currentList.size && tradesHistoryViewModel.getIsNewHistoryItemAdded()) {
            showHideNewItemsAvailableView(true)
        }
    }

    /**
     * Arguments are read here, before onCreateView and onStart, so the first
     * showTabCorrespondingView in onStart already uses the requested section.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTradesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs each time the fragment becomes visible, so every step must tolerate repeats:
     * setupListeners disposes before subscribing, adapters are created only when missing, and
     * history is requested each time. setupUIListeners runs before the tab is selected, so the
     * selection goes through the tab listener.
     */
    override fun onStart() {
        super.onStart()

        setupStyles()
        setupTopToolbar()
        setupListeners()
        setupUIListeners()

        showTabCorrespondingView(currentTradesSection.ordinal)
        // Selected before the scrollable row is laid out: once it is, the row scrolls to the tab.
        binding.tradesOptionTabLayout.run { post { setScrollPosition(selectedTabPosition, 0f, true) } }

        // History is fetched on every start whatever tab is open, so the data is present when the
        // history tab is chosen later.
        requestHistory()
    }

    /**
     * The disabled colour in this selector is what the tab disabled in setupUIListeners shows,
     * since its view and children are switched to not enabled there.
     */
    private fun setupStyles() {
        val tabTextColors = ResourcesProvider.createColorSelectorAttr(
            R.attr.fragment_trades_tabs_text_selected,
            R.attr.fragment_trades_tabs_text_unselected,
            notEnabledColor = R.attr.fragment_trades_tabs_text_disabled,
            defaultColor = R.attr.fragment_trades_tabs_text_unselected,
        )
        binding.tradesOptionTabLayout.setTabTextColors(tabTextColors)
    }

    private fun requestHistory() {
        tradesHistoryViewModel.requestHistory()
    }

    /**
     * Repeats the onDestroyView cleanup; disposing an already disposed Disposable has no further
     * effect. It also ends the two confirmation subscriptions that onDestroyView leaves alive, so
     * a dialog answered across a view rebuild is still handled.
     */
    override fun onDestroy() {
        clearRecyclerViewListeners()
        clearListeners()
        closeDeleteOrderConfirmationSubscription?.dispose()
        deletePriceAlertConfirmationSubscription?.dispose()

        super.onDestroy()
    }

    /**
     * Drops listeners tied to the old view and the four onStart bus subscriptions; the next
     * onStart creates those again.
     */
    override fun onDestroyView() {
        clearRecyclerViewListeners()
        clearListeners()

        super.onDestroyView()
    }

    /**
     * Without arguments the default POSITIONS stays. A stored int with no matching constant makes
     * fromInt return null and the !! throw NullPointerException during attach; a stored 2, for
     * example, selects PRICE_ALERT.
     */
    private fun setupArguments() {
        arguments?.let {
            val section = TradesSection.fromInt(
                it.getInt(
                    "trades_section",
                    TradesSection.POSITIONS.ordinal
                )
            )!!
            currentTradesSection = section
        }
    }

    /**
     * Index 1 is ORDERS by enum order. While the positions view model's chat-only trading check is
     * true, the tab view and all its children are disabled, which also gives the label its
     * disabled colour from setupStyles.
     */
    private fun setupUIListeners() {
        if (tradesPositionOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
            binding.tradesOptionTabLayout.getTabAt(1)?.view?.isEnabled = false
            binding.tradesOptionTabLayout.getTabAt(1)?.view?.children?.forEach { it.isEnabled = false }
        }

        // Each selection first hides every container and the banner, so showTabCorrespondingView
        // starts from a blank screen, and then rebuilds the toolbar for the new section. tab!!
        // relies on TabLayout passing the tab that was selected.
        binding.tradesOptionTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                hideAllLists()

                showTabCorrespondingView(tab!!.position)

                setupTopToolbar()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        })

        // Any account state change rebuilds the toolbar, because its actions read view model flags
        // such as the chat-only trading check and showAccountInformation.
        tradesPositionOrdersViewModel.accountStateLiveData.observe(viewLifecycleOwner) {
            setupTopToolbar()
        }

        // Keeps a second error observer from being added when onStart runs again; as the last
        // step, this early return skips nothing else.
        if (tradesPositionOrdersViewModel.errorLiveData.hasObservers()) return
        tradesPositionOrdersViewModel.errorLiveData.observe(viewLifecycleOwner) { e ->
            handleOrderError(e)
        }
    }

    /**
     * Disposes the old subscriptions first so a repeated onStart does not leave two handlers per
     * event. All four observe on the main thread because their handlers change views or open
     * dialogs.
     */
    private fun setupListeners() {
        clearListeners()

        updatedTradeHistoryViewItemsOnOptionSelected = GlobalRxBus.listen(UpdatedTradesHistoryViewItemsOnOptionSelectedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            updateOptionSelected(it.isPositionOrdersChecked, it.isPendingOrdersChecked, it.isCashOperationsChecked)
        }

        updatedTradeHistoryViewItemsOnTimeFrameSelected = GlobalRxBus.listen(UpdatedTradesHistoryViewItemsOnTimeFrameSelectedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            updateTimeFrameSelected(it.type, it.start, it.end)
        }

        closeTradesPositionOrdersSubscription = GlobalRxBus.listen(CloseTradesPositionOrdersEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            handleCloseTradesPositionOrdersEvent(event)
        }

        deleteAllPendingOrdersSubscription = GlobalRxBus.listen(DeleteAllPendingOrdersEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            handleDeleteAllPendingOrdersEvent()
        }
    }

    /**
     * Visits every place a list listener can live: the adapters, the history differ listener, then
     * bound view holders found by adapter position and by child count, cast with as? so missing or
     * other-typed holders are skipped. An exception stops the rest of this method only and never
     * reaches onDestroy or onDestroyView.
     */
    private fun clearRecyclerViewListeners() {
        try {
            tradesPositionsOrdersAdapter?.clearListeners()
            tradesPendingOrdersAdapter?.clearListeners()
            priceAlertsAdapter?.clearListeners()
            tradesHistoryAdapter?.clearListeners()

            tradesHistoryAdapter?.removeListListener(historyListListener)

            // findViewHolderForAdapterPosition returns null for positions not currently laid out,
            // so only bound holders are cleared. Header and sub-item casts are tried separately
            // because one list holds both holder types.
            for (i in 0..(tradesPositionsOrdersAdapter?.itemCount ?: 0)) {
                (binding.tradesPositionOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPositionOrdersListItemHeaderViewHolder)?.clearListeners()
                (binding.tradesPositionOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPositionOrdersListItemSubItemViewHolder)?.clearListeners()
            }

            for (i in 0..(tradesPendingOrdersAdapter?.itemCount ?: 0)) {
                (binding.tradesPendingOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPendingOrdersListItemHeaderViewHolder)?.clearListeners()
                (binding.tradesPendingOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPendingOrdersListItemSubItemViewHolder)?.clearListeners()
            }

            for (i in 0..(priceAlertsAdapter?.itemCount ?: 0)) {
                (binding.tradesPriceAlertsListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPriceAlertsListItemViewHolder)?.clearListeners()
            }

            // Second pass bounded by the RecyclerView's child count instead of the adapter's item
            // count; when an adapter was never created, the first pass above runs for index 0
            // only.
            for (i in 0..binding.tradesPositionOrdersListSmoothRecyclerView.childCount) {
                (binding.tradesPositionOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPositionOrdersListItemHeaderViewHolder)?.clearListeners()
                (binding.tradesPositionOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPositionOrdersListItemSubItemViewHolder)?.clearListeners()
            }

            for (i in 0..binding.tradesPendingOrdersListSmoothRecyclerView.childCount) {
                (binding.tradesPendingOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPendingOrdersListItemHeaderViewHolder)?.clearListeners()
                (binding.tradesPendingOrdersListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPendingOrdersListItemSubItemViewHolder)?.clearListeners()
            }

            for (i in 0..binding.tradesPriceAlertsListSmoothRecyclerView.childCount) {
                (binding.tradesPriceAlertsListSmoothRecyclerView.findViewHolderForAdapterPosition(i) as? TradesPriceAlertsListItemViewHolder)?.clearListeners()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Covers only the four bus subscriptions made in setupListeners; the confirmation
     * subscriptions are ended by their own handlers or in onDestroy.
     */
    private fun clearListeners() {
        updatedTradeHistoryViewItemsOnOptionSelected?.dispose()
        updatedTradeHistoryViewItemsOnTimeFrameSelected?.dispose()
        closeTradesPositionOrdersSubscription?.dispose()
        deleteAllPendingOrdersSubscription?.dispose()
    }

    /**
     * position is used both as tab index and as TradesSection ordinal. select() can fire the tab
     * listener, which hides all lists and calls back into this method; the when block then records
     * the section and builds its container. getTabAt returning null throws at !!, and an index
     * with no constant falls to else and changes nothing after the tab.
     */
    private fun showTabCorrespondingView(position: Int) {
        binding.tradesOptionTabLayout.getTabAt(position)!!.select()
        when (TradesSection.fromInt(position)) {
            TradesSection.POSITIONS -> {
                currentTradesSection = TradesSection.POSITIONS
                showPositionOrdersSection()
            }

            TradesSection.ORDERS -> {
                currentTradesSection = TradesSection.ORDERS
                showPendingOrdersSection()
            }

            TradesSection.PRICE_ALERT -> {
                currentTradesSection = TradesSection.PRICE_ALERT
                showPriceAlertsSection()
            }

            TradesSection.HISTORY -> {
                currentTradesSection = TradesSection.HISTORY
                showHistorySection()
            }

            else -> Unit
        }
    }

    /**
     * Hides every section container, the tablet corner icons, the chips and the new-items banner.
     * On phones an expanded summary row is also collapsed, with its arrow and label set back to
     * the show-more state; on tablets both summary containers are hidden instead.
     */
    private fun hideAllLists() {
        if (ResourcesProvider.isTablet()) {
            binding.tradesTabletLeftIconImageView?.gone()
            binding.tradesTabletRightIconImageView?.gone()
        }
        binding.tradesPositionOrdersContainerConstraintLayout.gone()
        binding.tradesPendingOrdersContainerConstraintLayout.gone()
        binding.tradesPriceAlertsContainerConstraintLayout.gone()
        binding.tradesHistoryContainerConstraintLayout.gone()
        binding.chipGroupContainerHorizontalScrollView.gone()

        showHideNewItemsAvailableView(false)

        if (ResourcesProvider.isTablet()) {
            binding.historySummaryContainerConstraintLayout.gone()
            binding.positionsSummaryContainerConstraintLayout.gone()
        } else {
            if (binding.historySummaryAdditionalConstraintLayout.isVisible) {
                binding.historySummaryAdditionalConstraintLayout.gone()
                binding.showDetailsArrowImageView?.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_summary_show_more_arrow_up)
                )
                binding.showMoreLabelTextView?.text =
                    ResourcesProvider.getString(R.string.text_show_more)
            }

            if (binding.positionsSummaryAdditionalConstraintLayout.isVisible) {
                binding.positionsSummaryAdditionalConstraintLayout.gone()
                binding.showPositionsDetailsArrowImageView?.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_summary_show_more_arrow_up)
                )
                binding.showPositionsMoreLabelTextView?.text =
                    ResourcesProvider.getString(R.string.text_show_more)
            }
        }
    }

    /**
     * On tablets the two corner icons stand in for the phone toolbar actions: the left one opens
     * instruments, the right one opens the close-positions dialog, unless the chat-only trading
     * check is true, which greys the icon and removes its click.
     */
    private fun showPositionOrdersSection() {
        if (ResourcesProvider.isTablet()) {
            binding.tradesTabletLeftIconImageView?.apply {
                visible()
                setImageDrawable(ResourcesProvider.getDrawable(R.drawable.ic_new_position_order_trades_tablet))
                setOnClickListener {
                    navigationManager.showInstruments(
                        if (ResourcesProvider.isPhone()) getNavigationController()
                        else getTabletNavigationController(true), true
                    )
                }
            }

            binding.tradesTabletRightIconImageView?.apply {
                visible()
                setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_edit_orders_icon)!!
                )
                if (tradesPositionOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
                    useGrayScale()
                    setOnClickListener(null)
                } else {
                    doNotUseGrayScale()
                    setOnClickListener {
                        showClosePositionsDialog()
                    }
                }
            }
        }

        // The adapter is created only while this RecyclerView has none, which is the first show
        // after each view inflation.
        if (binding.tradesPositionOrdersListSmoothRecyclerView.adapter == null) {
            tradesPositionsOrdersAdapter = TradesPositionOrdersAdapter(this)
            binding.tradesPositionOrdersListSmoothRecyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.tradesPositionOrdersListSmoothRecyclerView.adapter =
                tradesPositionsOrdersAdapter
        }

        // The same Observer field is used each time, so repeated shows with one view lifecycle do
        // not add registrations.
        tradesPositionOrdersViewModel.getTradesListLiveData().observe(viewLifecycleOwner, tradesPositionOrdersListLiveData)

        // The current list is pushed straight away so the section is filled before LiveData emits.
        // Only a non-empty list fills the summary from getAccountSummary; with an empty list
        // showHideEmptyPositionOrdersList hides the summary anyway.
        val list = tradesPositionOrdersViewModel.getOrdersWithGroup()
        if (list.isNotEmpty()) {
            tradesPositionsOrdersAdapter?.updateAdapterList(list)
            val summary = tradesPositionOrdersViewModel.getAccountSummary()
            setupPositionsSummary(summary.swap, summary.commission, summary.pnl)
        }

        showHideEmptyPositionOrdersList(list.isEmpty())

        binding.tradesPositionOrdersContainerConstraintLayout.visible()

        // Keeps the swap, commission and PnL totals current for as long as this view lives.
        tradesPositionOrdersViewModel.getAccountSummaryLiveData().observe(viewLifecycleOwner) { summary ->
            setupPositionsSummary(
                summary.swap,
                summary.commission,
                summary.pnl
            )
        }
    }

    /**
     * show means the list is empty. The list becomes invisible rather than gone while the empty
     * icon, text and new-order button appear; the button opens instruments just as the toolbar's
     * left action does.
     */
    private fun showHideEmptyPositionOrdersList(show: Boolean) {
        if (show) {
            showHidePositionsRecyclerViewAndPNL(false)
            binding.emptyPositionOrdersIconImageView.visible()
            binding.emptyPositionOrdersTextTextView.visible()
            binding.newPositionOrderButtonColorButton.visible()
            binding.newPositionOrderButtonColorButton.setOnClickListener {
                navigationManager.showInstruments(
                    if (ResourcesProvider.isPhone()) getNavigationController()
                    else getTabletNavigationController(true), true
                )
            }
        } else {
            binding.emptyPositionOrdersIconImageView.gone()
            binding.emptyPositionOrdersTextTextView.gone()
            binding.newPositionOrderButtonColorButton.gone()

            showHidePositionsRecyclerViewAndPNL(true)
        }
    }

    /**
     * On phones the summary bar works as a toggle: each tap flips isSelected and expands or
     * collapses the additional row with a matching arrow and label. Tablets get no toggle
     * listener.
     */
    private fun showHidePositionsRecyclerViewAndPNL(show: Boolean) {
        if (show) {
            binding.tradesPositionOrdersListSmoothRecyclerView.visible()
            binding.positionsSummaryContainerConstraintLayout.visible()

            if (!ResourcesProvider.isTablet()) {
                binding.positionsSummaryContainerConstraintLayout.setOnClickListener {
                    it.isSelected = !it.isSelected

                    if (it.isSelected) {
                        binding.positionsSummaryAdditionalConstraintLayout.visible()
                        binding.showPositionsDetailsArrowImageView?.setImageDrawable(
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_summary_show_more_arrow_down)
                        )
                        binding.showPositionsMoreLabelTextView?.text =
                            ResourcesProvider.getString(R.string.text_show_less)
                    } else {
                        binding.positionsSummaryAdditionalConstraintLayout.gone()
                        binding.showPositionsDetailsArrowImageView?.setImageDrawable(
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_summary_show_more_arrow_up)
                        )
                        binding.showPositionsMoreLabelTextView?.text =
                            ResourcesProvider.getString(R.string.text_show_more)
                    }
                }
            }
        } else {
            binding.tradesPositionOrdersListSmoothRecyclerView.invisible()
            binding.positionsSummaryContainerConstraintLayout.gone()
        }
    }

    /**
     * Same structure as the positions section, but the corner and empty-list actions pass
     * TradesSection.ORDERS.ordinal to showInstruments, the right icon opens the
     * delete-pending-orders dialog, and the chat-only check comes from the pending orders view
     * model. No summary is filled for pending orders.
     */
    private fun showPendingOrdersSection() {
        if (ResourcesProvider.isTablet()) {
            binding.tradesTabletLeftIconImageView?.apply {
                visible()
                setImageDrawable(ResourcesProvider.getDrawable(R.drawable.ic_new_pending_order_trades_tablet))
                setOnClickListener {
                    navigationManager.showInstruments(
                        if (ResourcesProvider.isPhone()) getNavigationController()
                        else getTabletNavigationController(true), true, TradesSection.ORDERS.ordinal
                    )
                }
            }

            binding.tradesTabletRightIconImageView?.apply {
                visible()
                setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_edit_orders_icon)!!
                )
                if (tradesPendingOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
                    useGrayScale()
                    setOnClickListener(null)
                } else {
                    doNotUseGrayScale()
                    setOnClickListener {
                        showDeleteOrdersDialog()
                    }
                }
            }
        }

        if (binding.tradesPendingOrdersListSmoothRecyclerView.adapter == null) {
            tradesPendingOrdersAdapter = TradesPendingOrdersAdapter(this)
            binding.tradesPendingOrdersListSmoothRecyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.tradesPendingOrdersListSmoothRecyclerView.adapter = tradesPendingOrdersAdapter
        }

        tradesPendingOrdersViewModel.getTradesListLiveData().observe(viewLifecycleOwner, tradesPendingOrdersListLiveData)

        val list = tradesPendingOrdersViewModel.getOrdersWithGroup()
        if (list.isNotEmpty()) {
            tradesPendingOrdersAdapter?.updateAdapterList(list)
        }

        showHideEmptyPendingOrdersList(list.isEmpty())

        binding.tradesPendingOrdersContainerConstraintLayout.visible()
    }

    /**
     * Tablets get a dialog placed from the right corner icon's screen location, stored as
     * dialog_x_position and dialog_y_position; phones get a bottom sheet with an empty bundle.
     * forceShow is used here, while the filter and details dialogs use addAndShowNext.
     */
    private fun showDeleteOrdersDialog() {
        val fragment: DialogFragment =
            if (ResourcesProvider.isTablet()) {
                TradesDeletePendingOrdersDialogFragment()
            } else {
                TradesDeletePendingOrdersBottomSheetDialogFragment()
            }

        val bundle = Bundle()
        if (ResourcesProvider.isTablet()) {
            val location = binding.tradesTabletRightIconImageView.getLocation()
            bundle.putInt("dialog_x_position", location.first)
            bundle.putInt("dialog_y_position", location.second)
        }
        fragment.arguments = bundle

        dialogNavigationManager.forceShow(fragment)
    }

    private fun showHideEmptyPendingOrdersList(show: Boolean) {
        if (show) {
            binding.tradesPendingOrdersListSmoothRecyclerView.invisible()
            binding.emptyPendingOrdersIconImageView.visible()
            binding.emptyPendingOrdersTextTextView.visible()
            binding.newPendingOrderButtonColorButton.visible()
            binding.newPendingOrderButtonColorButton.setOnClickListener {
                navigationManager.showInstruments(
                    if (ResourcesProvider.isPhone()) getNavigationController()
                    else getTabletNavigationController(true), true, TradesSection.ORDERS.ordinal
                )
            }
        } else {
            binding.emptyPendingOrdersIconImageView.gone()
            binding.emptyPendingOrdersTextTextView.gone()
            binding.newPendingOrderButtonColorButton.gone()
            binding.tradesPendingOrdersListSmoothRecyclerView.visible()
        }
    }

    /**
     * On tablets the left icon checks the adapter's item count: at exactly 10 it queues a
     * confirmation, request code 47, with the maximum-alerts text instead of opening instruments,
     * and any other count opens instruments for PRICE_ALERT. The right icon starts greyed with no
     * click when the view model reports 0 alerts.
     */
    private fun showPriceAlertsSection() {
        if (ResourcesProvider.isTablet()) {
            binding.tradesTabletLeftIconImageView?.apply {
                visible()
                setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_price_alerts_section_add_new_price_alert_icon)
                )

                setOnClickListener {
                    if (priceAlertsAdapter?.itemCount == 10) {
                        val dialogFragment = if (ResourcesProvider.isTablet()) {
                            BaseConfirmationDialogFragment.Builder()
                                .setRequestCode(47)
                                .setDialogIcon(R.attr.fragment_trades_base_confirmation_dialog_alert_icon_icon)
                                .setTitleText(ResourcesProvider.getString(R.string.text_you_have_reached_the_maximum_limit_of_active_alerts))
                                .setMessageText(ResourcesProvider.getString(R.string.text_please_delete_an_existing_alert_to_create_a_new_one))
                                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                                .setConfirmButtonType(ColorButton.Color.BLUE)
                                .setShouldDismissOnLogout(true)
                                .build()
                        } else {
                            BaseConfirmationBottomSheetDialogFragment.Builder()
                                .setRequestCode(47)
                                .setDialogIcon(R.attr.fragment_trades_base_confirmation_dialog_alert_icon_icon)
                                .setTitleText(ResourcesProvider.getString(R.string.text_you_have_reached_the_maximum_limit_of_active_alerts))
                                .setMessageText(ResourcesProvider.getString(R.string.text_please_delete_an_existing_alert_to_create_a_new_one))
                                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                                .setConfirmButtonType(ColorButton.Color.BLUE)
                                .setShouldDismissOnLogout(true)
                                .build()
                        }
                        dialogNavigationManager.addAndShowNext(dialogFragment)
                    } else {
                        navigationManager.showInstruments(
                            if (ResourcesProvider.isPhone()) getNavigationController()
                            else getTabletNavigationController(true),
                            true,
                            TradesSection.PRICE_ALERT.ordinal
                        )
                    }
                }
            }

            binding.tradesTabletRightIconImageView?.apply {
                visible()
                setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_price_alerts_section_clear_all_price_alerts_icon)!!
                )

                if (tradesAlertsViewModel.getPriceAlertsCount() == 0) {
                    useGrayScale()
                    setOnClickListener(null)
                } else {
                    doNotUseGrayScale()
                    setOnClickListener {
                        showDeleteAllPriceAlertsDialog()
                    }
                }
            }
        }

        // Wired on every show so the empty-state button opens instruments for PRICE_ALERT, the
        // same target as the toolbar's left action.
        binding.addNewPriceAlertColorButton?.setOnClickListener {
            navigationManager.showInstruments(
                if (ResourcesProvider.isPhone()) getNavigationController()
                else getTabletNavigationController(true),
                true,
                TradesSection.PRICE_ALERT.ordinal
            )
        }

        if (binding.tradesPriceAlertsListSmoothRecyclerView.adapter == null) {
            priceAlertsAdapter = PriceAlertsAdapter(this)
            binding.tradesPriceAlertsListSmoothRecyclerView?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.tradesPriceAlertsListSmoothRecyclerView?.adapter = priceAlertsAdapter
        }

        // Each emission updates the adapter, then the empty view and the delete action's state
        // through updatePriceAlertViewsAndToolbarRightAction.
        tradesAlertsViewModel.getAlertsListLiveData().observe(viewLifecycleOwner) { list ->
            priceAlertsAdapter?.updateAdapterList(list)

            updatePriceAlertViewsAndToolbarRightAction(list.size)
        }

        // Pushes the current alerts at once; the view update runs even for an empty list so the
        // empty view and the disabled delete action appear without waiting for LiveData.
        val list = tradesAlertsViewModel.getPriceAlerts()
        if (list.isNotEmpty()) {
            priceAlertsAdapter?.updateAdapterList(list)
        }

        updatePriceAlertViewsAndToolbarRightAction(list.size)

        binding.tradesPriceAlertsContainerConstraintLayout.visible()
    }

    /**
     * empty true makes the list invisible and shows the icon, text and add button; false reverses
     * each of these.
     */
    private fun showHideEmptyAlertsListView(empty: Boolean) {
        if (empty) {
            binding.tradesPriceAlertsListSmoothRecyclerView.invisible()
            binding.emptyPriceAlertsIconImageView.visible()
            binding.emptyPriceAlertsTextTextView.visible()
            binding.addNewPriceAlertColorButton.visible()
        } else {
            binding.emptyPriceAlertsIconImageView.gone()
            binding.emptyPriceAlertsTextTextView.gone()
            binding.addNewPriceAlertColorButton.gone()
            binding.tradesPriceAlertsListSmoothRecyclerView.visible()
        }
    }

    /**
     * Phones look up the first right toolbar action by position and string key and enable it only
     * when alertsCount > 0; ?. skips this when the toolbar or action is missing. Tablets grey the
     * corner icon and remove its click at 0, and otherwise restore its colour and the delete-all
     * handler.
     */
    private fun updateToolbarRightActionState(alertsCount: Int) {
        if (ResourcesProvider.isPhone()) {
            topToolbar?.getRightAction(
                TopToolbar.RightAction.RightActionPosition.FIRST,
                TopToolbar.RightAction.RightActionPosition.FIRST.toString()
            )?.apply {
                enableDisable(alertsCount > 0)
            }
        } else {
            binding.tradesTabletRightIconImageView?.apply {
                if (alertsCount == 0) {
                    useGrayScale()
                    setOnClickListener(null)
                } else {
                    doNotUseGrayScale()
                    setOnClickListener {
                        showDeleteAllPriceAlertsDialog()
                    }
                }
            }
        }
    }

    /**
     * Last alert count seen. setupTopToolbar rebuilds the toolbar with reset and uses this value
     * to restore the delete action's enabled state without waiting for new data.
     */
    private var currentAlertsCount: Int = 0

    /**
     * Order is empty view, then cache, then toolbar state. Example: 0 shows the empty view and
     * disables delete; 3 shows the list and enables it.
     */
    private fun updatePriceAlertViewsAndToolbarRightAction(priceAlertsCount: Int) {
        showHideEmptyAlertsListView(priceAlertsCount == 0)
        currentAlertsCount = priceAlertsCount

        updateToolbarRightActionState(priceAlertsCount)
    }

    /**
     * Chips are set up first. On tablets only the right icon is used here, opening the filter
     * dialog, and the left icon stays hidden from hideAllLists.
     */
    private fun showHistorySection() {
        setupHistoryFilterChips()

        if (ResourcesProvider.isTablet()) {
            binding.tradesTabletRightIconImageView?.apply {
                visible()
                setImageDrawable(
                    ResourcesProvider.getDrawable(R.drawable.ic_filter_trades_tablet)
                )
                setOnClickListener {
                    showFilterDialog()
                }
            }
        }

        if (binding.tradesHistoryListSmoothRecyclerView.adapter == null) {
            tradesHistoryAdapter = TradesHistoryAdapter(this)
            // The list listener is attached only together with a new adapter, which pairs with
            // removeListListener in clearRecyclerViewListeners.
            tradesHistoryAdapter!!.addListListener(historyListListener)
            binding.tradesHistoryListSmoothRecyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.tradesHistoryListSmoothRecyclerView.adapter = tradesHistoryAdapter
        }

        tradesHistoryViewModel.getHistoryListLiveData().observe(viewLifecycleOwner, historyListLiveDataObserver)

        // A non-empty filtered list is passed as a copy through toList and only then is the
        // summary filled; the visible state is chosen from the same list either way.
        val filteredHistoryList = tradesHistoryViewModel.getFilteredList()
        if (filteredHistoryList.isNotEmpty()) {
            tradesHistoryAdapter?.updateAdapterList(filteredHistoryList.toList())
            setupHistorySummary()
        }

        showCorrespondingHistoryView(filteredHistoryList)

        binding.tradesHistoryContainerConstraintLayout.visible()
    }

    /**
     * Three outcomes: empty with a filter shows nothing-to-show with a clear-filter button; empty
     * without a filter shows the plain empty message; anything else hides both messages and shows
     * list and summary. Both empty cases hide the list and summary.
     */
    private fun showCorrespondingHistoryView(list: List<History>) {
        if (list.isEmpty() && tradesHistoryViewModel.hasFilter()) {
            nothingToShowAfterFiltration(true)
            showHideHistoryRecyclerViewAndPNL(false)
        } else if (list.isEmpty() && !tradesHistoryViewModel.hasFilter()) {
            showHideEmptyHistoryList(true)
            showHideHistoryRecyclerViewAndPNL(false)
        } else {
            nothingToShowAfterFiltration(false)
            showHideEmptyHistoryList(false)
            showHideHistoryRecyclerViewAndPNL(true)
        }
    }

    /**
     * Swap and commission go through setValueToField with colour, so zero shows a dash; PnL goes
     * through setSummaryResultField, which always shows the number and uses a neutral colour at
     * zero. Each value is scaled by its own extension before being formatted.
     */
    private fun setupPositionsSummary(swap: BigDecimal, commission: BigDecimal, pnl: BigDecimal) {
        setValueToField(
            swap,
            binding.positionsSummarySwapValueTextView,
            swap.scaleToSwap().toCurrencyNumberString(),
            true
        )

        setValueToField(
            commission,
            binding.positionsSummaryCommissionValueTextView,
            commission.scaleToCommission().toCurrencyNumberString(),
            true
        )

        setSummaryResultField(
            pnl,
            binding.positionsSummaryTotalPNLValueTextView,
            pnl.scaleToPnl().toCurrencyNumberString()
        )
    }

    /**
     * Deposit and withdrawal are written without colour, so they keep whatever colour the TextView
     * already has; swap and commission are coloured by sign, and PnL gets the three-colour result
     * field.
     */
    private fun setupHistorySummary() {
        setValueToField(
            tradesHistoryViewModel.getHistorySummary().deposit,
            binding.historySummaryDepositValueTextView,
            tradesHistoryViewModel.getHistorySummary().deposit.scaleToMoney().toCurrencyNumberString(),
            false
        )

        setValueToField(
            tradesHistoryViewModel.getHistorySummary().withdrawal,
            binding.historySummaryWithdrawalValueTextView,
            tradesHistoryViewModel.getHistorySummary().withdrawal.scaleToMoney().toCurrencyNumberString(),
            false
        )

        setValueToField(
            tradesHistoryViewModel.getHistorySummary().swap,
            binding.historySummarySwapValueTextView,
            tradesHistoryViewModel.getHistorySummary().swap.scaleToSwap().toCurrencyNumberString(),
            true
        )

        setValueToField(
            tradesHistoryViewModel.getHistorySummary().commission,
            binding.historySummaryCommissionValueTextView,
            tradesHistoryViewModel.getHistorySummary().commission.scaleToCommission().toCurrencyNumberString(),
            true
        )

        setSummaryResultField(
            tradesHistoryViewModel.getHistorySummary().pnl,
            binding.historySummaryTotalPNLValueTextView,
            tradesHistoryViewModel.getHistorySummary().pnl.scaleToPnl().toCurrencyNumberString(),
        )
    }

    /**
     * Zero is tested with compareTo rather than equals because BigDecimal.equals also compares
     * scale, so 0.00 would not equal ZERO. Example: 0.00 shows the dash and leaves the colour as
     * it was; -1.5 with withColor true shows its string in the negative colour; 2 with withColor
     * false shows its string in the previous colour.
     */
    private fun setValueToField(
        value: BigDecimal,
        field: TextView,
        stringRepresentation: String,
        withColor: Boolean
    ) {
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            field.text = ResourcesProvider.getString(R.string.text_dash_symbol)
        } else if (value > BigDecimal.ZERO) {
            field.text = stringRepresentation
            if (withColor) {
                field.setTextColor(
                    ResourcesProvider.getColorAttr(R.attr.fragment_trades_summary_positive_value_color)
                )
            }
        } else {
            field.text = stringRepresentation
            if (withColor) {
                field.setTextColor(
                    ResourcesProvider.getColorAttr(R.attr.fragment_trades_summary_negative_value_color)
                )
            }
        }
    }

    /**
     * Unlike setValueToField, zero keeps its formatted number instead of a dash. Example: 0 shows
     * in the neutral colour, -4.2 in the negative colour and 3 in the positive colour; < and >
     * compare by value, so scale does not matter.
     */
    private fun setSummaryResultField(
        value: BigDecimal,
        field: TextView,
        stringRepresentation: String,
    ) {
        field.text = stringRepresentation
        if (value < BigDecimal.ZERO) {
            field.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.fragment_trades_summary_negative_value_color)
            )
        } else if (value > BigDecimal.ZERO) {
            field.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.fragment_trades_summary_positive_value_color)
            )
        } else {
            field.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.fragment_trades_summary_neutral_value_color)
            )
        }
    }

    /**
     * show true presents the plain empty message with no clear-filter button; false hides the
     * whole empty block, which nothingToShowAfterFiltration shares.
     */
    private fun showHideEmptyHistoryList(show: Boolean) {
        if (show) {
            binding.emptyHistoryIconImageView.visible()
            binding.emptyHistoryTextTextView.visible()
            binding.emptyHistoryTextTextView.text =
                ResourcesProvider.getString(R.string.text_history_is_empty)
            binding.emptyHistoryClearFilterColorButton.gone()
        } else {
            binding.emptyHistoryIconImageView.gone()
            binding.emptyHistoryTextTextView.gone()
            binding.emptyHistoryClearFilterColorButton.gone()
        }
    }

    /**
     * Shares its icon, text and button with showHideEmptyHistoryList. The clear-filter button
     * turns all three item types back on and then resets the time frame to ALL_TIME with 0 and 0,
     * which also requests history again.
     */
    private fun nothingToShowAfterFiltration(show: Boolean) {
        if (show) {
            binding.emptyHistoryIconImageView.visible()
            binding.emptyHistoryTextTextView.text =
                ResourcesProvider.getString(R.string.text_nothing_to_show)
            binding.emptyHistoryTextTextView.visible()
            binding.emptyHistoryClearFilterColorButton.visible()
            binding.emptyHistoryClearFilterColorButton.setOnClickListener {
                updateOptionSelected(true, true, true)
                updateTimeFrameSelected(
                    type = TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.ALL_TIME,
                    start = 0,
                    end = 0
                )
            }
        } else {
            binding.emptyHistoryIconImageView.gone()
            binding.emptyHistoryTextTextView.gone()
            binding.emptyHistoryClearFilterColorButton.gone()
        }
    }

    /**
     * Phones toggle the additional summary row on tap as for positions. Hiding uses gone for this
     * list, whereas the positions list is only made invisible.
     */
    private fun showHideHistoryRecyclerViewAndPNL(show: Boolean) {
        if (show) {
            binding.tradesHistoryListSmoothRecyclerView.visible()
            binding.historySummaryContainerConstraintLayout.visible()

            if (!ResourcesProvider.isTablet()) {
                binding.historySummaryContainerConstraintLayout.setOnClickListener {
                    it.isSelected = !it.isSelected

                    if (it.isSelected) {
                        binding.historySummaryAdditionalConstraintLayout.visible()
                        binding.showDetailsArrowImageView?.setImageDrawable(
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_summary_show_more_arrow_down)
                        )
                        binding.showMoreLabelTextView?.text =
                            ResourcesProvider.getString(R.string.text_show_less)
                    } else {
                        binding.historySummaryAdditionalConstraintLayout.gone()
                        binding.showDetailsArrowImageView?.setImageDrawable(
                            ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_summary_show_more_arrow_up)
                        )
                        binding.showMoreLabelTextView?.text =
                            ResourcesProvider.getString(R.string.text_show_more)
                    }
                }
            }
        } else {
            binding.tradesHistoryListSmoothRecyclerView.gone()
            binding.historySummaryContainerConstraintLayout.gone()
        }
    }

    /**
     * Uses the phone toolbar when present, otherwise the tablet right toolbar; reset clears
     * earlier actions so calls on every tab change or account update do not stack them. Phones get
     * an account-information middle action plus left and right actions for the current section;
     * tablets get only an account-information action when showAccountInformation is true. The bar
     * is made visible in every case.
     */
    private fun setupTopToolbar() {
        (topToolbar ?: tabletRightTopToolbar)?.apply {
            reset()
            if (ResourcesProvider.isPhone()) {
                addMiddleAction(
                    TopToolbar.AccountInformationAction(
                        true,
                    object : TopToolbar.AccountInformationAction.AccountInformationActionListener { override fun onAccountInformationClicked(accountInformationAction: TopToolbar.AccountInformationAction) {
                        showAccountInformationAnimated()
                    } })
                )

                when (currentTradesSection) {
                    TradesSection.POSITIONS -> {
                        addLeftAction(
                            TopToolbar.LeftAction(
                                TopToolbar.LeftAction.LeftActionPosition.FIRST,
                                TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_add_new_order_icon)!!
                            )
                        ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener { override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            navigationManager.showInstruments(
                                if (ResourcesProvider.isPhone()) getNavigationController()
                                else getTabletNavigationController(true), true
                            )
                        } })

                        // The chat-only check is passed to the action when it is built and checked
                        // again on click, so the close-positions dialog opens only while trading
                        // is not chat-only.
                        addRightAction(
                            TopToolbar.RightAction(
                                TopToolbar.RightAction.RightActionPosition.FIRST,
                                TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_edit_orders_icon)!!,
                                tradesPositionOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()
                            )
                        ).setActionListener(object : TopToolbar.RightAction.RightActionListener { override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                            if (!tradesPositionOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
                                showClosePositionsDialog()
                            }
                        } })
                    }

                    TradesSection.ORDERS -> {
                        addLeftAction(
                            TopToolbar.LeftAction(
                                TopToolbar.LeftAction.LeftActionPosition.FIRST,
                                TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_add_new_pending_order_icon)!!
                            )
                        ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener { override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            navigationManager.showInstruments(
                                if (ResourcesProvider.isPhone()) getNavigationController()
                                else getTabletNavigationController(true), true, TradesSection.ORDERS.ordinal
                            )
                        } })

                        addRightAction(
                            TopToolbar.RightAction(
                                TopToolbar.RightAction.RightActionPosition.FIRST,
                                TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_edit_orders_icon)!!,
                                tradesPendingOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()
                            )
                        ).setActionListener(object : TopToolbar.RightAction.RightActionListener { override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                            if (!tradesPendingOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
                                showDeleteOrdersDialog()
                            }
                        } })
                    }

                    TradesSection.PRICE_ALERT -> {
                        addLeftAction(
                            TopToolbar.LeftAction(
                                TopToolbar.LeftAction.LeftActionPosition.FIRST,
                                TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_price_alert_icon)!!,
                            )
                        ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener { override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            // Here the limit is checked against the view model's count rather than
                            // the adapter's: at exactly 10 a confirmation with request code 47 is
                            // queued, and otherwise instruments opens for PRICE_ALERT.
                            if (tradesAlertsViewModel.getPriceAlertsCount() == 10) {
                                val dialogFragment = if (ResourcesProvider.isTablet()) {
                                    BaseConfirmationDialogFragment.Builder()
                                        .setRequestCode(47)
                                        .setDialogIcon(R.attr.fragment_trades_base_confirmation_dialog_alert_icon_icon)
                                        .setTitleText(ResourcesProvider.getString(R.string.text_you_have_reached_the_maximum_limit_of_active_alerts))
                                        .setMessageText(ResourcesProvider.getString(R.string.text_please_delete_an_existing_alert_to_create_a_new_one))
                                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                                        .setConfirmButtonType(ColorButton.Color.BLUE)
                                        .setShouldDismissOnLogout(true)
                                        .build()
                                } else {
                                    BaseConfirmationBottomSheetDialogFragment.Builder()
                                        .setRequestCode(47)
                                        .setDialogIcon(R.attr.fragment_trades_base_confirmation_dialog_alert_icon_icon)
                                        .setTitleText(ResourcesProvider.getString(R.string.text_you_have_reached_the_maximum_limit_of_active_alerts))
                                        .setMessageText(ResourcesProvider.getString(R.string.text_please_delete_an_existing_alert_to_create_a_new_one))
                                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                                        .setConfirmButtonType(ColorButton.Color.BLUE)
                                        .setShouldDismissOnLogout(true)
                                        .build()
                                }
                                dialogNavigationManager.addAndShowNext(dialogFragment)
                            } else {
                                navigationManager.showInstruments(
                                    if (ResourcesProvider.isPhone()) getNavigationController()
                                    else getTabletNavigationController(true), true, TradesSection.PRICE_ALERT.ordinal
                                )
                            }
                        } })

                        addRightAction(
                            TopToolbar.RightAction(
                                TopToolbar.RightAction.RightActionPosition.FIRST,
                                TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_message_trash_icon)!!
                            )
                        ).setActionListener(object : TopToolbar.RightAction.RightActionListener { override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                            showDeleteAllPriceAlertsDialog()
                        } })

                        // The delete action was just rebuilt by reset, so its enabled state is set
                        // again from the cached count.
                        updateToolbarRightActionState(currentAlertsCount)
                    }

                    TradesSection.HISTORY -> {
                        addRightAction(
                            TopToolbar.RightAction(
                                TopToolbar.RightAction.RightActionPosition.FIRST,
                                TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_top_toolbar_filter_items_icon)!!
                            )
                        ).setActionListener(object : TopToolbar.RightAction.RightActionListener { override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                            showFilterDialog()
                        } })
                    }
                }
            } else if (tradesPositionOrdersViewModel.showAccountInformation()) {
                addRightAction(
                    TopToolbar.AccountInformationTabletAction(object : TopToolbar.AccountInformationTabletAction.AccountInformationTabletActionListener { override fun onAccountInformationTabletClicked(accountInformationTabletAction: TopToolbar.AccountInformationTabletAction) {
                        showAccountInformationAnimated(
                            tabletRightVerticalToolbar?.width ?: 0,
                            this@apply.height
                        )
                    } })
                )
            }
            visible()
        }
    }

    /**
     * Same placement rules as showDeleteOrdersDialog: a dialog placed from the right corner icon
     * on tablets, a bottom sheet on phones.
     */
    private fun showClosePositionsDialog() {
        val fragment: DialogFragment =
            if (ResourcesProvider.isTablet()) {
                TradesClosePositionOrdersDialogFragment()
            } else {
                TradesClosePositionOrdersBottomSheetDialogFragment()
            }

        val bundle = Bundle()
        if (ResourcesProvider.isTablet()) {
            val location = binding.tradesTabletRightIconImageView.getLocation()
            bundle.putInt("dialog_x_position", location.first)
            bundle.putInt("dialog_y_position", location.second)
        }
        fragment.arguments = bundle

        dialogNavigationManager.forceShow(fragment)
    }

    /**
     * Stores the three item-type filters and refilters locally; unlike updateTimeFrameSelected, no
     * new history request is made. The chips are then rebuilt to match.
     */
    fun updateOptionSelected(
        isPositionsItemSelected: Boolean,
        isOrdersItemSelected: Boolean,
        isCashOperationsItemSelected: Boolean
    ) {
        tradesHistoryViewModel.setPositionsChecked(isPositionsItemSelected)
        tradesHistoryViewModel.setOrdersChecked(isOrdersItemSelected)
        tradesHistoryViewModel.setBalanceOperationsChecked(isCashOperationsItemSelected)

        tradesHistoryViewModel.updateFilteredItems()

        setupHistoryFilterChips()
    }

    /**
     * A time frame changes the date range, so history is requested again before the local filter
     * runs. ALL_TIME is always passed here with start and end 0.
     */
    fun updateTimeFrameSelected(
        type: TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame,
        start: Long,
        end: Long
    ) {
        tradesHistoryViewModel.setSelectedTimeFrame(type)
        tradesHistoryViewModel.setStartDate(start)
        tradesHistoryViewModel.setEndDate(end)

        tradesHistoryViewModel.requestHistory()

        tradesHistoryViewModel.updateFilteredItems()

        setupHistoryFilterChips()
    }

    /**
     * PROFITABLE and LOSING go to closeAllPositionOrdersWithProfitSign with true and false; ALL
     * goes to closeAllPositionOrders.
     */
    private fun handleCloseTradesPositionOrdersEvent(event: CloseTradesPositionOrdersEvent) {
        when (event.positionOrderType) {
            TradesClosePositionOrderType.PROFITABLE -> {
                closeAllPositionOrdersWithProfitSign(true)
            }
            TradesClosePositionOrderType.LOSING -> {
                closeAllPositionOrdersWithProfitSign(false)
            }
            TradesClosePositionOrderType.ALL -> {
                closeAllPositionOrders()
            }
        }
    }

    private fun handleDeleteAllPendingOrdersEvent() {
        closeAllPendingOrders()
    }

    /**
     * Without trade confirmation every alert is deleted at once. Otherwise the listener filtered
     * on request code 45 is set up before the dialog opens, so the answer is already awaited; it
     * runs on an io thread and deletes only when isConfirm is true.
     */
    private fun showDeleteAllPriceAlertsDialog() {
        if (!tradesAlertsViewModel.isTradeConfirmationEnabled()) {
            tradesAlertsViewModel.deleteAllPriceAlerts()
        } else {
            deletePriceAlertConfirmationSubscription?.dispose()
            deletePriceAlertConfirmationSubscription =
                GlobalRxBus.listen(DeletePriceAlertConfirmationDialogActionEvent::class.java)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .filter { it.requestCode == 45 }
                    .subscribe { event ->
                        handleDeleteAllPriceAlertsConfirmationReceived(event)
                    }

            val dialogFragment = if (ResourcesProvider.isTablet()) {
                DeletePriceAlertConfirmationDialogFragment.Builder()
                    .setRequestCode(45)
                    .build()
            } else {
                DeletePriceAlertConfirmationBottomSheetDialogFragment.Builder()
                    .setRequestCode(45)
                    .build()
            }

            dialogNavigationManager.forceShow(dialogFragment)
        }
    }

    private fun handleDeleteAllPriceAlertsConfirmationReceived(event: DeletePriceAlertConfirmationDialogActionEvent) {
        if (event.isConfirm) {
            tradesAlertsViewModel.deleteAllPriceAlerts()
        }
    }

    /**
     * Same pattern as deleting all alerts, with request code 46; the alert id travels in the
     * dialog and is read back from event.alertId, so the handler needs no stored id.
     */
    private fun showDeletePriceAlertDialog(alertId: Long) {
        if (!tradesAlertsViewModel.isTradeConfirmationEnabled()) {
            tradesAlertsViewModel.deletePriceAlert(alertId)
        } else {
            deletePriceAlertConfirmationSubscription?.dispose()
            deletePriceAlertConfirmationSubscription =
                GlobalRxBus.listen(DeletePriceAlertConfirmationDialogActionEvent::class.java)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .filter { it.requestCode == 46 }
                    .subscribe { event ->
                        handleDeletePriceAlertConfirmationReceived(event)
                    }

            val dialogFragment = if (ResourcesProvider.isTablet()) {
                DeletePriceAlertConfirmationDialogFragment.Builder()
                    .setRequestCode(46)
                    .setAlertId(alertId)
                    .build()
            } else {
                DeletePriceAlertConfirmationBottomSheetDialogFragment.Builder()
                    .setRequestCode(46)
                    .setAlertId(alertId)
                    .build()
            }

            dialogNavigationManager.forceShow(dialogFragment)
        }
    }

    private fun handleDeletePriceAlertConfirmationReceived(event: DeletePriceAlertConfirmationDialogActionEvent) {
        if (event.isConfirm) {
            tradesAlertsViewModel.deletePriceAlert(event.alertId)
        }
    }

    /**
     * Opens the create-or-modify dialog for an existing alert, marked as coming from this screen.
     */
    private fun openPriceAlertDialog(alertId: Long) {
        navigationManager.showCreateModifyPriceAlertDialogFragment(
            if (ResourcesProvider.isPhone()) getNavigationController()
            else getTabletNavigationController(true),
            alertId = alertId,
            comesFromTrades = true
        )
    }

    /**
     * Hands the current filter to the dialog: start and end dates, the time frame ordinal and the
     * three item-type flags. Tablets also receive the right icon's location for placement.
     */
    private fun showFilterDialog() {
        val fragment: DialogFragment =
            if (ResourcesProvider.isTablet()) {
                TradesHistoryViewItemsDialogFragment()
            } else {
                TradesHistoryViewItemsBottomSheetDialogFragment()
            }

        val bundle = Bundle()

        bundle.putLong(
            "view_items_dialog_selected_time_frame_start_date",
            tradesHistoryViewModel.getStartDate()
        )
        bundle.putLong(
            "view_items_dialog_selected_time_frame_end_date",
            tradesHistoryViewModel.getEndDate()
        )
        bundle.putInt(
            "view_items_dialog_selected_time_frame",
            tradesHistoryViewModel.getSelectedTimeFrame().ordinal
        )

        bundle.putBoolean(
            "view_items_dialog_is_positions_selected",
            tradesHistoryViewModel.isPositionsChecked()
        )
        bundle.putBoolean(
            "view_items_dialog_is_orders_selected",
            tradesHistoryViewModel.isOrdersChecked()
        )
        bundle.putBoolean(
            "view_items_dialog_is_cash_operations_selected",
            tradesHistoryViewModel.isBalanceOperationsChecked()
        )
        bundle.putBoolean(
            "view_items_dialog_is_cash_operations_selected",
            tradesHistoryViewModel.isBalanceOperationsChecked()
        )

        if (ResourcesProvider.isTablet()) {
            val location = binding.tradesTabletRightIconImageView.getLocation()
            bundle.putInt("dialog_x_position", location.first)
            bundle.putInt("dialog_y_position", location.second)
        }
        fragment.arguments = bundle

        dialogNavigationManager.addAndShowNext(fragment)
    }

    /**
     * A chip appears for each item type that is filtered out, and its close icon turns only that
     * type back on, keeping the other two. Example: positions unchecked shows the positions chip,
     * and closing it calls updateOptionSelected(true, orders, balance). The chip container is made
     * visible even when no chip is shown.
     */
    private fun setupHistoryFilterChips() {
        binding.chipGroupContainerHorizontalScrollView.visible()

        binding.isPositionOrdersVisibleChip.visibility =
            if (!tradesHistoryViewModel.isPositionsChecked()) View.VISIBLE else View.GONE
        binding.isPositionOrdersVisibleChip.setOnCloseIconClickListener {
            it.gone()

            updateOptionSelected(
                true,
                tradesHistoryViewModel.isOrdersChecked(),
                tradesHistoryViewModel.isBalanceOperationsChecked()
            )
        }
        binding.isPendingOrdersVisibleChip.visibility =
            if (!tradesHistoryViewModel.isOrdersChecked()) View.VISIBLE else View.GONE
        binding.isPendingOrdersVisibleChip.setOnCloseIconClickListener {
            it.gone()

            updateOptionSelected(
                tradesHistoryViewModel.isPositionsChecked(),
                true,
                tradesHistoryViewModel.isBalanceOperationsChecked()
            )
        }
        binding.isBalanceOperationsVisibleChip.visibility =
            if (tradesHistoryViewModel.isBalanceOperationsChecked()) View.GONE else View.VISIBLE
        binding.isBalanceOperationsVisibleChip.setOnCloseIconClickListener {
            it.gone()

            updateOptionSelected(
                tradesHistoryViewModel.isPositionsChecked(),
                tradesHistoryViewModel.isOrdersChecked(),
                true
            )
        }

        // All time-frame chips are hidden first, then at most one is shown: none for ALL_TIME, a
        // fixed label for the preset ranges, and for CUSTOM a label built as start date, dash, end
        // date, both formatted as HISTORY_FILTER.
        hideAllTimeFrameChips()

        when (tradesHistoryViewModel.getSelectedTimeFrame()) {
            TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.ALL_TIME -> {
                // do nothing
            }

            TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.TODAY -> {
                binding.todayTimeFrameChip.visible()
                binding.todayTimeFrameChip.setOnCloseIconClickListener(
                    onTimeFrameChipCloseIconClocked
                )
            }

            TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.LAST_7_DAYS -> {
                binding.last7DaysTimeFrameChip.visible()
                binding.last7DaysTimeFrameChip.setOnCloseIconClickListener(
                    onTimeFrameChipCloseIconClocked
                )
            }

            TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.LAST_30_DAYS -> {
                binding.last30DaysTimeFrameChip.visible()
                binding.last30DaysTimeFrameChip.setOnCloseIconClickListener(
                    onTimeFrameChipCloseIconClocked
                )
            }

            TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.CUSTOM -> {
                binding.customTimeFrameChip.visible()
                val from = tradesHistoryViewModel.getStartDate().toDateTimeString(
                    DateTimeType.HISTORY_FILTER
                )
                val to = tradesHistoryViewModel.getEndDate().toDateTimeString(
                    DateTimeType.HISTORY_FILTER
                )
                binding.customTimeFrameChip.text = "$from - $to"
                binding.customTimeFrameChip.setOnCloseIconClickListener(
                    onTimeFrameChipCloseIconClocked
                )
            }
        }
    }

    private fun hideAllTimeFrameChips() {
        binding.todayTimeFrameChip.gone()
        binding.last7DaysTimeFrameChip.gone()
        binding.last30DaysTimeFrameChip.gone()
        binding.customTimeFrameChip.gone()
    }

    /**
     * Order taps and balance operation taps from history both open the same details dialog.
     */
    override fun onOrderClicked(orderId: Long) {
        showDetailsDialog(orderId)
    }

    override fun onBalanceOperationClicked(operationId: Long) {
        showDetailsDialog(operationId)
    }

    /**
     * The id is stored under orderID whichever kind of item was tapped; the dialog is queued with
     * addAndShowNext.
     */
    private fun showDetailsDialog(id: Long) {
        val fragment: DialogFragment =
            if (ResourcesProvider.isTablet()) {
                TradesHistoryDetailsMarketOrderDialogFragment()
            } else {
                TradesHistoryDetailsMarketOrderBottomSheetDialogFragment()
            }

        val bundle = Bundle()
        bundle.putLong("orderID", id)
        fragment.arguments = bundle

        dialogNavigationManager.addAndShowNext(fragment)
    }

    /**
     * Header taps open the close-position screen for that symbol unless trading is chat-only, in
     * which case the tap does nothing. Tablets pass false to the navigation controller here, while
     * the other item callbacks pass true.
     */
    override fun onPositionOrderHeaderViewClicked(symbolId: String) {
        if (!tradesPositionOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
            navigationManager.showClosePositionOrder(
                if (ResourcesProvider.isPhone()) getNavigationController()
                else getTabletNavigationController(false), symbolId
            )
        }
    }

    /**
     * Sub-item taps open order modification whatever the chat-only check says.
     */
    override fun onPositionOrderSubItemViewClicked(orderId: Long) {
        navigationManager.showModifyOrder(
            if (ResourcesProvider.isPhone()) getNavigationController()
            else getTabletNavigationController(true), orderId
        )
    }

    override fun onPendingOrderSubItemViewClicked(orderId: Long) {
        navigationManager.showModifyOrder(
            if (ResourcesProvider.isPhone()) getNavigationController()
            else getTabletNavigationController(true), orderId
        )
    }

    /**
     * removeOrder with false returns null when there is nothing to confirm; a non-null result
     * opens a confirmation with request code 27 for this single id. A chat-only account skips the
     * whole action. The tablet builder takes setSelectedOrderIdsList, the bottom sheet
     * setOrderIdList.
     */
    override fun onPendingOrderSubItemRemoveViewClicked(orderId: Long) {
        if (!tradesPendingOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
            tradesPendingOrdersViewModel.removeOrder(orderId, false)?.let {
                closeDeleteOrderConfirmationSubscription?.dispose()
                closeDeleteOrderConfirmationSubscription =
                    GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                        .filter { it.requestCode == 27 }
                        .subscribe { event ->
                            handleCloseDeleteOrderConfirmationReceived(event)
                        }

                val fragment: DialogFragment =
                    if (ResourcesProvider.isTablet()) {
                        CloseDeleteOrderConfirmationDialogFragment.Builder()
                            .setRequestCode(27)
                            .setSelectedOrderIdsList(longArrayOf(orderId))
                            .build()
                    } else {
                        CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                            .setRequestCode(27)
                            .setOrderIdList(longArrayOf(orderId))
                            .build()
                    }

                dialogNavigationManager.forceShow(fragment)
            }
        }
    }

    /**
     * When trading is chat-only the remove tap opens the chat web view with the message the view
     * model builds for this order; otherwise the same two-pass confirmation runs with request code
     * 28.
     */
    override fun onPositionOrderSubItemRemoveViewClicked(orderId: Long) {
        if (tradesPositionOrdersViewModel.isTradingEnabledOnlyThroughZenviaChat()) {
            openZenviaTradingChatWebView(tradesPositionOrdersViewModel.getZenviaTradingChatNewOrder(orderId))
        } else {
            tradesPositionOrdersViewModel.removeOrder(orderId, false)?.let {
                closeDeleteOrderConfirmationSubscription?.dispose()
                closeDeleteOrderConfirmationSubscription =
                    GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                        .filter { it.requestCode == 28 }
                        .subscribe { event ->
                            handleCloseDeleteOrderConfirmationReceived(event)
                        }

                val fragment: DialogFragment =
                    if (ResourcesProvider.isTablet()) {
                        CloseDeleteOrderConfirmationDialogFragment.Builder()
                            .setRequestCode(28)
                            .setSelectedOrderIdsList(longArrayOf(orderId))
                            .build()
                    } else {
                        CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                            .setRequestCode(28)
                            .setOrderIdList(longArrayOf(orderId))
                            .build()
                    }

                dialogNavigationManager.forceShow(fragment)
            }
        }
    }

    override fun onPriceAlertViewClicked(alertId: Long) {
        openPriceAlertDialog(alertId)
    }

    override fun onPriceAlertDeleteViewClicked(alertId: Long) {
        showDeletePriceAlertDialog(alertId)
    }

    /**
     * Profitable closes use request code 33 and losing ones 34, with ids from the matching view
     * model list, so the handler can repeat the same filtered close with true once confirmed.
     */
    private fun closeAllPositionOrdersWithProfitSign(isProfitable: Boolean) {
        tradesPositionOrdersViewModel.closeAllWithProfitSign(isProfitable, false)?.let {
            val requestCode =
                if (isProfitable) 33
                else 34

            val orderIds =
                if (isProfitable) tradesPositionOrdersViewModel.getAllProfitableOrderIds()
                else tradesPositionOrdersViewModel.getAllLosingOrderIds()

            closeDeleteOrderConfirmationSubscription?.dispose()
            closeDeleteOrderConfirmationSubscription =
                GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .filter { it.requestCode == requestCode }
                    .subscribe { event ->
                        handleCloseDeleteOrderConfirmationReceived(event)
                    }

            val fragment: DialogFragment =
                if (ResourcesProvider.isTablet()) {
                    CloseDeleteOrderConfirmationDialogFragment.Builder()
                        .setRequestCode(requestCode)
                        .setSelectedOrderIdsList(orderIds)
                        .setMessage(ResourcesProvider.getString(R.string.text_only_active_positions_will_be_closed))
                        .build()
                } else {
                    CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                        .setRequestCode(requestCode)
                        .setOrderIdList(orderIds)
                        .setMessage(ResourcesProvider.getString(R.string.text_only_active_positions_will_be_closed))
                        .build()
                }

            dialogNavigationManager.forceShow(fragment)
        }
    }

    /**
     * Closes every position after confirmation with request code 32; the dialog also tells the
     * user that only active positions will be closed.
     */
    fun closeAllPositionOrders() {
        tradesPositionOrdersViewModel.closeAll(false)?.let {
            closeDeleteOrderConfirmationSubscription?.dispose()
            closeDeleteOrderConfirmationSubscription =
                GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .filter { it.requestCode == 32 }
                    .subscribe { event ->
                        handleCloseDeleteOrderConfirmationReceived(event)
                    }

            val fragment: DialogFragment =
                if (ResourcesProvider.isTablet()) {
                    CloseDeleteOrderConfirmationDialogFragment.Builder()
                        .setRequestCode(32)
                        .setSelectedOrderIdsList(tradesPositionOrdersViewModel.getAllOrderIds())
                        .setMessage(ResourcesProvider.getString(R.string.text_only_active_positions_will_be_closed))
                        .build()
                } else {
                    CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                        .setRequestCode(32)
                        .setOrderIdList(tradesPositionOrdersViewModel.getAllOrderIds())
                        .setMessage(ResourcesProvider.getString(R.string.text_only_active_positions_will_be_closed))
                        .build()
                }

            dialogNavigationManager.forceShow(fragment)
        }
    }

    /**
     * Deletes every pending order after confirmation with request code 35, listing all pending ids
     * in the dialog.
     */
    fun closeAllPendingOrders() {
        tradesPendingOrdersViewModel.deleteAll(false)?.let {
            closeDeleteOrderConfirmationSubscription?.dispose()
            closeDeleteOrderConfirmationSubscription =
                GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .filter { it.requestCode == 35 }
                    .subscribe { event ->
                        handleCloseDeleteOrderConfirmationReceived(event)
                    }

            val fragment: DialogFragment =
                if (ResourcesProvider.isTablet()) {
                    CloseDeleteOrderConfirmationDialogFragment.Builder()
                        .setRequestCode(35)
                        .setSelectedOrderIdsList(tradesPendingOrdersViewModel.getAllOrderIds())
                        .build()
                } else {
                    CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                        .setRequestCode(35)
                        .setOrderIdList(tradesPendingOrdersViewModel.getAllOrderIds())
                        .build()
                }

            dialogNavigationManager.forceShow(fragment)
        }
    }

    /**
     * Five error codes map to localised text; any other code shows the enum constant's name as the
     * message. One error notification is shown per call.
     */
    private fun handleOrderError(orderError: TradesOrdersBaseViewModel.OrderError) {
        val errorText = when (orderError.errorCodeProto) {
            ATPlatformCommon.ErrorCodeProto.NO_MONEY -> ResourcesProvider.getString(R.string.text_not_enough_money)
            ATPlatformCommon.ErrorCodeProto.OFF_QUOTES -> ResourcesProvider.getString(R.string.text_off_quotes)
            ATPlatformCommon.ErrorCodeProto.MAX_POSITION_NOTIONAL_VALUE_REACHED -> ResourcesProvider.getString(R.string.text_orders_per_symbol_limit_reached)
            ATPlatformCommon.ErrorCodeProto.DAYTRADING_DISABLED -> ResourcesProvider.getString(R.string.text_trading_competition_earliest_7_days)
            ATPlatformCommon.ErrorCodeProto.DAYTRADING_DISABLED_NO_TP_SL_ALLOWED -> ResourcesProvider.getString(R.string.text_trading_competition_cant_add_tp_sl)
            else -> orderError.errorCodeProto.name
        }

        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorText)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .showOnUiThread()
    }

    /**
     * Runs on an io thread from the confirmation subscriptions. Each branch disposes the
     * subscription after one answer, confirmed or not. Confirmed batch actions repeat the view
     * model call with true and execute each returned item; single removals use the first id, or 0L
     * when the event's list is empty. An unmatched code changes nothing and leaves the
     * subscription alive.
     */
    private fun handleCloseDeleteOrderConfirmationReceived(event: CloseDeleteOrderConfirmationDialogActionEvent) {
        when (event.requestCode) {
            35 -> {
                if (event.isConfirm) {
                    tradesPendingOrdersViewModel.deleteAll(true)?.forEach {
                        it.executeNow()
                    }
                }
                closeDeleteOrderConfirmationSubscription?.dispose()
            }

            27 -> {
                if (event.isConfirm) {
                    tradesPendingOrdersViewModel.removeOrder(event.orderIds.firstOrNull() ?: 0L, true)?.executeNow()
                }
                closeDeleteOrderConfirmationSubscription?.dispose()
            }

            28 -> {
                if (event.isConfirm) {
                    tradesPositionOrdersViewModel.removeOrder(event.orderIds.firstOrNull() ?: 0L, true)?.executeNow()
                }
                closeDeleteOrderConfirmationSubscription?.dispose()
            }

            32 -> {
                if (event.isConfirm) {
                    tradesPositionOrdersViewModel.closeAll(true)?.forEach {
                        it.executeNow()
                    }
                }
                closeDeleteOrderConfirmationSubscription?.dispose()
            }

            33 -> {
                if (event.isConfirm) {
                    tradesPositionOrdersViewModel.closeAllWithProfitSign(true, true)?.forEach {
                        it.executeNow()
                    }
                }
                closeDeleteOrderConfirmationSubscription?.dispose()
            }

            34 -> {
                if (event.isConfirm) {
                    tradesPositionOrdersViewModel.closeAllWithProfitSign(false, true)?.forEach {
                        it.executeNow()
                    }
                }
                closeDeleteOrderConfirmationSubscription?.dispose()
            }
        }
    }

    /**
     * Shows a banner for new rows with a countdown. The timer callback hides it only when the
     * application is not in the background, not back from a locked screen and not flagged as
     * probably killed, and it swallows IllegalStateException. Tapping the banner hides it and
     * scrolls the active list to position 0, except for price alerts; tapping the timer area only
     * hides it.
     */
    private fun showHideNewItemsAvailableView(show: Boolean) {
        if (show) {
            binding.newItemsAvailableMainContainerConstraintLayout.visible()

            binding.closeTimerView.setupUI(
                lineWidth = ResourcesProvider.getDimensionPixelSize(R.dimen.new_items_available_view_timer_line_width),
                lineColor = ResourcesProvider.getColorAttr(R.attr.new_items_available_view_timer_line_color),
                backgroundColor = ResourcesProvider.getColorAttr(R.attr.new_items_available_view_timer_background_color)
            )

            binding.closeImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.new_items_available_view_close_icon))

            binding.closeTimerView.setTime(5000L) {
                if (!ActivTraderApplication.instance.isInBackground && !ActivTraderApplication.instance.backFromLockedScreen && !ActivTraderApplication.instance.isProbablyKilled) {
                    try {
                        binding.newItemsAvailableMainContainerConstraintLayout.gone()
                    } catch (e: IllegalStateException) {
                    }
                }
            }

            binding.closeTimerView.start()

            binding.clickToScrollHelperViewView.setOnClickListener {
                binding.newItemsAvailableMainContainerConstraintLayout.gone()
                when (currentTradesSection) {
                    TradesSection.POSITIONS -> binding.tradesPositionOrdersListSmoothRecyclerView.scrollToPosition(
                        0
                    )

                    TradesSection.ORDERS -> binding.tradesPendingOrdersListSmoothRecyclerView.scrollToPosition(
                        0
                    )

                    TradesSection.PRICE_ALERT -> Unit
                    TradesSection.HISTORY -> binding.tradesHistoryListSmoothRecyclerView.scrollToPosition(
                        0
                    )
                }
            }

            binding.newItemsAvailableTimerAndCloseFrameLayout.setOnClickListener {
                binding.newItemsAvailableMainContainerConstraintLayout.gone()
            }
        } else {
            binding.newItemsAvailableMainContainerConstraintLayout.gone()
        }
    }

    /**
     * Constant order defines the tab index, the value read from trades_section and the section
     * ordinal passed to showInstruments, so reordering changes all three.
     */
    enum class TradesSection {
        POSITIONS,
        ORDERS,
        PRICE_ALERT,
        HISTORY;

        companion object {
            /**
             * Linear search by ordinal. Example: 1 gives ORDERS, 3 gives HISTORY, and 4 or -1 give
             * null, which callers either force with !! or send to an else branch.
             */
            fun fromInt(value: Int): TradesSection? {
                TradesSection.values().forEach {
                    if (it.ordinal == value) {
                        return it
                    }
                }
                return null
            }
        }
    }
}
