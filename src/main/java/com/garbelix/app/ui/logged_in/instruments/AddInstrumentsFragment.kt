/*
 * Shows a screen for picking trading symbols: either to add them to a watchlist or, when opened
 * from the trades area, to jump straight into a new order or price alert for one symbol. Arguments
 * read in onAttach decide that mode before onCreateView builds the adapters, lists and last-traded
 * toggle, and onStart loads data through AddInstrumentsViewModel. The view model answers through
 * LiveData observers that fill one of two RecyclerViews and switch between result, no-result and
 * empty-search states. The search field, the view model's currentGroupNode and isRoot, and the
 * enabled flag of the last-traded icon background together decide which toolbar and list are
 * shown. Back unwinds an active search first, then a group level, then leaves the screen.
 */
package com.garbelix.app.ui.logged_in.instruments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentAddInstrumentsBinding
import com.garbelix.app.io.extensions.StringExtensions.capitalizeEveryWordFirstChar
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.AddInstrument
import com.garbelix.app.io.models.SymbolGroupNode
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel.AdvancedOrderTabType
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar.LeftAction
import com.garbelix.app.ui.views.TopToolbar.MiddleAction
import com.garbelix.app.ui.views.TopToolbar.RightAction
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fragment that acts as the listener for both adapters, so symbol and group taps from the lists
 * come back into onSymbolGroupClicked and onSymbolClicked.
 */
@AndroidEntryPoint
class AddInstrumentsFragment : BaseFragment(), BaseFragment.HandleOnBackPressedListener,
    InstrumentsAdapter.OnAddInstrumentItemAction {

    private lateinit var binding: FragmentAddInstrumentsBinding

    /**
     * True when the "opened_from_trades" argument was set; it switches taps from watchlist
     * selection to order or price-alert navigation and hides the Done action.
     */
    private var comesFromTrades: Boolean = false
    /**
     * Compared against TradesSection ordinals, for example PRICE_ALERT for the toolbar title and
     * POSITIONS for the default order tab.
     */
    private var tradesSection: Int = 0
    /**
     * Created in setupUI and nulled nowhere, so the null-safe calls only matter before
     * onCreateView has run.
     */
    private var instrumentAdapter: InstrumentsAdapter? = null
    private var lastTradedSymbolsAdapter: LastTradedSymbolsAdapter? = null

    private val instrumentsViewModel: AddInstrumentsViewModel by viewModels()

    /**
     * One-shot flag set by clearSearchAndShowInstruments and consumed by the next non-search
     * last-traded result, which then keeps the instruments list showing instead of the last-traded
     * list.
     */
    private var shouldSwitchFromLastTraded: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here, before onCreateView, because setupAdapters and
        // setupLastTradedSymbolsButton read comesFromTrades.
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddInstrumentsBinding.inflate(inflater, container, false)

        // Builds adapters, lists and the toggle in that order, so each RecyclerView gets an
        // adapter that already exists.
        setupUI()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and observers are attached here because the observers need viewLifecycleOwner,
        // which is only available once the view exists.
        setupUIListeners()
    }

    private fun setupUI() {
        setupAdapters()
        setupRecyclerViews()
        setupLastTradedSymbolsButton()

        setupStyles()
    }

    /**
     * Runs on every onStart, so returning to the screen either reloads the lists or repeats the
     * search that is still typed in.
     */
    private fun setupData() {
        if (comesFromTrades) {
            requestLastTradedSymbols()
        }

        // Only an idle search field, meaning not focused and empty, reloads the instrument list;
        // otherwise the current text is searched again so the results match what the user sees.
        if (!binding.searchFieldTypedEditText.editText.isFocused
            && binding.searchFieldTypedEditText.getText().isEmpty()
        ) {
            requestInstruments()

            // Setup Toolbar
            setupTopToolbar()

            return
        }

        search(binding.searchFieldTypedEditText.getText())

        // Setup Toolbar
        setupTopToolbar()
    }

    private fun requestInstruments() {
        instrumentsViewModel.requestInstruments()
    }

    private fun requestLastTradedSymbols() {
        instrumentsViewModel.requestLastTradedSymbols()
    }

    override fun onStart() {
        super.onStart()

        // On tablets the keyboard is dismissed on each start, so it doesn't stay open from the
        // previous screen.
        if (ResourcesProvider.isTablet()) {
            Keyboard.hideKeyboard(binding.root)
        }

        setupData()
    }

    private fun setupArguments() {
        arguments?.let {
            // Missing keys read as false and 0, and the whole block is skipped when there are no
            // arguments, leaving the same defaults.
            comesFromTrades = it.getBoolean("opened_from_trades")
            tradesSection = it.getInt("trades_section")
        }
    }

    /**
     * From trades the toggle is shown and disabled, which, since the flag is inverted, starts the
     * screen on the last-traded list; otherwise it is hidden and enabled, so the instruments list
     * is used.
     */
    private fun setupLastTradedSymbolsButton() {
        binding.lastTradedSymbolsIconBackgroundView.apply {
            if (comesFromTrades) this.visible()
            else this.gone()

            isEnabled = !comesFromTrades
        }
    }

    private fun setupAdapters() {
        setupInstrumentsAdapter()
        setupLastTradedSymbolsAdapter()
    }

    private fun setupInstrumentsAdapter() {
        instrumentAdapter = InstrumentsAdapter(this, comesFromTrades)
    }

    private fun setupLastTradedSymbolsAdapter() {
        lastTradedSymbolsAdapter = LastTradedSymbolsAdapter(this)
    }

    private fun setupRecyclerViews() {
        setupInstrumentsRecyclerView()
        setupLastTradedSymbolsRecyclerView()
    }

    private fun setupInstrumentsRecyclerView() {
        with(binding.instrumentListSmoothRecyclerView) {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )

            adapter = instrumentAdapter

            // Item animations are turned off for both lists, so replacing the content with
            // update() happens without animated changes.
            itemAnimator = null
        }
    }

    private fun setupLastTradedSymbolsRecyclerView() {
        with(binding.lastTradedSymbolsListSmoothRecyclerView) {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )

            adapter = lastTradedSymbolsAdapter

            itemAnimator = null
        }
    }

    /**
     * Toolbar for the root level with no search text; works on whichever toolbar exists, the phone
     * one or the tablet left one.
     */
    private fun defaultTopToolbar() {
        (topToolbar ?: tabletLeftTopToolbar)?.apply {
            reset()

            // Left Action
            addLeftAction(
                LeftAction(
                    LeftAction.LeftActionPosition.FIRST,
                    LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
            ).setActionListener(object : LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: LeftAction) {
                    getPreviousListOrGoBack()
                }
            })

            val title: String
            if (comesFromTrades) {
                // Title from trades: PRICE_ALERT gets the new-price-alert text, every other
                // section gets the new-order text.
                title = if (this@AddInstrumentsFragment.tradesSection == TradesSection.PRICE_ALERT.ordinal) {
                    ResourcesProvider.getString(R.string.text_new_price_alert)
                } else {
                    ResourcesProvider.getString(R.string.text_new_order)
                }
            } else {
                // Outside trades the title is the current group name, falling back to the
                // capitalized add-instruments text when there is no node or its name is empty.
                title = instrumentsViewModel.currentGroupNode?.let {
                    if (it.groupName.isEmpty()) ResourcesProvider.getString(R.string.text_add_instruments).capitalizeEveryWordFirstChar() else
                        it.groupName.capitalizeEveryWordFirstChar()
                    
                } ?: ResourcesProvider.getString(R.string.text_add_instruments).capitalizeEveryWordFirstChar()
            }

            // Middle Action
            addMiddleAction(
                MiddleAction(
                    "",
                    title
                )
            )

            // The Done action, which saves the selection, exists only in watchlist mode; from
            // trades a single tap navigates away.
            if (!comesFromTrades)
            // Right Action
                addRightAction(
                    RightAction(
                        RightAction.RightActionPosition.FIRST,
                        RightAction.RightActionPosition.FIRST.toString(),
                        ResourcesProvider.getString(R.string.text_done),
                        R.attr.fragment_add_instruments_done_button_text_color
                    )
                ).setActionListener(object : RightAction.RightActionListener {
                    override fun onRightActionClicked(rightAction: RightAction) {
                        addItemToWatchlist()
                    }
                })

            // The toolbar stays hidden while the chart is in fullscreen mode.
            if (!isChartInFullscreenMode()) this.visible() else this.gone()
        }

    }

    /**
     * Same layout as defaultTopToolbar, but the caller supplies the title, such as a group name or
     * the search title.
     */
    private fun editableTopToolbar(title: String) {
        (topToolbar ?: tabletLeftTopToolbar)?.apply {
            reset()

            // Left Action
            addLeftAction(
                LeftAction(
                    LeftAction.LeftActionPosition.FIRST,
                    LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
            ).setActionListener(object : LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: LeftAction) {
                    getPreviousListOrGoBack()
                }
            })

            // Middle Action
            addMiddleAction(
                MiddleAction(
                    "",
                    title
                )
            )

            if (!comesFromTrades)
            // Right Action
                addRightAction(
                    RightAction(
                        RightAction.RightActionPosition.FIRST,
                        RightAction.RightActionPosition.FIRST.toString(),
                        ResourcesProvider.getString(R.string.text_done),
                        R.attr.fragment_add_instruments_done_button_text_color
                    )
                ).setActionListener(object : RightAction.RightActionListener {
                    override fun onRightActionClicked(rightAction: RightAction) {
                        addItemToWatchlist()
                    }
                })

            if (!isChartInFullscreenMode()) this.visible() else this.gone()
        }
    }

    /**
     * Picks the toolbar from state: no search text at root gives the default toolbar, no search
     * text inside a group shows that group's name, and any search text shows the search title.
     */
    private fun setupTopToolbar() {
        if (binding.searchFieldTypedEditText.editText.text.isNullOrEmpty()) {
            if (!instrumentsViewModel.isRoot) {
                // Relies on currentGroupNode being set whenever isRoot is false; a null node here
                // throws.
                editableTopToolbar(instrumentsViewModel.currentGroupNode!!.groupName)
            } else {
                // Setup toolbar
                defaultTopToolbar()
            }
        } else {
            editableTopToolbar(ResourcesProvider.getString(R.string.text_search_instruments).capitalizeEveryWordFirstChar())
        }
    }

    /**
     * Back handling in three steps: an active search is cancelled first, then a non-root group
     * goes up a level, and only at root does the fragment navigate away.
     */
    fun getPreviousListOrGoBack() {
        if (binding.searchFieldTypedEditText.editText.isFocused) {
            binding.searchFieldTypedEditText.apply {
                // Focus is cleared before the text so the text watcher's search call sees an
                // unfocused field and does not switch to the search toolbar or the empty state.
                editText.clearFocus()

                editText.text?.clear()

                // true tells the view model the back step comes from a search; the second argument
                // passes which list is currently selected.
                instrumentsViewModel.back(true, shouldShowLastTraded())
            }

            Keyboard.hideKeyboard(binding.root)

            // The additional keyboard view belongs to the host and is hidden together with the
            // soft keyboard.
            getAdditionalKeyboardView()?.apply {
                root.gone()
            }
        } else {
            if (instrumentsViewModel.isRoot) {
                setupTopToolbar()

                // Returns early, so the toolbar refresh at the end only runs when the screen stays
                // open.
                navigateBackIfYouCan(goBack())

                return
            }

            instrumentsViewModel.back(false, shouldShowLastTraded())
        }

        // Setup Toolbar
        setupTopToolbar()
    }

    /**
     * Reports true on every call, after routing the press through getPreviousListOrGoBack.
     */
    override fun handleOnBackPressed(): Boolean {
        getPreviousListOrGoBack()

        return true
    }

    /**
     * On phones opened from trades, the back bundle also carries trades_section; in every other
     * case it is the plain bundle from createOnBackPressedBundle.
     */
    private fun goBack(): Bundle {
        if (ResourcesProvider.isPhone() && comesFromTrades) {
            return createOnBackPressedBundle().apply {
                putInt("trades_section", tradesSection)
            }
        }

        return createOnBackPressedBundle()
    }

    override fun onSymbolGroupClicked(
        currentGroupNode: SymbolGroupNode,
        groupList: List<AddInstrument>
    ) {
        // The node is stored before requestInstruments(false) so the view model loads the children
        // of the tapped group.
        instrumentsViewModel.currentGroupNode = currentGroupNode

        editableTopToolbar(currentGroupNode.groupName)

        instrumentsViewModel.requestInstruments(false)
    }

    /**
     * From trades, a tap refreshes that symbol's data and opens the matching screen; in watchlist
     * mode, isChecked adds the symbol to, or removes it from, the pending selection.
     */
    override fun onSymbolClicked(symbolId: String, isChecked: Boolean) {
        if (comesFromTrades) {
            // A phone uses the main navigation controller, a tablet uses the tablet one obtained
            // with true.
            if (tradesSection == TradesSection.PRICE_ALERT.ordinal) {
                // Update symbol trading sessions
                instrumentsViewModel.updateSymbolTradingSessionsAndLastPricesAndSentiment(symbolId)

                // Navigate to Add new price alert fragment
                navigationManager.showCreateModifyPriceAlertDialogFragment(
                    if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(true),
                    symbolId,
                    comesFromTrades = comesFromTrades
                )
            } else {
                // Update symbol trading sessions
                instrumentsViewModel.updateSymbolTradingSessionsAndLastPricesAndSentiment(symbolId)

                // Navigate to new order fragment
                navigationManager.showNewOrder(
                    if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(true),
                    symbolId,
                    tradesSection,
                    true,
                    if (tradesSection == TradesSection.POSITIONS.ordinal) AdvancedOrderTabType.MARKET else AdvancedOrderTabType.LIMIT
                )
            }

            // The keyboard and its additional view are hidden because the user leaves this screen.
            Keyboard.hideKeyboard(binding.root)

            getAdditionalKeyboardView()?.apply {
                root.gone()
            }

            return
        }

        if (isChecked) {
            instrumentsViewModel.addSymbolToAddList(symbolId)

            instrumentsViewModel.updateSymbolLastPricesAndSentiment(symbolId)
        } else {
            // Unchecking removes the symbol both from the pending list and from the watchlist
            // itself, not only from the selection.
            instrumentsViewModel.removeSymbolToAddList(symbolId)
            instrumentsViewModel.removeSymbolFromWatchList(symbolId)
        }
    }

    /**
     * The adapter calls this to check the current selection size against its limit.
     */
    override fun getSelectedSymbolsCount(): Int {
        return instrumentsViewModel.getSelectedSymbolToAdd()
    }

    /**
     * Same dialog content on both form factors: a centered dialog on tablets and a bottom sheet on
     * phones, queued through dialogNavigationManager.
     */
    override fun onNoMoreSymbolsCanBeAdded() {
        val fragment: DialogFragment = if (ResourcesProvider.isTablet()) {
            BaseConfirmationDialogFragment.Builder()
                .setRequestCode(42)
                .setDialogIcon(R.attr.fragment_add_instruments_base_confirmation_dialog_alert_icon)
                .setTitleText(ResourcesProvider.getString(R.string.text_max_symbols_limit_title))
                .setMessageText(ResourcesProvider.getString(R.string.text_max_symbols_limit_message))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build()
        } else {
            BaseConfirmationBottomSheetDialogFragment.Builder()
                .setRequestCode(42)
                .setDialogIcon(R.attr.fragment_add_instruments_base_confirmation_dialog_alert_icon)
                .setTitleText(ResourcesProvider.getString(R.string.text_max_symbols_limit_title))
                .setMessageText(ResourcesProvider.getString(R.string.text_max_symbols_limit_message))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build()
        }

        dialogNavigationManager.addAndShowNext(fragment)
    }

    private fun addItemToWatchlist() {
        // The loading overlay appears only for more than five symbols, so 6 selected shows it and
        // 5 doesn't.
        if (getSelectedSymbolsCount() > 5)
            getCurrentMainActivity()?.showHideLoading(true)
        // The save runs on the IO dispatcher and then switches back to Main for navigation and
        // view work; both launches are bound to lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) {
            instrumentsViewModel.addSymbolToWatchList()
            lifecycleScope.launch(Dispatchers.Main) {
                navigationManager.showMarkets(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(true))
                // Called even when no overlay was shown, which covers both branches of the check
                // above.
                getCurrentMainActivity()?.showHideLoading(false)
            }
        }
    }

    /**
     * Used while search is focused and empty: both lists are hidden and only the image is shown,
     * without the no-result text.
     */
    private fun showFocusedEmptyState() {
        binding.apply {
            instrumentListSmoothRecyclerView.gone()
            lastTradedSymbolsListSmoothRecyclerView.gone()
            noResultImageView.visible()
        }
    }

    private fun showNoResultsState() {
        binding.apply {
            instrumentListSmoothRecyclerView.gone()
            lastTradedSymbolsListSmoothRecyclerView.gone()
            noResultImageView.visible()
            noResultTextView.visible()
        }
    }

    /**
     * The inverted toggle flag decides which single list is visible: disabled shows last-traded
     * symbols, enabled shows instruments.
     */
    private fun showResultsState() {
        binding.apply {
            if (shouldShowLastTraded()) {
                instrumentListSmoothRecyclerView.gone()
                lastTradedSymbolsListSmoothRecyclerView.visible()
            } else {
                instrumentListSmoothRecyclerView.visible()
                lastTradedSymbolsListSmoothRecyclerView.gone()
            }

            noResultImageView.gone()
            noResultTextView.gone()
        }
    }

    private fun search(query: CharSequence) {
        // Text changes are ignored unless the field has focus, which is how programmatic clears
        // elsewhere avoid starting a search.
        if (binding.searchFieldTypedEditText.editText.isFocused) {
            // Setup toolbar
            editableTopToolbar(ResourcesProvider.getString(R.string.text_search_instruments).capitalizeEveryWordFirstChar())

            if (query.isEmpty()) return showFocusedEmptyState()

            // Queries need at least three characters: "abc" searches, while "ab" leaves the
            // current view unchanged; the watcher has already trimmed the text, so "  ab " also
            // does nothing.
            if (query.length >= 3) instrumentsViewModel.getSymbols(
                query.toString(),
                shouldShowLastTraded()
            )
        }
    }

    /**
     * Single source of truth for the list mode: the enabled state of the icon background, read
     * inverted.
     */
    private fun shouldShowLastTraded(): Boolean {
        // "isEnabled" in last traded symbols is inverted
        return !binding.lastTradedSymbolsIconBackgroundView.isEnabled
    }

    /**
     * Runs when the last-traded icon is tapped during a search: it ends the search like back does,
     * then flips the list mode.
     */
    private fun clearSearchAndShowInstruments() {
        binding.searchFieldTypedEditText.apply {
            editText.clearFocus()

            editText.text?.clear()

            // Receives the mode from before the flip below, since isEnabled is inverted only
            // afterwards.
            instrumentsViewModel.back(true, shouldShowLastTraded())
        }

        Keyboard.hideKeyboard(binding.root)

        getAdditionalKeyboardView()?.apply {
            root.gone()
        }

        // Invert visibility for next click
        binding.lastTradedSymbolsIconBackgroundView.isEnabled =
            !binding.lastTradedSymbolsIconBackgroundView.isEnabled

        // Makes the next non-search last-traded result keep the instruments list in front.
        shouldSwitchFromLastTraded = true
    }

    /**
     * Shows the other list and then inverts the flag so it matches: from last-traded (disabled) it
     * shows instruments and becomes enabled.
     */
    private fun changeResultState() {
        binding.apply {
            if (shouldShowLastTraded()) {
                instrumentListSmoothRecyclerView.visible()
                lastTradedSymbolsListSmoothRecyclerView.gone()
            } else {
                lastTradedSymbolsListSmoothRecyclerView.visible()
                instrumentListSmoothRecyclerView.gone()
            }

            // Invert visibility for next click
            binding.lastTradedSymbolsIconBackgroundView.isEnabled =
                !binding.lastTradedSymbolsIconBackgroundView.isEnabled
        }
    }

    /**
     * The background is a selector bound to the enabled state, so it tracks the inverted list-mode
     * flag visually.
     */
    private fun setupStyles() {
        with(binding) {
            // Last traded symbols icon background
            lastTradedSymbolsIconBackgroundView.background = ResourcesProvider.createDrawableSelectorAttr(
                    enabledDrawable = R.attr.fragment_add_instruments_item_last_traded_icon_background_enabled,
                    notEnabledDrawable = R.attr.fragment_add_instruments_item_last_traded_icon_background_not_enabled,
                    defaultDrawable = R.attr.fragment_add_instruments_item_last_traded_icon_background_enabled
                )
        }
    }

    private fun setupUIListeners() {
        binding.searchFieldTypedEditText.editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Text is trimmed before searching, so whitespace alone counts as empty.
                search(editable?.trim().toString())
            }
        })

        // A tap during search ends the search through clearSearchAndShowInstruments; otherwise it
        // just swaps the visible list.
        binding.lastTradedSymbolsIconImageView.setOnClickListener {
            if (binding.searchFieldTypedEditText.editText.isFocused) clearSearchAndShowInstruments()
            else changeResultState()
        }

        // Instruments
        instrumentsViewModel.instrumentsLiveData.observe(viewLifecycleOwner) {
            // A forced result resets the screen: outside a search it clears the text and focus,
            // and in both cases it refreshes the toolbar.
            if (it.force) {
                if (!it.search) {
                    binding.searchFieldTypedEditText.setText("")
                    binding.searchFieldTypedEditText.editText.clearFocus()
                }

                // Setup Toolbar
                setupTopToolbar()
            }

            // An empty list shows the no-result state instead of updating the adapter, so the old
            // items stay in it but hidden.
            if (it.instruments.isEmpty()) return@observe showNoResultsState()

            instrumentAdapter?.update(it.instruments)

            return@observe showResultsState()
        }

        // Last traded symbols
        instrumentsViewModel.lastTradedSymbolsLiveData.observe(viewLifecycleOwner) {
            // Search results for last-traded symbols only update the list and the state views,
            // without touching the toggle.
            if (it.search) {
                if (it.instruments.isEmpty()) return@observe showNoResultsState()

                lastTradedSymbolsAdapter?.update(it.instruments)

                return@observe showResultsState()
            }

            // No last-traded history: the mode is forced to instruments and the icon stops
            // reacting to taps, so the user can't switch to an empty list.
            if (it.instruments.isEmpty()) {
                binding.lastTradedSymbolsIconBackgroundView.isEnabled = true
                binding.lastTradedSymbolsIconImageView.isClickable = false

                return@observe
            }

            // With history, the mode goes to last-traded unless a cleared search asked to stay on
            // instruments; that request is used once.
            if (shouldSwitchFromLastTraded) {
                binding.lastTradedSymbolsIconBackgroundView.isEnabled = true

                shouldSwitchFromLastTraded = false
            } else binding.lastTradedSymbolsIconBackgroundView.isEnabled = false

            binding.lastTradedSymbolsIconImageView.isClickable = true

            lastTradedSymbolsAdapter?.update(it.instruments)

            return@observe showResultsState()
        }

        // Only tablets react to fullscreen changes, by dismissing the keyboard.
        instrumentsViewModel.chartFullScreenModeChangedLiveData.observe(viewLifecycleOwner) {
            if (ResourcesProvider.isTablet()) {
                Keyboard.hideKeyboard(binding.root)
            }
        }
    }

    /**
     * Adapter listeners are cleared both when the view is destroyed and when the fragment is
     * destroyed; clearing twice works because each adapter is called null-safely.
     */
    override fun onDestroyView() {
        clearRecyclerViewListeners()

        super.onDestroyView()
    }

    override fun onDestroy() {
        clearRecyclerViewListeners()

        super.onDestroy()
    }

    /**
     * Any exception from clearing is ignored so teardown always continues to the super call.
     */
    private fun clearRecyclerViewListeners() {
        try {
            with(instrumentAdapter) {
                this?.clearListeners()
            }

            with(lastTradedSymbolsAdapter) {
                this?.clearListeners()
            }
        } catch (e: Exception) {

        }
    }
}
