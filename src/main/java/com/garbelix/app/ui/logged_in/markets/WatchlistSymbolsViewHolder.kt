/*
 * Renders one watchlist symbol as a RecyclerView row that has both an expanded and a collapsed
 * layout, and shows one of them based on the account's markets view type. bind() looks up the live
 * Symbol by id, applies the layout and the state-based colour selectors, and subscribes to the Rx
 * buses. updateSymbol() then redraws prices, daily change, range, micro chart, sentiment, session
 * clock and the lock or sleep indicators whenever a matching event arrives. The holder keeps state
 * in its symbolId field, nine Disposables, and the price text already on screen, which is parsed
 * back to colour each price move up or down. Click and long-click handlers forward actions to the
 * owning WatchlistSymbolsAdapter, and on tablets a long press starts a drag carrying the symbol
 * id.
 */
package com.garbelix.app.ui.logged_in.markets

import android.content.ClipData
import android.graphics.Point
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.databinding.ListItemWatchlistSymbolsBinding
import com.garbelix.app.di.entry_points.AdaptersEntryPoints
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.MakeWatchlistsEditableEvent
import com.garbelix.app.io.events.MarketsViewChangedEvent
import com.garbelix.app.io.events.MarketsViewSentimentViewChangedEvent
import com.garbelix.app.io.events.MarketsViewSessionClockViewChangedEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.UpdatedLastMicroChartTicksEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.events.UpdatedTradingSessionsEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.DateTimeExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.MarketsRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketsViewType
import com.garbelix.app.ui.views.TimeLeftTextView
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Spans
import com.garbelix.app.utils.SymbolAndGroupImages

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import timber.log.Timber

/**
 * Holds the generated binding for one row. All rendering writes into both the expanded and
 * collapsed view groups, whichever is visible, so switching layouts needs no redraw of the data.
 */
class WatchlistSymbolsViewHolder(
        val binding: ListItemWatchlistSymbolsBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * One handle per bus subscription. Each stays null until setupListeners assigns it, and
     * clearListeners disposes all nine together so a recycled row stops reacting to its previous
     * symbol.
     */
    private var updatedSymbolSubscription: Disposable? = null
    private var makeWatchlistsEditableSubscription: Disposable? = null
    private var marketsViewChangedSubscription: Disposable? = null
    private var marketsViewSentimentSubscription: Disposable? = null
    private var marketsViewSessionClockSubscription: Disposable? = null
    private var updatedLastTicksSubscription: Disposable? = null
    private var updatedTradingSessionSubscription: Disposable? = null
    private var applicationReloadedSubscription: Disposable? = null
    private var refreshApplicationDataSubscription: Disposable? = null

    /**
     * Resolved through a Hilt entry point from the application context on first access, so
     * building the holder does no lookup. Supplies the symbol map that bind and several event
     * handlers read by id.
     */
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                AdaptersEntryPoints.WatchlistSymbolsAdapterEntryPoint::class.java
        ).symbolManager
    }
    /**
     * Same entry-point lookup. The account supplies the markets view type and the flags for the
     * session clock and sentiment areas, which are read fresh on every render.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                AdaptersEntryPoints.WatchlistSymbolsAdapterEntryPoint::class.java
        ).accountManager
    }

    /**
     * Same entry-point lookup. Answers whether watchlists are in editable mode, which controls
     * remove icons, selection and drag.
     */
    val marketsManager: MarketsManager by lazy {
        EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                AdaptersEntryPoints.WatchlistSymbolsAdapterEntryPoint::class.java
        ).marketsManager
    }

    /**
     * Same entry-point lookup. Supplies the last micro chart ticks drawn in both chart views.
     */
    val chartManager: ChartManager by lazy {
        EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                AdaptersEntryPoints.WatchlistSymbolsAdapterEntryPoint::class.java
        ).chartManager
    }

    /**
     * Id of the symbol this row currently shows. Only bind sets it, through updateSymbol with
     * setSymbolId = true, and clearListeners resets it. handleMarketsViewSessionClockChanged reads
     * it to find the symbol again.
     */
    private var symbolId = String.EMPTY

    /**
     * Prepares a possibly recycled row for a new symbol. Old subscriptions and the sleep timer are
     * dropped first, so events for the previous symbol cannot redraw this row. When the id is
     * missing from symbolManager, only layout and colour selectors are applied, no listeners or
     * click handlers are set, and the views keep whatever content they already hold.
     */
    fun bind(watchlistSymbol: WatchlistSymbol) {
        clearListeners()
        val symbol = symbolManager.allSymbolsAsMap[watchlistSymbol.symbolId]

        // Applies the layout before the selectors are rebuilt. It also clears any selected state
        // left from the previous binding.
        changeMarketsView(accountManager.account.marketsViewType)

        // Rebuilt on every bind because updateSymbol sets plain colours on some of the same
        // TextViews, and those replace the selectors. Running this first restores the state-based
        // colours before prices are drawn again.
        createColorStateListsForAllElements()

        if (symbol != null) {
            // Must come before updateSymbol. setupListeners calls clearListeners, which empties
            // the symbolId field, so running it second would leave the field blank.
            setupListeners(symbol.id)
            updateSymbol(symbol, withImage = true, setSymbolId = true)

            // Handlers capture this symbol id. They are rebound each time, so a recycled row never
            // reports its previous symbol.
            setupClickListeners(symbolId = symbol.id)
        }
    }

    /**
     * Only a collapsed row on a tablet moves the right guideline, to a percentage chosen by screen
     * size. In every other case the guideline keeps whatever value it already has.
     */
    private fun changeGuidelinesIfNeeded() {
        with(binding) {
            if (accountManager.account.marketsViewType == MarketsViewType.COLLAPSED.ordinal) {
                if (ResourcesProvider.isTablet()) {
                    collapsedViewGuideline2.setGuidelinePercent(ResourcesProvider.getWatchlistCompactCardRightGuidelinePercentBasedOnScreenSize())
                }
            }
        }
    }

    /**
     * Takes the enum ordinal as an Int, so callers pass either the account's stored value or
     * event.marketsViewType.ordinal. For the LIST ordinal, and for any value that matches no
     * branch, both containers keep their current visibility. The swipe containers, the phone swipe
     * invalidation and the deselection still run.
     */
    private fun changeMarketsView(marketsViewType: Int) {
        with(binding) {
            when (marketsViewType) {
                MarketsViewType.EXPANDED.ordinal -> {
                    expandedContainer.visible()
                    collapsedContainer.gone()
                }
                MarketsViewType.COLLAPSED.ordinal -> {
                    expandedContainer.gone()
                    collapsedContainer.visible()
                    changeGuidelinesIfNeeded()
                }
                MarketsViewType.LIST.ordinal -> {
                }
            }
            showHideSwipeButtonsContainers(marketsViewType)

            // Invalidate the swipe options for phone
            if (ResourcesProvider.isPhone()) {
                // bindingAdapter is null while the holder is detached, and the let skips the call
                // then. A non-null adapter of any other type would fail the cast.
                bindingAdapter?.let { (it as WatchlistSymbolsAdapter).invalidateSwipeOptions() }
            }

            // We reset the selection on changing the Layout
            deselectView()
        }
    }

    /**
     * On phones, only the swipe buttons of the visible layout are shown, and LIST leaves both as
     * they are. Tablets hide both in every case.
     */
    private fun showHideSwipeButtonsContainers(marketsViewType: Int) {
        with(binding) {
            if (ResourcesProvider.isPhone()) {
                when (marketsViewType) {
                    MarketsViewType.EXPANDED.ordinal -> {
                        collapsedButtonsContainerLinearLayout.gone()
                        expandedButtonsContainerLinearLayout.visible()
                    }
                    MarketsViewType.COLLAPSED.ordinal -> {
                        expandedButtonsContainerLinearLayout.gone()
                        collapsedButtonsContainerLinearLayout.visible()
                    }
                    MarketsViewType.LIST.ordinal -> {
                    }
                }
            } else {
                // In the tablet we do not need the Swipe buttons at all, so we always hide
                collapsedButtonsContainerLinearLayout.gone()
                expandedButtonsContainerLinearLayout.gone()
            }
        }
    }

    /**
     * Each selector maps view states to theme attributes: a selected colour, a disabled colour and
     * a default. Selection is toggled by selectView and deselectView. Expanded and collapsed views
     * get matching selectors so the highlight looks the same in either layout.
     */
    private fun createColorStateListsForAllElements() {
        with(binding) {
            //-- Expanded --
            expandedSellLabelTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_sell_label_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_sell_label_text_color
                    )
            )
            expandedBuyLabelTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_buy_label_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_buy_label_text_color
                    )
            )

            // Price texts use the default attribute colour when not selected. updateSymbol later
            // overrides this with a fixed up or down colour once a price moves.
            expandedBuyPriceTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_buy_price_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_attribute_default_text_color
                    )
            )

            expandedSellPriceTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_sell_price_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_attribute_default_text_color
                    )
            )

            expandedSymbolIdTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_name_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_name_text_color
                    )
            )

            // The first two selector arguments are passed as null, and only the later states and
            // the default drawable are given for the buy and sell press backgrounds.
            expandedBuyView.background = ResourcesProvider.createDrawableSelectorAttr(
                    null,
                    null,
                    R.attr.fragment_watchlist_symbol_item_buy_view_pressed_background,
                    R.attr.fragment_watchlist_symbol_item_buy_sell_view_default_background,
                    defaultDrawable = R.attr.fragment_watchlist_symbol_item_buy_sell_view_default_background
            )
            expandedSellView.background = ResourcesProvider.createDrawableSelectorAttr(
                    null,
                    null,
                    R.attr.fragment_watchlist_symbol_item_sell_view_pressed_background,
                    R.attr.fragment_watchlist_symbol_item_buy_sell_view_default_background,
                    defaultDrawable = R.attr.fragment_watchlist_symbol_item_buy_sell_view_default_background
            )

            //-- Collapsed --
            collapsedSymbolIdTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_name_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_name_text_color
                    )
            )

            collapsedSymbolDescriptionTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_description_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_description_text_color
                    )

            )
            collapsedPriceTextView.setTextColor(
                    ResourcesProvider.createColorSelectorAttr(
                            selectedColor = R.attr.fragment_watchlist_symbol_item_buy_price_text_color,
                            notEnabledColor = R.attr.fragment_watchlist_symbol_disabled_color,
                            defaultColor = R.attr.fragment_watchlist_symbol_item_attribute_default_text_color
                    )
            )

            // Pressed-state background for the collapsed container helper view
            collapsedContainerHelperView.background = ResourcesProvider.createDrawableSelectorAttr(
                    null,
                    null,
                    R.attr.fragment_watchlist_symbol_item_buy_view_pressed_background,
                    R.attr.fragment_watchlist_symbol_item_buy_sell_view_default_background,
                    defaultDrawable = R.attr.fragment_watchlist_symbol_item_buy_sell_view_default_background
            )

            // On phone and tablet the selected and default backgrounds on are different so we have to check it
            if (ResourcesProvider.isPhone()) {
                // The container holding the swipe buttons exists only on phones. The tablet branch
                // hides it and uses the tablet-specific selected background instead.
                buttonsContainersConstraintLayout.visible()

                collapsedContainer.background = ResourcesProvider.createDrawableSelectorAttr(
                        R.attr.fragment_watchlist_symbol_item_background_selected_phone,
                        R.attr.fragment_watchlist_symbol_item_background,
                        defaultDrawable = R.attr.fragment_watchlist_symbol_item_background
                )

                expandedContainer.background = ResourcesProvider.createDrawableSelectorAttr(
                        R.attr.fragment_watchlist_symbol_item_background_selected_phone,
                        R.attr.fragment_watchlist_symbol_item_background,
                        defaultDrawable = R.attr.fragment_watchlist_symbol_item_background
                )
            } else {
                buttonsContainersConstraintLayout.gone()

                collapsedContainer.background = ResourcesProvider.createDrawableSelectorAttr(
                        R.attr.fragment_watchlist_symbol_item_background_selected_tablet,
                        R.attr.fragment_watchlist_symbol_item_background,
                        defaultDrawable = R.attr.fragment_watchlist_symbol_item_background
                )

                expandedContainer.background = ResourcesProvider.createDrawableSelectorAttr(
                        R.attr.fragment_watchlist_symbol_item_background_selected_tablet,
                        R.attr.fragment_watchlist_symbol_item_background,
                        defaultDrawable = R.attr.fragment_watchlist_symbol_item_background
                )
            }

            // Swipe button icons
            // -- Phone and Tablet
            expandedInstrumentImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                            pressedDrawable = R.attr.fragment_watchlist_swipe_button_instrument_icon_selected,
                            defaultDrawable = R.attr.fragment_watchlist_swipe_button_instrument_icon_default
                    )
            )
            collapsedInstrumentImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                            pressedDrawable = R.attr.fragment_watchlist_swipe_button_instrument_icon_selected,
                            defaultDrawable = R.attr.fragment_watchlist_swipe_button_instrument_icon_default
                    )
            )

            expandedPriceAlertImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                            pressedDrawable = R.attr.fragment_watchlist_swipe_button_price_alert_icon_selected,
                            defaultDrawable = R.attr.fragment_watchlist_swipe_button_price_alert_icon_default
                    )
            )
            collapsedPriceAlertImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                            pressedDrawable = R.attr.fragment_watchlist_swipe_button_price_alert_icon_selected,
                            defaultDrawable = R.attr.fragment_watchlist_swipe_button_price_alert_icon_default
                    )
            )

            expandedOpenChartImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                            pressedDrawable = R.attr.fragment_watchlist_swipe_button_open_chart_icon_selected,
                            defaultDrawable = R.attr.fragment_watchlist_swipe_button_open_chart_icon_default
                    )
            )
            collapsedOpenChartImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                            pressedDrawable = R.attr.fragment_watchlist_swipe_button_open_chart_icon_selected,
                            defaultDrawable = R.attr.fragment_watchlist_swipe_button_open_chart_icon_default
                    )
            )
        }
    }

    /**
     * Redraws every data-driven part of both layouts from one Symbol. Event handlers call it with
     * the defaults, so the image is reloaded only when asked and the symbolId field stays
     * unchanged. The lock and sleep pass runs last because it may hide the session clock shown
     * earlier in this method, so moving it earlier would let the clock reappear on locked rows.
     */
    private fun updateSymbol(symbol: Symbol, withImage: Boolean = false, setSymbolId: Boolean = false) {
        if (setSymbolId) {
            symbolId = symbol.id
        }

        with(binding) {
            //-- Expanded view --
            // The same as for the collapsed view.
            extendedPositionDotImageView.visibility = if (symbol.hasPositionsOrOrders()) View.VISIBLE else View.GONE

            // Symbol ID
            expandedSymbolIdTextView.text = symbol.id


            // If not prices, set default symbol data
            if (!symbol.hasReceivedPrices()) {
                // Daily range
                expandedLowPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                // Before any price arrives, every expanded figure shows the dash string, and the
                // direction icon is reset to its neutral drawable.
                expandedHighPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)

                // Daily change
                expandedDailyChangeInPercentTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                expandedDailyChangeInPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                expandedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_daily_change_default_icon))

                // Buy / sell prices
                expandedSellPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                expandedBuyPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)

                // Set default text color states
                expandedLowPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                // Plain default colours replace any up or down tint left from the symbol this
                // recycled row showed before.
                expandedHighPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                expandedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                expandedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                expandedSellPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                expandedBuyPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
            }
            // If prices are available, update them normally
            else {
                // Buy / sell prices
                val sellPriceEnabled = expandedSellPriceTextView.isEnabled
                // The previous price is parsed from the text currently on screen, so this
                // comparison depends on the shown text parsing back to the number. Example: shown
                // 1.10450, new 1.10470 gives old < new and the buy colour; new 1.10430 gives the
                // sell colour; equal values leave the last tint in place. A disabled view skips
                // the tint and only its text changes.
                if (sellPriceEnabled) {
                    val oldSellPrice = expandedSellPriceTextView.text.toString().toBigDecimalOrZero()
                    val newSellPrice = symbol.sell.scaleToPrice(symbol.digits)

                    // If the sell price is changed from old, we choose the selected color to highlight the change
                    if (oldSellPrice < newSellPrice) {
                        expandedSellPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_buy_price_text_color))
                    } else if (oldSellPrice > newSellPrice) {
                        expandedSellPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_sell_price_text_color))
                    }
                }
                // The text is written only after the comparison, because the comparison reads the
                // old text. Swapping the two steps would always compare the price with itself.
                expandedSellPriceTextView.text = Spans.getPriceHighlightRange(symbol.sell.scaleToPrice(symbol.digits).toString(), symbol.digits, symbol.isPips)

                val buyPriceEnabled = expandedBuyPriceTextView.isEnabled
                // Same up/down colouring as the sell price, applied to the buy price. With 2
                // digits, old 105.20 and new 105.18 gives old > new, so the sell colour.
                if (buyPriceEnabled) {
                    val oldBuyPrice = expandedBuyPriceTextView.text.toString().toBigDecimalOrZero()
                    val newBuyPrice = symbol.buy.scaleToPrice(symbol.digits)

                    // If the buy price is changed from old, we choose the selected color to highlight the change
                    if (oldBuyPrice < newBuyPrice) {
                        expandedBuyPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_buy_price_text_color))
                    } else if (oldBuyPrice > newBuyPrice) {
                        expandedBuyPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_sell_price_text_color))
                    }
                }
                expandedBuyPriceTextView.text = Spans.getPriceHighlightRange(symbol.buy.scaleToPrice(symbol.digits).toString(), symbol.digits, symbol.isPips)

                // Daily change
                if (symbol.previousDayClosePrice <= 0) {
                    expandedDailyChangeInPercentTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                    expandedDailyChangeInPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                    expandedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_daily_change_default_icon))
                    expandedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                    expandedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                } else {
                    // The percentage is printed as held in the symbol with "%" appended. Only the
                    // sign of dayDifference chooses the colour and icon: -0.0012 gives the sell
                    // colour and down icon, while 0 or more gives the buy colour and up icon.
                    expandedDailyChangeInPercentTextView.text = "${symbol.dayDifferencePercentage}%"
                    expandedDailyChangeInPriceTextView.text = symbol.dayDifference.toNumberString()
                    when {
                        symbol.dayDifference < BigDecimal.ZERO -> {
                            expandedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                            expandedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                            expandedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_day_difference_down_icon))
                        }
                        // The day difference is zero or positive
                        else -> {
                            expandedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                            expandedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                            expandedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_day_difference_up_icon))
                        }
                    }
                }

                // Daily range
                if (symbol.low > BigDecimal.ZERO && symbol.high > BigDecimal.ZERO) {
                    // The range is shown only when both low and high are above zero, and each is
                    // scaled to the symbol's digits. This branch sets text only, so the colour
                    // stays as it was last set.
                    expandedLowPriceTextView.text = symbol.low.scaleToPrice(symbol.digits).toNumberString()
                    expandedHighPriceTextView.text = symbol.high.scaleToPrice(symbol.digits).toNumberString()
                } else {
                    expandedLowPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                    expandedHighPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                    expandedLowPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                    expandedHighPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                }
            }

            // Update symbol image if needed
            if (withImage) {
                // Reloaded only on bind or on ALL/ICON updates, which avoids resetting the image
                // on every price tick.
                SymbolAndGroupImages.setForSymbol(expandedSymbolImageImageView, symbol)
            }

            // Update markets view charts
            expandedChartMicroChartView.updateAll(chartManager.getLastMicroChartTicks(symbol.id), symbol.previousDayClosePrice)

            //  Set the remove icon if needed
            if (marketsManager.getAreWatchlistsInEditableMode()) {
                // Follows the manager's current editable flag on each render, so rows bound while
                // editing come up with the remove icon already visible.
                expandedRemoveIconImageView.visible()
            } else {
                expandedRemoveIconImageView.gone()
            }

            // -- Session clock
            if (accountManager.account.showLastPricesTimerInMarkets) {
                // Visibility here follows only the account flag. tradesValidationChecks, run at
                // the end of this method, can hide the clock again for locked, sleeping or
                // editable rows.
                extendedSymbolSessionClockIconImageView.visible()
                extendedSymbolSessionClockTextTextView.visible()

                // With no last update time the text is set to null and the view shows nothing.
                extendedSymbolSessionClockTextTextView.text = symbol.lastUpdateTime?.toDateTimeString(DateTimeType.SYMBOL_SESSION_CLOCK)
            } else {
                extendedSymbolSessionClockIconImageView.gone()
                extendedSymbolSessionClockTextTextView.gone()
            }

            // -- Sentiment
            if (accountManager.account.showSentimentInMarkets) {
                expandedSentimentViewContainerConstraintLayout.visible()
                // The two labels split 100 between them. Example: sentimentPercentage 62 shows 62
                // on the left and 38 on the right.
                sentimentSentimentView.setPercent(symbol.sentimentPercentage)

                rightSentimentPercentTextView.text = (100 - symbol.sentimentPercentage).toString()
                leftSentimentPercentTextView.text = symbol.sentimentPercentage.toString()
            } else {
                expandedSentimentViewContainerConstraintLayout.gone()
            }

            //-- Collapsed view --
            // The same as for the expanded view.
            collapsedPositionDotImageView.visibility = if (symbol.hasPositionsOrOrders()) View.VISIBLE else View.GONE

            // Symbol ID
            collapsedSymbolIdTextView.text = symbol.id

            // Symbol description
            collapsedSymbolDescriptionTextView.text = symbol.description

            // If not prices, set default symbol data
            if (!symbol.hasReceivedPrices()) {
                // The collapsed layout has no range, session clock or sentiment, so its
                // placeholder set is smaller than the expanded one.
                collapsedDailyChangeInPercentTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                collapsedDailyChangeInPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                collapsedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_daily_change_default_icon))
                collapsedPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)

                // Set default text color states
                collapsedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                collapsedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                collapsedPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
            }

            // If prices are available, update them normally
            else {
                // Buy price
                val oldPrice = collapsedPriceTextView.text.toString().toBigDecimalOrZero()
                // The collapsed row shows only the buy price. Unlike the expanded prices, it is
                // tinted up or down whether or not the view is enabled, using the same comparison
                // against the text on screen.
                val newPrice = symbol.buy.scaleToPrice(symbol.digits)

                // If the buy price is changed from old, we choose the selected color to highlight the change
                if (oldPrice < newPrice) {
                    collapsedPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_buy_price_text_color))
                } else if (oldPrice > newPrice) {
                    collapsedPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_sell_price_text_color))
                }
                // Written after the comparison for the same reason as in the expanded layout.
                collapsedPriceTextView.text = Spans.getPriceHighlightRange(symbol.buy.scaleToPrice(symbol.digits).toString(), symbol.digits, symbol.isPips)

                // Daily change
                if (symbol.previousDayClosePrice <= 0) {
                    // Same previous-close rule and sign rule as the expanded daily change, so both
                    // layouts always agree.
                    collapsedDailyChangeInPercentTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                    collapsedDailyChangeInPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                    collapsedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_daily_change_default_icon))
                    collapsedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                    collapsedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_watchlist_symbol_item_attribute_default_text_color))
                } else {
                    collapsedDailyChangeInPercentTextView.text = "${symbol.dayDifferencePercentage}%"
                    collapsedDailyChangeInPriceTextView.text = symbol.dayDifference.toNumberString()
                    when {
                        symbol.dayDifference < BigDecimal.ZERO -> {
                            collapsedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                            collapsedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                            collapsedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_day_difference_down_icon))
                        }
                        // The day difference is zero or positive
                        else -> {
                            collapsedDailyChangeInPercentTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                            collapsedDailyChangeInPriceTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                            collapsedDailyChangeDirectionImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_item_day_difference_up_icon))
                        }
                    }
                }
            }

            // Update symbol image if needed
            if (withImage) {
                SymbolAndGroupImages.setForSymbol(collapsedSymbolImageImageView, symbol)
            }

            // Update the collapsed view chart
            collapsedChartMicroChartView.updateAll(chartManager.getLastMicroChartTicks(symbol.id), symbol.previousDayClosePrice)

            // Set the remove icon if needed
            if (marketsManager.getAreWatchlistsInEditableMode()) {
                // The collapsed row shows a gradient next to its remove icon, and both views are
                // toggled together.
                collapsedRemoveIconImageView.visible()
                collapsedRemoveIconGradientImageView.visible()
            } else {
                collapsedRemoveIconImageView.gone()
                collapsedRemoveIconGradientImageView.gone()
            }

            // -- Locks --
            tradesValidationChecks(symbol)
        }
    }

    /**
     * Used only on tablets, so phone rows never get long-click handlers from here. The same
     * listener is attached to the row and to its touchable children, so a long press on any of
     * them starts a drag.
     */
    private fun setupTabletDragAndDropLongClickListeners(symbolId: String) {
        if (ResourcesProvider.isTablet()) {
            val dragAndDropLongClickListener = View.OnLongClickListener {
                doTabletDragAndDrop(symbolId)
            }

            this.itemView.setOnLongClickListener(dragAndDropLongClickListener)

            with(binding) {
                expandedSymbolImageImageView.setOnLongClickListener(dragAndDropLongClickListener)
                expandedSymbolIdTextView.setOnLongClickListener(dragAndDropLongClickListener)
                expandedBuyView.setOnLongClickListener(dragAndDropLongClickListener)
                expandedSellView.setOnLongClickListener(dragAndDropLongClickListener)
                expandedChartMicroChartView.setOnLongClickListener(dragAndDropLongClickListener)

                collapsedSymbolImageImageView.setOnLongClickListener(dragAndDropLongClickListener)
                collapsedSymbolIdTextView.setOnLongClickListener(dragAndDropLongClickListener)
                collapsedSymbolDescriptionTextView.setOnLongClickListener(dragAndDropLongClickListener)
                collapsedChartMicroChartView.setOnLongClickListener(dragAndDropLongClickListener)
                collapsedContainer.setOnLongClickListener(dragAndDropLongClickListener)
            }
        }
    }

    /**
     * The cast assumes this holder belongs to a WatchlistSymbolsAdapter. The position is read when
     * the click happens, not at bind time, so it reflects moves made since binding. The Boolean
     * marks buy (true) or sell (false), and the collapsed container always reports true.
     */
    private fun setupClickListeners(symbolId: String) {
        val adapter = bindingAdapter as WatchlistSymbolsAdapter

        with(binding) {
            //-- Expanded view actions --
            // Buy button click
            expandedBuyView.setOnClickListener {
                // The pointer location is measured at click time from the expanded pointer view,
                // so it follows scrolling.
                adapter.onMarketsAdapterAction?.onItemClicked(bindingAdapterPosition, symbolId, true, getPointerLocation(true))
            }

            // Sell button click
            expandedSellView.setOnClickListener {
                adapter.onMarketsAdapterAction?.onItemClicked(bindingAdapterPosition, symbolId, false, getPointerLocation(true))
            }

            // "Remove" button click
            expandedRemoveIconImageView.setOnClickListener {
                // Delete goes through the adapter's callback with the current position and id.
                // This file does not remove anything itself.
                adapter.onMarketsAdapterAction?.onItemDeleteClicked(bindingAdapterPosition, symbolId)
            }

            //-- Collapsed view actions --
            // Open order ticket button click
            collapsedContainer.setOnClickListener {
                // The collapsed layout offers a single tap target and measures from its own
                // pointer view.
                adapter.onMarketsAdapterAction?.onItemClicked(bindingAdapterPosition, symbolId, true, getPointerLocation(false))
            }

            // "Remove" button click
            collapsedRemoveIconImageView.setOnClickListener {
                adapter.onMarketsAdapterAction?.onItemDeleteClicked(bindingAdapterPosition, symbolId)
            }

            // Setup tablet drag and drop long click listener
            setupTabletDragAndDropLongClickListeners(symbolId)

            //-- Swipe function actions --
            // Clear the swipe button click listeners
            expandedInstrumentContainerConstraintLayout.setOnClickListener(null)
            // Clicks on the instrument and open-chart swipe containers are cleared on every bind,
            // so no handler from a previous binding stays active on them. The price alert
            // containers are not touched here.
            expandedOpenChartContainerConstraintLayout.setOnClickListener(null)
            collapsedInstrumentContainerConstraintLayout.setOnClickListener(null)
            collapsedOpenChartContainerConstraintLayout.setOnClickListener(null)
        }
    }

    /**
     * Returns the pointer view's location on screen, moved up by twice the item's
     * top/bottom margin and twice its padding for the current layout.
     */
    private fun getPointerLocation(isExpanded: Boolean): IntArray {
        val dimensionToDecrement: Int
        // getLocationOnScreen fills index 0 with x and index 1 with y, both in screen pixels.
        val location = intArrayOf(0, 0)
        if (isExpanded) {
            dimensionToDecrement = ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_watchlist_symbol_item_expanded_padding)
            binding.expandedPointerView.getLocationOnScreen(location)
        } else {
            dimensionToDecrement = ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_watchlist_symbol_item_collapsed_padding)
            binding.collapsedPointerView.getLocationOnScreen(location)
        }

        // Only y is shifted. Example: y 800, margin 8 px, padding 12 px gives 800 - 16 - 24 = 760,
        // while x stays as measured.
        location[1] = location[1] - ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_watchlist_symbol_item_layout_margin_top_bottom) * 2 - dimensionToDecrement * 2
        return location
    }

    /**
     * The result is used as the long-click return value. It is true whenever a drag was attempted,
     * even if both attempts threw, so the press counts as handled. It is false on phones or in
     * editable mode, which leaves the press unhandled.
     */
    private fun doTabletDragAndDrop(symbolId: String): Boolean {
        // Features is only available on tablet and only if no editable mode is on
        if (ResourcesProvider.isTablet() && !marketsManager.getAreWatchlistsInEditableMode()) {
            // Clip data carrying the dragged symbol ID
            val dragData = ClipData.newPlainText("symbolID", symbolId)

            // If starting the drag throws, retry with a custom shadow builder
            try {
                // Instantiates the drag shadow builder
                val dragShadowBuilder = View.DragShadowBuilder(itemView)

                // if successful startDrag returns true
                itemView.startDrag(
                    dragData,   // The data to be dragged
                    dragShadowBuilder,  // The drag shadow builder
                    itemView,       // The local state
                    0          // Flags (not currently used, set to 0)
                )
            } catch (exception: IllegalStateException) {
                // Second attempt after startDrag threw IllegalStateException. Both sides of the
                // shadow are at least 1 pixel and the touch point is centred. Example: width 0 and
                // height 64 gives a 1x64 shadow touched at (0, 32), because 1 / 2 is 0 in Int
                // arithmetic. Any exception from this retry is caught and ignored.
                try {
                    // Drag shadow builder that always reports positive shadow dimensions
                    val dragShadowBuilder = object : View.DragShadowBuilder(itemView) {
                        override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
                            val width = maxOf(view.width, 1)
                            val height = maxOf(view.height, 1)
                            outShadowSize.set(width, height)
                            outShadowTouchPoint.set(width / 2, height / 2)
                        }
                    }

                    // if successful startDrag returns true
                    itemView.startDrag(
                        dragData,   // The data to be dragged
                        dragShadowBuilder,  // The drag shadow builder
                        itemView,       // The local state
                        0          // Flags (not currently used, set to 0)
                    )
                } catch (exception1: Exception) {
                }
            }
            return true
        }
        return false
    }

    /**
     * Decides the lock or sleep state. If the symbol cannot trade, a symbol that is neither
     * close-only nor expired shows the sleep view when its first opening time can be checked, and
     * otherwise falls back to the lock. Close-only or expired symbols always get the lock.
     * Tradable symbols get the default view plus a lock on each side that is blocked.
     */
    private fun tradesValidationChecks(symbol: Symbol) {
        // Closed market
        if (!symbol.canDoTradeActions(false)) {
            // If symbol is expired we should not show the sleep timer but the lock image
            if (!symbol.isCloseOnly() && !symbol.hasSymbolExpired()) {
                // The sleep view sets all its own indicators, so the default view is not applied
                // first on this path.
                if (symbol.canCheckForFirstOpeningTime()) {
                    setSymbolSleepView(symbol)
                } else {
                    // The default view is applied before the lock, so the lock state starts from a
                    // clean view with no leftover sleep indicators.
                    setSymbolDefaultView(symbol)
                    setCommonLockView()
                }
            } else {
                setSymbolDefaultView(symbol)
                setCommonLockView()
            }
        } else {
            setSymbolDefaultView(symbol)
            // Buy and sell are checked separately, so a symbol can show one, both or neither side
            // lock.
            if (!symbol.canBuy()) {
                setLockToBuy()
            }

            if (!symbol.canSell()) {
                setLockToSell()
            }
        }
    }

    //Default view
    private fun setSymbolDefaultView(symbol: Symbol) { //Make invisible sleep
        // Expanded
        with(binding) {
            // Hides every sleep and lock indicator and stops the countdown, so a recycled row does
            // not keep another symbol's state.
            expandedSymbolSleepInfoContainerLinearLayout.gone()
            expandedSymbolSleepImageView.gone()
            expandedSymbolSleepTimeLeftTextView.gone()

            expandedCommonLockImageView.gone()
            stopRefreshingTimer()

            expandedSellLockImageView.gone()
            expandedBuyLockImageView.gone()

            // Only if the user is not in editable mode
            if (!marketsManager.getAreWatchlistsInEditableMode()) {
                // The session clock comes back only outside editable mode and only when the
                // account enables it. In editable mode it stays hidden.
                extendedSymbolSessionClockIconImageView.visibleGone(accountManager.account.showLastPricesTimerInMarkets)
                extendedSymbolSessionClockTextTextView.visibleGone(accountManager.account.showLastPricesTimerInMarkets)
            } else {
                extendedSymbolSessionClockIconImageView.gone()
                extendedSymbolSessionClockTextTextView.gone()
            }

            //Collapsed
            collapsedSymbolSleepOrLockIconImageView.gone()
        }
    }
    //Sleep
    private fun setSymbolSleepView(symbol: Symbol) {
        with(binding) {
            // The sleep container is shown only while the remove icon is hidden, so in editable
            // mode the remove icon shows in its place.
            if (!expandedRemoveIconImageView.isVisible) {
                expandedSymbolSleepInfoContainerLinearLayout.visible()
                expandedSymbolSleepImageView.visible()
            }

            // Expanded
            expandedCommonLockImageView.gone()
            expandedBuyLockImageView.gone()
            expandedSellLockImageView.gone()


            extendedSymbolSessionClockIconImageView.gone()
            extendedSymbolSessionClockTextTextView.gone()

            //Collapsed
            collapsedSymbolSleepOrLockIconImageView.visible()
            // The collapsed layout shares one icon view for sleep and lock, and only the drawable
            // changes.
            collapsedSymbolSleepOrLockIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_sleep_icon))

            when {
                symbol.isTimerEnabled() && accountManager.account.showLastPricesTimerInMarkets -> {
                    // The countdown starts only when the symbol's timer is enabled, the account
                    // shows timers and a first opening time exists. If that time is null, the
                    // time-left view keeps its earlier visibility.
                    symbol.firstOpeningTime?.let { dateTime ->
                        expandedSymbolSleepTimeLeftTextView.visible()
                        // This listener only logs when the countdown ends. The row is redrawn
                        // later by the events it receives, not by this callback.
                        expandedSymbolSleepTimeLeftTextView.setTimerFinishedListener(object : TimeLeftTextView.OnTimerFinishedCounting { override fun onTimerFinishedCounting() {
                            Timber.d("Opening timer finished for %s", symbol.id)
                        }})
                        expandedSymbolSleepTimeLeftTextView.setOpeningDateTimeAndStartStopRefreshing(dateTime)
                    }
                }
                else -> {
                    // With no countdown to show, the view is hidden and the timer is stopped so it
                    // stops refreshing.
                    expandedSymbolSleepTimeLeftTextView.gone()
                    stopRefreshingTimer()
                }
            }
        }
    }

    // Closed symbols (common lock)
    private fun setCommonLockView() {
        // The side locks are cleared first, because the common lock replaces them.
        with(binding) {
            // Expanded
            expandedSellLockImageView.gone()
            expandedBuyLockImageView.gone()
            // In editable mode the sleep area and common lock are left as they are, and only the
            // session clock and collapsed icon change.
            if (!expandedRemoveIconImageView.isVisible) {
                expandedSymbolSleepInfoContainerLinearLayout.visible()

                expandedCommonLockImageView.visible()
                expandedSymbolSleepImageView.gone()
                expandedSymbolSleepTimeLeftTextView.gone()

                // The countdown is stopped here because a locked row never shows the time-left
                // view.
                stopRefreshingTimer()
            }
            extendedSymbolSessionClockIconImageView.gone()
            extendedSymbolSessionClockTextTextView.gone()


            //Collapsed
            collapsedSymbolSleepOrLockIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_symbol_lock_icon))
            collapsedSymbolSleepOrLockIconImageView.visible()
        }
    }

    /**
     * Adds the buy-side lock on top of the default view that was already applied. The session
     * clock is hidden while any side is locked.
     */
    private fun setLockToBuy() {
        with(binding) {
            expandedBuyLockImageView.visible()
            extendedSymbolSessionClockIconImageView.gone()
            extendedSymbolSessionClockTextTextView.gone()
        }
    }

    /**
     * Same as setLockToBuy for the sell side. When both sides are locked, both icons show and the
     * clock stays hidden.
     */
    private fun setLockToSell() {
        with(binding) {
            expandedSellLockImageView.visible()
            extendedSymbolSessionClockIconImageView.gone()
            extendedSymbolSessionClockTextTextView.gone()
        }
    }

    /**
     * The event carries the updated Symbol, which the subscription has already filtered to this
     * row's id. Only ALL or ICON updates reload the image, and the symbolId field stays unchanged.
     */
    private fun handleSymbolUpdated(event: UpdatedSymbolEvent) {
        event.symbol?.let {
            updateSymbol(it,
                    withImage = event.updateType == SymbolUpdateType.ALL || event.updateType == SymbolUpdateType.ICON
            )
        }
    }

    /**
     * Redraws the whole row using the symbol from the map, not from the event, so the micro charts
     * pick up the new ticks. Prices that have not changed compare equal and keep their tint.
     */
    private fun handleLastMicroChartTicksUpdated(event: UpdatedLastMicroChartTicksEvent) {
        symbolManager.allSymbolsAsMap[event.symbolId]?.let {
            updateSymbol(it)
        }
    }

    /**
     * The subscription for this event has no filter, so every bound row redraws its own symbol,
     * looked up by the id it captured, whenever any trading-session update arrives.
     */
    private fun handleTradingSessionsReceived(symbolId: String) {
        symbolManager.allSymbolsAsMap[symbolId]?.let { symbol ->
            updateSymbol(symbol)
        }
    }

    private fun handleMarketsViewChanged(marketsViewChangedEvent: MarketsViewChangedEvent) {
        // The event carries the enum, converted here to the ordinal that changeMarketsView
        // compares against.
        changeMarketsView(marketsViewChangedEvent.marketsViewType.ordinal)
    }

    private fun handleMakeWatchlistsEditable(makeWatchlistsEditableEvent: MakeWatchlistsEditableEvent) {
        // Only visibility changes here, and lock or sleep logic is not run again. The next
        // updateSymbol applies the editable checks in full.
        with(binding) {
            if (makeWatchlistsEditableEvent.editable) {
                expandedRemoveIconImageView.visible()
                collapsedRemoveIconImageView.visible()
                collapsedRemoveIconGradientImageView.visible()

                // The sleep and session clock areas are hidden while editing, which gives the
                // remove icon visual priority. They come back when editing ends.
                expandedSymbolSleepInfoContainerLinearLayout.invisible()
                expandedSymbolSessionClockContainerLinearLayout.invisible()

            } else {
                expandedRemoveIconImageView.gone()
                collapsedRemoveIconImageView.gone()
                collapsedRemoveIconGradientImageView.gone()

                expandedSymbolSleepInfoContainerLinearLayout.visible()
                expandedSymbolSessionClockContainerLinearLayout.visible()
            }
        }
    }

    private fun handleRefreshApplicationData(event: RefreshApplicationDataEvent) {
        // Applies the account's view type again, then restarts refreshing of the time-left view.
        // What is shown there still depends on the date set earlier.
        changeMarketsView(accountManager.account.marketsViewType)
        binding.expandedSymbolSleepTimeLeftTextView.startRefreshing()
    }

    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        // Only the layout is applied again, and the row's data stays as it was until the next
        // symbol event.
        changeMarketsView(accountManager.account.marketsViewType)
    }

    private fun handleMarketsViewSessionClockChanged(event: MarketsViewSessionClockViewChangedEvent) {
        // Checks the indicators in order: a visible sleep icon toggles only the countdown, any
        // visible lock leaves everything unchanged, and otherwise the session clock follows
        // event.show.
        with(binding) {
            when {
                expandedSymbolSleepImageView.isVisible -> {
                    expandedSymbolSleepTimeLeftTextView.visibleGone(event.show)
                }

                expandedBuyLockImageView.isVisible ||
                        expandedSellLockImageView.isVisible ||
                        expandedCommonLockImageView.isVisible -> {
                    // Do nothing. We keep the values of the layout unchanged.
                }

                else -> {
                    extendedSymbolSessionClockIconImageView.visibleGone(event.show)
                    extendedSymbolSessionClockTextTextView.visibleGone(event.show)
                }
            }

            // Looked up through the field set at bind. When nothing is found under symbolId and
            // the countdown is to be shown, the timer is left as it is.
            val symbol = symbolManager.allSymbolsAsMap[symbolId]
            // A visible countdown is restarted with the symbol's first opening time. Otherwise the
            // timer is stopped with the same null call that stopRefreshingTimer makes.
            if (event.show && expandedSymbolSleepTimeLeftTextView.isVisible) {
                symbol?.let {
                    expandedSymbolSleepTimeLeftTextView.setTimerFinishedListener(object : TimeLeftTextView.OnTimerFinishedCounting { override fun onTimerFinishedCounting() {
                        Timber.d("Opening timer finished for %s", it.id)
                    }})
                    expandedSymbolSleepTimeLeftTextView.setOpeningDateTimeAndStartStopRefreshing(it.firstOpeningTime)
                }
            } else {
                stopRefreshingTimer()
            }
        }
    }

    private fun handleMarketsViewSentimentViewChanged(event: MarketsViewSentimentViewChangedEvent) {
        // Changes only visibility. The percentages shown are from the last updateSymbol.
        with(binding) {
            expandedSentimentViewContainerConstraintLayout.visibleGone(event.show)
        }
    }

    //-- "Listeners and observers" --
    fun setupListeners(symbolId: String) {
        // Clear all subscriptions before we register new ones
        clearListeners()

        // Calls clearListeners first, which also empties the symbolId field. Callers must
        // therefore set the field afterwards, as bind does. Display-setting events are subscribed
        // on the main thread. Data events are subscribed on the computation scheduler and observed
        // on the main thread, and filtered by the symbolId parameter captured here, not the field.
        with(binding) {
            // Markets view listener
            marketsViewChangedSubscription = MarketsRxBus.listen(MarketsViewChangedEvent::class.java)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Every handler runs on the main thread through observeOn, because each
                        // one writes to views.
                        handleMarketsViewChanged(it)
                    }

            // Markets view session clock view listener
            marketsViewSessionClockSubscription = MarketsRxBus.listen(MarketsViewSessionClockViewChangedEvent::class.java)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The session clock handler reads the symbolId field, unlike the data
                        // filters below, which use the captured parameter.
                        handleMarketsViewSessionClockChanged(it)
                    }

            // Markets sentiment view listener
            marketsViewSentimentSubscription = MarketsRxBus.listen(MarketsViewSentimentViewChangedEvent::class.java)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        handleMarketsViewSentimentViewChanged(it)
                    }

            // Make watchlists editable listener
            makeWatchlistsEditableSubscription = MarketsRxBus.listen(MakeWatchlistsEditableEvent::class.java)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { makeWatchlistsEditableEvent ->
                        handleMakeWatchlistsEditable(makeWatchlistsEditableEvent)
                    }

            // Updated symbol listener
            updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { updatedEvent -> updatedEvent.symbol?.id == symbolId }
                    .subscribe { updatedEvent ->
                        handleSymbolUpdated(updatedEvent)
                    }

            // Updated last microchart ticks subscriber
            updatedLastTicksSubscription = ChartRxBus.listen(UpdatedLastMicroChartTicksEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { updatedEvent -> updatedEvent.symbolId == symbolId }
                    .subscribe { updatedEvent ->
                        handleLastMicroChartTicksUpdated(updatedEvent)
                    }

            // Updating symbol's trading session
            updatedTradingSessionSubscription = SymbolRxBus.listen(UpdatedTradingSessionsEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The event is not checked here. The captured id picks which symbol to
                        // redraw.
                        handleTradingSessionsReceived(symbolId)
                    }

            // Application reloaded subscription
            applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleApplicationReloaded(event)
                    }

            // Refreshing application data subscription
            refreshApplicationDataSubscription = GlobalRxBus.listen(RefreshApplicationDataEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleRefreshApplicationData(event)
                    }
        }
    }

    /**
     * Selection is ignored in editable mode. Setting the selected state on both containers
     * switches their selector backgrounds and the colours built in
     * createColorStateListsForAllElements.
     */
    fun selectView() {
        with(binding) {
            if (!marketsManager.getAreWatchlistsInEditableMode()) {
                expandedContainer.isSelected = true
                collapsedContainer.isSelected = true
            }
        }
    }

    /**
     * Clears selection on both containers. changeMarketsView calls this after every layout change.
     */
    fun deselectView() {
        with(binding) {
            if (expandedContainer.isSelected) {
                expandedContainer.isSelected = false
            }
            if (collapsedContainer.isSelected) {
                collapsedContainer.isSelected = false
            }
        }
    }

    /**
     * Stops the countdown, disposes all nine subscriptions and forgets the symbol id. The handles
     * keep their disposed objects until setupListeners assigns new ones, and disposing them again
     * has no effect.
     */
    fun clearListeners() {
        symbolId = String.EMPTY

        stopRefreshingTimer()

        updatedSymbolSubscription?.dispose()
        makeWatchlistsEditableSubscription?.dispose()
        marketsViewChangedSubscription?.dispose()
        marketsViewSessionClockSubscription?.dispose()
        marketsViewSentimentSubscription?.dispose()
        updatedLastTicksSubscription?.dispose()
        updatedTradingSessionSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
    }

    /**
     * A null opening time stops the view's refreshing, and the finished-listener is dropped so no
     * earlier callback remains attached.
     */
    private fun stopRefreshingTimer() {
        with(binding) {
            expandedSymbolSleepTimeLeftTextView.setOpeningDateTimeAndStartStopRefreshing(null)
            expandedSymbolSleepTimeLeftTextView.setTimerFinishedListener(null)
        }
    }
}
