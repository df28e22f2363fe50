/*
 * Wraps a bottom navigation menu of five actions, with a notification badge per item and a
 * switch-to-real-account button. The init block inflates the binding, onAttachedToWindow later
 * strips tooltips, and callers wire behaviour through setActionClickListener, which turns menu
 * selections into Action values for a BottomToolbarActionListener. Badges find their item by the
 * Action ordinal used as a menu index, while selection uses an explicit id mapping, so the menu
 * order has to match the enum order. On phones every tap also posts an event to the global bus.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.TooltipCompat
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewBottomToolbarBinding
import com.garbelix.app.io.events.OutsideWatchlistClickEvent
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.main.TabletMainActivity
import com.garbelix.app.utils.ResourcesProvider

class BottomToolbar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Set in the init block at the end of the class; every method reads it, so none may run before
     * construction finishes.
     */
    private lateinit var binding: ViewBottomToolbarBinding

    /**
     * Removes the tooltips of the menu items once the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disableTooltipText()
    }

    /**
     * Shows or clears the badge of the item at action's position; a count of -1, the default,
     * leaves the badge number untouched and any other value is shown as the number. Example:
     * showHideNotificationDot(MESSAGES, true, 4) shows 4 on the item at index 3 in the messages
     * dot color.
     */
    fun showHideNotificationDot(
        action: BottomToolbarAction.Action,
        show: Boolean,
        count: Int = -1
    ) {
        val bottomMenuView = binding.bottomNavigationView.menu
        // The menu index comes from the enum ordinal, so ACCOUNT maps to index 4.
        val bottomMenuItem = bottomMenuView.getItem(action.ordinal)
        val badgeDrawable = binding.bottomNavigationView.getOrCreateBadge(bottomMenuItem.itemId)
        if (show) {
            badgeDrawable.isVisible = true
            badgeDrawable.horizontalOffset = 3
            badgeDrawable.backgroundColor = getNotificationDotColor(action)
            if (count != -1) {
                badgeDrawable.number = count
                badgeDrawable.badgeTextColor =
                    ResourcesProvider.getColorAttr(R.attr.bottom_toolbar_item_badge_text_color)
            }
            // The ACCOUNT badge also gets the exclamation-mark string as its text.
            if (action == BottomToolbarAction.Action.ACCOUNT) {
                badgeDrawable.text = ResourcesProvider.getString(R.string.text_exclamation_mark)
            }
        } else {
            // Hiding also clears the number and text, so a later show without a count does not
            // bring back a stale value.
            badgeDrawable.isVisible = false
            badgeDrawable.clearNumber()
            badgeDrawable.clearText()
        }
    }

    /**
     * Uses explicit ids, so this mapping does not depend on menu order.
     */
    fun markItemAsSelected(action: BottomToolbarAction.Action) {
        val navigationItemId = when (action) {
            BottomToolbarAction.Action.MARKETS -> R.id.navigation_markets
            BottomToolbarAction.Action.TRADES -> R.id.navigation_trades
            BottomToolbarAction.Action.EXPLORE -> R.id.navigation_explore
            BottomToolbarAction.Action.MESSAGES -> R.id.navigation_messages
            BottomToolbarAction.Action.ACCOUNT -> R.id.navigation_account
        }
        binding.bottomNavigationView.menu.findItem(navigationItemId).isChecked = true
    }

    fun setActionClickListener(actionListener: BottomToolbarAction.BottomToolbarActionListener) {
        // Returning true from this listener lets the tapped item become selected.
        binding.bottomNavigationView.setOnItemSelectedListener { menuItem: MenuItem ->

            if(ResourcesProvider.isPhone()) {
                GlobalRxBus.post(OutsideWatchlistClickEvent())
            }

            /* Selecting the already selected 'Explore' item relaunches the Explore tab
               when the main activity asks for it */

            if (binding.bottomNavigationView.selectedItemId != menuItem.itemId) {
                // Only a change of item is dispatched; an id outside these five dispatches nothing
                // but is still selected.
                when (menuItem.itemId) {
                    R.id.navigation_markets -> actionListener.onActionClicked(BottomToolbarAction.Action.MARKETS)
                    R.id.navigation_trades -> actionListener.onActionClicked(BottomToolbarAction.Action.TRADES)
                    R.id.navigation_explore -> actionListener.onActionClicked(BottomToolbarAction.Action.EXPLORE)
                    R.id.navigation_messages -> actionListener.onActionClicked(BottomToolbarAction.Action.MESSAGES)
                    R.id.navigation_account -> actionListener.onActionClicked(BottomToolbarAction.Action.ACCOUNT)
                }
            } else if (binding.bottomNavigationView.selectedItemId == menuItem.itemId) {
                // Reselecting any item other than Explore does nothing.
                if (binding.bottomNavigationView.selectedItemId == R.id.navigation_explore) {
                    val currentMainActivity: TabletMainActivity? =
                        ActivTraderApplication.instance.currentMainActivity
                    if (currentMainActivity != null) {
                        // The opened-from-Explore state is reset before the dispatch, and nothing
                        // happens when no main activity is current.
                        if (currentMainActivity.shouldRelaunchExploreTab()) {
                            ActivTraderApplication.instance.currentMainActivity?.resetOpenedFromExploreState()
                            actionListener.onActionClicked(BottomToolbarAction.Action.EXPLORE)
                        }
                    }
                }
            }
            true
        }
    }

    /**
     * MESSAGES and ACCOUNT have their own dot colors, while MARKETS, TRADES and EXPLORE share the
     * generic one.
     */
    private fun getNotificationDotColor(action: BottomToolbarAction.Action): Int {
        return when (action) {
            BottomToolbarAction.Action.MESSAGES -> ResourcesProvider.getColorAttr(R.attr.bottom_toolbar_item_messages_notification_dot)
            BottomToolbarAction.Action.ACCOUNT -> ResourcesProvider.getColorAttr(R.attr.bottom_toolbar_item_account_notification_dot)
            else -> ResourcesProvider.getColorAttr(R.attr.bottom_toolbar_item_generic_notification_dot)
        }
    }

    private fun disableTooltipText() {
        val bottomMenuView = binding.bottomNavigationView.menu
        for (i in 0 until bottomMenuView.size()) {
            val item = bottomMenuView.getItem(i)
            // Each item view is found by its menu item id; clearing its tooltip and consuming long
            // clicks with true stops the long-press tooltip.
            TooltipCompat.setTooltipText(findViewById(item.itemId), null)
            findViewById<View>(item.itemId).setOnLongClickListener { true }
        }
    }

    fun showHideSwitchToRealAccountButton(show: Boolean) {
        binding.switchToRealAccountColorButton.visibleGone(show)
    }

    /**
     * setOnClickListener replaces any earlier listener on the button.
     */
    fun addSwitchButtonClickListener(action: () -> Unit) {
        binding.switchToRealAccountColorButton.setOnClickListener { action.invoke() }
    }

    fun setIconTintColor(iconTint: ColorStateList) {
        binding.bottomNavigationView.itemIconTintList = iconTint
    }

    fun setIconTextColor(textColor: ColorStateList) {
        binding.bottomNavigationView.itemTextColor = textColor
    }

    /**
     * Groups the listener and the Action enum; the declaration order of Action sets each action's
     * menu index for badges.
     */
    class BottomToolbarAction {
        interface BottomToolbarActionListener {
            fun onActionClicked(action: Action)
        }

        enum class Action {
            MARKETS,
            TRADES,
            EXPLORE,
            MESSAGES,
            ACCOUNT
        }
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        // attachToParent is true, so the inflated layout becomes this frame's child.
        binding = ViewBottomToolbarBinding.inflate(layoutInflater, this, true)
    }
}
