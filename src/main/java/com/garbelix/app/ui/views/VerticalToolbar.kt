/*
 * Hosts a navigation menu view inside a FrameLayout, translating between its menu item ids and the
 * Action enum in both directions. Selections that change the current item are forwarded to one
 * listener, and the markets entry is checked as soon as the view is built. Messages and account
 * get custom badge views that are positioned only after a global layout pass, once any tablet top
 * toolbar is visible. Enabling or disabling items recolours any badge already showing, and
 * attaching to a window suppresses tooltips and long-press on every item.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.TooltipCompat
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewVerticalToolbarBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.utils.ResourcesProvider.getColorAttr
import com.garbelix.app.utils.ResourcesProvider.getDimension
import com.garbelix.app.utils.ResourcesProvider.getString
import com.google.android.material.bottomnavigation.BottomNavigationMenuView

class VerticalToolbar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    class VerticalToolbarAction {
        enum class Action {
            MARKETS,
            TRADES,
            NEWS,
            MESSAGES,
            ACCOUNT,
            ECONOMIC_CALENDAR;

            companion object {
                /**
                 * Reverse of the mapping in markItemAsSelected; any id not listed falls back to
                 * MARKETS rather than failing.
                 */
                fun fromMenuItemId(menuItemId: Int): Action {
                    return when (menuItemId) {
                        R.id.navigation_account -> ACCOUNT
                        R.id.navigation_markets -> MARKETS
                        R.id.navigation_trades -> TRADES
                        R.id.navigation_messages -> MESSAGES
                        R.id.navigation_news -> NEWS
                        R.id.navigation_economic_calendar -> ECONOMIC_CALENDAR
                        else -> MARKETS
                    }
                }
            }
        }

        interface VerticalToolbarActionListener {
            fun onActionClicked(action: Action)
        }
    }

    /**
     * Assigned in init before markItemAsSelected runs, so every method can rely on it being set.
     */
    private lateinit var binding: ViewVerticalToolbarBinding

    init {
        binding = ViewVerticalToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        // Gives the menu a checked item from the start, before any listener is attached.
        this.markItemAsSelected(VerticalToolbarAction.Action.MARKETS)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disableTooltipText()
    }

    /**
     * A count of -1 leaves the messages badge count unchanged; the account badge ignores count
     * entirely.
     */
    fun showHideNotificationDot(action: VerticalToolbarAction.Action, show: Boolean, count: Int = -1) {
        val size = VerticalToolbarAction.Action.values().size
        // Menu children are indexed in reverse enum order: with six actions, MESSAGES (ordinal 3)
        // gives 6 - 1 - 3 = 2 and ACCOUNT (ordinal 4) gives 1.
        var menuIndex = size - 1 - action.ordinal
        if (menuIndex < 0)
            menuIndex = 0

        // Each call registers its own listener, which stays attached until its first pass that
        // gets past the tablet check below.
        binding.verticalNavigationView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // wait until the tablet right toolbar, if present, is visible
                val tabletRightTopToolbar = ActivTraderApplication.instance.currentMainActivity?.getTabletRightTopToolbar()
                // Returning before removal keeps the listener registered, so it runs again on the
                // next layout until the toolbar becomes visible.
                if (tabletRightTopToolbar != null && tabletRightTopToolbar.visibility != View.VISIBLE) return
                binding.verticalNavigationView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Assumes the navigation view's first child is its menu view; the badge is placed
                // relative to the item view at menuIndex within it.
                val menuView: BottomNavigationMenuView = binding.verticalNavigationView.getChildAt(0) as BottomNavigationMenuView
                val currentMenuItem = menuView.getChildAt(menuIndex)
                // The item view's enabled state picks between the normal and disabled dot colours.
                val dotColor = getNotificationDotColor(action, currentMenuItem.isEnabled)

                when (action) {
                    VerticalToolbarAction.Action.MESSAGES -> {
                        val notificationBadge = binding.customMessagesBadgeDrawable

                        if (!show) {
                            notificationBadge.gone()
                            // Hiding also clears the badge content, so a later show starts from an
                            // empty badge.
                            notificationBadge.clearBadge()
                            return
                        }

                        // Horizontal placement adds the item's y, half its width and a margin,
                        // e.g. y 120, width 80 and margin 8 give 120 + 40 + 8 = 168.
                        notificationBadge.x = (currentMenuItem.y +
                                (currentMenuItem.width / 2) +
                                getDimension(R.dimen.vertical_toolbar_badge_horizontal_margin))
                        // Vertical placement starts from the item's x plus the navigation view's
                        // y, then moves up by the item's height and a margin.
                        notificationBadge.y = (currentMenuItem.x +
                                binding.verticalNavigationView.y -
                                currentMenuItem.height -
                                getDimension(R.dimen.vertical_toolbar_badge_vertical_margin))

                        val color = ColorStateList.valueOf(dotColor)
                        notificationBadge.setBadgeColor(color)

                        // Without an explicit count the badge keeps whatever count it last showed.
                        if (count != -1)
                            notificationBadge.setBadgeCount(count)
                        notificationBadge.visible()
                    }
                    VerticalToolbarAction.Action.ACCOUNT -> {
                        val notificationBadge = binding.customAccountBadgeDrawable

                        if (!show) {
                            notificationBadge.gone()
                            notificationBadge.clearBadge()
                            return
                        }

                        // Same horizontal formula as the messages badge, using this item's
                        // position.
                        notificationBadge.x = (currentMenuItem.y +
                                (currentMenuItem.width / 2) +
                                getDimension(R.dimen.vertical_toolbar_badge_horizontal_margin))
                        // Unlike messages, the account badge is measured down from the navigation
                        // view's bottom edge plus the item's width and a dedicated margin.
                        notificationBadge.y = (binding.verticalNavigationView.bottom +
                                currentMenuItem.width +
                                getDimension(R.dimen.vertical_toolbar_badge_account_vertical_margin))

                        val color = ColorStateList.valueOf(dotColor)
                        notificationBadge.setBadgeColor(color)
                        // The account badge shows a fixed exclamation text instead of a count.
                        notificationBadge.setBadgeText(
                            getString(R.string.text_exclamation_mark)
                        )
                        notificationBadge.visible()
                    }
                    VerticalToolbarAction.Action.MARKETS,
                    VerticalToolbarAction.Action.TRADES,
                    VerticalToolbarAction.Action.NEWS,
                    VerticalToolbarAction.Action.ECONOMIC_CALENDAR -> {
                        // do nothing
                    }
                }

            }
        })
    }

    fun markItemAsSelected(action: VerticalToolbarAction.Action) {
        val itemId = when (action) {
            VerticalToolbarAction.Action.ACCOUNT -> R.id.navigation_account
            VerticalToolbarAction.Action.MARKETS -> R.id.navigation_markets
            VerticalToolbarAction.Action.TRADES -> R.id.navigation_trades
            VerticalToolbarAction.Action.MESSAGES -> R.id.navigation_messages
            VerticalToolbarAction.Action.NEWS -> R.id.navigation_news
            VerticalToolbarAction.Action.ECONOMIC_CALENDAR -> R.id.navigation_economic_calendar
        }
        // Checking the item only updates the highlighted entry; it does not call the listener set
        // in setActionClickListener.
        binding.verticalNavigationView.menu.findItem(itemId).setChecked(true)
    }

    fun setActionClickListener(actionListener: VerticalToolbarAction.VerticalToolbarActionListener) {
        // Replaces any previously set listener, so only one receiver gets actions.
        binding.verticalNavigationView.setOnItemSelectedListener { item ->
            if (binding.verticalNavigationView.selectedItemId != item.itemId) {
                when (item.itemId) {
                    R.id.navigation_account -> actionListener.onActionClicked(VerticalToolbarAction.Action.ACCOUNT)
                    R.id.navigation_markets -> actionListener.onActionClicked(VerticalToolbarAction.Action.MARKETS)
                    R.id.navigation_trades -> actionListener.onActionClicked(VerticalToolbarAction.Action.TRADES)
                    R.id.navigation_messages -> actionListener.onActionClicked(VerticalToolbarAction.Action.MESSAGES)
                    R.id.navigation_news -> actionListener.onActionClicked(VerticalToolbarAction.Action.NEWS)
                    R.id.navigation_economic_calendar -> actionListener.onActionClicked(VerticalToolbarAction.Action.ECONOMIC_CALENDAR)
                }
            }
            // Returning true lets the tapped item become the selected one, including on a
            // reselect.
            true
        }
    }

    /**
     * A disabled item uses the shared disabled colour whatever its action; an enabled ACCOUNT gets
     * its own colour, and every other enabled action uses the messages colour.
     */
    private fun getNotificationDotColor(action: VerticalToolbarAction.Action, isItemEnabled: Boolean): Int {
        return when (action) {
            VerticalToolbarAction.Action.TRADES,
            VerticalToolbarAction.Action.MARKETS,
            VerticalToolbarAction.Action.NEWS,
            VerticalToolbarAction.Action.ECONOMIC_CALENDAR,
            VerticalToolbarAction.Action.MESSAGES -> getColorAttr(if (isItemEnabled) R.attr.bottom_toolbar_item_messages_notification_dot else R.attr.bottom_toolbar_item_disabled_notification_dot)
            VerticalToolbarAction.Action.ACCOUNT -> getColorAttr(if (isItemEnabled) R.attr.bottom_toolbar_item_account_notification_dot else R.attr.bottom_toolbar_item_disabled_notification_dot)
        }
    }

    private fun disableTooltipText() {
        val menu = binding.verticalNavigationView.menu
        // Each menu item id is looked up as a view under this layout, which is why this runs once
        // attached rather than in init.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            TooltipCompat.setTooltipText(findViewById(item.itemId), null)
            // Consuming the long click with true stops the default long-press behaviour from
            // showing anything.
            findViewById<View>(item.itemId).setOnLongClickListener { true }
        }
    }

    fun setIconTintColor(iconTint: ColorStateList) {
        binding.verticalNavigationView.itemIconTintList = iconTint
    }

    /**
     * Toggles every menu item and keeps already visible badges in step with the new enabled state.
     */
    fun enableDisableItems(shouldEnable: Boolean) {
        val menu = binding.verticalNavigationView.menu
        for (i: Int in 0 until menu.size()) {
            val currentMenuItem = menu.getItem(i)
            currentMenuItem.isEnabled = shouldEnable
            this.changeBadgeColorIfAvailable(currentMenuItem, shouldEnable)
        }
    }

    /**
     * Items without a custom badge are skipped; for messages and account the colour is recomputed
     * through getNotificationDotColor.
     */
    private fun changeBadgeColorIfAvailable(currentMenuItem: MenuItem, isEnabled: Boolean) {
        when (currentMenuItem.itemId) {
            R.id.navigation_markets,
            R.id.navigation_trades,
            R.id.navigation_news,
            R.id.navigation_economic_calendar -> {
                // do nothing
            }
            R.id.navigation_messages -> {
                val notificationBadge = binding.customMessagesBadgeDrawable
                // A hidden badge is left alone, and its colour is set again by
                // showHideNotificationDot when it is next shown.
                if (notificationBadge.visibility != View.VISIBLE)
                    return

                // The item id is turned back into an Action so the same colour rules apply as when
                // the badge was first shown.
                val badgeColor = getNotificationDotColor(VerticalToolbarAction.Action.
                fromMenuItemId(currentMenuItem.itemId), isEnabled)
                notificationBadge.setBadgeColor(ColorStateList.valueOf(badgeColor))
            }
            R.id.navigation_account -> {
                val notificationBadge = binding.customAccountBadgeDrawable
                if (notificationBadge.visibility != View.VISIBLE)
                    return

                val badgeColor = getNotificationDotColor(VerticalToolbarAction.Action.
                fromMenuItemId(currentMenuItem.itemId), isEnabled)
                // Only the colour changes here; the position and text set when the badge was shown
                // stay as they are.
                notificationBadge.setBadgeColor(ColorStateList.valueOf(badgeColor))
            }
        }
    }
}
