/*
 * A ConstraintLayout panel that shows the current account's funds, margin levels, branch and an
 * action button, slides in from above, and can be dragged back up to close it. slideDown places
 * the container and arrow on tablets, subscribes to account updates on AccountRxBus, fills the
 * views from accountManager.account, and animates translationY to 0. Later UpdatedAccountEvents
 * refresh only the funds and the button, on the main thread. onInterceptTouchEvent and onTouch
 * share dy, max and inside to follow a drag and then either finish the slide out or snap back.
 * Closing posts events on GlobalRxBus, and the subscription is disposed when the view goes GONE or
 * leaves the window.
 */
package com.garbelix.app.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.AccountWarningType
import com.garbelix.app.databinding.ViewAccountInformationDraggingBinding
import com.garbelix.app.di.entry_points.ViewsEntryPoints
import com.garbelix.app.io.events.AccountInformationButtonActionDialogEvent
import com.garbelix.app.io.events.HideTouchOutsideViewOnCloseAccountInformationDialogEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.convertToMarginLevelPercentage
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToEquity
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToMargin
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isGone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

/**
 * Silences the lint check that flags the touch listener set on this view in init without a click
 * path.
 */
@SuppressLint("ClickableViewAccessibility")
class AccountInformationDraggingView : ConstraintLayout, View.OnTouchListener {

    /**
     * This is the only constructor, so the view is built from a layout with attributes, and init
     * runs after it.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Resolved on first use through the Hilt entry point on the application context, then kept for
     * the view's life. In the shown code the first use comes from slideDown or setButton.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ViewsEntryPoints.AccountInformationDraggingViewEntryPoint::class.java
        ).accountManager
    }

    /**
     * Assigned in init, so it is set before any other member can read it.
     */
    private lateinit var binding: ViewAccountInformationDraggingBinding
    /**
     * Holds at most one live subscription: setupListeners disposes the old one before replacing
     * it, and clear disposes it.
     */
    private var getAccountDetailsSubscription: Disposable? = null

    init {
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // this view's only direct child.
        binding = ViewAccountInformationDraggingBinding.inflate(LayoutInflater.from(context), this, false).also {
            addView(it.root)
        }

        // The view handles its own touches, so drags that no child consumes and drags taken over
        // by onInterceptTouchEvent both reach onTouch.
        setOnTouchListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops account updates once the view leaves the window, so nothing writes to detached
        // views.
        clear()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Offset between the panel's translationY and the finger's rawY, set on ACTION_DOWN and read
     * on every move.
     */
    private var dy = 0f

    /**
     * Upper limit for translationY while dragging. At 0, a move that would push the panel below
     * its resting place is ignored.
     */
    private var max = 0f

    /**
     * Whether the current gesture began inside the container. It is set only on ACTION_DOWN and
     * then kept for the rest of the gesture.
     */
    private var inside = false

    /**
     * The content (container_NestedScrollView and its views) takes the touches on it, so a drag
     * that starts there is taken from it once it moves past the touch slop; onTouch then moves the
     * panel from the drag's start, as it does for a drag from the edge.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Runs onTouch on ACTION_DOWN so dy and inside are set even when a child goes on to
        // consume the down. Returning false here lets the child still receive it.
        if (event.action == MotionEvent.ACTION_DOWN) onTouch(this, event)
        // rawY + dy - translationY is how far the finger has moved since ACTION_DOWN while the
        // panel stays put. For example, a down at rawY 300 and a move to 280 give 20, and the drag
        // is intercepted only once this exceeds the slop.
        return event.action == MotionEvent.ACTION_MOVE && abs(event.rawY + dy - translationY) > ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            // Only drags whose first touch (ACTION_DOWN) is strictly inside the container's bounds
            // are handled, to their end wherever the finger goes (a drag from the top row leaves
            // the container at once). Both sides are in this view's coordinates, and a drag that
            // starts outside returns false so it is not consumed.
            if (event.action == MotionEvent.ACTION_DOWN) inside = ((event.y < (binding.accountInformationContainerConstraintLayout.y + binding.accountInformationContainerConstraintLayout.height) &&
                        event.y > binding.accountInformationContainerConstraintLayout.y) &&
                        (event.x > binding.accountInformationContainerConstraintLayout.x &&
                                (event.x < (binding.accountInformationContainerConstraintLayout.x + binding.accountInformationContainerConstraintLayout.width)))
                        )
            // A gesture that began outside the container falls through to return false.
            if (inside) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Stores the gap between the view's translation and the finger so later
                        // moves keep that gap. For example, translationY 0 and rawY 300 give dy -300,
                        // and a finger at rawY 200 then sets translationY to -100.
                        dy = view?.translationY!! - event.rawY
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // With max at 0, a finger below its starting point is consumed without
                        // moving the panel. For example, dy -300 and rawY 350 give 50, which is
                        // greater than 0.
                        if ((event.rawY + dy) > max) {
                            return true
                        }
                        // A zero duration makes the translation jump straight to the finger, so
                        // the panel follows it without lag.
                        view?.animate()?.translationY(event.rawY + dy)?.setDuration(0)?.start()
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Releasing after dragging up by at least a third of the height finishes
                        // the slide out and sets the view GONE, as slideUp does; anything less
                        // snaps back to 0. height / -3 is integer division, so a height of 900
                        // gives a threshold of -300.
                        if (view?.translationY!! <= (view.height / -3)) {
                            // Animates from wherever the finger left the panel to a full height
                            // above its resting place.
                            view.animate()
                                ?.translationY(-view.height.toFloat())
                                ?.setDuration(600)
                                ?.withEndAction {
                                    // Going GONE also triggers onVisibilityChanged, which disposes
                                    // the account subscription.
                                    gone()
                                    sendHideTouchOutsideViewOnCloseEvent()
                                }?.start()
                        } else {
                            // Returns the panel to its resting position and leaves it visible.
                            view.animate()
                                ?.translationY(0f)
                                ?.setDuration(600)
                                ?.start()
                        }
                        return true
                    }
                    else -> return false
                }
            }

            return false
        } else {
            return super.onTouchEvent(event)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Also runs when an ancestor becomes GONE. INVISIBLE keeps the subscription, and only
        // slideDown subscribes again.
        if (visibility == View.GONE) clear()
    }

    /**
     * Slides this view upwards of the parent.
     */
    fun slideUp(duration: Int = 600) {
        // Starts from the current translation, so a partly dragged panel finishes the remaining
        // distance in the same duration.
        animate()?.translationY(-height.toFloat())?.setDuration(duration.toLong())?.withEndAction {
            gone()
            sendHideTouchOutsideViewOnCloseEvent()
        }?.start()
    }

    /**
     * Slides this view downwards from the parent.
     */
    fun slideDown(duration: Int = 600, xLocation: Int = 0, yLocation: Int = 0) {

        // On phones the arrow and container keep the margins and bias from the layout.
        if (ResourcesProvider.isTablet()) {
            // arrow placement
            (binding.arrow?.layoutParams as? ConstraintLayout.LayoutParams)
                ?.apply {
                    // binding.arrow is nullable because the arrow exists only in some layout
                    // variants. yLocation becomes its top margin.
                    topMargin = yLocation
                }?.also {
                    // Reassigning layoutParams requests a new layout so the changed margin takes
                    // effect.
                    binding.arrow?.layoutParams = it
                }

            // account information placement
            (binding.accountInformationContainerConstraintLayout.layoutParams as? ConstraintLayout.LayoutParams)
                ?.apply {
                    // A bias of 1 pins the container to the end side, and marginEnd then offsets
                    // it from that edge by xLocation.
                    horizontalBias = 1f
                    marginEnd = xLocation
                }?.also {
                    binding.accountInformationContainerConstraintLayout.layoutParams = it
                }
        }

        // Subscribing first means an update posted while the views are being filled is not missed.
        // Re-subscribing replaces any earlier subscription, so repeated calls do not stack.
        setupListeners()

        // These three calls read accountManager.account at this moment. Later changes arrive only
        // through the subscription.
        setFundsValues(accountManager.account)

        setButton(accountManager.account)

        setAccountDetails(accountManager.account)

        // The view becomes visible when the slide starts, so it is seen moving down into place.
        animate()
            ?.translationY(0f)
            ?.setDuration(duration.toLong())
            ?.withStartAction { visible() }?.start()
    }

    /**
     * The branch row is shown only for live accounts on multi-branch setups. Brazil is checked
     * before Mauritius, and any other branch shows the corp name. handleAccountDetailsReceived
     * never calls this, so branch, type and id refresh only on slideDown.
     */
    private fun setAccountDetails(account: Account) {
        if (accountManager.isMultiBranchAccount()) {
            if (account.isDemo) {
                binding.accountBranchDetailsHolderLinearLayout.gone()
                binding.accountTypeAccountTypeView.setDemoAccount()
            } else {
                binding.accountTypeAccountTypeView.setLiveAccount()

                if (accountManager.isBrazil()) {
                    binding.accountBranchTypeImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.view_account_image_type_brazil)
                    )
                    binding.accountBranchNameTextView.text =
                        ResourcesProvider.getString(R.string.text_garbelix_brazil)
                } else if (accountManager.isMauritius()) {
                    binding.accountBranchTypeImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.view_account_image_type_international)
                    )
                    binding.accountBranchNameTextView.text =
                        ResourcesProvider.getString(R.string.text_garbelix_markets)
                } else {
                    binding.accountBranchTypeImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.view_account_image_type_international)
                    )
                    binding.accountBranchNameTextView.text =
                        ResourcesProvider.getString(R.string.text_garbelix_corp)
                }

                binding.accountBranchDetailsHolderLinearLayout.visible()
            }
        } else {
            binding.accountBranchDetailsHolderLinearLayout.gone()

            if (account.isDemo) {
                binding.accountTypeAccountTypeView.setDemoAccount()
            } else {
                binding.accountTypeAccountTypeView.setLiveAccount()
            }
        }

        // The account id is shown after the number-sign string resource, with nothing in between.
        binding.accountIdTextView.text =
            ResourcesProvider.getString(R.string.text_number_sign_symbol) + account.accountId
    }

    private fun setupListeners() {
        getAccountDetailsSubscription?.dispose()
        // Events are delivered on the main thread, so handleAccountDetailsReceived may touch views
        // directly.
        getAccountDetailsSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleAccountDetailsReceived(it) }
    }

    private fun handleAccountDetailsReceived(event: UpdatedAccountEvent) {
        // Only these three update types refresh the panel, and they refresh only funds and the
        // button. Other types are ignored.
        when (event.updateType) {
            AccountUpdateType.TRADE_SETTINGS,
            AccountUpdateType.BALANCE_RELATED,
            AccountUpdateType.ALL -> {
                setFundsValues(event.account)
                setButton(event.account)
            }
        }
    }

    /**
     * Raises any ratio below 1, including 0 and negative values, to 1. For example, 0.4 becomes 1,
     * and freeMargin 0 with equity 1000 also shows 1.
     */
    private fun atLeastOnePercent(currentValue: BigDecimal) =
        if (currentValue < BigDecimal.ONE) BigDecimal.ONE
        else currentValue

    /**
     * Any missing amount or level is treated as zero, so every text and bar below always gets a
     * value.
     */
    private fun setFundsValues(account: Account) {
        val equity = account.equity ?: BigDecimal.ZERO
        val freeMargin = account.freeMargin ?: BigDecimal.ZERO
        val margin = account.margin ?: BigDecimal.ZERO
        val balance = account.balance ?: BigDecimal.ZERO
        val profitAndLoss = account.profitAndLoss ?: BigDecimal.ZERO

        val stopOutLevel = account.stopOutLevel ?: BigDecimal.ZERO
        val marginCallLevel = account.marginCallLevel ?: BigDecimal.ZERO
        val marginLevel = account.marginLevel ?: BigDecimal.ZERO

        // The circle view receives the raw values, not the rounded percentages computed below.
        binding.accountInfoAccountCircleView.setValues(
            margin = margin,
            freeMargin = freeMargin,
            equity = equity,
            closeOutPercent = stopOutLevel,
            marginCallLevelPercent = marginCallLevel,
            balance = balance
        )

        // Zero equity is checked first so the division is never by zero. A negative freeMargin
        // shows an empty bar, but negative equity with positive freeMargin gives a negative ratio
        // that atLeastOnePercent lifts to 1.
        val accountAvailableFundsIntProgress = if (equity.compareTo(BigDecimal.ZERO) == 0
            || freeMargin < BigDecimal.ZERO
        ) {
            BigDecimal.ZERO
        } else {
            // divide keeps freeMargin's scale, so the value is scaled to percent before dividing
            // and rounded at that scale. 250.00 * 100 / 1000.00 gives 25.00; with freeMargin at
            // scale 0, 250 * 100 / 1000 gives 25.
            atLeastOnePercent((freeMargin * BigDecimal.valueOf(100)).divide(equity, RoundingMode.HALF_UP))
        }
        // toInt drops the fraction, so 25.6 shows as 25. A ratio above 100, such as freeMargin
        // 1200 on equity 1000, is clamped by the progress bar to its maximum.
        binding.accountInfoAvailableFundsLinearProgressIndicator
            .setProgressCompat(accountAvailableFundsIntProgress.toInt(), false)
        binding.accountInfoAvailableFundsValueTextView.text = freeMargin.scaleToMargin()
            .toCurrencyNumberString()

        // Same rule as the available-funds bar, with margin in place of freeMargin. For example,
        // margin 300 on equity 1000 gives 30.
        val accountInvestedFundsIntProgress = if (equity.compareTo(BigDecimal.ZERO) == 0
            || margin < BigDecimal.ZERO
        ) {
            BigDecimal.ZERO
        } else {
            atLeastOnePercent((margin * BigDecimal.valueOf(100)).divide(equity, RoundingMode.HALF_UP))
        }
        binding.accountInfoInvestedFundsLinearProgressIndicator
            .setProgressCompat(accountInvestedFundsIntProgress.toInt(), false)
        binding.accountInfoInvestedFundsValueTextView.text = margin.scaleToMargin()
            .toCurrencyNumberString()

        // Both indicator tints are set again on every refresh from theme attributes, so they
        // follow the current theme.
        binding.accountInfoCloseOutIndicatorView.backgroundTintList = ColorStateList.valueOf(
            ResourcesProvider
                .getColorAttr(R.attr.view_dialog_account_information_circle_view_close_out_color)
        )
        binding.accountInfoCloseOutPercentageTextView.text = stopOutLevel.toNumberString() +
                ResourcesProvider.getString(R.string.text_space_with_percent)
        binding.accountInfoMarginCallIndicatorView.backgroundTintList = ColorStateList.valueOf(
            ResourcesProvider
                .getColorAttr(R.attr.view_dialog_account_information_circle_view_margin_call_color)
        )
        binding.accountInfoMarginCallPercentageTextView.text = marginCallLevel.toNumberString() +
                ResourcesProvider.getString(R.string.text_space_with_percent)
        // The margin level is formatted by convertToMarginLevelPercentage and then given the same
        // space-and-percent suffix as the other levels.
        binding.accountInfoMarginLevelPercentageTextView.text =
            marginLevel.convertToMarginLevelPercentage() +
                    ResourcesProvider.getString(R.string.text_space_with_percent)

        // The warning colour applies to both the margin level and the figure in
        // accountInfoBalanceTextView.
        when (account.accountWarningType) {
            AccountWarningType.RED_WARNING -> {
                binding.accountInfoBalanceTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.account_warning_red))
                binding.accountInfoMarginLevelPercentageTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.account_warning_red))
            }

            AccountWarningType.ORANGE_WARNING -> {
                binding.accountInfoBalanceTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.account_warning_orange))
                binding.accountInfoMarginLevelPercentageTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.account_warning_orange))
            }

            AccountWarningType.NO_WARNING -> {
                binding.accountInfoBalanceTextView.setTextColor(
                    ResourcesProvider
                        .getColorAttr(R.attr.view_dialog_account_information_funds_text_color)
                )
                binding.accountInfoMarginLevelPercentageTextView.setTextColor(
                    ResourcesProvider
                        .getColorAttr(R.attr.view_dialog_account_information_funds_text_color)
                )
            }
        }

        // The view named for balance shows equity, not balance.
        binding.accountInfoBalanceTextView.text = equity
            .scaleToEquity()
            .toCurrencyNumberString()

        // compareTo ignores scale, so 0.00 counts as zero here. Profit and loss is hidden only
        // when margin and balance are both zero.
        if (margin.compareTo(balance) == 0 && balance.compareTo(BigDecimal.ZERO) == 0) {
            if (binding.accountInfoProfitTextView.isVisible) {
                binding.accountInfoProfitTextView.gone()
            }
        } else {
            // The positive colour needs both a non-negative P&L and positive equity. A zero P&L
            // with zero equity still gets the negative colour.
            if ((profitAndLoss >= BigDecimal.ZERO)
                && (equity > BigDecimal.ZERO)
            ) {
                binding.accountInfoProfitTextView.setTextColor(
                    ResourcesProvider
                        .getColorAttr(R.attr.view_dialog_account_information_positive_profit_color)
                )
            } else {
                binding.accountInfoProfitTextView.setTextColor(
                    ResourcesProvider
                        .getColorAttr(R.attr.view_dialog_account_information_negative_profit_color)
                )
            }

            binding.accountInfoProfitTextView.text = profitAndLoss
                .scaleToPnl()
                .toCurrencyNumberString()
            // Makes the P&L visible again if an earlier refresh hid it.
            if (binding.accountInfoProfitTextView.isGone) binding.accountInfoProfitTextView.visible()
        }
    }

    /**
     * isLive is checked before the demo case, so a live account always gets the deposit button. A
     * demo account shows the switch button only when a live account also exists.
     */
    private fun setButton(account: Account) {
        val accountInfoColorButton = binding.accountInfoColorButton

        when {
            account.isLive -> {
                accountInfoColorButton.text =
                    ResourcesProvider.getString(R.string.text_deposit_funds)
                accountInfoColorButton.setCustomButtonColor(ColorButton.Color.BLUE)
                accountInfoColorButton.visible()
            }

            account.isDemo && accountManager.haveLiveAccount() -> {
                accountInfoColorButton.text =
                    ResourcesProvider.getString(R.string.text_switch_to_real_account)
                accountInfoColorButton.setCustomButtonColor(ColorButton.Color.BLUE)
                accountInfoColorButton.visible()
            }

            else -> {
                // demo
                accountInfoColorButton.gone()
            }
        }

        // A new listener replaces the old one on each call. slideUp also posts the hide event when
        // its animation ends, so that event is sent once right away and again at the end of the
        // slide.
        accountInfoColorButton.setOnClickListener {
            slideUp()
            sendHideTouchOutsideViewOnCloseEvent()
            sendButtonActionEvent()
        }
    }

    /**
     * Disposes the subscription but keeps the reference. setupListeners disposes it again before
     * replacing it.
     */
    private fun clear() {
        getAccountDetailsSubscription?.dispose()
    }

    private fun sendHideTouchOutsideViewOnCloseEvent() {
        // The panel only posts this event and does not depend on who handles it.
        GlobalRxBus.post(HideTouchOutsideViewOnCloseAccountInformationDialogEvent())
    }

    private fun sendButtonActionEvent() {
        // Posted after slideUp starts and the hide event is sent, so the button's action runs
        // while the panel slides out.
        GlobalRxBus.post(AccountInformationButtonActionDialogEvent())
    }
}
