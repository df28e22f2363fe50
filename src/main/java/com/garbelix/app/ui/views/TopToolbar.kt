/*
 * Implements a custom toolbar view with three left slots, one middle slot and three right slots,
 * all backed by a single inflated layout binding. Callers build action objects and register them
 * through the add methods. Each add method hands the action the shared binding, clears whatever
 * action already holds that slot, and then calls initialize() so the new action draws into the
 * fixed views for its position. An action's clear() blanks those views again and drops its
 * binding, so later calls on it do nothing to the UI. Several subclasses subscribe to account or
 * symbol buses, or run a countdown, and stop that work only when they are cleared.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.AccountWarningType
import com.garbelix.app.databinding.ViewTopToolbarBinding
import com.garbelix.app.di.entry_points.ViewsEntryPoints
import com.garbelix.app.io.events.HideTouchOutsideViewOnCloseAccountInformationDialogEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToBalance
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToEquity
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToMargin
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.useGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.utils.stub.TextWatcherStub
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Works only as an XML-inflated view, because the only constructor takes an AttributeSet. Left and
 * right actions are kept in lists and the middle action in a single field. All of them draw into
 * child views of this one binding, so two actions at the same position would overwrite each
 * other's views.
 */
class TopToolbar : RelativeLayout {

    /**
     * Assigned in the constructor and passed to every action on add. Actions never inflate views
     * of their own.
     */
    private lateinit var binding: ViewTopToolbarBinding

    /**
     * Holds at most one action per LeftActionPosition when callers go through addLeftAction, which
     * resets that position first. Adding to the list directly skips that reset and skips
     * initialize().
     */
    val leftActions: MutableList<LeftAction> = mutableListOf()
    /**
     * Kept one per RightActionPosition by addRightAction, in the same way as leftActions.
     */
    val rightActions: MutableList<RightAction> = mutableListOf()
    /**
     * Changed only by addMiddleAction, resetMiddleAction and reset. It is null whenever no middle
     * action is installed.
     */
    var middleAction: MiddleAction? = null
        private set

    /**
     * Inflates the layout with attachToRoot set to true, so the binding's views become children of
     * this RelativeLayout. It then applies the optional customBackgroundColor attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context,
        attrs) {
        this.binding = ViewTopToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        // The styled attributes are read from the context theme, so theme attributes referenced in
        // the layout XML resolve here.
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TopToolbar, 0, 0)
        try {
            // The XML integer is mapped by enum ordinal, with ACTIVITY's ordinal as the default.
            // For example, 2 maps to WATCHLIST_EDIT_MODE. An unknown value such as 9 makes fromInt
            // return null, so the background set by the layout stays unchanged.
            TopToolbarBackground.fromInt(typedArray.getInt(R.styleable.TopToolbar_customBackgroundColor, TopToolbarBackground.ACTIVITY.ordinal))
                ?.let { changeBackground(it) }
        } finally {
            // Recycled in finally so the TypedArray is released even if changeBackground throws.
            typedArray.recycle()
        }
    }

    /**
     * A non-null position takes precedence and the tag is then ignored. With a null position, tags
     * are compared case-insensitively, so tag "hamburger_menu" finds the action tagged
     * "HAMBURGER_MENU". A null tag is replaced by String.EMPTY. The first match in insertion order
     * wins, and null is returned when nothing matches.
     */
    fun getLeftAction(position: LeftAction.LeftActionPosition? = null, tag: String? = null): LeftAction? {
        return this.leftActions.firstOrNull { action ->
            if (position == null) {
                action.tag.equals(tag ?: String.EMPTY, true)
            } else {
                action.position == position
            }
        }
    }

    /**
     * Same lookup rules as getLeftAction, applied to rightActions.
     */
    fun getRightAction(position: RightAction.RightActionPosition? = null, tag: String? = null): RightAction? {
        return this.rightActions.firstOrNull { action ->
            if (position == null) {
                action.tag.equals(tag ?: String.EMPTY, true)
            } else {
                action.position == position
            }
        }
    }

    /**
     * The steps must stay in this order. The new action needs the binding before initialize(). The
     * old action at the same position is cleared before the new one draws, because clear() hides
     * the very views the new action is about to show. Returning the argument with its own type
     * lets callers keep a typed reference.
     */
    fun <T : LeftAction> addLeftAction(leftAction: T): T {
        // Only the new action gets the binding here; the old occupant still holds its own copy
        // until resetLeftAction clears it.
        leftAction.viewBinding = this.binding
        this.resetLeftAction(leftAction.position)
        this.leftActions.add(leftAction)
        leftAction.initialize()

        return leftAction
    }

    /**
     * There is only one middle slot, so any current middle action is cleared before the new one is
     * stored and drawn.
     */
    fun <T : MiddleAction> addMiddleAction(middleAction: T): T {
        middleAction.viewBinding = this.binding
        this.resetMiddleAction()
        this.middleAction = middleAction
        middleAction.initialize()

        return middleAction
    }

    /**
     * Right-side counterpart of addLeftAction, with the same ordering requirements.
     */
    fun <T : RightAction> addRightAction(rightAction: T): T {
        rightAction.viewBinding = this.binding
        this.resetRightAction(rightAction.position)
        this.rightActions.add(rightAction)
        rightAction.initialize()

        return rightAction
    }

    /**
     * Clears the action first so its views are hidden and its binding dropped, then removes it
     * from the list. If no action holds the position, nothing happens.
     */
    fun resetLeftAction(position: LeftAction.LeftActionPosition) {
        val leftAction = this.leftActions.firstOrNull { action ->
            action.position == position
        }

        if (leftAction != null) {
            // clear() must run while the action still holds the binding, because the subclass
            // overrides use it to reset views and null it only at the end.
            leftAction.clear()
            this.leftActions.remove(leftAction)
        }
    }

    /**
     * Does nothing when no middle action is installed. Otherwise it clears the action, which also
     * disposes subscriptions in subclasses that hold them, and then forgets it.
     */
    fun resetMiddleAction() {
        this.middleAction?.let { middleAction ->
            middleAction.clear()
            this.middleAction = null
        }
    }

    fun resetRightAction(position: RightAction.RightActionPosition) {
        val rightAction = this.rightActions.firstOrNull { action ->
            action.position == position
        }

        if (rightAction != null) {
            rightAction.clear()
            this.rightActions.remove(rightAction)
        }
    }

    /**
     * Clears every installed action first and empties the containers afterwards, so each clear()
     * still sees its binding. Afterwards the toolbar holds no actions, and the views are blank as
     * far as each clear() resets them.
     */
    fun reset() {
        this.leftActions.forEach { leftAction ->
            leftAction.clear()
        }

        this.middleAction?.let { middleAction ->
            middleAction.clear()
        }

        this.rightActions.forEach { rightAction ->
            rightAction.clear()
        }

        this.middleAction = null
        this.leftActions.clear()
        this.rightActions.clear()
    }

    /**
     * Affects only the three containers. The actions, their listeners and their subscriptions stay
     * in place. While the middle container is not visible, AccountInformationAction and
     * SymbolInformationAction skip their refreshes, because they check
     * middleActionsLinearLayout.isVisible.
     */
    fun makeTemporaryInvisible() {
        this.binding.leftActionsLinearLayout.invisible()
        this.binding.middleActionsLinearLayout.invisible()
        this.binding.rightActionsLinearLayout.invisible()
    }

    /**
     * Counterpart of makeTemporaryInvisible. Middle actions that skipped refreshes while hidden
     * redraw only on their next bus event.
     */
    fun makeVisibleAgain() {
        this.binding.leftActionsLinearLayout.visible()
        this.binding.middleActionsLinearLayout.visible()
        this.binding.rightActionsLinearLayout.visible()
    }

    /**
     * Each background maps to its own theme attribute. Because the when is exhaustive, adding a
     * constant to TopToolbarBackground requires a new branch here. MARKET_CLOSING uses the same
     * attribute that MarketClosingAction.colorToolbarAndStatusBar applies.
     */
    fun changeBackground(background: TopToolbarBackground) {
        this.binding.root.setBackgroundColor(
            ResourcesProvider.getColorAttr(
                when (background) {
                    TopToolbarBackground.ACTIVITY -> R.attr.top_toolbar_activity_background
                    TopToolbarBackground.DIALOG -> R.attr.top_toolbar_dialog_background
                    TopToolbarBackground.WATCHLIST_EDIT_MODE -> R.attr.top_toolbar_watchlist_edit_mode_background
                    TopToolbarBackground.MARKET_CLOSING -> R.attr.top_toolbar_middle_action_market_closing_background
                }
            )
        )
    }

    /**
     * Returns a screen point near the horizontal middle of the left container, moved left and down
     * by the padding dimension. For example, a container at screen (40, 100) with width 300 and
     * padding 8 gives (40 + 150 − 8, 100 + 8) = (182, 108). Before layout the width is 0, so x
     * becomes the left edge minus the padding.
     */
    fun getLeftActionsLocation(): Pair<Int, Int> {
        val padding = ResourcesProvider.getDimensionPixelSize(R.dimen.top_toolbar_actions_padding)
        val leftActions = this.binding.leftActionsLinearLayout
        val leftActionsLocationOnScreen = IntArray(2)
        leftActions.getLocationOnScreen(leftActionsLocationOnScreen)
        // width / 2 is integer division, so an odd width of 301 contributes 150.
        val x = leftActionsLocationOnScreen[0] + ((leftActions.width / 2) - padding)
        val y = leftActionsLocationOnScreen[1] + padding
        return Pair(x, y)
    }

    /**
     * Same computation as getLeftActionsLocation, applied to the middle container.
     */
    fun getMiddleActionsLocation(): Pair<Int, Int> {
        val padding = ResourcesProvider.getDimensionPixelSize(R.dimen.top_toolbar_actions_padding)
        val centerActions = this.binding.middleActionsLinearLayout
        val centerActionsLocationOnScreen = IntArray(2)
        centerActions.getLocationOnScreen(centerActionsLocationOnScreen)
        val x = centerActionsLocationOnScreen[0] + ((centerActions.width / 2) - padding)
        val y = centerActionsLocationOnScreen[1] + padding
        return Pair(x, y)
    }

    /**
     * Same computation as getLeftActionsLocation, applied to the right container.
     */
    fun getRightActionsLocation(): Pair<Int, Int> {
        val padding = ResourcesProvider.getDimensionPixelSize(R.dimen.top_toolbar_actions_padding)
        val rightActions = this.binding.rightActionsLinearLayout
        val rightActionsLocationOnScreen = IntArray(2)
        rightActions.getLocationOnScreen(rightActionsLocationOnScreen)
        val x = rightActionsLocationOnScreen[0] + ((rightActions.width / 2) - padding)
        val y = rightActionsLocationOnScreen[1] + padding
        return Pair(x, y)
    }

    /**
     * Base class for every toolbar action. It stores the content given at construction (drawable,
     * text, color attribute) and the click-gating flags. viewBinding is null until the toolbar
     * adds the action and again after clear(), and every method that touches views checks it
     * first.
     */
    abstract class TopToolbarAction {

        /**
         * Used by getLeftAction and getRightAction when looking up by tag. The subclasses in this
         * file pass their own constants from the companion object.
         */
        var tag: String
        /**
         * Captured in initialize() from the slot's current text color. It is used to restore the
         * text when changeTextColor gets null and when clear() runs.
         */
        var defaultTextColor: Int = 0
            protected set
        var drawable: Drawable? = null
            protected set
        var text: String? = null
            protected set
        /**
         * A theme attribute id, resolved through ResourcesProvider.getColorAttr when drawn, not a
         * color value.
         */
        var textColorAttr: Int? = null
            protected set
        /**
         * Checked at click time by the listeners that setActionListener installs. While false,
         * taps on the slot are ignored.
         */
        var enabled = true
        /**
         * Set to true after every click that reaches a listener, even when enableOnce is false.
         * That is why allowClickOnce resets it together with enableOnce.
         */
        var clickedOnce = false
        /**
         * When true, only the first click after allowClickOnce is dispatched. For example, with
         * enabled true, after allowClickOnce a first tap sets clickedOnce to true and a second tap
         * fails both halves of the gate.
         */
        var enableOnce = false

        var viewBinding: ViewTopToolbarBinding? = null

        /**
         * Each secondary constructor delegates here first, so tag is always set before the content
         * fields.
         */
        constructor(tag: String = String.EMPTY) {
            this.tag = tag
        }

        constructor(tag: String, drawable: Drawable?): this(tag) {
            this.drawable = drawable
        }

        constructor(tag: String, text: String?, textColorAttr: Int?): this(tag) {
            this.text = text
            this.textColorAttr = textColorAttr
        }

        constructor(tag: String, drawable: Drawable?, text: String?, textColorAttr: Int?): this(tag) {
            this.drawable = drawable
            this.text = text
            this.textColorAttr = textColorAttr
        }

        /**
         * Called by the toolbar's add methods after viewBinding is assigned. Implementations draw
         * only when the binding is present.
         */
        abstract fun initialize()

        /**
         * Subclass overrides reset their views and then call this, which drops the binding so
         * later UI calls on the action do nothing.
         */
        open fun clear() {
            this.viewBinding = null
        }

        /**
         * Arms the one-shot gate. Resetting clickedOnce matters because earlier clicks may already
         * have set it to true.
         */
        fun allowClickOnce() {
            this.enableOnce = true
            this.clickedOnce = false
        }

        /**
         * Only records the flag. Subclasses also grey out or restore their image.
         */
        open fun enableDisable(enable: Boolean) {
            this.enabled = enable
        }

        /**
         * Only records the attribute. Subclasses also repaint their text view, falling back to
         * defaultTextColor when the attribute is null.
         */
        open fun changeTextColor(textColorAttr: Int? = null) {
            this.textColorAttr = textColorAttr
        }

    }

    /**
     * Left action that draws into one of three fixed view groups, chosen by position. The position
     * default is always replaced by the value passed to the constructor.
     */
    open class LeftAction: TopToolbarAction {

        var position: LeftActionPosition = LeftActionPosition.FIRST
        /**
         * Must be true for showHideNotificationDot(true) to show the dot. Otherwise the dot views
         * are always set to GONE.
         */
        var canShowNotificationDot = false

        constructor(position: LeftActionPosition, tag: String): super(tag) {
            this.position = position
        }

        constructor(position: LeftActionPosition, tag: String, drawable: Drawable): super(tag, drawable) {
            this.position = position
        }

        constructor(position: LeftActionPosition, tag: String, drawable: Drawable, text: String, textColorAttr: Int? = null): super(tag, drawable, text, textColorAttr) {
            this.position = position
        }

        constructor(position: LeftActionPosition, tag: String, text: String, textColorAttr: Int? = null): super(tag, text, textColorAttr) {
            this.position = position
        }

        /**
         * defaultTextColor is read from the FIRST slot's text view whatever the position, so every
         * position restores to that color. The image part is set up only when a drawable exists,
         * and the text part only when text passes isNotNullAndEmpty. A missing part keeps whatever
         * state clear() last left its views in.
         */
        override fun initialize() {
            this.viewBinding?.let { binding ->
                this.defaultTextColor = binding.leftActionFirstTextTextView.currentTextColor
                when (this.position) {
                    LeftActionPosition.FIRST -> {
                        binding.leftActionFirstFrameLayout.visible()
                        this.drawable?.let { drawable ->
                            binding.leftActionFirstImageContainerFrameLayout.visible()
                            binding.leftActionFirstImageImageView.visible()
                            binding.leftActionFirstImageImageView.setImageDrawable(drawable)
                        }
                        if (this.text.isNotNullAndEmpty()) {
                            binding.leftActionFirstTextTextView.visible()
                            binding.leftActionFirstTextTextView.text = this.text
                            // A null textColorAttr falls through the elvis to the default color,
                            // so reinitialising with no attribute undoes a color set earlier.
                            this.textColorAttr?.let { safeTextColorAttr ->
                                binding.leftActionFirstTextTextView.setTextColor(
                                    ResourcesProvider.getColorAttr(safeTextColorAttr)
                                )
                            } ?: binding.leftActionFirstTextTextView.setTextColor(this.defaultTextColor)
                        }
                    }
                    LeftActionPosition.SECOND -> {
                        binding.leftActionSecondFrameLayout.visible()
                        this.drawable?.let { drawable ->
                            binding.leftActionSecondImageContainerFrameLayout.visible()
                            binding.leftActionSecondImageImageView.visible()
                            binding.leftActionSecondImageImageView.setImageDrawable(drawable)
                        }
                        if (this.text.isNotNullAndEmpty()) {
                            binding.leftActionSecondTextTextView.visible()
                            binding.leftActionSecondTextTextView.text = this.text
                            this.textColorAttr?.let { safeTextColorAttr ->
                                binding.leftActionSecondTextTextView.setTextColor(
                                    ResourcesProvider.getColorAttr(safeTextColorAttr)
                                )
                            } ?: binding.leftActionSecondTextTextView.setTextColor(this.defaultTextColor)
                        }
                    }
                    LeftActionPosition.THIRD -> {
                        binding.leftActionThirdFrameLayout.visible()
                        this.drawable?.let { drawable ->
                            binding.leftActionThirdImageContainerFrameLayout.visible()
                            binding.leftActionThirdImageImageView.visible()
                            binding.leftActionThirdImageImageView.setImageDrawable(drawable)
                        }
                        if (this.text.isNotNullAndEmpty()) {
                            binding.leftActionThirdTextTextView.visible()
                            binding.leftActionThirdTextTextView.text = this.text
                            this.textColorAttr?.let { safeTextColorAttr ->
                                binding.leftActionThirdTextTextView.setTextColor(
                                    ResourcesProvider.getColorAttr(safeTextColorAttr)
                                )
                            } ?: binding.leftActionThirdTextTextView.setTextColor(this.defaultTextColor)
                        }
                    }
                }
            }
        }

        /**
         * The computed visibility is VISIBLE only when both show and canShowNotificationDot are
         * true. For example, show=true with canShowNotificationDot=false gives GONE. The frame and
         * image container are made visible on every call, even when hiding the dot, which clear()
         * undoes right afterwards.
         */
        fun showHideNotificationDot(show: Boolean) {
            this.viewBinding?.let { binding ->
                val visibility: Int = if (show && this.canShowNotificationDot) View.VISIBLE else View.GONE
                when (this.position) {
                    LeftActionPosition.FIRST -> {
                        binding.leftActionFirstFrameLayout.visible()
                        binding.leftActionFirstImageContainerFrameLayout.visible()
                        binding.leftActionFirstImageNotificationDotBackgroundImageView.visibility = visibility
                        binding.leftActionFirstImageNotificationDotImageView.visibility = visibility
                    }
                    LeftActionPosition.SECOND -> {
                        binding.leftActionSecondFrameLayout.visible()
                        binding.leftActionSecondImageContainerFrameLayout.visible()
                        binding.leftActionSecondImageNotificationDotBackgroundImageView.visibility = visibility
                        binding.leftActionSecondImageNotificationDotImageView.visibility = visibility
                    }
                    LeftActionPosition.THIRD -> {
                        binding.leftActionThirdFrameLayout.visible()
                        binding.leftActionThirdImageContainerFrameLayout.visible()
                        binding.leftActionThirdImageNotificationDotBackgroundImageView.visibility = visibility
                        binding.leftActionThirdImageNotificationDotImageView.visibility = visibility
                    }
                }
            }
        }

        /**
         * Replaces any click listener on the position's frame. The gate reads enabled, enableOnce
         * and clickedOnce when the tap happens, so later calls to enableDisable or allowClickOnce
         * take effect without re-registering. With no binding, nothing is attached.
         */
        fun setActionListener(actionListener: LeftActionListener) {
            this.viewBinding?.let { binding ->
                when (this.position) {
                    LeftActionPosition.FIRST -> {
                        binding.leftActionFirstFrameLayout.setOnClickListener {
                            // Passes when enabled and either one-shot mode is off, or it is on and
                            // no click has gone through since allowClickOnce.
                            if (
                                (this.enabled && !this.enableOnce) ||
                                (this.enabled && this.enableOnce && !this.clickedOnce)
                            ) {
                                actionListener.onLeftActionClicked(this)

                                this.clickedOnce = true
                            }
                        }
                    }
                    LeftActionPosition.SECOND -> {
                        binding.leftActionSecondFrameLayout.setOnClickListener {
                            if (
                                (this.enabled && !this.enableOnce) ||
                                (this.enabled && this.enableOnce && !this.clickedOnce)
                            ) {
                                actionListener.onLeftActionClicked(this)

                                this.clickedOnce = true
                            }
                        }
                    }
                    LeftActionPosition.THIRD -> {
                        binding.leftActionThirdFrameLayout.setOnClickListener {
                            if (
                                (this.enabled && !this.enableOnce) ||
                                (this.enabled && this.enableOnce && !this.clickedOnce)
                            ) {
                                actionListener.onLeftActionClicked(this)

                                this.clickedOnce = true
                            }
                        }
                    }
                }
            }
        }

        /**
         * Stores the flag and then toggles greyscale on the position's image only. The text view
         * is left unchanged.
         */
        override fun enableDisable(enable: Boolean) {
            super.enableDisable(enable)
            this.viewBinding?.let { binding ->
                if (enable) {
                    when (this.position) {
                        LeftActionPosition.FIRST -> binding.leftActionFirstImageImageView.doNotUseGrayScale()
                        LeftActionPosition.SECOND -> binding.leftActionSecondImageImageView.doNotUseGrayScale()
                        LeftActionPosition.THIRD -> binding.leftActionThirdImageImageView.doNotUseGrayScale()
                    }
                } else {
                    when (this.position) {
                        LeftActionPosition.FIRST -> binding.leftActionFirstImageImageView.useGrayScale()
                        LeftActionPosition.SECOND -> binding.leftActionSecondImageImageView.useGrayScale()
                        LeftActionPosition.THIRD -> binding.leftActionThirdImageImageView.useGrayScale()
                    }
                }
            }
        }

        /**
         * The attribute is stored by super before the view is repainted. A null attribute paints
         * defaultTextColor, so this also resets the color.
         */
        override fun changeTextColor(textColorAttr: Int?) {
            super.changeTextColor(textColorAttr)

            this.viewBinding?.let { safeBinding ->
                when (this.position) {
                    LeftActionPosition.FIRST -> {
                        if (textColorAttr == null) {
                            safeBinding.leftActionFirstTextTextView.setTextColor(this.defaultTextColor)
                        } else {
                            safeBinding.leftActionFirstTextTextView.setTextColor(
                                ResourcesProvider.getColorAttr(textColorAttr)
                            )
                        }
                    }
                    LeftActionPosition.SECOND -> {
                        if (textColorAttr == null) {
                            safeBinding.leftActionSecondTextTextView.setTextColor(this.defaultTextColor)
                        } else {
                            safeBinding.leftActionSecondTextTextView.setTextColor(
                                ResourcesProvider.getColorAttr(textColorAttr)
                            )
                        }
                    }
                    LeftActionPosition.THIRD -> {
                        if (textColorAttr == null) {
                            safeBinding.leftActionThirdTextTextView.setTextColor(this.defaultTextColor)
                        } else {
                            safeBinding.leftActionThirdTextTextView.setTextColor(
                                ResourcesProvider.getColorAttr(textColorAttr)
                            )
                        }
                    }
                }
            }
        }

        /**
         * The notification dot is hidden first because showHideNotificationDot needs the binding,
         * which super.clear() nulls at the end. Every view of this position is then returned to a
         * hidden, empty, non-grey, listener-free state, so the next action added at the position
         * starts from blank views.
         */
        override fun clear() {
            this.showHideNotificationDot(false)

            this.viewBinding?.let { binding ->
                when (this.position) {
                    LeftActionPosition.FIRST -> {
                        binding.leftActionFirstFrameLayout.gone()
                        binding.leftActionFirstFrameLayout.setOnClickListener(null)
                        binding.leftActionFirstImageContainerFrameLayout.gone()
                        binding.leftActionFirstImageImageView.doNotUseGrayScale()
                        binding.leftActionFirstImageImageView.gone()
                        binding.leftActionFirstImageImageView.setImageDrawable(null)
                        binding.leftActionFirstImageNotificationDotBackgroundImageView.gone()
                        binding.leftActionFirstImageNotificationDotImageView.gone()
                        binding.leftActionFirstTextTextView.gone()
                        binding.leftActionFirstTextTextView.text = ""
                        binding.leftActionFirstTextTextView.setTextColor(this.defaultTextColor)
                    }
                    LeftActionPosition.SECOND -> {
                        binding.leftActionSecondFrameLayout.gone()
                        binding.leftActionSecondFrameLayout.setOnClickListener(null)
                        binding.leftActionSecondImageContainerFrameLayout.gone()
                        binding.leftActionSecondImageImageView.doNotUseGrayScale()
                        binding.leftActionSecondImageImageView.gone()
                        binding.leftActionSecondImageImageView.setImageDrawable(null)
                        binding.leftActionSecondImageNotificationDotBackgroundImageView.gone()
                        binding.leftActionSecondImageNotificationDotImageView.gone()
                        binding.leftActionSecondTextTextView.gone()
                        binding.leftActionSecondTextTextView.text = ""
                        binding.leftActionSecondTextTextView.setTextColor(this.defaultTextColor)
                    }
                    LeftActionPosition.THIRD -> {
                        binding.leftActionThirdFrameLayout.gone()
                        binding.leftActionThirdFrameLayout.setOnClickListener(null)
                        binding.leftActionThirdImageContainerFrameLayout.gone()
                        binding.leftActionThirdImageImageView.doNotUseGrayScale()
                        binding.leftActionThirdImageImageView.gone()
                        binding.leftActionThirdImageImageView.setImageDrawable(null)
                        binding.leftActionThirdImageNotificationDotBackgroundImageView.gone()
                        binding.leftActionThirdImageNotificationDotImageView.gone()
                        binding.leftActionThirdTextTextView.gone()
                        binding.leftActionThirdTextTextView.text = ""
                        binding.leftActionThirdTextTextView.setTextColor(this.defaultTextColor)
                    }
                }
            }

            // Must stay last; the steps above depend on viewBinding.
            super.clear()
        }

        /**
         * Each value selects a fixed set of views in the layout. The toolbar keeps at most one
         * left action per value through addLeftAction.
         */
        enum class LeftActionPosition { FIRST, SECOND, THIRD }

        interface LeftActionListener { fun onLeftActionClicked(leftAction: LeftAction) }

    }

    /**
     * The single middle slot. Subclasses draw into different view groups inside
     * middleActionsLinearLayout: account information, symbol information, the field, the logo and
     * the closing countdown.
     */
    open class MiddleAction: TopToolbarAction {

        constructor(tag: String): super(tag)

        constructor(tag: String, drawable: Drawable): super(tag, drawable)

        constructor(tag: String, text: String, textColorAttr: Int? = null): super(tag, text, textColorAttr)

        constructor(tag: String, drawable: Drawable, text: String, textColorAttr: Int? = null): super(tag, drawable, text, textColorAttr)

        /**
         * Same drawing rules as LeftAction.initialize, without positions. The default color comes
         * from middleActionTextTextView.
         */
        override fun initialize() {
            this.viewBinding?.let { binding ->
                this.defaultTextColor = binding.middleActionTextTextView.currentTextColor
                this.drawable?.let { drawable ->
                    binding.middleActionImageImageView.visible()
                    binding.middleActionImageImageView.setImageDrawable(drawable)
                }

                if (this.text.isNotNullAndEmpty()) {
                    binding.middleActionTextTextView.visible()
                    binding.middleActionTextTextView.text = this.text
                    this.textColorAttr?.let { safeTextColorAttr ->
                        binding.middleActionTextTextView.setTextColor(
                            ResourcesProvider.getColorAttr(safeTextColorAttr)
                        )
                    } ?: binding.middleActionTextTextView.setTextColor(this.defaultTextColor)
                }
            }
        }

        /**
         * The listener is attached to the whole middle container, so a tap anywhere in it counts.
         * It uses the same enabled and one-shot gate as the side actions.
         */
        fun setActionListener(actionListener: MiddleActionListener) {
            this.viewBinding?.let { binding ->
                binding.middleActionsLinearLayout.setOnClickListener {
                    if (
                        (this.enabled && !this.enableOnce) ||
                        (this.enabled && this.enableOnce && !this.clickedOnce)
                    ) {
                        actionListener.onMiddleActionClicked(this)

                        this.clickedOnce = true
                    }
                }
            }
        }

        /**
         * Toggles greyscale on the middle image only.
         */
        override fun enableDisable(enable: Boolean) {
            super.enableDisable(enable)
            this.viewBinding?.let { binding ->
                if (enable) {
                    binding.middleActionImageImageView.doNotUseGrayScale()
                } else {
                    binding.middleActionImageImageView.useGrayScale()
                }
            }
        }

        /**
         * A null attribute restores defaultTextColor.
         */
        override fun changeTextColor(textColorAttr: Int?) {
            super.changeTextColor(textColorAttr)

            this.viewBinding?.let { safeBinding ->
                if (textColorAttr == null) {
                    safeBinding.middleActionTextTextView.setTextColor(this.defaultTextColor)
                } else {
                    safeBinding.middleActionTextTextView.setTextColor(
                        ResourcesProvider.getColorAttr(textColorAttr)
                    )
                }
            }
        }

        /**
         * Resets every view that any middle subclass may have used, since all of them share this
         * one slot. It removes the container's click listener, hides and empties the account,
         * symbol, field and countdown views, and hides the account type badge.
         */
        override fun clear() {
            this.viewBinding?.let { binding ->
                binding.middleActionsLinearLayout.setOnClickListener(null)
                binding.middleActionImageImageView.doNotUseGrayScale()
                binding.middleActionImageImageView.gone()
                binding.middleActionImageImageView.setImageDrawable(null)
                // Restores WRAP_CONTENT width, undoing the fixed width that LogoAction.initialize
                // sets, so the next middle image is not stretched or squeezed.
                binding.middleActionImageImageView.layoutParams = binding.middleActionImageImageView.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                binding.middleActionTextTextView.text = ""
                binding.middleActionTextTextView.setTextColor(this.defaultTextColor)

                binding.middleActionTextMarkedClosingTextView.text = ""

                binding.middleActionFieldEditText.gone()
                binding.middleActionFieldEditText.setText("")

                binding.middleActionAccountInformationContainerLinearLayout.gone()
                binding.middleActionAccountInformationLeftTextView.gone()
                binding.middleActionAccountInformationLeftTextView.text = ""
                binding.middleActionAccountInformationRightLinearLayout.gone()
                binding.middleActionAccountInformationRightTopTextView.gone()
                binding.middleActionAccountInformationRightTopTextView.text = ""
                binding.middleActionAccountInformationRightBottomTextView.gone()
                binding.middleActionAccountInformationRightBottomTextView.text = ""
                binding.middleActionAccountInformationRightImageView.gone()
                binding.middleActionAccountInformationRightImageView.setImageDrawable(null)

                binding.middleActionSymbolInformationContainerLinearLayout.gone()
                binding.middleActionSymbolInformationLeftLinearLayout.gone()
                binding.middleActionSymbolInformationLeftTopTextView.gone()
                binding.middleActionSymbolInformationLeftTopTextView.text = ""
                binding.middleActionSymbolInformationLeftBottomTextView.gone()
                binding.middleActionSymbolInformationLeftBottomTextView.text = ""
                binding.middleActionSymbolInformationRightImageView.gone()
                binding.middleActionSymbolInformationRightImageView.setImageDrawable(null)

                binding.middleActionAccountTypeAccountTypeView.gone()
            }

            super.clear()
        }

        interface MiddleActionListener { fun onMiddleActionClicked(middleAction: MiddleAction) }

    }

    /**
     * Right action with the same three-position layout as LeftAction, plus optional greyscale on
     * its icon at construction time.
     */
    open class RightAction: TopToolbarAction {

        var position: RightActionPosition = RightActionPosition.FIRST
        var canShowNotificationDot = false
        /**
         * Applied in initialize() only for the FIRST position. SECOND and THIRD leave the icon's
         * greyscale state unchanged.
         */
        var disableIcon = false

        constructor(position: RightActionPosition, tag: String): super(tag) {
            this.position = position
        }

        constructor(position: RightActionPosition, tag: String, drawable: Drawable, text: String, textColorAttr: Int? = null): super(tag, drawable, text, textColorAttr) {
            this.position = position
        }

        constructor(position: RightActionPosition, tag: String, drawable: Drawable, disabledIcon: Boolean = false): super(tag, drawable) {
            this.position = position
            this.disableIcon = disabledIcon
        }

        constructor(position: RightActionPosition, tag: String, text: String, textColorAttr: Int? = null): super(tag, text, textColorAttr) {
            this.position = position
        }

        /**
         * Same flow as LeftAction.initialize, using the right-side views. defaultTextColor is
         * always read from the FIRST right text view.
         */
        override fun initialize() {
            this.viewBinding?.let { binding ->
                this.defaultTextColor = binding.rightActionFirstTextTextView.currentTextColor
                when (this.position) {
                    RightActionPosition.FIRST -> {
                        binding.rightActionFirstFrameLayout.visible()
                        this.drawable?.let { drawable ->
                            binding.rightActionFirstImageContainerFrameLayout.visible()
                            binding.rightActionFirstImageImageView.visible()
                            binding.rightActionFirstImageImageView.setImageDrawable(drawable)
                            // Both branches are needed: doNotUseGrayScale clears greyscale in case
                            // it was left on from earlier use of the slot.
                            if (this.disableIcon) {
                                binding.rightActionFirstImageImageView.useGrayScale()
                            } else {
                                binding.rightActionFirstImageImageView.doNotUseGrayScale()
                            }
                        }
                        if (this.text.isNotNullAndEmpty()) {
                            binding.rightActionFirstTextTextView.visible()
                            binding.rightActionFirstTextTextView.text = this.text
                            this.textColorAttr?.let { safeTextColorAttr ->
                                binding.rightActionFirstTextTextView.setTextColor(
                                    ResourcesProvider.getColorAttr(safeTextColorAttr)
                                )
                            } ?: binding.rightActionFirstTextTextView.setTextColor(this.defaultTextColor)
                        }
                    }
                    RightActionPosition.SECOND -> {
                        binding.rightActionSecondFrameLayout.visible()
                        this.drawable?.let { drawable ->
                            binding.rightActionSecondImageContainerFrameLayout.visible()
                            binding.rightActionSecondImageImageView.visible()
                            binding.rightActionSecondImageImageView.setImageDrawable(drawable)
                        }
                        if (this.text.isNotNullAndEmpty()) {
                            binding.rightActionSecondTextTextView.visible()
                            binding.rightActionSecondTextTextView.text = this.text
                            this.textColorAttr?.let { safeTextColorAttr ->
                                binding.rightActionSecondTextTextView.setTextColor(
                                    ResourcesProvider.getColorAttr(safeTextColorAttr)
                                )
                            } ?: binding.rightActionSecondTextTextView.setTextColor(this.defaultTextColor)
                        }
                    }
                    RightActionPosition.THIRD -> {
                        binding.rightActionThirdFrameLayout.visible()
                        this.drawable?.let { drawable ->
                            binding.rightActionThirdImageContainerFrameLayout.visible()
                            binding.rightActionThirdImageImageView.visible()
                            binding.rightActionThirdImageImageView.setImageDrawable(drawable)
                        }
                        if (this.text.isNotNullAndEmpty()) {
                            binding.rightActionThirdTextTextView.visible()
                            binding.rightActionThirdTextTextView.text = this.text
                            this.textColorAttr?.let { safeTextColorAttr ->
                                binding.rightActionThirdTextTextView.setTextColor(
                                    ResourcesProvider.getColorAttr(safeTextColorAttr)
                                )
                            } ?: binding.rightActionThirdTextTextView.setTextColor(this.defaultTextColor)
                        }
                    }
                }
            }
        }

        /**
         * Same visibility rule as LeftAction.showHideNotificationDot: the dot shows only when both
         * flags are true, and the frame and image container are forced visible.
         */
        fun showHideNotificationDot(show: Boolean) {
            this.viewBinding?.let { binding ->
                val visibility: Int = if (show && this.canShowNotificationDot) View.VISIBLE else View.GONE
                when (this.position) {
                    RightActionPosition.FIRST -> {
                        binding.rightActionFirstFrameLayout.visible()
                        binding.rightActionFirstImageContainerFrameLayout.visible()
                        binding.rightActionFirstImageNotificationDotBackgroundImageView.visibility = visibility
                        binding.rightActionFirstImageNotificationDotImageView.visibility = visibility
                    }
                    RightActionPosition.SECOND -> {
                        binding.rightActionSecondFrameLayout.visible()
                        binding.rightActionSecondImageContainerFrameLayout.visible()
                        binding.rightActionSecondImageNotificationDotBackgroundImageView.visibility = visibility
                        binding.rightActionSecondImageNotificationDotImageView.visibility = visibility
                    }
                    RightActionPosition.THIRD -> {
                        binding.rightActionThirdFrameLayout.visible()
                        binding.rightActionThirdImageContainerFrameLayout.visible()
                        binding.rightActionThirdImageNotificationDotBackgroundImageView.visibility = visibility
                        binding.rightActionThirdImageNotificationDotImageView.visibility = visibility
                    }
                }
            }
        }

        /**
         * Same gated click dispatch as LeftAction.setActionListener, attached to the right frame
         * for this position.
         */
        fun setActionListener(actionListener: RightActionListener) {
            this.viewBinding?.let { binding ->
                when (this.position) {
                    RightActionPosition.FIRST -> {
                        binding.rightActionFirstFrameLayout.setOnClickListener {
                            if (
                                (this.enabled && !this.enableOnce) ||
                                (this.enabled && this.enableOnce && !this.clickedOnce)
                            ) {
                                actionListener.onRightActionClicked(this)

                                this.clickedOnce = true
                            }
                        }
                    }
                    RightActionPosition.SECOND -> {
                        binding.rightActionSecondFrameLayout.setOnClickListener {
                            if (
                                (this.enabled && !this.enableOnce) ||
                                (this.enabled && this.enableOnce && !this.clickedOnce)
                            ) {
                                actionListener.onRightActionClicked(this)

                                this.clickedOnce = true
                            }
                        }
                    }
                    RightActionPosition.THIRD -> {
                        binding.rightActionThirdFrameLayout.setOnClickListener {
                            if (
                                (this.enabled && !this.enableOnce) ||
                                (this.enabled && this.enableOnce && !this.clickedOnce)
                            ) {
                                actionListener.onRightActionClicked(this)

                                this.clickedOnce = true
                            }
                        }
                    }
                }
            }
        }

        /**
         * Toggles greyscale on the position's image only.
         */
        override fun enableDisable(enable: Boolean) {
            super.enableDisable(enable)
            this.viewBinding?.let { binding ->
                if (enable) {
                    when (this.position) {
                        RightActionPosition.FIRST -> binding.rightActionFirstImageImageView.doNotUseGrayScale()
                        RightActionPosition.SECOND -> binding.rightActionSecondImageImageView.doNotUseGrayScale()
                        RightActionPosition.THIRD -> binding.rightActionThirdImageImageView.doNotUseGrayScale()
                    }
                } else {
                    when (this.position) {
                        RightActionPosition.FIRST -> binding.rightActionFirstImageImageView.useGrayScale()
                        RightActionPosition.SECOND -> binding.rightActionSecondImageImageView.useGrayScale()
                        RightActionPosition.THIRD -> binding.rightActionThirdImageImageView.useGrayScale()
                    }
                }
            }
        }

        /**
         * A null attribute repaints with defaultTextColor, as on the left side.
         */
        override fun changeTextColor(textColorAttr: Int?) {
            super.changeTextColor(textColorAttr)

            this.viewBinding?.let { safeBinding ->
                when (this.position) {
                    RightActionPosition.FIRST -> {
                        if (textColorAttr == null) {
                            safeBinding.rightActionFirstTextTextView.setTextColor(this.defaultTextColor)
                        } else {
                            safeBinding.rightActionFirstTextTextView.setTextColor(
                                ResourcesProvider.getColorAttr(textColorAttr)
                            )
                        }
                    }
                    RightActionPosition.SECOND -> {
                        if (textColorAttr == null) {
                            safeBinding.rightActionSecondTextTextView.setTextColor(this.defaultTextColor)
                        } else {
                            safeBinding.rightActionSecondTextTextView.setTextColor(
                                ResourcesProvider.getColorAttr(textColorAttr)
                            )
                        }
                    }
                    RightActionPosition.THIRD -> {
                        if (textColorAttr == null) {
                            safeBinding.rightActionThirdTextTextView.setTextColor(this.defaultTextColor)
                        } else {
                            safeBinding.rightActionThirdTextTextView.setTextColor(
                                ResourcesProvider.getColorAttr(textColorAttr)
                            )
                        }
                    }
                }
            }
        }

        /**
         * Hides the dot first, while the binding is still set, and then blanks this position's
         * views. SECOND also tears down the tablet account summary drawn by
         * AccountInformationTabletAction. THIRD also hides the account menu button and divider
         * shown by AccountMenuButtonTabletAction. Clearing any right action at those positions
         * removes those extras too.
         */
        override fun clear() {
            this.showHideNotificationDot(false)

            this.viewBinding?.let { binding ->
                when (this.position) {
                    RightActionPosition.FIRST -> {
                        binding.rightActionFirstFrameLayout.gone()
                        binding.rightActionFirstFrameLayout.setOnClickListener(null)
                        binding.rightActionFirstImageContainerFrameLayout.gone()
                        binding.rightActionFirstImageImageView.doNotUseGrayScale()
                        binding.rightActionFirstImageImageView.gone()
                        binding.rightActionFirstImageImageView.setImageDrawable(null)
                        // Empties the counter text that ChartTabsAction writes into the FIRST
                        // slot.
                        binding.rightActionFirstImageChartTextTextView.text = ""
                        binding.rightActionFirstImageNotificationDotBackgroundImageView.gone()
                        binding.rightActionFirstImageNotificationDotImageView.gone()
                        binding.rightActionFirstTextTextView.gone()
                        binding.rightActionFirstTextTextView.text = ""
                        binding.rightActionFirstTextTextView.setTextColor(this.defaultTextColor)
                    }
                    RightActionPosition.SECOND -> {
                        binding.rightActionSecondFrameLayout.gone()
                        binding.rightActionSecondFrameLayout.setOnClickListener(null)
                        binding.rightActionSecondImageContainerFrameLayout.gone()
                        binding.rightActionSecondImageImageView.doNotUseGrayScale()
                        binding.rightActionSecondImageImageView.gone()
                        binding.rightActionSecondImageImageView.setImageDrawable(null)
                        binding.rightActionSecondImageChartTextTextView.text = ""
                        binding.rightActionSecondImageNotificationDotBackgroundImageView.gone()
                        binding.rightActionSecondImageNotificationDotImageView.gone()
                        binding.rightActionSecondTextTextView.gone()
                        binding.rightActionSecondTextTextView.text = ""
                        binding.rightActionSecondTextTextView.setTextColor(this.defaultTextColor)

                        // These views are filled only by AccountInformationTabletAction, which is
                        // always constructed at SECOND.
                        binding.accountInformationTabletContainerLinearLayout.gone()
                        binding.accountInfoIconImageView.gone()
                        binding.accountInfoIconImageView.setOnClickListener(null)
                        binding.accountValueContainerFrameLayout.gone()
                        binding.accountValueTextView.text = ""
                        binding.accountValueLabelTextView.text = ""
                        binding.availableContainerFrameLayout.gone()
                        binding.availableTextView.text = ""
                        binding.availableLabelTextView.text = ""
                        binding.investedContainerFrameLayout.gone()
                        binding.investedTextView.text = ""
                        binding.investedLabelTextView.text = ""
                        binding.resultContainerFrameLayout.gone()
                        binding.resultTextView.text = ""
                        binding.resultLabelTextView.text = ""
                    }
                    RightActionPosition.THIRD -> {
                        binding.rightActionThirdFrameLayout.gone()
                        binding.rightActionThirdFrameLayout.setOnClickListener(null)
                        binding.rightActionThirdImageContainerFrameLayout.gone()
                        binding.rightActionThirdImageImageView.doNotUseGrayScale()
                        binding.rightActionThirdImageImageView.gone()
                        binding.rightActionThirdImageImageView.setImageDrawable(null)
                        binding.rightActionThirdImageChartTextTextView.text = ""
                        binding.rightActionThirdImageNotificationDotBackgroundImageView.gone()
                        binding.rightActionThirdImageNotificationDotImageView.gone()
                        binding.rightActionThirdTextTextView.gone()
                        binding.rightActionThirdTextTextView.text = ""
                        binding.rightActionThirdTextTextView.setTextColor(this.defaultTextColor)

                        // Also removes the click listener that AccountMenuButtonTabletAction
                        // installs directly on this image view.
                        binding.accountMenuButtonImageView.gone()
                        binding.accountMenuButtonImageView.setOnClickListener(null)
                        binding.dividerView.gone()
                    }
                }
            }

            // Last, because the block above needs viewBinding.
            super.clear()
        }

        /**
         * Each value selects a fixed set of views. The toolbar keeps one right action per value
         * through addRightAction.
         */
        enum class RightActionPosition { FIRST, SECOND, THIRD }

        interface RightActionListener { fun onRightActionClicked(rightAction: RightAction) }

    }

    /**
     * Middle action that shows the account mode label, equity and profit and loss from
     * AccountManager. It redraws on UpdatedAccountEvent from AccountRxBus and forwards taps on the
     * middle slot to its own listener. Its subscription lives until clear().
     */
    class AccountInformationAction: MiddleAction {

        /**
         * Draws the base content first, then the optional info icon and click forwarding. It
         * renders once with ALL so values appear immediately, and only then subscribes for later
         * updates.
         */
        override fun initialize() {
            super.initialize()
            this.showHideIcon(this.withIcon)

            this.setActionListener(
                object: MiddleActionListener {
                    override fun onMiddleActionClicked(middleAction: MiddleAction) {
                        actionListener.onAccountInformationClicked(this@AccountInformationAction)
                    }
                }
            )

            this.updateInformation(AccountUpdateType.ALL)

            this.setupListeners()
        }

        /**
         * Any previous subscription is disposed first, so initializing twice leaves a single
         * subscription. Events are observed on the main thread because updateInformation touches
         * views.
         */
        private fun setupListeners() {
            this.accountDetailsUpdateSubscription?.dispose()
            this.accountDetailsUpdateSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    this.updateInformation(event.updateType)
                }
        }

        /**
         * Handles only BALANCE_RELATED and ALL updates, and does nothing while the middle
         * container is not visible. For multi-branch live accounts, the first update shows the
         * branch icon and schedules the live label after 3000 ms. Later updates show the live
         * label only once the icon is no longer visible, so they do not cut the 3 s display short.
         */
        private fun updateInformation(accountUpdateType: AccountUpdateType) {
            if (accountUpdateType == AccountUpdateType.BALANCE_RELATED || accountUpdateType == AccountUpdateType.ALL) {
                this.viewBinding?.let { binding ->
                    if (binding.middleActionsLinearLayout.isVisible) {
                        val account = this.accountManager.account
                        binding.middleActionAccountInformationContainerLinearLayout.visible()
                        if (this.accountManager.isMultiBranchAccount()) {
                            if (account.isDemo) {
                                binding.middleActionAccountInformationLeftTextView.setDemoAccount()
                                binding.middleActionAccountInformationLeftTextView.visible()
                            } else if (this.canShowBranchIcon) {
                                // Turned off before the icon is shown, so each instance shows the
                                // branch icon at most once. Later updates go to the other
                                // branches.
                                this.canShowBranchIcon = false
                                if (this.accountManager.isBrazil()) {
                                    // Chooses between the Brazil and international artwork
                                    // depending on AccountManager.isBrazil().
                                    binding.middleActionAccountInformationAccountTypeImageImageView.setImageDrawable(
                                        ResourcesProvider.getDrawableAttr(R.attr.view_account_image_type_brazil)
                                    )
                                } else {
                                    binding.middleActionAccountInformationAccountTypeImageImageView.setImageDrawable(
                                        ResourcesProvider.getDrawableAttr(R.attr.view_account_image_type_international)
                                    )
                                }
                                binding.middleActionAccountInformationAccountTypeImageImageView.visible()
                                // The branch icon is shown briefly, then replaced by the live account label
                                binding.middleActionAccountInformationAccountTypeImageImageView.postDelayed(
                                    {
                                        binding.middleActionAccountInformationAccountTypeImageImageView.gone()
                                        binding.middleActionAccountInformationLeftTextView.setLiveAccount()
                                        binding.middleActionAccountInformationLeftTextView.visible()
                                    },
                                    3000L
                                )
                            } else if (!binding.middleActionAccountInformationAccountTypeImageImageView.isVisible) {
                                // Reached when the branch icon has already run. If it is still
                                // showing, the delayed task will put up the live label instead.
                                binding.middleActionAccountInformationLeftTextView.setLiveAccount()
                                binding.middleActionAccountInformationLeftTextView.visible()
                            }
                        } else {
                            // For single-branch accounts the label is simply demo or live on every
                            // update, with no icon.
                            if (account.isDemo) {
                                binding.middleActionAccountInformationLeftTextView.setDemoAccount()
                            } else {
                                binding.middleActionAccountInformationLeftTextView.setLiveAccount()
                            }
                            binding.middleActionAccountInformationLeftTextView.visible()
                        }
                        // The equity text color follows the account's warning level, and
                        // NO_WARNING uses the normal equity color attribute.
                        when (account.accountWarningType) {
                            AccountWarningType.RED_WARNING -> binding.middleActionAccountInformationRightTopTextView.setTextColor(
                                ResourcesProvider.getColorAttr(R.attr.account_warning_red)
                            )
                            AccountWarningType.ORANGE_WARNING -> binding.middleActionAccountInformationRightTopTextView.setTextColor(
                                ResourcesProvider.getColorAttr(R.attr.account_warning_orange)
                            )
                            AccountWarningType.NO_WARNING -> binding.middleActionAccountInformationRightTopTextView.setTextColor(
                                ResourcesProvider.getColorAttr(R.attr.top_toolbar_action_middle_account_information_equity_text_color)
                            )
                        }
                        // equity is force-unwrapped, so a null equity on the account throws here.
                        binding.middleActionAccountInformationRightTopTextView.text =
                            account.equity!!.scaleToEquity().toCurrencyNumberString()
                        binding.middleActionAccountInformationRightTopTextView.visible()
                        binding.middleActionAccountInformationRightLinearLayout.visible()
                        // Zero counts as positive. For example, 0.00 gets the positive color and
                        // −0.01 the negative one.
                        if (account.profitAndLoss >= BigDecimal.ZERO) {
                            binding.middleActionAccountInformationRightBottomTextView.setTextColor(
                                ResourcesProvider.getColorAttr(R.attr.top_toolbar_positive_profit_color)
                            )
                        } else {
                            binding.middleActionAccountInformationRightBottomTextView.setTextColor(
                                ResourcesProvider.getColorAttr(R.attr.top_toolbar_negative_profit_color)
                            )
                        }
                        binding.middleActionAccountInformationRightBottomTextView.text =
                            account.profitAndLoss.scaleToPnl().toCurrencyNumberString()
                        binding.middleActionAccountInformationRightBottomTextView.visible()
                    }
                }
            }
        }

        /**
         * The icon drawable is set even when the view is hidden, so the view already holds it if
         * it is shown later.
         */
        private fun showHideIcon(show: Boolean) {
            this.viewBinding?.let { binding ->
                binding.middleActionAccountInformationRightImageView.visibleGone(show)
                binding.middleActionAccountInformationRightImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_middle_action_account_info_icon)
                )
            }
        }

        /**
         * super.clear() resets the shared middle views and drops the binding. Disposing afterwards
         * stops further events from reaching updateInformation, which would do nothing anyway
         * without a binding.
         */
        override fun clear() {
            super.clear()

            this.accountDetailsUpdateSubscription?.dispose()

            this.hideDialogImmediately()
        }

        private fun hideDialogImmediately() {
        }

        // region Attributes

        private var withIcon: Boolean = false

        /**
         * Per-instance flag, so a new AccountInformationAction shows the branch icon again.
         */
        private var canShowBranchIcon: Boolean = true

        private var actionListener: AccountInformationActionListener

        /**
         * Public so callers can inspect it. It is replaced in setupListeners and disposed in
         * clear().
         */
        var accountDetailsUpdateSubscription: Disposable? = null

        /**
         * Resolved on first access through the Hilt entry point from the application context, so
         * it is never touched before initialize() or an update needs it.
         */
        val accountManager: AccountManager by lazy {
            EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                ViewsEntryPoints.AccountInformationActionEntryPoint::class.java
            ).run {
                this.accountManager
            }
        }

        // endregion

        // region Init

        constructor(withIcon: Boolean, actionListener: AccountInformationActionListener): super(ACTION_ACCOUNT_INFO) {
            // Stored for initialize(), which calls showHideIcon with it.
            this.withIcon = withIcon
            this.actionListener = actionListener
        }

        // endregion

        interface AccountInformationActionListener { fun onAccountInformationClicked(accountInformationAction: AccountInformationAction) }

    }

    /**
     * Right action for the account summary, always at SECOND. It shows account value, available,
     * invested and result figures, and toggles its arrow icon while the account information dialog
     * is open.
     */
    class AccountInformationTabletAction: RightAction {

        /**
         * Subscribes first, then draws zero placeholders and labels, then renders real values with
         * ALL. The placeholders are overwritten in the same call sequence.
         */
        override fun initialize() {
            super.initialize()

            this.setupListeners()
            this.setupView()
            this.updateInformation(AccountUpdateType.ALL)
        }

        /**
         * Sets every figure to zero with the same scaling used later and fills the labels from
         * string resources. The arrow icon uses a selector, so isSelected switches between the
         * down and up artwork.
         */
        private fun setupView() {
            this.viewBinding?.let { binding ->
                binding.accountInformationTabletContainerLinearLayout.visible()
                binding.accountValueContainerFrameLayout.visible()
                binding.accountValueTextView.text = BigDecimal.ZERO.scaleToPnl().toCurrencyNumberString()
                binding.accountValueLabelTextView.text = ResourcesProvider.getString(R.string.text_account_value)
                binding.availableContainerFrameLayout.visible()
                binding.availableTextView.text = BigDecimal.ZERO.scaleToMargin().toCurrencyNumberString()
                binding.availableLabelTextView.text = ResourcesProvider.getString(R.string.text_available)
                binding.investedContainerFrameLayout.visible()
                binding.investedTextView.text = BigDecimal.ZERO.scaleToMargin().toCurrencyNumberString()
                binding.investedLabelTextView.text = ResourcesProvider.getString(R.string.text_invested)
                binding.resultContainerFrameLayout.visible()
                binding.resultTextView.text = BigDecimal.ZERO.scaleToPnl().toCurrencyNumberString()
                binding.resultLabelTextView.text = ResourcesProvider.getString(R.string.text_result)

                binding.accountInfoIconImageView.visible()
                binding.accountInfoIconImageView.setImageDrawable(
                    ResourcesProvider.createDrawableSelectorAttr(
                        selectedDrawable = R.attr.top_toolbar_right_action_account_info_tablet_icon_arrow_down,
                        defaultDrawable = R.attr.top_toolbar_right_action_account_info_tablet_icon_arrow_up
                    )
                )

                // A tap marks the icon selected and subscribes to the global close-dialog event
                // before notifying the listener, so a close event sent while handling the tap is
                // still caught. Each tap disposes the earlier subscription, so at most one is
                // pending.
                binding.accountInformationTabletContainerLinearLayout.setOnClickListener {
                    binding.accountInfoIconImageView.isSelected = true
                    this.closeAccountInformationDialogSubscription?.dispose()
                    this.closeAccountInformationDialogSubscription = GlobalRxBus.listen(HideTouchOutsideViewOnCloseAccountInformationDialogEvent::class.java)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            this.handleCloseAccountInformationDialog()
                        }
                    this.actionListener.onAccountInformationTabletClicked(this)
                }
            }
        }

        /**
         * Same pattern as AccountInformationAction.setupListeners: dispose, then subscribe with
         * the main thread as observer.
         */
        private fun setupListeners() {
            this.accountDetailsUpdateSubscription?.dispose()
            this.accountDetailsUpdateSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    this.updateInformation(event.updateType)
                }
        }

        /**
         * Handles only BALANCE_RELATED and ALL updates. Unlike the middle account view, there is
         * no visibility check. Equity uses scaleToBalance here. equity and freeMargin are
         * force-unwrapped, so null values on the account throw.
         */
        private fun updateInformation(accountUpdateType: AccountUpdateType) {
            if (accountUpdateType == AccountUpdateType.BALANCE_RELATED || accountUpdateType == AccountUpdateType.ALL) {
                this.viewBinding?.let { binding ->
                    binding.accountInformationTabletContainerLinearLayout.visible()
                    when (this.accountManager.account.accountWarningType) {
                        AccountWarningType.RED_WARNING -> binding.accountValueTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.account_warning_red)
                        )
                        AccountWarningType.ORANGE_WARNING -> binding.accountValueTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.account_warning_orange)
                        )
                        AccountWarningType.NO_WARNING -> binding.accountValueTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.top_toolbar_action_middle_account_information_equity_text_color)
                        )
                    }
                    binding.accountValueTextView.text = this.accountManager.account.equity!!.scaleToBalance().toCurrencyNumberString()
                    binding.accountValueContainerFrameLayout.visible()
                    binding.availableTextView.text = this.accountManager.account.freeMargin!!.scaleToMargin().toCurrencyNumberString()
                    binding.availableContainerFrameLayout.visible()
                    binding.investedTextView.text = this.accountManager.account.margin.scaleToMargin().toCurrencyNumberString()
                    binding.investedContainerFrameLayout.visible()
                    binding.resultTextView.text = this.accountManager.account.profitAndLoss.scaleToPnl().toCurrencyNumberString()
                    binding.resultContainerFrameLayout.visible()
                }
            }
        }

        /**
         * Deselects the arrow icon and ends the close-dialog subscription, so each tap reacts to
         * one close event.
         */
        internal fun handleCloseAccountInformationDialog() {
            this.viewBinding?.accountInfoIconImageView?.isSelected = false
            this.closeAccountInformationDialogSubscription?.dispose()
        }

        /**
         * Disposes both subscriptions after the views and binding have been reset.
         */
        override fun clear() {
            super.clear()

            this.accountDetailsUpdateSubscription?.dispose()
            this.closeAccountInformationDialogSubscription?.dispose()
        }

        // region Attributes

        private var actionListener: AccountInformationTabletActionListener

        private var accountDetailsUpdateSubscription: Disposable? = null

        /**
         * Non-null only between a tap on the summary and the next close event or clear().
         */
        private var closeAccountInformationDialogSubscription: Disposable? = null

        /**
         * Same lazy Hilt lookup as in AccountInformationAction.
         */
        val accountManager: AccountManager by lazy {
            EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                ViewsEntryPoints.AccountInformationActionEntryPoint::class.java
            ).run {
                this.accountManager
            }
        }

        // endregion

        // region Init

        constructor(actionListener: AccountInformationTabletActionListener): super(RightActionPosition.SECOND, ACTION_ACCOUNT_INFO_TABLET) {
            // The position and tag are fixed by the super call, so this action always replaces
            // whatever holds the SECOND right slot.
            this.actionListener = actionListener
        }

        // endregion

        interface AccountInformationTabletActionListener { fun onAccountInformationTabletClicked(accountInformationAction: AccountInformationTabletAction) }

    }

    /**
     * Middle action that shows one symbol's id, description and a trading state icon. It redraws
     * when SymbolRxBus reports an update for that same symbol id.
     */
    class SymbolInformationAction: MiddleAction {

        /**
         * Draws the base content, the optional info icon and click forwarding, renders the symbol
         * once, and then subscribes.
         */
        override fun initialize() {
            super.initialize()
            this.showHideIcon(this.withIcon)

            this.setActionListener(
                object: MiddleActionListener {
                    override fun onMiddleActionClicked(middleAction: MiddleAction) {
                        actionListener.onSymbolInformationClicked(this@SymbolInformationAction)
                    }
                }
            )

            this.updateInformation()

            this.setupListeners()
        }

        /**
         * The filter drops events for other symbols before they reach updateInformation. Both
         * scheduling steps use the main thread.
         */
        private fun setupListeners() {
            this.updatedSymbolSubscription?.dispose()
            this.updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { event ->
                    event.symbolId == this.symbolId
                }
                .subscribe {
                    this.updateInformation()
                }
        }

        /**
         * Does nothing while the middle container is hidden, or when SymbolManager has no entry
         * for symbolId. Texts are assigned only when they differ from what is shown. The state
         * icon is recomputed on every call.
         */
        private fun updateInformation() {
            this.viewBinding?.let { binding ->
                if (binding.middleActionsLinearLayout.isVisible) {
                    val symbol = this.symbolManager.allSymbolsAsMap[this.symbolId]
                    if (symbol != null) {
                        binding.middleActionSymbolInformationContainerLinearLayout.visible()
                        binding.middleActionSymbolInformationLeftLinearLayout.visible()
                        binding.middleActionSymbolInformationLeftTopTextView.visible()
                        binding.middleActionSymbolInformationLeftBottomTextView.visible()
                        // Comparing first avoids resetting the text on every tick of symbol
                        // updates when it has not changed.
                        if (!binding.middleActionSymbolInformationLeftTopTextView.text.equals(symbol.id)) {
                            binding.middleActionSymbolInformationLeftTopTextView.text = symbol.id
                        }
                        if (!binding.middleActionSymbolInformationLeftBottomTextView.text.equals(symbol.description)) {
                            binding.middleActionSymbolInformationLeftBottomTextView.text = symbol.description
                        }

                        this.tradesValidationChecks(symbol)
                    }
                }
            }
        }

        /**
         * A tradeable symbol hides the icon. A close-only symbol shows the lock only when
         * close-only is not allowed here and the symbol can neither buy nor sell. Otherwise, a
         * symbol with a first opening time shows the sleep icon, and anything else shows the lock
         * when it can neither buy nor sell. Example: close-only, allowingCloseOnly false, canBuy
         * false, canSell true gives no lock.
         */
        private fun tradesValidationChecks(symbol: Symbol) {
            val canDoTradeActions = symbol.canDoTradeActions(false)
            val canBuy = symbol.canBuy()
            val canSell = symbol.canSell()

            if (canDoTradeActions) {
                // Both helpers drive the same image view, so the one that hides it last decides.
                // In this branch both hide it.
                this.showHideSleepIcon(false)
                this.showHideLockIcon(false)
            } else {
                if (symbol.isCloseOnly()) {
                    if (!this.allowingCloseOnly) {
                        this.showHideLockIcon(!canSell && !canBuy)
                    } else {
                        this.showHideLockIcon(false)
                    }
                } else if (symbol.canCheckForFirstOpeningTime()) {
                    this.showHideSleepIcon(true)
                } else {
                    this.showHideLockIcon(!canSell && !canBuy)
                }
            }
        }

        /**
         * Shares middleActionSymbolInformationLeftImageView with showHideSleepIcon. Showing swaps
         * in the lock artwork, and hiding removes whatever icon is there.
         */
        private fun showHideLockIcon(show: Boolean) {
            this.viewBinding?.let { binding ->
                if (show) {
                    binding.middleActionSymbolInformationLeftImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_middle_action_symbol_state_lock)
                    )
                    binding.middleActionSymbolInformationLeftImageView.visible()
                } else {
                    binding.middleActionSymbolInformationLeftImageView.gone()
                }
            }
        }

        /**
         * Shares the same image view as showHideLockIcon, with the sleep artwork.
         */
        private fun showHideSleepIcon(show: Boolean) {
            this.viewBinding?.let { binding ->
                if (show) {
                    binding.middleActionSymbolInformationLeftImageView.setImageDrawable(
                        ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_middle_action_symbol_state_sleep)
                    )
                    binding.middleActionSymbolInformationLeftImageView.visible()
                } else {
                    binding.middleActionSymbolInformationLeftImageView.gone()
                }
            }
        }

        /**
         * Same pattern as the account info icon: the drawable is always set and visibility follows
         * show.
         */
        private fun showHideIcon(show: Boolean) {
            this.viewBinding?.let { binding ->
                binding.middleActionSymbolInformationRightImageView.visibleGone(show)
                binding.middleActionSymbolInformationRightImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_middle_action_symbol_info_icon)
                )
            }
        }

        /**
         * Resets views and drops the binding first, then stops symbol updates.
         */
        override fun clear() {
            super.clear()

            this.updatedSymbolSubscription?.dispose()
        }

        // region Attributes

        private var withIcon: Boolean = false
        /**
         * Key into SymbolManager.allSymbolsAsMap and the value the update filter matches against.
         */
        private var symbolId: String
        /**
         * When true, close-only symbols never show the lock icon.
         */
        private var allowingCloseOnly: Boolean = false

        private var actionListener: SymbolInformationActionListener

        var updatedSymbolSubscription: Disposable? = null

        /**
         * Resolved lazily through its own entry point the first time updateInformation needs it.
         */
        val symbolManager: SymbolManager by lazy {
            EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                ViewsEntryPoints.SymbolInformationActionEntryPoint::class.java
            ).run {
                this.symbolManager
            }
        }

        // endregion

        // region Init

        constructor(withIcon: Boolean, symbolId: String, allowingCloseOnly: Boolean, actionListener: SymbolInformationActionListener): super(ACTION_SYMBOL_INFO) {
            // Stored for initialize(), which calls showHideIcon with it.
            this.withIcon = withIcon
            this.symbolId = symbolId
            this.allowingCloseOnly = allowingCloseOnly
            this.actionListener = actionListener
        }

        // endregion

        interface SymbolInformationActionListener { fun onSymbolInformationClicked(symbolInformationAction: SymbolInformationAction) }

    }

    /**
     * First left slot showing the fragment_login_logo drawable, which is force-unwrapped in the
     * constructor, so an unresolved attribute throws at construction. Each click flips shown
     * before notifying, so the listener receives the new state. For example, the first click
     * changes false to true and passes true.
     */
    class HamburgerMenu: LeftAction {

        override fun initialize() {
            super.initialize()

            this.setActionListener(
                object: LeftActionListener {
                    override fun onLeftActionClicked(leftAction: LeftAction) {
                        this@HamburgerMenu.clickAndAnimate()
                        actionListener.onHamburgerMenuClicked(this@HamburgerMenu, this@HamburgerMenu.shown)
                    }
                }
            )
        }

        /**
         * Only flips the flag; nothing here animates or changes any view.
         */
        private fun clickAndAnimate() {
            this.shown = !this.shown
        }

        // region Attributes

        private var actionListener: HamburgerMenuActionListener

        /**
         * Public and writable, so callers can resync it when the menu is closed some other way.
         * The next click then flips from that value.
         */
        var shown: Boolean = false

        // endregion

        // region Init

        constructor(actionListener: HamburgerMenuActionListener): super(
            LeftActionPosition.FIRST,
            ACTION_HAMBURGER_MENU,
            ResourcesProvider.getDrawableAttr(R.attr.fragment_login_logo)!!
        ) {
            this.actionListener = actionListener
        }

        // endregion

        interface HamburgerMenuActionListener { fun onHamburgerMenuClicked(hamburgerMenu: HamburgerMenu, shown: Boolean) }

    }

    /**
     * Third right slot that shows the account menu button and divider. The click listener is set
     * directly on the image view, so the enabled and one-shot gate of setActionListener does not
     * apply to it.
     */
    class AccountMenuButtonTabletAction: RightAction {

        override fun initialize() {
            super.initialize()

            // Runs after super.initialize(). Without a drawable or text the base slot views stay
            // hidden, and only the button and divider appear.
            this.viewBinding?.let { binding ->
                binding.accountMenuButtonImageView.visible()
                binding.dividerView.visible()

                binding.accountMenuButtonImageView.setOnClickListener {
                    this.actionListener.onAccountMenuButtonTabletClicked(this)
                }
            }
        }

        // region Attributes

        private var actionListener: AccountMenuButtonTabletActionListener

        // endregion

        // region Init

        constructor(actionListener: AccountMenuButtonTabletActionListener): super(RightActionPosition.THIRD, ACTION_ACCOUNT_MENU_BUTTON_TABLET) {
            // Position and tag are fixed, so adding this replaces any action in the THIRD right
            // slot.
            this.actionListener = actionListener
        }

        // endregion

        interface AccountMenuButtonTabletActionListener { fun onAccountMenuButtonTabletClicked(accountMenuButtonAction: AccountMenuButtonTabletAction) }

    }

    /**
     * Right action that shows a chart count on its icon and forwards clicks. The count is always
     * written into the FIRST slot's counter view, whatever position the action holds.
     */
    class ChartTabsAction: RightAction {

        override fun initialize() {
            super.initialize()

            // Shows the count held in chartCount, so a change made to the field before adding
            // appears here.
            this.changeCount(this.chartCount)

            this.setActionListener(
                object: RightActionListener {
                    override fun onRightActionClicked(rightAction: RightAction) {
                        actionListener.onChartTabsClicked(this@ChartTabsAction)
                    }
                }
            )
        }

        /**
         * Writes only the label and leaves chartCount unchanged. Callers who want the value kept
         * for a later initialize() must also set the field. With no binding, nothing happens.
         */
        fun changeCount(chartCount: Int) {
            this.viewBinding?.rightActionFirstImageChartTextTextView?.text = chartCount.toString()
        }

        // region Attributes

        var chartCount: Int = 0

        private var actionListener: ChartTabsActionListener

        // endregion

        // region Init

        constructor(position: RightActionPosition, chartCount: Int, actionListener: ChartTabsActionListener): super(position, ACTION_CHART_TABS) {
            this.chartCount = chartCount
            this.actionListener = actionListener
        }

        // endregion

        interface ChartTabsActionListener { fun onChartTabsClicked(chartTabsAction: ChartTabsAction) }

    }

    /**
     * Middle action that hosts an EditText and acts as its TextWatcher. Every callback is
     * forwarded to the listener and the latest text is kept in fieldText. Done is triggered by IME
     * actions or by releasing a tap over the trailing done icon.
     */
    class FieldAction: MiddleAction, TextWatcher {

        /**
         * The initial text is set before this object registers as watcher, so the listener gets no
         * callbacks for it. Non-editable fields stay clickable but not focusable, so taps still
         * reach the touch handler for the done icon.
         */
        override fun initialize() {
            super.initialize()
            this.viewBinding?.let { binding ->
                binding.middleActionFieldEditText.visible()
                this.hint?.let { binding.middleActionFieldEditText.hint = it }
                this.fieldText?.let { binding.middleActionFieldEditText.setText(it) }

                binding.middleActionFieldEditText.isClickable = true
                binding.middleActionFieldEditText.isFocusable = this.editable

                // Registered after setText, which keeps the initial fill silent.
                binding.middleActionFieldEditText.addTextChangedListener(this)

                // Any of the five IME actions listed triggers done(). The lambda returns false so
                // the editor's default handling of the action still runs.
                binding.middleActionFieldEditText.setOnEditorActionListener { view, actionId, _ ->
                    if ((actionId == EditorInfo.IME_ACTION_GO) ||
                        (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_SEND) ||
                        (actionId == EditorInfo.IME_ACTION_NEXT) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)
                    ) {
                        this.done(view as EditText)
                    }
                    false
                }

                this.addDoneIcon()
            }
        }

        /**
         * Sizes the done icon to a fixed width and takes the height from
         * ResourcesProvider.getNewDimensionRetainingRatio. It puts the icon in the end slot and
         * keeps the other three compound drawables. Explicit bounds are required because
         * setCompoundDrawables uses the drawable's bounds as they are. With no icon, every
         * compound drawable is removed.
         */
        fun addDoneIcon() {
            this.viewBinding?.let { binding ->
                this.doneIconDrawable?.let { safeDoneIconDrawable ->
                    val width = ResourcesProvider.getDimensionPixelSize(R.dimen.top_toolbar_middle_action_edit_text_icon_width)
                    val height = ResourcesProvider.getNewDimensionRetainingRatio(
                        safeDoneIconDrawable.intrinsicWidth.toFloat(),
                        safeDoneIconDrawable.intrinsicHeight.toFloat(),
                        width.toFloat()
                    ).second

                    safeDoneIconDrawable.setBounds(0, 0, width, height.toFloat().toInt())
                    // The touch handler checks isVisible, so the icon must be marked visible to
                    // become tappable.
                    safeDoneIconDrawable.setVisible(true, false)
                    val compoundDrawables = binding.middleActionFieldEditText.compoundDrawables
                    binding.middleActionFieldEditText.setCompoundDrawables(
                        compoundDrawables[0],
                        compoundDrawables[1],
                        safeDoneIconDrawable,
                        compoundDrawables[3],
                    )
                    binding.middleActionFieldEditText.compoundDrawablePadding =
                        ResourcesProvider.getDimension(R.dimen.top_toolbar_middle_action_done_icon_margin).toInt()
                } ?: binding.middleActionFieldEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                // A tap released over the trailing done icon counts as "done"
                binding.middleActionFieldEditText.setOnTouchListener(
                    object : View.OnTouchListener {
                        // The hit zone is the strip of the drawable's intrinsic width inside the
                        // right padding, and only ACTION_UP counts. For example, a 400 px view
                        // with 16 px right padding and a 48 px icon fires for x > 336. Returning
                        // false lets the EditText handle the touch normally as well.
                        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                            doneIconDrawable?.let {
                                val drawableEndWidth = it.intrinsicWidth
                                val xPosition = motionEvent.x.toInt()
                                if (
                                    (it.isVisible) &&
                                    (xPosition > (view.width - view.paddingRight - drawableEndWidth)) &&
                                    (motionEvent.action == MotionEvent.ACTION_UP)
                                ) {
                                    done(view as EditText)
                                }
                            }
                            return false
                        }
                    }
                )
            }
        }

        /**
         * Restores the side containers before notifying, so the listener sees the full toolbar.
         */
        private fun done(editText: EditText) {
            this.expandCollapseField(false)
            this.actionListener.onFieldDoneClicked(this, editText)
        }

        /**
         * Showing or hiding the left and right containers lets the field use the toolbar's full
         * width. false shows them again.
         */
        private fun expandCollapseField(expand: Boolean) {
            this.viewBinding?.let { binding ->
                if (expand) {
                    binding.leftActionsLinearLayout.gone()
                    binding.rightActionsLinearLayout.gone()
                } else {
                    binding.leftActionsLinearLayout.visible()
                    binding.rightActionsLinearLayout.visible()
                }
            }
        }

        /**
         * The EditText is captured before super.clear() nulls the binding, because the watcher has
         * to be removed afterwards. clearFocus falls back to asking the parent to clear child
         * focus if it throws IllegalArgumentException. The keyboard is then hidden.
         */
        override fun clear() {
            val fieldEditText = this.viewBinding?.middleActionFieldEditText

            this.viewBinding?.let { binding ->
                try {
                    binding.middleActionFieldEditText.clearFocus()
                } catch (e: IllegalArgumentException) {
                    binding.middleActionFieldEditText.parent.clearChildFocus(binding.middleActionFieldEditText)
                }
                Keyboard.hideKeyboard(binding.middleActionFieldEditText)
            }

            // This text watcher stays attached until super.clear() has emptied the field, so the
            // listener receives one last change to empty text and fieldText becomes "".
            super.clear()
            fieldEditText?.removeTextChangedListener(this)
        }

        // region Attributes

        val hint: String?

        private var actionListener: FieldActionListener

        /**
         * Copied into isFocusable during initialize(). Changing it later has no effect until
         * initialize() runs again.
         */
        private var editable: Boolean = true

        /**
         * Starts as the constructor's text and then follows every edit. It can only be changed
         * from inside this class.
         */
        var fieldText: String? = null
            private set

        /**
         * Read by addDoneIcon and the touch handler each time they run. Replacing it shows up only
         * after addDoneIcon runs again, but the hit test uses the new drawable straight away.
         */
        var doneIconDrawable: Drawable? = null

        // endregion

        // region Events

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            // Pure pass-through; this class keeps no state for this callback.
            actionListener.beforeTextChanged(sequence, start, count, after)
        }

        /**
         * The listener sees the change before fieldText is updated. A null sequence stores the
         * string "null", which afterTextChanged then overwrites with the real text when it is
         * non-null.
         */
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            actionListener.onTextChanged(sequence, start, before, count)

            this.fieldText = sequence.toString()
        }

        /**
         * Updates fieldText again from the final Editable, which is the value callers read after
         * the edit.
         */
        override fun afterTextChanged(editable: Editable?) {
            actionListener.afterTextChanged(editable)

            if (editable != null) {
                this.fieldText = editable.toString()
            }
        }

        // endregion

        // region Init

        constructor(hint: String?, fieldText: String?, doneIconDrawable: Drawable? = null, editable: Boolean = true, actionListener: FieldActionListener): super(ACTION_FIELD) {
            // The hint is fixed for the action's lifetime, while the text and icon can be changed
            // later through their public properties.
            this.hint = hint
            this.fieldText = fieldText
            this.doneIconDrawable = doneIconDrawable
            this.editable = editable
            this.actionListener = actionListener
        }

        // endregion

        interface FieldActionListener: TextWatcherStub { fun onFieldDoneClicked(fieldAction: FieldAction, editText: EditText) }

    }

    /**
     * Middle action that shows the login logo at a fixed width. It can forward clicks and can show
     * a demo or live badge kept in sync with AccountRxBus.
     */
    class LogoAction: MiddleAction {

        override fun initialize() {
            super.initialize()
            this.viewBinding?.let { binding ->
                val layoutParams = binding.middleActionImageImageView.layoutParams
                // A fixed width from resources. MiddleAction.clear() puts it back to WRAP_CONTENT.
                layoutParams.width = ResourcesProvider.getDimension(R.dimen.top_toolbar_actions_logo_image_width).toInt()
                binding.middleActionImageImageView.layoutParams = layoutParams
            }

            // With no listener, no click handler is installed, so taps on the middle slot do
            // nothing.
            this.actionListener?.let { listener ->
                this.setActionListener(
                    object: MiddleActionListener {
                        override fun onMiddleActionClicked(middleAction: MiddleAction) {
                            listener.onLogoClicked(this@LogoAction)
                        }
                    }
                )
            }

            // Renders once before subscribing, so the badge is correct straight away.
            this.updateInformation(AccountUpdateType.ALL)

            this.setupListeners()
        }

        /**
         * Dispose and resubscribe, as in the other account-bound actions. Events are observed on
         * the main thread.
         */
        private fun setupListeners() {
            this.accountDetailsUpdateSubscription?.dispose()
            this.accountDetailsUpdateSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    this.updateInformation(event.updateType)
                }
        }

        /**
         * Does nothing unless showAccountType was requested, so the badge stays hidden by clear().
         * Otherwise, BALANCE_RELATED and ALL updates redraw it as demo or live.
         */
        private fun updateInformation(accountUpdateType: AccountUpdateType) {
            if (this.showAccountType) {
                if (accountUpdateType == AccountUpdateType.BALANCE_RELATED || accountUpdateType == AccountUpdateType.ALL) {
                    this.viewBinding?.let { binding ->
                        binding.middleActionAccountTypeAccountTypeView.visible()
                        if (this.accountManager.account.isDemo) {
                            binding.middleActionAccountTypeAccountTypeView.setDemoAccount()
                        } else {
                            binding.middleActionAccountTypeAccountTypeView.setLiveAccount()
                        }
                    }
                }
            }
        }

        /**
         * Resets the middle views and drops the binding, then stops account updates.
         */
        override fun clear() {
            super.clear()

            this.accountDetailsUpdateSubscription?.dispose()
        }

        // region Attributes

        private var showAccountType: Boolean = false

        private var actionListener: LogoActionListener? = null

        var accountDetailsUpdateSubscription: Disposable? = null

        /**
         * Resolved lazily through the same entry point as AccountInformationAction, and only when
         * showAccountType leads to a redraw.
         */
        val accountManager: AccountManager by lazy {
            EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                ViewsEntryPoints.AccountInformationActionEntryPoint::class.java
            ).run {
                this.accountManager
            }
        }

        // endregion

        // region Init

        constructor(actionListener: LogoActionListener?, showAccountType: Boolean = false): super(ACTION_TAG_LOGO, ResourcesProvider.getDrawableAttr(R.attr.fragment_login_logo)!!) {
            // Fixed at construction; no other code shown here changes it.
            this.showAccountType = showAccountType
            this.actionListener = actionListener
        }

        // endregion

        interface LogoActionListener { fun onLogoClicked(logoAction: LogoAction) }

    }

    /**
     * Left action that switches between two icons. initialize() toggles the stored state once to
     * reach the requested starting state. Each click toggles again and then reports the new state
     * to the listener.
     */
    class LeftSwitchAction: LeftAction {

        override fun initialize() {
            super.initialize()

            // The constructor stored the inverted value, so this toggle restores the requested
            // state and draws the matching icon.
            this.changeState()

            this.setActionListener(
                object: LeftActionListener {
                    override fun onLeftActionClicked(leftAction: LeftAction) {
                        this@LeftSwitchAction.changeState()
                        actionListener.onLeftSwitchClicked(this@LeftSwitchAction, this@LeftSwitchAction.currentlyEnabled)
                    }
                }
            )
        }

        /**
         * The drawable from construction stands for the enabled state. For example, constructed
         * with currentlyEnabled=true it stores false, initialize() flips it to true and shows that
         * drawable, and the next click flips it to false and shows disabledDrawable.
         */
        private fun changeState() {
            this.currentlyEnabled = !this.currentlyEnabled
            this.viewBinding?.let { binding ->
                val stateDrawable = if (this.currentlyEnabled) this.drawable else this.disabledDrawable
                when (this.position) {
                    LeftActionPosition.FIRST -> {
                        binding.leftActionFirstImageContainerFrameLayout.visible()
                        binding.leftActionFirstImageImageView.visible()
                        binding.leftActionFirstFrameLayout.visible()
                        binding.leftActionFirstImageImageView.setImageDrawable(stateDrawable)
                    }
                    LeftActionPosition.SECOND -> {
                        binding.leftActionSecondImageContainerFrameLayout.visible()
                        binding.leftActionSecondImageImageView.visible()
                        binding.leftActionSecondFrameLayout.visible()
                        binding.leftActionSecondImageImageView.setImageDrawable(stateDrawable)
                    }
                    LeftActionPosition.THIRD -> {
                        binding.leftActionThirdImageContainerFrameLayout.visible()
                        binding.leftActionThirdImageImageView.visible()
                        binding.leftActionThirdFrameLayout.visible()
                        binding.leftActionThirdImageImageView.setImageDrawable(stateDrawable)
                    }
                }
            }
        }

        // region Attributes

        var disabledDrawable: Drawable

        /**
         * Reflects the state after the last toggle. Only changeState and the constructor set it.
         */
        var currentlyEnabled: Boolean = false
            private set

        private var actionListener: LeftSwitchActionListener

        // endregion

        // region Init

        constructor(position: LeftActionPosition, tag: String, enabledDrawable: Drawable, disabledDrawable: Drawable, currentlyEnabled: Boolean, actionListener: LeftSwitchActionListener): super(position, tag, enabledDrawable) {
            this.disabledDrawable = disabledDrawable
            // Stored inverted because initialize() toggles the state once
            this.currentlyEnabled = !currentlyEnabled
            this.actionListener = actionListener
        }

        // endregion

        interface LeftSwitchActionListener { fun onLeftSwitchClicked(leftSwitchAction: LeftSwitchAction, currentlyEnabled: Boolean) }

    }

    /**
     * Right-side counterpart of LeftSwitchAction, with the same inverted start and the same
     * toggle-then-notify order on click.
     */
    class RightSwitchAction: RightAction {

        override fun initialize() {
            super.initialize()

            this.changeState()

            this.setActionListener(
                object: RightActionListener {
                    override fun onRightActionClicked(rightAction: RightAction) {
                        this@RightSwitchAction.changeState()
                        actionListener.onRightSwitchClicked(this@RightSwitchAction, this@RightSwitchAction.currentlyEnabled)
                    }
                }
            )
        }

        /**
         * The enabled icon is the copy kept in enabledDrawable, which the constructor sets to the
         * same instance passed to super as drawable.
         */
        private fun changeState() {
            this.currentlyEnabled = !this.currentlyEnabled
            this.viewBinding?.let { binding ->
                val drawable = if (this.currentlyEnabled) this.enabledDrawable else this.disabledDrawable
                when (this.position) {
                    RightActionPosition.FIRST -> {
                        binding.rightActionFirstImageContainerFrameLayout.visible()
                        binding.rightActionFirstImageImageView.visible()
                        binding.rightActionFirstFrameLayout.visible()
                        binding.rightActionFirstImageImageView.setImageDrawable(drawable)
                    }
                    RightActionPosition.SECOND -> {
                        binding.rightActionSecondImageContainerFrameLayout.visible()
                        binding.rightActionSecondImageImageView.visible()
                        binding.rightActionSecondFrameLayout.visible()
                        binding.rightActionSecondImageImageView.setImageDrawable(drawable)
                    }
                    RightActionPosition.THIRD -> {
                        binding.rightActionThirdImageContainerFrameLayout.visible()
                        binding.rightActionThirdImageImageView.visible()
                        binding.rightActionThirdFrameLayout.visible()
                        binding.rightActionThirdImageImageView.setImageDrawable(drawable)
                    }
                }
            }
        }

        // region Attributes

        private var enabledDrawable: Drawable

        private var disabledDrawable: Drawable

        var currentlyEnabled: Boolean = false
            private set

        private var actionListener: RightSwitchActionListener

        // endregion

        // region Init

        constructor(position: RightActionPosition, tag: String, enabledDrawable: Drawable, disabledDrawable: Drawable, currentlyEnabled: Boolean, actionListener: RightSwitchActionListener): super(position, tag, enabledDrawable) {
            this.enabledDrawable = enabledDrawable
            this.disabledDrawable = disabledDrawable
            // Stored inverted because initialize() toggles the state once
            this.currentlyEnabled = !currentlyEnabled
            this.actionListener = actionListener
        }

        // endregion

        interface RightSwitchActionListener { fun onRightSwitchClicked(rightSwitchAction: RightSwitchAction, currentlyEnabled: Boolean) }

    }

    /**
     * Middle action that counts down in server time to closingAt. While counting it tints the
     * toolbar and the status bar, it tells its listener when the timer finishes, and clear() stops
     * the timer and restores both colors.
     */
    class MarketClosingAction: MiddleAction {

        /**
         * Starts the countdown text empty. The timer is not started here; callers must call one of
         * the startCountdownTimer overloads.
         */
        override fun initialize() {
            super.initialize()

            this.viewBinding?.let { binding ->
                binding.middleActionTextMarkedClosingTextView.text = ""
            }
        }

        /**
         * Replaces the target time and restarts, so an earlier countdown is stopped first.
         */
        fun startCountdownTimer(closingAt: DateTime) {
            this.closingAt = closingAt
            this.startCountdownTimer()
        }

        /**
         * Runs only with a binding and a visible toolbar root. millisInFuture is closingAt minus
         * the current server time. For example, 15:00:00 against 14:58:30 gives 90000 ms, and the
         * ticks show 01:30, 01:29 and so on. A time already past leads CountDownTimer to call
         * onFinish right away.
         */
        fun startCountdownTimer() {
            this.viewBinding?.let { binding ->
                if (binding.topToolbarRelativeLayout?.isVisible == true) {
                    val millisInFuture = this.closingAt.millis - ServerDateTime().currentServerDateTimeWithSeconds.millis
                    // Stops any earlier job or timer so two timers never write the same text view.
                    this.stopCountdownTimer()

                    // Launched in the application-wide scope and switched to Main. The timer is
                    // created on the main thread, which CountDownTimer's Handler needs. The job is
                    // kept so stopCountdownTimer can cancel it before it runs.
                    this.countDownJob = ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            this@MarketClosingAction.colorToolbarAndStatusBar(true)
                            this@MarketClosingAction.countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
                                // Goes through viewBinding each tick, so once clear() has nulled
                                // it the ticks update nothing.
                                override fun onTick(millisUntilFinished: Long) {
                                    this@MarketClosingAction.viewBinding?.middleActionTextMarkedClosingTextView?.text =
                                        DateUtils.formatElapsedTime(millisUntilFinished / 1000L)
                                }

                                // Only notifies the listener. The red tint stays until clear() or
                                // colorToolbarAndStatusBar(false) restores it.
                                override fun onFinish() {
                                    this@MarketClosingAction.actionListener?.onMarkedClosed(this@MarketClosingAction)
                                }
                            }.start()
                        }
                    }
                }
            }
        }

        /**
         * Cancels the pending job and the running timer and forgets both. Colors are not restored
         * here; clear() does that.
         */
        fun stopCountdownTimer() {
            this.countDownJob?.let {
                it.cancel()
                this.countDownJob = null
            }
            this.countDownTimer?.let {
                it.cancel()
                this.countDownTimer = null
            }
        }

        /**
         * Toolbar and status bar are tinted together, and restored together to the activity
         * background and status bar color attributes. The status bar change goes through the
         * application's currentBaseActivity window, so it affects whichever activity is current.
         */
        private fun colorToolbarAndStatusBar(isClosing: Boolean) {
            if (isClosing) {
                this.viewBinding?.let { binding ->
                    binding.topToolbarRelativeLayout.setBackgroundColor(
                        ResourcesProvider.getColorAttr(R.attr.top_toolbar_middle_action_market_closing_background)
                    )
                }
                ActivTraderApplication.instance.currentBaseActivity.window.statusBarColor =
                    ResourcesProvider.getColorAttr(R.attr.top_toolbar_middle_action_market_closing_background)
            } else {
                this.viewBinding?.let { binding ->
                    binding.topToolbarRelativeLayout.setBackgroundColor(
                        ResourcesProvider.getColorAttr(R.attr.top_toolbar_activity_background)
                    )
                }
                ActivTraderApplication.instance.currentBaseActivity.window.statusBarColor =
                    ResourcesProvider.getColorAttr(R.attr.status_bar_background_color)
            }
        }

        /**
         * The timer is stopped before colors are restored, so no later tick runs after the reset.
         * Colors are restored while the binding is still set, because super.clear() nulls it.
         */
        override fun clear() {
            this.stopCountdownTimer()
            this.colorToolbarAndStatusBar(false)

            super.clear()
        }

        // region Attributes

        var closingAt: DateTime
        /**
         * Nullable; with no listener, the countdown ends without notifying anyone.
         */
        var actionListener: MarketClosingActionListener? = null

        /**
         * Set between launch and the coroutine creating the timer. Cancelling it then prevents the
         * timer from starting.
         */
        private var countDownJob: Job? = null
        /**
         * Public so callers can inspect it. stopCountdownTimer cancels it and clears it.
         */
        var countDownTimer: CountDownTimer? = null

        // endregion

        // region Init

        constructor(closingAt: DateTime, actionListener: MarketClosingActionListener?): super(ACTION_MARKET_CLOSING) {
            this.closingAt = closingAt
            this.actionListener = actionListener
        }

        // endregion

        interface MarketClosingActionListener { fun onMarkedClosed(marketClosingAction: MarketClosingAction) }

    }

    /**
     * Backgrounds the toolbar can switch between. The constructor maps the XML integer by ordinal,
     * so reordering these constants changes what existing layout values select.
     */
    enum class TopToolbarBackground {

        ACTIVITY,
        DIALOG,
        WATCHLIST_EDIT_MODE,
        MARKET_CLOSING;

        companion object {

            /**
             * Linear search by ordinal. Returns null for any value outside 0 to 3, and the
             * constructor then leaves the background unchanged.
             */
            fun fromInt(value: Int) = TopToolbarBackground.values().firstOrNull { it.ordinal == value }

        }

    }

    /**
     * Tag strings for the built-in actions. They are private, so outside callers of getLeftAction
     * or getRightAction by tag must use the same literal text, compared without regard to case.
     */
    companion object {

        private const val ACTION_TAG_LOGO = "LOGO"
        private const val ACTION_ACCOUNT_INFO = "ACCOUNT_INFO"
        private const val ACTION_SYMBOL_INFO = "SYMBOL_INFO"
        private const val ACTION_TEXT = "ACCOUNT_TEXT"
        private const val ACTION_MARKET_CLOSING = "MARKET_CLOSING"
        private const val ACTION_CHART_TABS = "CHART_TABS"
        private const val ACTION_HAMBURGER_MENU = "HAMBURGER_MENU"
        private const val ACTION_FIELD = "FIELD"
        private const val ACTION_ACCOUNT_INFO_TABLET = "ACCOUNT_INFO_TABLET"
        private const val ACTION_ACCOUNT_MENU_BUTTON_TABLET = "ACCOUNT_MENU_BUTTON_TABLET"

    }

}
