package com.garbelix.app.ui.logged_in.trading.trades.modify

import android.os.Bundle
import com.garbelix.app.R
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.useGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.trading.trades.modify.ModifyOrderViewModel.ModifyCloseOrderTabType
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ModifyOrderFragment :
    BaseFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    // region Global Variables
    private lateinit var binding: FragmentModifyOrderBinding

    /**
     * Both flags start false, so the volume controls on the close tab stay disabled until these
     * are set.
     */
    private var isTradingEnabled = false
    private var isMarketClosed = false

    // endregion

    // region BaseFragment override methods

    override fun handleOnBackPressed(): Bundle {
        // Any exception while reading the view model or its order is swallowed, so back navigation
        // always falls back to the plain bundle instead of crashing.
        try {
            getModifyOrderViewModel().order?.let {
                return getNavigationBundle(it)
            }
        } catch (exception: Exception) {
        }
        return createOnBackPressedBundle()
    }

    /**
     * On phones the bundle also picks the trades section to reopen: POSITIONS for a position,
     * ORDERS otherwise, stored by enum ordinal. On tablets only the back flag is added.
     */
    private fun getNavigationBundle(order: Order): Bundle {
        return if (ResourcesProvider.isPhone()) {
            if (order.isPosition()) {
                val positionsBackButtonBundle = createOnBackPressedBundle()
                positionsBackButtonBundle.putInt(
                    "trades_section",
                    TradesFragment.TradesSection.POSITIONS.ordinal
                )
                positionsBackButtonBundle.putBoolean("on_new_or_modify_order_back_clicked", true)
                positionsBackButtonBundle
            } else {
                val ordersBackButtonBundle = createOnBackPressedBundle()
                ordersBackButtonBundle.putInt(
                    "trades_section",
                    TradesFragment.TradesSection.ORDERS.ordinal
                )
                ordersBackButtonBundle.putBoolean("on_new_or_modify_order_back_clicked", true)
                ordersBackButtonBundle
            }
        } else {
            val tabletBackButtonBundle = createOnBackPressedBundle()
            tabletBackButtonBundle.putBoolean("on_new_or_modify_order_back_clicked", true)
            tabletBackButtonBundle
        }
    }

    // endregion

    // region OnTradingEditTextDataInputTypeChangedListener, OnTradingEditTextDataActionsListener and change tradingEditText Data Type method

    fun changeTradingFieldDataType(
        tradingEditText: TradingEditText,
        tradingEditTextValueType: TradingEditText.TradingEditTextValueType
    ) {
        val symbol = getModifyOrderViewModel().symbol
        val order = getModifyOrderViewModel().order
        // Nothing is reformatted when either symbol or order is null.
        if (symbol != null && order != null) {
            // Only non-volume fields get the order's lot count as their volume, since they format
            // prices against that size. The volume field itself gets none.
            if (getFieldType(tradingEditText) !=
                TradeFieldType.VOLUME
            ) {
                tradingEditText.setTradingEditTextValueFormat(
                    TradingEditTextValueFormat
                        .create(tradingEditTextValueType)
                        .setBuy(order.isBuyOrder())
                        .setSymbol(symbol)
                        .setVolume(order.lots.toDouble())
                        .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                        .setPendingPrice(getOpenPriceTextEmpty()),
                    true
                )

                // set up touch keyboard based on format type
                showKeyboardAdditionTPSLOptions(symbol, tradingEditText)
            } else {
                tradingEditText.setTradingEditTextValueFormat(
                    TradingEditTextValueFormat
                        .create(tradingEditTextValueType)
                        .setBuy(order.isBuyOrder())
                        .setSymbol(symbol)
                        .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                        .setPendingPrice(getOpenPriceTextEmpty()),
                    true
                )
                showKeyboardAdditionVolumeOptions(tradingEditText)
            }
        }
    }

    // endregion

    // region Modify Close Order Tab Type setup method

    private fun showHideTabLayout(showTabLayout: Boolean) {
        if (showTabLayout) {
            binding.positionOperationTabLayout.visible()
            binding.modifyPositionTabLayoutDividerView.visible()
            // A new listener is added on every call with true.
            binding.positionOperationTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // This throws if the tab is null. Positions that fromInt does not map fall
                    // through to the empty branch, but the button state and keyboard are still
                    // updated below.
                    when (ModifyCloseOrderTabType.fromInt(tab!!.position)) {
                        ModifyCloseOrderTabType.MODIFY -> {
                            // The previous tab type must be read before it is overwritten. A price
                            // update is sent only when leaving the CLOSE tab.
                            if (getModifyOrderViewModel()
                                .currentModifyCloseOrderTabType == ModifyCloseOrderTabType.CLOSE
                            ) {
                                getModifyOrderViewModel().sendSymbolPriceUpdate()
                            }

                            getModifyOrderViewModel().currentModifyCloseOrderTabType =
                                ModifyCloseOrderTabType.MODIFY
                            showModifyPositionTabElements()
                        }
                        ModifyCloseOrderTabType.CLOSE -> {
                            // The type is set before the close layout is built. The price update
                            // is sent only after that layout is in place.
                            getModifyOrderViewModel().currentModifyCloseOrderTabType =
                                ModifyCloseOrderTabType.CLOSE
                            showClosePositionTabElements()
                            getModifyOrderViewModel().sendSymbolPriceUpdate()
                        }
                        ModifyCloseOrderTabType.INFO -> {
                            if (getModifyOrderViewModel()
                                .currentModifyCloseOrderTabType == ModifyCloseOrderTabType.CLOSE
                            ) {
                                getModifyOrderViewModel().sendSymbolPriceUpdate()
                            }
                            showOrderPositionInfoElements()
                            // Unlike the other branches, the INFO layout is shown before the tab
                            // type changes.
                            getModifyOrderViewModel().currentModifyCloseOrderTabType =
                                ModifyCloseOrderTabType.INFO
                        }
                        else -> {
                            // Do nothing
                        }
                    }

                    // The action button state and keyboard are reset after every tab selection,
                    // whichever tab it is.
                    setupActionButtonState()
                    Keyboard.hideKeyboard(binding.root)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
        } else {
            binding.positionOperationTabLayout.gone()
            binding.modifyPositionTabLayoutDividerView.gone()
        }
    }

    private fun showModifyPositionTabElements() {
        // show screen layout views
        binding.additionalContentScrollView.visible()

        binding.takeProfitViewContainerConstraintLayout.visible()
        binding.stopLossViewContainerConstraintLayout.visible()

        // Only one trailing stop container is ever used, chosen by whether progressive trailing
        // stop is enabled. The same check decides which one to hide.
        if (getModifyOrderViewModel().isProgressiveTrailingStopEnabled()) {
            binding.progressiveTrailingStopViewContainerConstraintLayout.visible()
        } else {
            binding.trailingStopViewContainerConstraintLayout.visible()
        }

        binding.orderVolumeViewContainerConstraintLayout.gone()
        binding.modifyOrderButtonColorButton.visible()

        binding.modifyOrderButtonColorButton.setCustomButtonColor(ColorButton.Color.BLUE)
        binding.modifyOrderButtonColorButton.setText(
            ResourcesProvider.getString(R.string.text_modify_position)
        )

        // positionInfoSection
        binding.sectionInfoOrderContainerConstraintLayout.gone()

        // validate fields
        filterAndValidateFieldsOnPriceUpdate()
    }

    /**
     * When there is no order, the whole layout block is skipped, but fields are still validated.
     */
    private fun showClosePositionTabElements() {
        // show layout views depending on isTradingEnabled
        getModifyOrderViewModel().order?.let { order ->
            // volume
            showHideOrderVolume(
                true,
                getModifyOrderViewModel().newOrder.volume,
                false
            )

            // Volume stays editable only when the market is open and trading is enabled.
            enableDisableVolumeElements(!isMarketClosed && isTradingEnabled)

            // take profit
            binding.takeProfitViewContainerConstraintLayout.gone()

            // stop loss
            binding.stopLossViewContainerConstraintLayout.gone()

            if (getModifyOrderViewModel().isProgressiveTrailingStopEnabled()) {
                binding.progressiveTrailingStopViewContainerConstraintLayout.gone()
            } else {
                binding.trailingStopViewContainerConstraintLayout.gone()
            }

            // set action button color
            binding.modifyOrderButtonColorButton.setCustomButtonColor(ColorButton.Color.RED_OUTLINED)
            // set action button text
            if (order.lots > getModifyOrderViewModel().newOrder.volume) {
                binding.modifyOrderButtonColorButton.setText(
                    ResourcesProvider.getString(R.string.text_partial_close_position)
                )
            } else {
                binding.modifyOrderButtonColorButton.setText(
                    ResourcesProvider.getString(R.string.text_close_position)
                )
            }

            // show action button
            binding.modifyOrderButtonColorButton.visible()

            // positionInfoSection
            binding.sectionInfoOrderContainerConstraintLayout.gone()

            binding.additionalContentScrollView.visible()

            binding.orderVolumeViewContainerConstraintLayout.visible()
        }

        // validate fields
        filterAndValidateFieldsOnPriceUpdate()
    }

    private fun enableDisableVolumeElements(enable: Boolean) {
        if (enable) {
            binding.orderVolumeLabelTextView.isSelected = true
            binding.orderVolumeValueTradingEditText.editText.isSelected = true
            binding.orderVolumeValueTradingEditText.isEnabled = true
            binding.volumeKeypadImageView.doNotUseGrayScale()
            binding.volumeKeypadImageView.isEnabled = true
        } else {
            binding.orderVolumeLabelTextView.isSelected = false
            binding.orderVolumeValueTradingEditText.editText.isSelected = false
            binding.orderVolumeValueTradingEditText.isEnabled = false
            binding.volumeKeypadImageView.useGrayScale()
            binding.volumeKeypadImageView.isEnabled = false
        }
        // The slider is set up again after every enable or disable so it matches the new state.
        setupVolumeSlider()
    }

    private fun showOrderPositionInfoElements() {
        // show/hide container layout views
        binding.orderVolumeViewContainerConstraintLayout.gone()
        binding.takeProfitViewContainerConstraintLayout.gone()
        binding.stopLossViewContainerConstraintLayout.gone()

        if (getModifyOrderViewModel().isProgressiveTrailingStopEnabled()) {
            binding.progressiveTrailingStopViewContainerConstraintLayout.gone()
        } else {
            binding.trailingStopViewContainerConstraintLayout.gone()
        }

        // The info tab has no action button, and unlike the other tabs it runs no field
        // validation.
        binding.modifyOrderButtonColorButton.gone()
        binding.sectionInfoOrderContainerConstraintLayout.visible()
    }

    // endregion
}
