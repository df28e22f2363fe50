/*
 * Shows the user's watchlists as tabs and builds the top toolbar, the tablet branch bar and the
 * switch-account button from the state of MarketsViewModel. A CustomTabLayoutMediator owns the
 * tabs and the symbol lists. This fragment tells it what to show and which tab to select, and it
 * calls back here for tab and list-item events. The order of setup matters: onCreateView inflates
 * the binding and builds the mediator, onViewCreated attaches the LiveData observers, and onStart
 * rebuilds the toolbar, subscribes to the bus and requests all watchlists. Each update arrives
 * through marketsActionLiveData and goes to updateMarkets. onDestroyView and onDestroy clear the
 * mediator and dispose the bus subscription.
 */
package com.garbelix.app.ui.logged_in.markets

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentMarketsBinding
import com.garbelix.app.io.events.AccountApprovedStartTradingEvent
import com.garbelix.app.io.events.ChangeChartSymbolEvent
import com.garbelix.app.io.events.OutsideWatchlistClickEvent
import com.garbelix.app.io.events.WatchlistTabletContextMenuDismissedEvent
import com.garbelix.app.io.events.WatchlistTabletContextMenuOpenOptionEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.EditTextDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.watchlist_context_menu.WatchlistTabletContextMenuDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Implements both mediator callback interfaces, so the mediator gets this one instance as its
 * list-action listener and as its tab listener.
 */
@AndroidEntryPoint
class MarketsFragment : Hilt_MarketsFragment(),
    WatchlistSymbolsAdapter.OnMarketsAdapterAction,
    CustomTabLayoutMediator.OnMarketsTabAction {

    /**
     * Replaced on every onCreateView. Any code that touches it before the first inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMarketsBinding
    /**
     * Scoped to this fragment through viewModels(), so its state such as the current watchlist
     * name and edit mode outlives a recreated view.
     */
    private val marketsViewModel: MarketsViewModel by viewModels()

    /**
     * Null before the first view and after teardown. Every use is a safe call, so updates that
     * arrive while it is null are dropped without error.
     */
    private var mediator: CustomTabLayoutMediator? = null
    /**
     * Holds the single tablet context-menu bus subscription. setupListeners disposes the old one
     * before it assigns a new one.
     */
    private var watchlistTabletContextMenuSubscription: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container. setupUI needs binding, so
        // binding must be assigned first.
        binding = FragmentMarketsBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered here because viewLifecycleOwner exists only once the view
        // is created. They are removed when the view is destroyed.
        setupUIListeners()
    }

    /**
     * This runs on every return to the foreground, so the toolbar is rebuilt, the bus listener is
     * re-subscribed and a full watchlist refresh is requested each time.
     */
    override fun onStart() {
        super.onStart()
        setupTopToolbar()
        setupListeners()
        setupData()
        showInAppMessagesOneByOne()
    }

    override fun onPause() {
        super.onPause()
        // Only phones post the outside-click event when the fragment pauses. Tablets skip it.
        if (ResourcesProvider.isPhone()) {
            GlobalRxBus.post(OutsideWatchlistClickEvent())
        }
    }

    private fun setupUI() {
        if (ResourcesProvider.isTabletModeButActuallyPhoneMode()) {
            // Later visibleGone calls in setupSwitchToRealAccountButton and the account-state
            // observer can change this button again when isTablet() is true.
            binding.tabletSwitchToRealAccountColorButton.gone()
        }

        setupStyles()
        setupTabLayoutMediator()
    }

    private fun setupData() {
        setupBottomBranchInfoBar()
        requestInitialMarkets()
        setupSwitchToRealAccountButton()
    }

    private fun setupBottomBranchInfoBar() {
        // Only tablet, multi-branch live accounts get the branch bar. This method shows the bar
        // for them and hides it for other tablet accounts.
        if (ResourcesProvider.isTablet() && marketsViewModel.isMultiBranchAccount && marketsViewModel.isLiveAccount) {
            // The branch icon and name are read once from the view model and applied to both
            // views.
            val branchIconAndName = marketsViewModel.branchIconAndName
            // The image and name views are nullable in the binding, so safe calls skip them in
            // layouts that lack them.
            binding.accountBranchTypeImageView?.setImageDrawable(branchIconAndName.icon)
            binding.accountBranchNameTextView?.setText(branchIconAndName.name)

            binding.accountBranchDetailsHolderLinearLayout.visible()
        } else if (ResourcesProvider.isTablet()) {
            // On phones neither branch runs, so the bar keeps whatever visibility the layout gives
            // it.
            binding.accountBranchDetailsHolderLinearLayout.gone()
        }
    }

    private fun setupSwitchToRealAccountButton() {
        if (ResourcesProvider.isTablet())  {
            // visibleGone shows the button when the view model allows the switch and hides it
            // otherwise.
            binding.tabletSwitchToRealAccountColorButton.visibleGone(marketsViewModel.canShowSwitchToRealAccount())
            // The click listener is set again on each onStart. setOnClickListener replaces the
            // previous one, so clicks don't stack.
            binding.tabletSwitchToRealAccountColorButton?.setOnClickListener {
                GlobalRxBus.post(AccountApprovedStartTradingEvent())
            }
        }
    }

    private fun showInAppMessagesOneByOne() {
        // The view model's in-app message sequence runs only when the arguments carry this key. If
        // arguments is null, the comparison with true is false and nothing runs.
        if (arguments?.containsKey("on_new_or_modify_order_back_clicked") == true) {
            marketsViewModel.showInAppMessagesOneByOne()
        }
    }

    private fun setupStyles() {
        // The icon tint is a selector: the first attribute colours the selected tab, and the
        // second and last attributes colour the tab when it is not selected.
        binding.marketsWatchlistsTabLayout.setTabIconTint(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.fragment_watchlist_tabs_icon_selected_color,
                R.attr.fragment_watchlist_tabs_icon_not_selected_color,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                R.attr.fragment_watchlist_tabs_icon_not_selected_color
            )
        )
        binding.marketsWatchlistsTabLayout.setSelectedTabIndicatorColor(
            ResourcesProvider.getColorAttr(
                R.attr.fragment_watchlist_tabs_indicator_color
            )
        )
        // TabLayout takes the normal colour first and the selected colour second, so unselected
        // text uses the first attribute.
        binding.marketsWatchlistsTabLayout.setTabTextColors(
            ResourcesProvider.getColorAttr(
                R.attr.fragment_watchlist_tabs_text_unselected
            ),
            ResourcesProvider.getColorAttr(
                R.attr.fragment_watchlist_tabs_text_selected
            )
        )
    }

    private fun setupTabLayoutMediator() {
        // The mediator is created only while it is null, so it is built once for each view.
        if (mediator == null) {
            // The fragment is passed twice, once for each listener interface. The view model's
            // current selected watchlist name sets the initial tab.
            mediator = CustomTabLayoutMediator(
                binding.marketsWatchlistsTabLayout,
                binding.listItemWatchlistContainerFrameLayout,
                this@MarketsFragment,
                this@MarketsFragment,
                marketsViewModel.currentSelectedWatchlistName
            )
        }
    }

    private fun setupTopToolbar() {
        // The phone toolbar is preferred, and the tablet left toolbar is the fallback. If both are
        // null, the method does nothing.
        val toolbar = topToolbar ?: tabletLeftTopToolbar
        toolbar?.let {
            // The toolbar is cleared before any action is added, so actions from an earlier mode
            // don't remain.
            it.reset()

            if (isEconomicCalendarInFullscreenMode()) {
                setupFullScreenModeEconomicCalendarToolbar()
                // This return leaves setupTopToolbar itself, not just the lambda. The full-screen
                // calendar toolbar therefore skips the default actions and the visibility change.
                return
            }

            defaultTopToolbar(it)

            // The toolbar is hidden while the chart is in full-screen mode and shown otherwise.
            if (!isChartInFullscreenMode()) {
                it.visible()
            } else {
                it.gone()
            }
        }
    }

    private fun setupFullScreenModeEconomicCalendarToolbar() {
        // Only the tablet left toolbar is changed. It gets a logo action with the extra true flag
        // and a click listener that does nothing.
        tabletLeftTopToolbar?.let {
            val logoAction = it.addMiddleAction(
                TopToolbar.LogoAction(
                    object : TopToolbar.LogoAction.LogoActionListener {
                        override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {}
                    },
                    true
                )
            ) as TopToolbar.LogoAction
        }
    }

    private fun requestInitialMarkets() {
        // The result does not come back here. It arrives through marketsActionLiveData and is
        // handled by updateMarkets.
        marketsViewModel.requestMarketsUpdate(MarketsViewModel.MarketsAction.WatchlistsAction.UPDATE_ALL)
    }

    /**
     * Called for every MarketsAction the view model emits. It pushes the new data into the
     * mediator first and then works out which tab to select. The selection code checks three flags
     * in order: select the last watchlist (ADD), recompute the position (edit, update, delete,
     * visibility and symbol changes), or select the default position (REVERT). The tab changes
     * only when the computed position differs from the one already selected. The method then
     * refreshes the toolbar or switches to edit mode.
     */
    fun updateMarkets(marketsAction: MarketsViewModel.MarketsAction) {
        mediator?.update(marketsAction, marketsViewModel.areWatchlistsInEditableMode())

        binding // Fails early when the view binding isn't initialized.
        // The lambda parameter shadows the property, so every read inside uses the same view model
        // instance.
        marketsViewModel.let { marketsViewModel ->
            val currentWatchlistName = marketsViewModel.currentWatchlistName

            val watchlistsAction = marketsAction.watchlistsAction

            // These flags are independent, but the if/else chain below acts on at most one of
            // them. selectLastOneItem takes precedence, then manual selection, then the default
            // position.
            var shouldManuallySelectPostion = false
            var selectPositionAfterDelete = false
            var selectPositionAfterVisibilityChanged = false
            var selectLastOneItem = false
            var selectDefaultWatchlistPosition = false

            when (watchlistsAction) {
                MarketsViewModel.MarketsAction.WatchlistsAction.ADD_WATCHLIST -> {
                    selectLastOneItem = true
                }

                MarketsViewModel.MarketsAction.WatchlistsAction.EDIT_WATCHLIST,
                MarketsViewModel.MarketsAction.WatchlistsAction.UPDATE_ALL -> {
                    shouldManuallySelectPostion = true
                    // After an edit or a full update, a current watchlist that is no longer
                    // visible switches manual selection to the visibility path below.
                    selectPositionAfterVisibilityChanged =
                        !marketsViewModel.isVisible
                }

                MarketsViewModel.MarketsAction.WatchlistsAction.RENAME_WATCHLIST -> {
                    // Renaming keeps the selected tab. Only the mediator's record of the current
                    // name is updated.
                    mediator?.updateCurrentWatchlistNameAfterRename(marketsViewModel.currentWatchlistName)
                }

                MarketsViewModel.MarketsAction.WatchlistsAction.DELETE_WATCHLIST -> {
                    shouldManuallySelectPostion = true
                    // When the view model reports the current watchlist as not visible, the delete
                    // path below is used. Otherwise selection falls through to the lookup by name.
                    selectPositionAfterDelete = !marketsViewModel.isVisible
                }

                MarketsViewModel.MarketsAction.WatchlistsAction.CHANGE_VISIBILITY,
                MarketsViewModel.MarketsAction.WatchlistsAction.UPDATE_SYMBOLS,
                MarketsViewModel.MarketsAction.WatchlistsAction.DELETED_SYMBOL -> {
                    // These actions keep the current tab when it can still be found by name,
                    // through the final else branch.
                    shouldManuallySelectPostion = true
                }

                MarketsViewModel.MarketsAction.WatchlistsAction.REVERT_TO_DEFAULT -> {
                    selectDefaultWatchlistPosition = true
                }
            }

            if (selectLastOneItem) {
                // An empty list leaves the selection unchanged. The value used is the position
                // field of the last element, not its list index. For example, with positions 0..3,
                // tab 3 is selected unless it already is.
                if (marketsAction.watchlists.isNotEmpty()) {
                    val lastWatchlistPosition =
                        marketsAction.watchlists[marketsAction.watchlists.count() - 1].position
                    if (mediator?.getSelectedTabLayoutPosition() != lastWatchlistPosition) {
                        mediator?.setCurrentSelectedWatchlistPosition(lastWatchlistPosition)
                    }
                }
            } else if (shouldManuallySelectPostion) {
                // Exactly one of the three branches below produces the position to select.
                val nextPosition: Int = if (selectPositionAfterDelete) {
                    // After deleting a watchlist, select the last visible one
                    // at or before the current position.
                    val watchlistTitle = currentWatchlistName
                    // The lookup is case-insensitive, so "crypto" matches "Crypto". indexOfFirst
                    // returns -1 when nothing matches, and an empty name gives 0.
                    var currentPos = if (watchlistTitle.isNotNullAndEmpty()) {
                        marketsAction.watchlists.indexOfFirst {
                            it.name.equals(
                                // Term notNullEmpty check above
                                // ensured that it is not null.
                                watchlistTitle,
                                true
                            )
                        }
                    } else {
                        0
                    }

                    // For example, with visibility [true, false, true, false] and the current name
                    // at index 3, the last visible item with position 3 or less is position 2.
                    val prevPos =
                        marketsAction.watchlists.findLast { it.visible && it.position <= currentPos }
                    val position = prevPos?.position ?: 0
                    // If no visible item qualifies, the position is 0. A negative position is also
                    // turned into 0.
                    if (position >= 0) {
                        position
                    } else {
                        0
                    }
                } else if (selectPositionAfterVisibilityChanged) {
                    val watchlistTitle = currentWatchlistName
                    // This uses the same case-insensitive lookup as the delete path. It gives -1
                    // when no name matches and 0 when the current name is empty.
                    var currentPos = if (watchlistTitle.isNotNullAndEmpty()) {
                        marketsAction.watchlists.indexOfFirst {
                            it.name.equals(
                                // Term notNullEmpty check above
                                // ensured that it is not null.
                                watchlistTitle,
                                true
                            )
                        }
                    } else {
                        0
                    }

                    // Get the first visible watchlist at or after the currentPos,
                    // otherwise the last visible one
                    val nextVisible =
                        marketsAction.watchlists.find { it.visible && it.position >= currentPos }
                    if (nextVisible == null) {
                        currentPos = marketsAction.watchlists.findLast { it.visible }?.position ?: 0
                    } else {
                        currentPos = nextVisible.position
                    }

                    // The position is clamped to the last index of the list, so it never exceeds
                    // the number of watchlists minus one.
                    if (currentPos >= marketsAction.watchlists.size) {
                        currentPos = marketsAction.watchlists.size - 1
                    }
                    currentPos
                } else {
                    // Default case: the current watchlist keeps its tab when its name is found. If
                    // the name is empty, the view model's default position is used.
                    val currentPos = if (currentWatchlistName.isNotNullAndEmpty()) {
                        // Term notNullEmpty check above
                        // ensured that it is not null.
                        val watchlistTitle = currentWatchlistName
                        marketsAction.watchlists.indexOfFirst {
                            it.name.equals(watchlistTitle, true)
                        }
                    } else {
                        marketsViewModel.defaultCurrentWatchlistPosition
                    }

                    // Just to be safe
                    if (currentPos < 0) {
                        marketsViewModel.defaultCurrentWatchlistPosition
                    } else {
                        currentPos
                    }
                }

                // Selecting only on change avoids re-selecting the tab that is already shown. With
                // a null mediator the comparison is true, but the safe call that follows does
                // nothing.
                if (mediator?.getSelectedTabLayoutPosition() != nextPosition) {
                    mediator?.setCurrentSelectedWatchlistPosition(nextPosition)
                }
            } else if (selectDefaultWatchlistPosition) {
                // REVERT_TO_DEFAULT always targets the view model's default position, not the
                // current name.
                val defaultWatchlistPosition = marketsViewModel.defaultCurrentWatchlistPosition
                if (mediator?.getSelectedTabLayoutPosition() != defaultWatchlistPosition) {
                    mediator?.setCurrentSelectedWatchlistPosition(defaultWatchlistPosition)
                }
            }


            // Entering edit mode switches the toolbars and then updates the mediator again, so it
            // gets the editable flag after the tab has been selected. handleMakeWatchlistsEditable
            // refreshes the toolbar itself.
            if (marketsAction.watchlistsAction == MarketsViewModel.MarketsAction.WatchlistsAction.EDIT_WATCHLIST) {
                handleMakeWatchlistsEditable()
                mediator?.update(marketsAction, marketsViewModel.areWatchlistsInEditableMode())
            } else {
                refreshTopToolbar()
            }

            // A revert gets a second mediator update after the default tab is selected, using the
            // current edit-mode flag.
            if (marketsAction.watchlistsAction == MarketsViewModel.MarketsAction.WatchlistsAction.REVERT_TO_DEFAULT) {
                mediator?.update(marketsAction, marketsViewModel.areWatchlistsInEditableMode())
            }


        }
    }

    /**
     * Stores the selected tab name in the view model. The edit toolbar reads its first, deletable
     * and renameable state from the view model.
     */
    private fun setSelectedWatchlist(watchlistName: String) {
        marketsViewModel.setSelectedWatchlist(watchlistName)
    }

    /**
     * Called from onViewCreated. All observers use viewLifecycleOwner, so a recreated view
     * registers them again without leaving duplicates.
     */
    fun setupUIListeners() {
        marketsViewModel.marketsActionLiveData.observe(viewLifecycleOwner) { marketsAction ->
            updateMarkets(marketsAction)
        }

        // A change in account state can affect the toolbar centre, the switch button and the
        // branch bar, so all three are rebuilt.
        marketsViewModel.getAccountStateLiveData().observe(viewLifecycleOwner) {
            refreshTopToolbar()
            if (ResourcesProvider.isTablet()) {
                binding.tabletSwitchToRealAccountColorButton.visibleGone(marketsViewModel.canShowSwitchToRealAccount())
            }

            setupBottomBranchInfoBar()
        }

        // On phones, full-screen changes don't rebuild the toolbar here.
        marketsViewModel.getFullScreenModeChangedLiveData().observe(viewLifecycleOwner) {
            if (ResourcesProvider.isTablet()) {
                refreshTopToolbar()
            }
        }

        marketsViewModel.symbolViewActionLiveData.observe(viewLifecycleOwner) {
            updateSymbolView(it)
        }
    }

    /**
     * Converts a symbol-view action into a mediator call. If an action lacks the fields its case
     * needs, it is ignored.
     */
    private fun updateSymbolView(marketsSymbolViewAction: MarketsViewModel.MarketsSymbolViewAction) {
        marketsSymbolViewAction.let {
            when (it.symbolViewAction) {
                MarketsViewModel.MarketsSymbolViewAction.SymbolViewAction.MAKE_WATCHLISTS_EDITABLE -> {
                    val editable = marketsSymbolViewAction.editable
                    if (editable != null) {
                        // In edit mode the swipe gesture of the symbol list is turned on or off
                        // according to the editable value.
                        mediator?.enableDisableSwipeGestureOfRecyclerView(editable)
                    }
                }

                // The open and dismiss actions share one path. isSelected decides whether the
                // symbol's list item is highlighted or cleared.
                MarketsViewModel.MarketsSymbolViewAction.SymbolViewAction.TABLET_CONTEXT_MENU_OPENED,
                MarketsViewModel.MarketsSymbolViewAction.SymbolViewAction.TABLET_CONTEXT_MENU_DISMISSED -> {
                    val isSelected = marketsSymbolViewAction.isSelected
                    val symbolId = marketsSymbolViewAction.symbolId
                    if (isSelected != null && symbolId != null) {
                        mediator?.selectDeselectListItem(
                            select = isSelected,
                            symbolId = symbolId
                        )
                    }
                }

                MarketsViewModel.MarketsSymbolViewAction.SymbolViewAction.OUTSIDE_WATCHLIST_CLICK -> {
                    // Closes any symbol row that is currently swiped open.
                    mediator?.closeVisibleSwipeAreaOfRecyclerView()
                }
            }
        }
    }


    /**
     * Called from every onStart. Disposing first keeps only one subscription alive. Phones never
     * subscribe, so context-menu options are handled only on larger screens.
     */
    fun setupListeners() {
        clearListeners()
        if (!ResourcesProvider.isPhone()) {
            // Events are observed on the main thread, so the handler below can touch views and
            // navigation directly.
            watchlistTabletContextMenuSubscription =
                GlobalRxBus.listen(WatchlistTabletContextMenuOpenOptionEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        handleWatchlistTabletContextMenuOpenOptionEvent(it)
                    }
        }
    }

    /**
     * In view mode, visibleGone(true) shows the bottom and right toolbars. In edit mode the same
     * call hides them. Each toolbar is optional and is skipped when null.
     */
    fun handleMakeWatchlistsEditable() {
        refreshTopToolbar()
        val watchlistInViewMode = !marketsViewModel.areWatchlistsInEditableMode()

        // The side and bottom toolbars are hidden while watchlists are being edited
        bottomToolbar?.let { it.visibleGone(watchlistInViewMode) }
        tabletRightVerticalToolbar?.let { it.visibleGone(watchlistInViewMode) }
        tabletRightVerticalToolbarDividerView?.let { it.visibleGone(watchlistInViewMode) }
    }

    /**
     * Maps each context-menu option to one action. Each action receives the symbol id carried by
     * the event, and a new order also receives the buy or sell flag.
     */
    private fun handleWatchlistTabletContextMenuOpenOptionEvent(event: WatchlistTabletContextMenuOpenOptionEvent) {
        when (event.option) {
            WatchlistTabletContextMenuDialogFragment.WatchlistTabletContextMenuOption.NEW_ORDER -> {
                openNewOrder(event.symbolId, event.isBuy)
            }

            WatchlistTabletContextMenuDialogFragment.WatchlistTabletContextMenuOption.OPEN_CHART -> {
                openChartOnTheRightPanel(event.symbolId)
            }

            WatchlistTabletContextMenuDialogFragment.WatchlistTabletContextMenuOption.NEW_PRICE_ALERT -> {
                openPriceAlertOnLeftPanel(event.symbolId)
            }

            WatchlistTabletContextMenuDialogFragment.WatchlistTabletContextMenuOption.SYMBOL_INFORMATION -> {
                openSymbolInformation(event.symbolId)
            }
        }
    }

    /**
     * Unlike setupTopToolbar, this neither resets the toolbar nor changes its visibility. It only
     * adds the actions for the current mode, and the return leaves this method when the calendar
     * is full screen.
     */
    private fun refreshTopToolbar() {
        val toolbar = topToolbar ?: tabletLeftTopToolbar
        toolbar?.let {
            if (isEconomicCalendarInFullscreenMode()) {
                setupFullScreenModeEconomicCalendarToolbar()
                return
            }
            if (marketsViewModel.areWatchlistsInEditableMode()) {
                editableTopToolbar(it)
            } else {
                defaultTopToolbar(it)
            }
        }
    }

    /**
     * Builds the toolbar for view mode: a search action on the left, a logo or account information
     * in the middle, and a view-selection action on the right. Each action is tagged with its
     * position name. The !! throws if the theme does not resolve the icon attribute.
     */
    fun defaultTopToolbar(toolbar: TopToolbar) {
        // Left
        toolbar.addLeftAction(
            TopToolbar.LeftAction(
                position = TopToolbar.LeftAction.LeftActionPosition.FIRST,
                tag = TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                drawable = ResourcesProvider.getDrawableAttr(
                    R.attr.fragment_markets_toolbar_icon_search
                )!!,
            )
        ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
            override fun onLeftActionClicked(action: TopToolbar.LeftAction) {
                // Phones navigate with the main navigation controller, and tablets use the tablet
                // controller with true.
                navigationManager.showInstruments(
                    if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(
                        true
                    )
                )

                if (ResourcesProvider.isPhone()) {
                    GlobalRxBus.post(OutsideWatchlistClickEvent())
                }

            }
        })

        // Center
        if (marketsViewModel.showLogoToolbar()) {
            toolbar.addMiddleAction(
                TopToolbar.LogoAction(
                    object : TopToolbar.LogoAction.LogoActionListener {
                        override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {}
                    }
                )
            )
        } else if (ResourcesProvider.isTablet()) {
            toolbar.addMiddleAction(
                TopToolbar.LogoAction(
                    object : TopToolbar.LogoAction.LogoActionListener {
                        override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {}
                    },
                    true
                )
            )
        } else {
            toolbar.addMiddleAction(
                TopToolbar.AccountInformationAction(
                    withIcon = true,
                    actionListener = object :
                        TopToolbar.AccountInformationAction.AccountInformationActionListener {
                        override fun onAccountInformationClicked(action: TopToolbar.AccountInformationAction) {
                            showAccountInformationAnimated()

                            if (ResourcesProvider.isPhone()) {
                                GlobalRxBus.post(OutsideWatchlistClickEvent())
                            }
                        }
                    }
                )
            )
        }

        // Right
        toolbar.addRightAction(
            TopToolbar.RightAction(
                position = TopToolbar.RightAction.RightActionPosition.FIRST,
                tag = TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                drawable = ResourcesProvider.getDrawableAttr(
                    R.attr.fragment_markets_toolbar_icon_edit
                )!!,
            )
        ).setActionListener(object : TopToolbar.RightAction.RightActionListener {
            override fun onRightActionClicked(action: TopToolbar.RightAction) {
                // Tablets get a floating dialog and phones a bottom sheet.
                val dialog: DialogFragment = if (ResourcesProvider.isTablet()) {
                    MarketViewSelectionDialogFragment()
                } else {
                    MarketViewSelectionBottomSheetDialogFragment()
                }

                if (ResourcesProvider.isTablet()) {
                    // On tablets the dialog is placed at the screen location of the right actions,
                    // passed as the x and y values of the pair.
                    val bounds = toolbar.getRightActionsLocation()
                    val args = Bundle()
                    args.putInt("dialog_x_position", bounds.first)
                    args.putInt("dialog_y_position", bounds.second)
                    dialog.arguments = args
                }

                dialogNavigationManager.addAndShowNext(dialog)

                if (ResourcesProvider.isPhone()) {
                    GlobalRxBus.post(OutsideWatchlistClickEvent())
                }
            }
        })
    }

    /**
     * Builds the toolbar for edit mode from the view model's flags for the selected watchlist. The
     * first watchlist has no left action. A deletable watchlist gets delete, and any other gets a
     * show/hide toggle whose icon reflects isVisible. The middle slot shows the name with a rename
     * action, and the right slot shows Done.
     */
    fun editableTopToolbar(toolbar: TopToolbar) {
        // Left
        if (marketsViewModel.isFirstWatchlist) {
            // The left slot of the first watchlist is cleared, so no delete or visibility control
            // remains from another tab.
            toolbar.resetLeftAction(position = TopToolbar.LeftAction.LeftActionPosition.FIRST)
        } else {
            if (marketsViewModel.isDeleatable) {
                toolbar.addLeftAction(
                    TopToolbar.LeftAction(
                        position = TopToolbar.LeftAction.LeftActionPosition.FIRST,
                        tag = TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                        drawable = ResourcesProvider.getDrawableAttr(
                            R.attr.fragment_markets_toolbar_icon_delete
                        )!!,
                    )
                ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(action: TopToolbar.LeftAction) {
                        marketsViewModel.deleteWatchlist()
                    }
                })
            } else {

                // The icon shows the current visibility. changeVisibility on click flips that
                // visibility.
                val visibilityIcon = if (marketsViewModel.isVisible) {
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_markets_toolbar_icon_visible
                    )!!
                } else {
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_markets_toolbar_icon_invisible
                    )!!
                }

                toolbar.addLeftAction(
                    TopToolbar.LeftAction(
                        position = TopToolbar.LeftAction.LeftActionPosition.FIRST,
                        tag = TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                        drawable = visibilityIcon,
                    )
                ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(action: TopToolbar.LeftAction) {
                        marketsViewModel.changeVisibility()
                    }
                })
            }
        }

        // Middle
        var renameIcon: Drawable? = null
        // Watchlists that can't be renamed get a null done icon and a field that isn't editable.
        if (marketsViewModel.isRenameable) {
            renameIcon = ResourcesProvider.getDrawableAttr(
                R.attr.fragment_markets_toolbar_icon_rename
            )
        }
        val currentWatchlistName = marketsViewModel.currentWatchlistName
        val renameable = marketsViewModel.isRenameable

        toolbar.addMiddleAction(
            TopToolbar.FieldAction(
                hint = "",
                fieldText = currentWatchlistName,
                doneIconDrawable = renameIcon,
                editable = renameable,
                actionListener = object : TopToolbar.FieldAction.FieldActionListener {
                    override fun onFieldDoneClicked(
                        fieldAction: TopToolbar.FieldAction,
                        editText: EditText
                    ) {
                        // Opens a rename dialog prefilled with the current name. It accepts 3 to
                        // 16 characters and shows the length error text outside that range.
                        // Request code 21 identifies the dialog.
                        val dialog = EditTextDialogFragment.Builder()
                            .withRequestCode(21)
                            .setIconAttr(R.attr.dialog_edit_text_edit_icon)
                            .withTitleText(ResourcesProvider.getString(R.string.text_rename_watchlist))
                            .withTitleTextColor(ResourcesProvider.getColorAttr(R.attr.dialog_edit_text_title_text_color))
                            .withEditTextHint(ResourcesProvider.getString(R.string.text_watchlist_name))
                            .withEditTextText(marketsViewModel.currentWatchlistName)
                            .withEditTextMinLength(3)
                            .withEditTextMaxLength(16)
                            .setEditTextLengthError(ResourcesProvider.getString(R.string.text_invalid_watchlist_name_length))
                            .withConfirmButtonText(ResourcesProvider.getString(R.string.text_done))
                            .setConfirmButtonType(ColorButton.Color.BLUE)
                            .withCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                            .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                            .build()
                        dialogNavigationManager.addAndShowNext(dialog)
                    }
                }
            )
        )

        // Right
        toolbar.addRightAction(
            TopToolbar.RightAction(
                position = TopToolbar.RightAction.RightActionPosition.FIRST,
                tag = TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                text = ResourcesProvider.getString(R.string.text_done),
                textColorAttr = R.attr.fragment_watchlist_top_toolbar_text_done_color,
            )
        ).setActionListener(object : TopToolbar.RightAction.RightActionListener {
            override fun onRightActionClicked(action: TopToolbar.RightAction) {
                // Leaving edit mode happens only in the view model. The toolbar and mediator
                // change when the resulting actions arrive.
                marketsViewModel.makeWatchlistsNotEditable()
            }
        })
    }

    /**
     * The from and to positions reported by the adapter are passed unchanged to the view model,
     * which reorders the symbols in the current watchlist.
     */
    override fun onItemMoved(from: Int, to: Int) {
        marketsViewModel.moveWatchlistSymbol(from, to)
    }

    override fun onItemDeleteClicked(position: Int, symbolId: String) {
        marketsViewModel.deleteWatchlistSymbol(position, symbolId)
    }

    /**
     * Uses the same controller choice as the search action in the default toolbar.
     */
    override fun onAddInstrumentsButtonClicked() {
        navigationManager.showInstruments(
            if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(
                true
            )
        )
    }

    override fun onInstrumentSwipeButtonClicked(symbolId: String) {
        openSymbolInformation(symbolId)
    }

    override fun onNewPriceAlertSwipeButtonClicked(symbolId: String) {
        // The limit dialog appears only when the count equals 10. The phone-style bottom sheet is
        // used here, while the tablet context-menu path uses the floating dialog variant.
        if (marketsViewModel.priceAlertsCount == 10) {
            val dialog = BaseConfirmationBottomSheetDialogFragment.Builder()
                .setRequestCode(47)
                .setDialogIcon(R.attr.fragment_markets_base_confirmation_dialog_alert_icon)
                .setTitleText(ResourcesProvider.getString(R.string.text_you_have_reached_the_maximum_limit_of_active_alerts))
                .setMessageText(ResourcesProvider.getString(R.string.text_please_delete_an_existing_alert_to_create_a_new_one))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setShouldDismissOnLogout(true)
                .build()
            dialogNavigationManager.addAndShowNext(dialog)
        } else {
            navigationManager.showCreateModifyPriceAlertDialogFragment(
                if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(
                    true
                ), symbolId
            )
        }
    }

    override fun onOpenChartSwipeButtonClicked(symbolId: String) {
        // The chart opens as a dialog marked as opened from the watchlist, and it is shown with
        // the extra true flag.
        val dialog = TradingViewTradingChartDialogFragment.Builder()
            .setSymbolId(symbolId)
            .setOpenedFromWatchlist(true)
            .build()

        dialogNavigationManager.addAndShowNext(dialog, true)
    }

    override fun onItemClicked(
        position: Int,
        symbolId: String,
        isBuy: Boolean,
        centerOnScreenLocation: IntArray
    ) {
        // Taps on symbols are ignored in edit mode. Phones open a new order directly, and larger
        // screens open the context menu at the card centre.
        if (!marketsViewModel.areWatchlistsInEditableMode()) {
            if (ResourcesProvider.isPhone()) {
                openNewOrder(symbolId, isBuy)
            } else {
                openCardContextMenu(symbolId, isBuy, centerOnScreenLocation)
            }
        }
    }

    private fun openCardContextMenu(symbolId: String, isBuy: Boolean, centerPosition: IntArray) {
        // The dismissed event for the symbol is posted before the new menu is built and shown.
        // centerPosition must hold at least two values (x, y), or the array access throws.
        GlobalRxBus.post(WatchlistTabletContextMenuDismissedEvent(symbolId))

        val dialog = WatchlistTabletContextMenuDialogFragment()
        val args = Bundle()
        args.putString("symbolID", symbolId)
        args.putBoolean("new_order_default_order_type_is_buy", isBuy)
        args.putInt("dialog_x_position", centerPosition[0])
        args.putInt("dialog_y_position", centerPosition[1])
        dialog.arguments = args
        dialogNavigationManager.forceShow(dialog, true)
    }

    /**
     * The call picks the navigation controller by device and passes the symbol and the buy/sell
     * flag, with -1 and null for the other parameters.
     */
    private fun openNewOrder(symbolId: String, isBuy: Boolean) {
        navigationManager.showNewOrder(
            if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(
                true
            ), symbolId, -1, isBuy, null
        )
    }

    private fun openChartOnTheRightPanel(symbolId: String) {
        // If a tablet chart is already open, it only switches symbol over ChartRxBus, so no second
        // chart is opened.
        if (navigationManager.isTabletChartOpened()) {
            ChartRxBus.post(ChangeChartSymbolEvent(symbolId))
        } else {
            navigationManager.showTabletTradingViewTradingChart(
                getTabletNavigationController(false),
                symbolId,
                false
            )
        }
    }

    private fun openPriceAlertOnLeftPanel(symbolId: String) {
        // Reached only from the tablet context menu, so the limit dialog is the floating variant
        // and navigation always uses the tablet controller.
        if (marketsViewModel.priceAlertsCount == 10) {
            val dialog = BaseConfirmationDialogFragment.Builder()
                .setRequestCode(47)
                .setDialogIcon(R.attr.fragment_markets_base_confirmation_dialog_alert_icon)
                .setTitleText(ResourcesProvider.getString(R.string.text_you_have_reached_the_maximum_limit_of_active_alerts))
                .setMessageText(ResourcesProvider.getString(R.string.text_please_delete_an_existing_alert_to_create_a_new_one))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setShouldDismissOnLogout(true)
                .build()
            dialogNavigationManager.addAndShowNext(dialog)
        } else {
            navigationManager.showCreateModifyPriceAlertDialogFragment(
                getTabletNavigationController(
                    true
                ), symbolId
            )
        }
    }

    private fun openSymbolInformation(symbolId: String) {
        // Tablets get a floating dialog and phones a bottom sheet. Both receive the symbol id and
        // are force-shown with the true flag.
        val dialog: DialogFragment = if (ResourcesProvider.isTablet()) {
            SymbolInformationDialogFragment()
        } else {
            SymbolInformationBottomSheetDialogFragment()
        }
        val args = Bundle()
        args.putString("symbolID", symbolId)
        dialog.arguments = args

        dialogNavigationManager.forceShow(dialog, true)
    }


    /**
     * Teardown runs from both onDestroyView and onDestroy, so dispose can run twice for one
     * fragment.
     */
    override fun onDestroy() {
        // The mediator is cleared before super so its elements are released while the fragment is
        // still alive.
        clearTabLayoutMediatorAndItsElements()
        clearListeners()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Nulling the mediator here lets setupTabLayoutMediator build a fresh one on the next
        // onCreateView.
        clearTabLayoutMediatorAndItsElements()
        clearListeners()
        super.onDestroyView()
    }

    /**
     * Exceptions from clear are swallowed, and the reference is nulled either way. A failed clear
     * therefore never blocks teardown, and a second call finds null and does nothing.
     */
    private fun clearTabLayoutMediatorAndItsElements() {
        try {
            mediator?.clear()
        } catch (ignored: Exception) {
            // ignored exception
        }
        mediator = null
    }

    private fun clearListeners() {
        // Disposing an already-disposed RxJava Disposable has no effect, so the double teardown
        // call is harmless.
        watchlistTabletContextMenuSubscription?.dispose()
    }

    /**
     * Called by the mediator when the user picks a tab. The toolbar is rebuilt because its
     * edit-mode actions depend on which watchlist is selected.
     */
    override fun onMarketsWatchListTabSelected(watchlistName: String) {
        setSelectedWatchlist(watchlistName)
        refreshTopToolbar()
    }
}
