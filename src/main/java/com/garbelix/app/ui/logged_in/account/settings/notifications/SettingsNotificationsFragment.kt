/*
 * Builds a notification settings screen with a vertical list of three toggleable notification
 * categories and a warning panel for when notifications may be unavailable. The view and adapter
 * are set up in onCreateView. onStart rebuilds the toolbar, the menu items and the warning each
 * time the fragment starts. Each item's checked state is read from the view model. A toggle goes
 * through onItemChecked to the view model, and then every item is re-read, so the list shows view
 * model state rather than only the tapped switch.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.garbelix.app.R
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.databinding.FragmentSettingsNotificationsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.account.MenuHeaderDecoration
import com.garbelix.app.ui.views.AccountStatusView
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.ResourcesProvider

import dagger.hilt.android.AndroidEntryPoint

/**
 * The fragment hosts the list and also receives its toggle callbacks, because it implements the
 * adapter's item action interface and passes itself to the adapter.
 */
@AndroidEntryPoint
class SettingsNotificationsFragment :
    BaseFragment(), SettingsNotificationsMenuAdapter.OnSettingsNotificationMenuItemAction {

    private val settingsNotificationsViewModel: SettingsNotificationsViewModel by viewModels()

    private lateinit var binding: FragmentSettingsNotificationsBinding
    /**
     * This field is nullable and is created only once, so the same adapter instance is reattached
     * if the fragment's view is inflated again.
     */
    private var settingsNotificationsMenuAdapter: SettingsNotificationsMenuAdapter? = null
    /**
     * Each initSettingsNotificationMenu call replaces this with a fresh list, and it must be built
     * before any update call; setupData and onItemChecked both keep that order.
     */
    private lateinit var settingsNotificationMenu: ArrayList<SettingsNotificationsMenuItem>

    //region OVER-RIDE METHODS
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching to the container, because the fragment manager
        // adds the returned root itself.
        binding = FragmentSettingsNotificationsBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // Because this runs on every start, the toolbar, items and warning are rebuilt from
        // current view model state rather than from state captured when the fragment was created.
        setupData()
    }
    //endregion

    //region SETUP
    private fun setupUI() {
        setupAdapter()
        setupRecyclerView()
    }

    private fun setupData() {
        setupTopToolbar()
        initSettingsNotificationMenu()
        // The update is skipped when the adapter is null; normally setupAdapter has already
        // created it during onCreateView.
        settingsNotificationsMenuAdapter?.update(settingsNotificationMenu)

        settingsNotificationsViewModel.startLSMPNClient()
        // The warning text is chosen after startLSMPNClient has been called, and the container's
        // visibility is then set by a separate check over the same conditions.
        setupDisabledNotificationsMessage()
//        SETUP PUSH NOTIFICATION GRAPHIC STATUS
        checkIfSystemNotificationsAreEnabled()

    }

    private fun checkIfSystemNotificationsAreEnabled() {
        // The panel is visible when system notifications are off or when canToggleNotification is
        // true for any of the three types. For example, if system notifications are enabled and
        // canToggleNotification is false for all three, the panel is hidden.
        binding.notificationsDisabledMessageContainerLinearLayout.visibleGone(
            !settingsNotificationsViewModel.areNotificationsEnabled() ||
                    settingsNotificationsViewModel.canToggleNotification(NotificationType.TRADING) ||
                    settingsNotificationsViewModel.canToggleNotification(NotificationType.IMPORTANT_NOTICES_AND_MARKETING) ||
                    settingsNotificationsViewModel.canToggleNotification(NotificationType.MARKET_EVENTS)
        )
    }

    private fun setupDisabledNotificationsMessage() {
        // The container is cleared first because this runs on each onStart; without it, a new
        // status view would stack under the previous one every time.
        binding.notificationsDisabledMessageContainerLinearLayout.removeAllViews()
        // There are three cases: if system notifications are off, the general message is used;
        // otherwise, if any type can be toggled, the "one or more" message is used; otherwise the
        // general message is used again.
        val disableAlert1 =
            if (!settingsNotificationsViewModel.areNotificationsEnabled()) {
                ResourcesProvider.getString(R.string.text_your_system_notification_settings_may_be_disabled_please_visit_activtrader)
            } else {
                val disableAlert2 =
                    if (settingsNotificationsViewModel.canToggleNotification(NotificationType.TRADING) ||
                        settingsNotificationsViewModel.canToggleNotification(NotificationType.IMPORTANT_NOTICES_AND_MARKETING) ||
                        settingsNotificationsViewModel.canToggleNotification(NotificationType.MARKET_EVENTS)
                    ) {
                        true
                    } else false

                if (disableAlert2) {
                    ResourcesProvider.getString(R.string.text_one_or_more_of_your_system_notification_settings_may_be_disabled_please)
                } else ResourcesProvider.getString(
                    R.string.text_your_system_notification_settings_may_be_disabled_please_visit_activtrader
                )
            }

        addStatusView(
            R.attr.fragment_settings_notification_status_view_warning_icon,
            ResourcesProvider.getColorAttr(R.attr.account_warning_orange),
            ResourcesProvider.getString(R.string.text_notifications_disabled),
            AccountStatusView.StatusColor.YELLOW,
            disableAlert1
        )
    }

    private fun addStatusView(
        iconRes: Int,
        iconColor: Int,
        statusTitle: String,
        statusColor: AccountStatusView.StatusColor,
        statusDescription: String
    ) {
        // If the fragment has no context, no view is added and the container stays empty after the
        // earlier removeAllViews.
        context?.let { context -> AccountStatusView(context)
            .apply {
                setStatusIcon(iconRes)
                setStatusIconColor(iconColor)
                setStatusTitle(statusTitle)
                setStatusDescription(statusDescription)
                setStatusColor(statusColor)
            }
            .apply { binding.notificationsDisabledMessageContainerLinearLayout.addView(this) }
        }
    }

    private fun setupAdapter() {
        // The null check keeps the existing adapter and its items when the view is recreated.
        if (settingsNotificationsMenuAdapter == null) {
            settingsNotificationsMenuAdapter = SettingsNotificationsMenuAdapter(this)
            // Stable ids let the RecyclerView match rows across update calls, which requires the
            // adapter to report a fixed id for each item.
            settingsNotificationsMenuAdapter?.setHasStableIds(true)
        }
    }

    private fun setupRecyclerView() {
        binding.settingsNotificationsMenuSmoothRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.settingsNotificationsMenuSmoothRecyclerView.adapter = settingsNotificationsMenuAdapter
        // The header decoration reads from the adapter, so the adapter must be a
        // StickyHeaderAdapter. The decoration is added to a freshly inflated view each time, so it
        // is not doubled.
        binding.settingsNotificationsMenuSmoothRecyclerView.addItemDecoration(MenuHeaderDecoration(false, settingsNotificationsMenuAdapter as StickyHeaderAdapter<*, *, *>))
    }

    private fun setupTopToolbar() {
        // The phone toolbar is used when present, with the tablet right-hand toolbar as the
        // fallback; if both are null, no toolbar is configured.
        val topToolbar = topToolbar ?: tabletRightTopToolbar

        topToolbar?.apply {

            // The toolbar is cleared first so that repeated onStart calls do not pile up duplicate
            // back and title actions.
            reset()

            val leftAction = TopToolbar.LeftAction(
                TopToolbar.LeftAction.LeftActionPosition.FIRST,
                TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
            )
            addLeftAction(leftAction)
            leftAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                    navigateBackIfYouCan()
                }
            })

            addMiddleAction(
                TopToolbar.MiddleAction(String.EMPTY, ResourcesProvider.getString(R.string.text_notifications))
            )
        }
    }
    //endregion

    override fun onItemChecked(position: Int, type: NotificationType, checked: Boolean) {
        // Only the three listed types are forwarded to the view model; any other type changes
        // nothing before the menu is rebuilt.
        when (type) {
            NotificationType.TRADING -> settingsNotificationsViewModel.enableDisableNotifications(
                NotificationType.TRADING, checked
            )
            NotificationType.IMPORTANT_NOTICES_AND_MARKETING -> {
                settingsNotificationsViewModel.enableDisableNotifications(
                    NotificationType.IMPORTANT_NOTICES_AND_MARKETING, checked
                )
            }
            NotificationType.MARKET_EVENTS -> settingsNotificationsViewModel.enableDisableNotifications(
                NotificationType.MARKET_EVENTS, checked
            )
            else -> {

            }
        }
        // All items are rebuilt from canShowNotifications, so each switch shows what the view
        // model now reports, which may differ from the checked value just tapped.
        initSettingsNotificationMenu()
        settingsNotificationsMenuAdapter?.update(settingsNotificationMenu)
    }

    //region METHODS
    private fun initSettingsNotificationMenu() {
        // Items are added in a fixed order (trading, important notices, market events), so list
        // positions 0, 1 and 2 map to these types.
        settingsNotificationMenu = arrayListOf()
        settingsNotificationMenu.add(
            SettingsNotificationsMenuItem(
                R.string.text_trading,
                R.string.text_get_notified_when_your_orders_are_executed_modified_positions_closed_etc,
                settingsNotificationsViewModel.canShowNotifications(NotificationType.TRADING),
                NotificationType.TRADING
            )
        )

        settingsNotificationMenu.add(
            SettingsNotificationsMenuItem(
                R.string.text_important_notices,
                R.string.text_get_notified_about_important_notices,
                settingsNotificationsViewModel.canShowNotifications(NotificationType.IMPORTANT_NOTICES_AND_MARKETING),
                NotificationType.IMPORTANT_NOTICES_AND_MARKETING
            )
        )

        settingsNotificationMenu.add(
            SettingsNotificationsMenuItem(
                R.string.text_market_events,
                R.string.text_get_notified_when_important_events_occur_in_the_markets,
                settingsNotificationsViewModel.canShowNotifications(NotificationType.MARKET_EVENTS),
                NotificationType.MARKET_EVENTS
            )
        )
    }
    //endregion
}
