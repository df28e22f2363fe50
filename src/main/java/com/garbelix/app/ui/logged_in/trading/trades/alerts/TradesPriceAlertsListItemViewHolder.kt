/*
 * Renders one price alert row and keeps its live price current. bind fills the fixed fields from
 * the PriceAlert and from SymbolManager's symbol data, and resets the live price area. It then
 * subscribes to symbol updates for that row's symbol. Each matching update reads the symbol's sell
 * price and shows it with an up or down arrow relative to the previously shown value. Clicks on
 * the row and on the close icon are forwarded to the owning PriceAlertsAdapter's callback with the
 * alert id. The managers come from a Hilt entry point, resolved lazily from the application on
 * first use.
 */
package com.garbelix.app.ui.logged_in.trading.trades.alerts

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.ListItemTradesPriceAlertsBinding
import com.garbelix.app.di.entry_points.AdaptersEntryPoints
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalRemovingNumberFormat
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal

class TradesPriceAlertsListItemViewHolder(
    val binding: ListItemTradesPriceAlertsBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * At most one symbol subscription is live per holder, and it is replaced on every bind.
     */
    private var updatedSymbolSubscription: Disposable? = null

    //Hilt - injected
    val symbolManager: SymbolManager by lazy {
        // Resolved on first access only; the lazy delegate then caches the manager for the
        // holder's lifetime.
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            AdaptersEntryPoints.TradesAlertsAdapterEntryPoint::class.java
        ).symbolManager
    }
    //Hilt - injected
    val accountManager: AccountManager by lazy {
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(
            applicationContext,
            AdaptersEntryPoints.TradesAlertsAdapterEntryPoint::class.java
        ).accountManager
    }

    fun bind(item: TradesAlertsViewModel.PriceAlert) {
        SymbolAndGroupImages.setForSymbol(binding.symbolIconImageView, symbolManager.allSymbolsAsMap[item.symbolId])

        // An unknown symbol gives 0 decimal places for scaleToPrice rather than failing.
        val symbolDecimalPlaces = symbolManager.allSymbolsAsMap[item.symbolId]?.digits ?: 0

        binding.apply {
            symbolIdTextView.text = item.symbolId
            // Cleared on every bind because holders are reused. An empty text marks that no live
            // price has arrived yet, and setupLivePrice then hides the arrow.
            livePriceTextView.text = ""
            livePriceArrowOrdersImageView.gone()
            priceValueTextView.text = item.price.scaleToPrice(symbolDecimalPlaces).toNumberString()
            // An expiration of 0 is shown with the text_gtc string instead of a formatted date.
            alertTimeStampTextView.text = if (item.expirationDate == 0L) ResourcesProvider.getString(R.string.text_gtc)
            else item.expirationDate.toDateTimeString(DateTimeType.PRICE_ALERT)
            closeIconImageView.setImageDrawable(
                if (accountManager.account.isTradeConfirmationEnabled) {
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_price_alert_close_icon_with_confirmation)
                } else {
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_price_alert_close_icon_without_confirmation)
                }
            )
        }
        setupListeners(item.symbolId)

        // bindingAdapter is the adapter that bound this holder, and the cast requires it to be a
        // PriceAlertsAdapter. onPriceAlertClicked is read when the click happens, so a listener
        // set after binding still receives clicks.
        val adapter = bindingAdapter as PriceAlertsAdapter
        binding.closeIconImageView.setOnClickListener { adapter.onPriceAlertClicked?.onPriceAlertDeleteViewClicked(item.alertId) }
        binding.root.setOnClickListener { adapter.onPriceAlertClicked?.onPriceAlertViewClicked(item.alertId) }
    }
    private fun setupListeners(symbolId: String) {
        // Disposing first stops a reused holder from reacting to updates for the symbol it showed
        // before.
        clearListeners()

        // Subscribed on the computation scheduler but observed on the main thread, so
        // handleSymbolUpdate can change views directly.
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Matches case-insensitively, so an event for "abc" still reaches a row bound to
                // "ABC".
                it.symbolId.equals(symbolId, ignoreCase = true)
            }
            .subscribe {
                handleSymbolUpdate(it)
            }
    }

    /**
     * Public so the owner can stop updates when the row is no longer shown; it can be called
     * repeatedly.
     */
    fun clearListeners() {
        updatedSymbolSubscription?.dispose()
    }

    private fun handleSymbolUpdate(symbolUpdated: UpdatedSymbolEvent) {
        //update live price, falling back to zero when the symbol is unknown
        if (symbolUpdated.symbol != null) {
            // The sell price is read back from SymbolManager by id rather than taken from the
            // event's symbol; events without a symbol are ignored.
            val sell = symbolManager.allSymbolsAsMap[symbolUpdated.symbolId]?.sell ?: BigDecimal.ZERO
            setupLivePrice(sell)
        }
    }

    private fun setupLivePrice(newGroupedLivePrice: BigDecimal) {
        // The previous price is parsed back from the displayed text, so this relies on
        // toNumberString output being readable by toBigDecimalRemovingNumberFormat.
        val currentLivePrice = binding.livePriceTextView.text.toString().toBigDecimalRemovingNumberFormat()

        // On the first update after bind there is nothing to compare, so there is no arrow.
        // Otherwise, with 1.2345 shown, a new price of 1.2340 gives compareTo > 0 and a down
        // arrow, and 1.2350 gives an up arrow. An equal price leaves the arrow as it was.
        if (binding.livePriceTextView.text == "") {
            binding.livePriceArrowOrdersImageView.gone()
        } else if (currentLivePrice.compareTo(newGroupedLivePrice) > 0) {
            binding.livePriceArrowOrdersImageView.visible()
            binding.livePriceArrowOrdersImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_price_alert_arrow_down)
            )
        } else if (currentLivePrice.compareTo(newGroupedLivePrice) < 0) {
            binding.livePriceArrowOrdersImageView.visible()
            binding.livePriceArrowOrdersImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_price_alert_arrow_up)
            )
        }

        // Written last so the next update compares against this value; unlike the alert price, it
        // is not scaled to the symbol's digits.
        binding.livePriceTextView.text = newGroupedLivePrice.toNumberString()
    }
}
