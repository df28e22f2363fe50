package com.garbelix.app.ui.logged_in.trading.trades.modify

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.base.BaseFragment.HandleOnBackPressedArgumentsListener
import com.garbelix.app.ui.logged_in.trading.trades.modify.ModifyOrderViewModel.ModifyCloseOrderTabType.INFO
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextClickedListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextDataActionsListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextDataInputTypeChangedListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextFocusChangedListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.LOTS
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.MONEY
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PNL
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PRICE
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

/**
 * Screen for modifying an order or position. It wires every trading field to this fragment and
 * shows a unit picker above the keyboard for the volume, take-profit and stop-loss fields.
 */
@AndroidEntryPoint
class ModifyOrderFragment : BaseFragment(), HandleOnBackPressedArgumentsListener, OnTradingEditTextDataActionsListener,
    OnTradingEditTextDataInputTypeChangedListener, OnTradingEditTextFocusChangedListener, OnTradingEditTextClickedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    private var isKeyboardVisible = false

    /**
     * Only volume, take profit and stop loss get an input-type listener, since they are the only
     * fields with unit options in the addition.
     */
    private fun setupTradingFieldsListeners() {
        binding.orderVolumeValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataInputTypeChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.takeProfitValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataInputTypeChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.stopLossValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataInputTypeChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.trailingStopValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier1DistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier2DistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier3DistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier2PriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier3PriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.pullbackTriggerPriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.pullbackDistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.orderOpenPriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        // Track the soft keyboard through the window insets of the hosting activity
        currentMainActivity?.let {
            // No listener is attached once the activity is finishing.
            if (!it.isFinishing) {
                // A view holds one insets listener, so this replaces any listener already set on
                // the shared decor view. Visibility and height are read from the IME insets on
                // every dispatch.
                ViewCompat.setOnApplyWindowInsetsListener(it.window.decorView) { v, insets ->
                    showHideKeyboardTopDataTypeLayout(
                        insets.isVisible(WindowInsetsCompat.Type.ime()),
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    )
                    // Returning the default handling keeps the decor view applying insets as
                    // usual, since a registered listener replaces that handling.
                    ViewCompat.onApplyWindowInsets(v, insets)
                }
            }
        }
    }

    private fun showHideKeyboardTopDataTypeLayout(show: Boolean, keyboardHeight: Int = 0) {
        if (!show) {
            // Focus moves to the container when the keyboard hides, so no field keeps focus.
            binding.mainFocusableContainerConstraintLayout.requestFocus()
            hideKeyboardAddition()
            // The modify button is hidden while typing and comes back only outside the INFO tab.
            if (modifyOrderViewModel.currentModifyCloseOrderTabType != INFO) {
                binding.modifyOrderButtonColorButton.visible()
            }
        } else {
            showRelevantKeyboardAddition()
            binding.modifyOrderButtonColorButton.gone()
        }
        // The flag is recorded after the views have been updated.
        isKeyboardVisible = show
    }

    private fun hideKeyboardAddition() {
        additionalKeyboardView?.root?.gone()
    }

    private fun showRelevantKeyboardAddition() {
        val symbol = modifyOrderViewModel.symbol
        // The focused input sits three levels below its TradingEditText
        val currentView = view?.findFocus()?.parent?.parent?.parent

        // Without a symbol, nothing is shown or hidden.
        symbol?.let {
            // If no TradingEditText holds focus, the addition is left in whatever state it was in.
            if (currentView is TradingEditText) {
                when (currentView) {
                    binding.orderVolumeValueTradingEditText -> {
                        // Volume of an open position has no unit choice, so the addition is hidden
                        // and no layout or visibility work is done.
                        if (modifyOrderViewModel.newOrder.isPosition) {
                            hideKeyboardAddition()
                            return
                        }
                        showKeyboardAdditionVolumeOptions(currentView)
                        setupKeyboardAdditionVolumeListeners(currentView)
                    }
                    binding.takeProfitValueTradingEditText,
                    binding.stopLossValueTradingEditText -> {
                        showKeyboardAdditionTPSLOptions(symbol, currentView)
                        setupKeyboardAdditionTPSLListeners(currentView)
                    }
                    else -> {
                        hideKeyboardAddition()
                        return
                    }
                }

                // The cast requires the addition's parent to be a ConstraintLayout; any other
                // parent throws ClassCastException.
                additionalKeyboardView?.root?.let { root ->
                    val keyboardAdditionViewParams =
                        (root.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                            if (ResourcesProvider.isPhone()) {
                                val bottomMargin =
                                    ResourcesProvider.getDimensionPixelSize(R.dimen.view_keyboard_addition_layout_margin_bottom)

                                params.setMargins(0, 0, 0, bottomMargin)
                            }
                        }
                    // The params are assigned back so the margin change is applied in a new layout
                    // pass.
                    root.layoutParams = keyboardAdditionViewParams

                    root.visible()
                }
            }
        }
    }

    /**
     * The listeners capture the focused field and are set again on each show, so a tap always
     * converts the field that opened the keyboard.
     */
    private fun setupKeyboardAdditionVolumeListeners(currentView: TradingEditText) {
        additionalKeyboardView?.apply {
            volumeOptionLotsTextView.setOnClickListener {
                // Lots and Money act as a radio pair; tapping the selected one does nothing, which
                // avoids a repeat conversion.
                if (!it.isSelected) {
                    it.isSelected = true
                    volumeOptionMoneyTextView.isSelected = false

                    changeTradingFieldDataType(currentView, LOTS)
                }
            }

            volumeOptionMoneyTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    volumeOptionLotsTextView.isSelected = false

                    changeTradingFieldDataType(currentView, MONEY)
                }
            }
        }
    }

    private fun showKeyboardAdditionVolumeOptions(currentView: TradingEditText) {
        additionalKeyboardView?.apply {
            val symbol = modifyOrderViewModel.symbol
            // On an SB account the group names are skipped, so the label is always Stake and never
            // Shares.
            val groupNames =
                if (!modifyOrderViewModel.isSBAccount) symbol?.groupAndParentGroupNames
                else null

            // The match is a case-insensitive substring of the localized Shares text, so any group
            // name containing it counts.
            val isShares = groupNames?.any {
                it.contains(
                    ResourcesProvider.getString(R.string.text_shares),
                    ignoreCase = true
                )
            } ?: false
            val textShares =
                if (isShares) {
                    R.string.text_shares
                } else {
                    R.string.text_lots
                }

            volumeOptionLotsTextView.text =
                ResourcesProvider.getString(if (modifyOrderViewModel.isSBAccount) R.string.text_stake else textShares)
            volumeOptionsContainerConstraintLayout.visible()
            // The TP/SL options are hidden so only the volume choices show.
            TPSLOptionsContainerConstraintLayout.gone()

            // Any other value type leaves both options' selection as it was.
            when (currentView.getTradingEditTextValueFormat().type) {
                MONEY -> {
                    volumeOptionMoneyTextView.isSelected = true
                    volumeOptionLotsTextView.isSelected = false
                }
                LOTS -> {
                    volumeOptionLotsTextView.isSelected = true
                    volumeOptionMoneyTextView.isSelected = false
                }
                else -> Unit
            }
        }
    }

    private fun setupKeyboardAdditionTPSLListeners(currentView: TradingEditText) {
        additionalKeyboardView?.apply {
            // Price, Amount and Pips/Points act as a radio group; only an unselected option clears
            // the others and converts the field.
            TPSLOptionPriceTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    TPSLOptionAmountTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false

                    changeTradingFieldDataType(currentView, PRICE)
                }
            }

            TPSLOptionAmountTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false

                    changeTradingFieldDataType(currentView, PNL)
                }
            }

            TPSLOptionPipsOrPointsTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionAmountTextView.isSelected = false

                    changeTradingFieldDataType(currentView, PIPS_OR_POINTS)
                }
            }
        }
    }

    private fun showKeyboardAdditionTPSLOptions(symbol: Symbol, currentView: TradingEditText) {
        additionalKeyboardView?.apply {
            // Only PRICE_UNIT_PIPS gets the Pips label; every other unit type is shown as Points.
            if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                TPSLOptionPipsOrPointsTextView.text =
                    ResourcesProvider.getString(R.string.text_pips)
            } else {
                TPSLOptionPipsOrPointsTextView.text = ResourcesProvider.getString(R.string.text_points)
            }

            // The volume and TP/SL options share one addition view and are never shown together.
            TPSLOptionsContainerConstraintLayout.visible()
            volumeOptionsContainerConstraintLayout.gone()

            // Any other value type leaves all three options' selection as it was.
            when (currentView.getTradingEditTextValueFormat().type) {
                PRICE -> {
                    TPSLOptionPriceTextView.isSelected = true
                    TPSLOptionAmountTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false
                }
                PNL -> {
                    TPSLOptionAmountTextView.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false
                }
                PIPS_OR_POINTS -> {
                    TPSLOptionPipsOrPointsTextView.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionAmountTextView.isSelected = false
                }
                else -> Unit
            }
        }
    }

}
