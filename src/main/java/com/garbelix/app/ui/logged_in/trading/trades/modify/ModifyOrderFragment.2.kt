package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.R.attr.fragment_modify_order_field_text_color
import com.garbelix.app.R.attr.fragment_modify_order_field_text_disabled_color
import com.garbelix.app.R.attr.fragment_modify_order_order_volume_label_text_color
import com.garbelix.app.R.attr.fragment_modify_order_order_volume_text_color
import com.garbelix.app.R.attr.fragment_modify_order_switch_checked_thumb
import com.garbelix.app.R.attr.fragment_modify_order_switch_checked_track
import com.garbelix.app.R.attr.fragment_modify_order_switch_not_checked_thumb
import com.garbelix.app.R.attr.fragment_modify_order_switch_not_checked_track
import com.garbelix.app.R.attr.typed_edit_text_states_background_default_color
import com.garbelix.app.R.attr.typed_edit_text_states_background_focused_color
import com.garbelix.app.R.attr.typed_edit_text_states_background_hovered_color
import com.garbelix.app.R.attr.typed_edit_text_trading_filed_volume_disabled
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_background_not_selected_color
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_background_selected_color
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_not_selected_text_color
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_selected_text_color
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationDialogFragment
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Screen for modifying an order or position. It receives the TradingEditText callbacks for data
 * actions, input type, focus and clicks, plus back-press arguments.
 */
@AndroidEntryPoint
class ModifyOrderFragment :
    BaseFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {
    private lateinit var binding: FragmentModifyOrderBinding
    /**
     * Held so that the next tap can dispose the earlier bus listener before registering a new one.
     */
    private var newModifyOrderConfirmationSubscription: Disposable? = null
    /**
     * Held for the same reason as the subscription above, for the close/delete confirmation
     * listener.
     */
    private var closeDeleteOrderConfirmationSubscription: Disposable? = null

    /**
     * Builds state-based color and drawable selectors for the additional keyboard, the switches
     * and the fields. Each view then changes its look only through its selected, activated,
     * enabled or focused state.
     */
    private fun setupStyles() {
        with(ResourcesProvider) {
            // When no additional keyboard view is available, its option buttons are left unstyled
            // and the rest of the setup still runs.
            getAdditionalKeyboardView()?.run {
                // One color list is shared by all five option buttons. The selected state shows
                // the selected color and everything else shows the not-selected color.
                val optionTextViewTextColorStateList = createColorSelectorAttr(
                    view_keyboard_addition_option_button_selected_text_color,
                    view_keyboard_addition_option_button_not_selected_text_color,
                    defaultColorId = view_keyboard_addition_option_button_not_selected_text_color
                )
                volumeOptionLotsTextView.setTextColor(optionTextViewTextColorStateList)
                volumeOptionMoneyTextView.setTextColor(optionTextViewTextColorStateList)
                TPSLOptionPriceTextView.setTextColor(optionTextViewTextColorStateList)
                TPSLOptionAmountTextView.setTextColor(optionTextViewTextColorStateList)
                TPSLOptionPipsOrPointsTextView.setTextColor(optionTextViewTextColorStateList)

                volumeOptionLotsTextView.background =
                    createDrawableSelectorAttr(
                        stateSelectedId = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawableId = view_keyboard_addition_option_button_background_not_selected_color
                    )
                volumeOptionMoneyTextView.background =
                    createDrawableSelectorAttr(
                        stateSelectedId = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawableId = view_keyboard_addition_option_button_background_not_selected_color
                    )
                TPSLOptionPriceTextView.background =
                    createDrawableSelectorAttr(
                        stateSelectedId = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawableId = view_keyboard_addition_option_button_background_not_selected_color
                    )
                TPSLOptionAmountTextView.background =
                    createDrawableSelectorAttr(
                        stateSelectedId = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawableId = view_keyboard_addition_option_button_background_not_selected_color
                    )
                TPSLOptionPipsOrPointsTextView.background =
                    createDrawableSelectorAttr(
                        stateSelectedId = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawableId = view_keyboard_addition_option_button_background_not_selected_color
                    )
            }

            // The switch thumb and track follow the activated state rather than the checked state.
            // The not-checked drawable is the fallback for any other state.
            binding.takeProfitSwitchCompatView.run {
                thumbDrawable = createDrawableSelectorAttr(
                    stateActivatedId = fragment_modify_order_switch_checked_thumb,
                    stateNotActivatedId = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawableId = fragment_modify_order_switch_not_checked_thumb
                )

                trackDrawable = createDrawableSelectorAttr(
                    stateActivatedId = fragment_modify_order_switch_checked_track,
                    stateNotActivatedId = fragment_modify_order_switch_not_checked_track,
                    defaultDrawableId = fragment_modify_order_switch_not_checked_track
                )
            }
            binding.stopLossSwitchCompatView.run {
                thumbDrawable = createDrawableSelectorAttr(
                    stateActivatedId = fragment_modify_order_switch_checked_thumb,
                    stateNotActivatedId = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawableId = fragment_modify_order_switch_not_checked_thumb
                )
                trackDrawable = createDrawableSelectorAttr(
                        stateActivatedId = fragment_modify_order_switch_checked_track,
                        stateNotActivatedId = fragment_modify_order_switch_not_checked_track,
                        defaultDrawableId = fragment_modify_order_switch_not_checked_track
                    )
            }
            binding.trailingStopSwitchCompatView.run {
                thumbDrawable = createDrawableSelectorAttr(
                    stateActivatedId = fragment_modify_order_switch_checked_thumb,
                    stateNotActivatedId = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawableId = fragment_modify_order_switch_not_checked_thumb
                )
                trackDrawable = createDrawableSelectorAttr(
                        stateActivatedId = fragment_modify_order_switch_checked_track,
                        stateNotActivatedId = fragment_modify_order_switch_not_checked_track,
                        defaultDrawableId = fragment_modify_order_switch_not_checked_track
                    )
            }
            binding.progressiveTrailingStopSwitchCompatView.run {
                thumbDrawable = createDrawableSelectorAttr(
                    stateActivatedId = fragment_modify_order_switch_checked_thumb,
                    stateNotActivatedId = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawableId = fragment_modify_order_switch_not_checked_thumb
                )
                trackDrawable = createDrawableSelectorAttr(
                        stateActivatedId = fragment_modify_order_switch_checked_track,
                        stateNotActivatedId = fragment_modify_order_switch_not_checked_track,
                        defaultDrawableId = fragment_modify_order_switch_not_checked_track
                    )
            }

            // The volume field background covers the disabled, focused and hovered states, with a
            // default background otherwise.
            binding.orderVolumeValueTradingEditText.editText
                .background = createDrawableSelectorAttr(
                stateDisabledId = typed_edit_text_trading_filed_volume_disabled,
                stateFocusedId = typed_edit_text_states_background_focused_color,
                stateHoveredId = typed_edit_text_states_background_hovered_color,
                defaultDrawableId = typed_edit_text_states_background_default_color
            )

            val progressiveTrailingStopFieldsTextViewColorStateList =
                createColorSelectorAttr(
                    fragment_modify_order_field_text_color,
                    fragment_modify_order_field_text_disabled_color,
                    defaultColorId = fragment_modify_order_field_text_color
                )

            binding.progressiveTrailingStopTier1PriceTradingEditText.editText.setTextColor(
                progressiveTrailingStopFieldsTextViewColorStateList
            )

            // The labels use the field color only while activated. Otherwise they show the
            // disabled text color, so activating a label is what highlights it.
            val fieldsTextViewColorStateList =
                createColorSelectorAttr(
                    stateActivatedId = fragment_modify_order_field_text_color,
                    stateDefaultId = fragment_modify_order_field_text_disabled_color,
                    defaultColorId = fragment_modify_order_field_text_color
                )

            binding.run {
                takeProfitLabelTextView.setTextColor(fieldsTextViewColorStateList)
                stopLossLabelTextView.setTextColor(fieldsTextViewColorStateList)
                trailingStopLabelTextView.setTextColor(fieldsTextViewColorStateList)

                progressiveTrailingStopLabelTextView
                    .setTextColor(fieldsTextViewColorStateList)

                // The tier 1 price field of the progressive trailing stop starts disabled, so its
                // text uses the color list set on it above.
                progressiveTrailingStopTier1PriceTradingEditText.isEnabled = false
            }

            val labelOrderVolumeTextViewColorStateList =
                createColorSelectorAttr(
                    fragment_modify_order_order_volume_label_text_color,
                    fragment_modify_order_field_text_disabled_color,
                    defaultColorId = fragment_modify_order_order_volume_label_text_color
                )
            binding.orderVolumeLabelTextView.setTextColor(labelOrderVolumeTextViewColorStateList)

            val volumeValueTextViewColorStateList =
                createColorSelectorAttr(
                    fragment_modify_order_order_volume_text_color,
                    fragment_modify_order_field_text_disabled_color,
                    defaultColorId = fragment_modify_order_order_volume_text_color
                )
            binding.orderVolumeValueTradingEditText.editText
                .setTextColor(volumeValueTextViewColorStateList)

            // Called after all selectors are attached, so the volume elements start enabled and
            // show their enabled colors.
            enableDisableVolumeElements(true)
        }
    }

    private fun setupModifyOrderButton() {
        binding.modifyOrderButtonColorButton.setOnClickListener {
            // A null order or a null result from submitOrder(false) makes the tap do nothing.
            modifyOrderViewModel.order?.let { order ->
                modifyOrderViewModel.submitOrder(false)?.run {
                    // Only the MODIFY_ORDER and MODIFY_POSITION screens take the new/modify
                    // confirmation path. Every other screen goes through the close/delete
                    // confirmation with request code 25 or 26.
                    if (modifyOrderViewModel.currentTradeScreen !=
                        TradeScreen.MODIFY_ORDER &&
                        modifyOrderViewModel.currentTradeScreen !=
                        TradeScreen.MODIFY_POSITION
                    ) {
                        // With chat-only trading, the chat web view opens with newOrder instead.
                        // No bus listener is set up and no dialog is shown. return@run leaves only
                        // the run block.
                        if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                            openZenviaTradingChatWebView(
                                modifyOrderViewModel.newOrder
                            )

                            return@run
                        }

                        // Dispose the listener left from an earlier tap before subscribing again.
                        // Otherwise each tap would add another listener, and one confirmed dialog
                        // would call executeTrade once per stacked listener.
                        closeDeleteOrderConfirmationSubscription?.dispose()
                        // The listener is registered before the dialog is shown, so the dialog's
                        // response cannot arrive unobserved. The filter keeps only request codes
                        // 25 and 26, which this button assigns, so results from other confirmation
                        // dialogs on the bus are ignored.
                        closeDeleteOrderConfirmationSubscription =
                            GlobalRxBus.listen(
                                CloseDeleteOrderConfirmationDialogActionEvent::class.java
                            )
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .filter { response ->
                                    response.requestCode == 25 ||
                                        response.requestCode == 26
                                }
                                .subscribe { response ->
                                    if (response.actionSuccess) {
                                        // The trade runs only when the dialog reports
                                        // actionSuccess, and it runs on an io scheduler thread,
                                        // not the main thread.
                                        modifyOrderViewModel.executeTrade()
                                    }
                                }

                        // 25 when only part of the order's lots is closed, 26 otherwise
                        val requestCode =
                            if (order.lots > modifyOrderViewModel.newOrder.volume) {
                                25
                            } else {
                                26
                            }

                        // Tablets get a dialog and phones get a bottom sheet. Both must receive
                        // the same request code, order id and partial-close lots, or the bus
                        // filter and the partial/full decision stop matching.
                        val closeDeleteOrderConfirmationDialogFragment =
                            if (ResourcesProvider.isTablet()) {
                                CloseDeleteOrderConfirmationDialogFragment.Builder()
                                    .setRequestCode(requestCode)
                                    .setSelectedOrderIdsList(
                                        longArrayOf(
                                            order.id
                                        )
                                    )
                                    .setPartialCloseLots(
                                        if (order.lots >
                                            modifyOrderViewModel.newOrder.volume
                                        ) {
                                            // The value passed is newOrder.volume itself, not the
                                            // difference from order.lots. For example, lots 2.0
                                            // and volume 0.5 give request code 25 and partial lots
                                            // 0.5. Lots 2.0 and volume 2.0, or any volume above
                                            // lots, give code 26 and 0.0.
                                            modifyOrderViewModel.newOrder.volume.toDouble()
                                        } else {
                                            0.0
                                        }
                                    )
                                    .build()
                            } else {
                                CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                                    .setRequestCode(requestCode)
                                    .setOrderIdList(
                                        longArrayOf(
                                            order.id
                                        )
                                    )
                                    .setPartialCloseLots(
                                        if (order.lots >
                                            modifyOrderViewModel.newOrder.volume
                                        ) {
                                            modifyOrderViewModel.newOrder.volume.toDouble()
                                        } else {
                                            0.0
                                        }
                                    )
                                    .build()
                            }

                        dialogNavigationManager.forceShow(
                            closeDeleteOrderConfirmationDialogFragment,
                            true
                        )
                    } else {
                        // With chat-only trading on the modify screens, this branch does nothing.
                        // No dialog is shown and no chat is opened.
                        if (!modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                            newModifyOrderConfirmationSubscription?.dispose()
                            // Same pattern as the close/delete path. Drop the previous listener,
                            // then listen only for request code 24, which is set on both dialog
                            // variants below.
                            newModifyOrderConfirmationSubscription =
                                GlobalRxBus.listen(
                                    NewModifyOrderConfirmationDialogActionEvent::class.java
                                )
                                    .observeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .filter { response ->
                                        response.requestCode == 24
                                    }
                                    .subscribe { response ->
                                        if (response.actionSuccess) {
                                            modifyOrderViewModel.executeTrade()
                                        }
                                    }

                            // Tablets get a dialog and phones get a bottom sheet. Both carry
                            // request code 24 and the same newOrder.
                            val newModifyOrderConfirmationDialogFragment =
                                if (ResourcesProvider.isTablet()) {
                                    NewModifyOrderConfirmationDialogFragment.Builder()
                                        .setRequestCode(24)
                                        .setNewOrder(modifyOrderViewModel.newOrder)
                                        .build()
                                } else {
                                    NewModifyOrderConfirmationBottomSheetDialogFragment.Builder()
                                        .setRequestCode(24)
                                        .setNewOrder(modifyOrderViewModel.newOrder)
                                        .build()
                                }

                            dialogNavigationManager.forceShow(
                                newModifyOrderConfirmationDialogFragment,
                                true
                            )
                        }
                    }
                }
            }
        }
    }

}
