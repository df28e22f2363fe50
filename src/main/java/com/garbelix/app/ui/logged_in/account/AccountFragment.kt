/*
 * Builds the account menu screen: a header with the user's name and email, a status area for the
 * real-account application, and rows that navigate to in-app screens, open web pages or start a
 * feedback email. onCreateView inflates and styles the layout. Each onStart registers the LiveData
 * observers and Rx bus subscription once per view, reattaches the scroll and app-bar listeners,
 * and starts view-model fetches whose results return through those observers into
 * setAccountStatus. The isScrollable and isCollapsed flags are shared state: a one-shot layout
 * check sets whether scrolling is allowed, and the scroll and app-bar listeners shrink the person
 * image and log-out container toward their collapsed sizes. On tablets the row containers carry a
 * selected state that drives selector backgrounds, icons and text colors. Deposit, withdrawal and
 * logout taps open confirmation dialogs whose confirm results come back over the Rx bus and are
 * handled by request code.
 */
package com.garbelix.app.ui.logged_in.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.AttrRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.garbelix.app.R
import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.databinding.FragmentAccountBinding
import com.garbelix.app.io.events.AccountApprovedStartTradingEvent
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.AccountStatusView
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import kotlin.math.abs

/**
 * Fragment that represents Account.
 */
@AndroidEntryPoint
class AccountFragment : BaseFragment(),
    View.OnClickListener {
    //region VariablesF
    private val accountViewModel by viewModels<AccountViewModel>()
    /**
     * Supplies refreshTradingAccounts, switchToFirstLiveAccount and the switch-login LiveData
     * whose error states become stacked notifications here.
     */
    private val switchAccountViewModel by viewModels<SwitchAccountViewModel>()
    private lateinit var binding: FragmentAccountBinding
    /**
     * Holds the Rx bus subscription for confirmation-dialog results so that clearListeners can
     * dispose it and setupListeners can dispose any earlier one before subscribing again.
     */
    private var baseConfirmationDialogSubscription: Disposable? = null
    /**
     * Keeps the app-bar offset listener added by setupUIListeners, because AppBarLayout stacks
     * offset listeners rather than replacing them; the stored one is removed before a new one is
     * added on each start.
     */
    private var appBarOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Set to true only while the app bar's offset equals its total scroll range, and back to false
     * otherwise. setupTopToolbar reads it to skip toolbar setup on phones while collapsed.
     */
    private var isCollapsed: Boolean = false
    /**
     * Written by the one-shot global layout check and read by the touch, scroll and offset
     * listeners; it stays false until the first layout pass completes, so scrolling is blocked
     * until then.
     */
    internal var isScrollable: Boolean = false

    //endregion

    //region Initialization

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created without attaching to the container, because the fragment
        // framework attaches the returned root view itself.
        binding = FragmentAccountBinding.inflate(inflater, container, false)
        // On tablets the account row starts selected, so its selector background, icon and text
        // color show as active from the first frame.
        if (ResourcesProvider.isTablet()) {
            binding.accountContainerConstraintLayout.isSelected = true
        }
        // Runs before any data is loaded; setupUI runs again later from the account-state
        // observer, so everything it does has to be safe to repeat.
        setupUI()
        return binding.root
    }

    /**
     * Setup the UI controls and containers.
     */
    private fun setupUI() {
        // In this mode the tablet-only switch-to-real-account button is hidden here;
        // setupSwitchToRealAccountButton can change its visibility again later when it runs on a
        // tablet.
        val isTabletButActuallyPhone = ResourcesProvider.isTabletModeButActuallyPhoneMode()
        if (isTabletButActuallyPhone) {
            binding.tabletSwitchToRealAccountColorButton.gone()
        }

        /*
            Tablet
         */
        if (ResourcesProvider.isTablet()) {
            // Must run before the first selected-state change, because the selected look comes
            // only from the selector drawables and colors installed there.
            setupMenuTabletStyles()
        }

        /*
            Footer
         */
        setupMenuFooter()
        // Registers a layout listener that fires after the first layout pass, so isScrollable
        // stays false until the real heights are known.
        checkIfCanScroll()

        /*
        If it is not scrollable, then consume the event and do nothing.
         */
        binding.accountNestedScrollViewNestedScrollView.setOnTouchListener { _, _ ->
            !isScrollable
        }
    }

    /**
     * Setup tablet styles.
     */
    private fun setupMenuTabletStyles() {
        // Each row container gets a drawable that changes with the selected state. Because setting
        // selected on a ViewGroup passes the state down to its children, marking one container
        // selected also switches its left icon, title color and right icon, which are set up
        // below.
        binding.accountContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.personalAreaContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.settingsContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.depositContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.withdrawalContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.helpCenterContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.chatWithUsContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.callUsContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.aboutUsContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)
        binding.feedbackContainerConstraintLayout.background =
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.menu_item_background_default_tablet, selectedDrawable = R.attr.menu_item_background_selected_tablet)

        // Left icons swap to their tablet selected variants when the parent container is selected.
        binding.accountLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_accounts_item_icon, selectedDrawable = R.attr.fragment_account_accounts_item_icon_tablet_selected)
        )
        binding.personalAreaLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_personal_area_item_icon, selectedDrawable = R.attr.fragment_account_personal_area_item_icon_tablet_selected)
        )
        binding.settingsLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_settings_item_icon, selectedDrawable = R.attr.fragment_account_settings_item_icon_tablet_selected)
        )
        binding.depositLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_deposit_item_icon, selectedDrawable = R.attr.fragment_account_deposit_item_icon_tablet_selected)
        )
        binding.withdrawalLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_withdrawal_item_icon, selectedDrawable = R.attr.fragment_account_withdrawal_item_icon_tablet_selected)
        )
        binding.helpCenterLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_help_center_item_icon, selectedDrawable = R.attr.fragment_account_help_center_item_icon_tablet_selected)
        )
        binding.chatWithUsLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_chat_with_us_item_icon, selectedDrawable = R.attr.fragment_account_chat_with_us_item_icon_tablet_selected)
        )
        binding.callUsLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_call_us_item_icon, selectedDrawable = R.attr.fragment_account_call_us_item_icon_tablet_selected)
        )
        binding.aboutUsLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_about_us_item_icon, selectedDrawable = R.attr.fragment_account_about_us_item_icon_tablet_selected)
        )
        binding.feedbackLeftIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(defaultDrawable = R.attr.fragment_account_feedback_item_icon, selectedDrawable = R.attr.fragment_account_feedback_item_icon_tablet_selected)
        )

        // Title text colors switch to the tablet selected color through a color state list when
        // the parent row is selected.
        binding.accountTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.personalAreaTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.settingsTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.depositTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.withdrawalTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.helpCenterTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.chatWithUsTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.callUsTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.aboutUsTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )
        binding.feedbackTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                R.attr.menu_item_title_text_color_selected_tablet,
                R.attr.menu_item_title_text_color,
                defaultColor = R.attr.menu_item_title_text_color
            )
        )

        // Rows that open a screen inside the app get the arrow icon, with a tablet selected
        // variant.
        binding.accountRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        binding.personalAreaRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        binding.settingsRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        binding.depositRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        binding.withdrawalRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        binding.chatWithUsRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        binding.callUsRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        binding.aboutUsRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_right_arrow_icon,
                selectedDrawable = R.attr.fragment_account_right_arrow_icon_tablet_selected
            )
        )
        // The help center and feedback rows use the link icon instead of the arrow.
        binding.helpCenterRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_link_item_icon,
                selectedDrawable = R.attr.fragment_account_link_item_icon_tablet_selected
            )
        )
        binding.feedbackRightIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                defaultDrawable = R.attr.fragment_account_link_item_icon,
                selectedDrawable = R.attr.fragment_account_link_item_icon_tablet_selected
            )
        )
    }

    /**
     * Check if [NestedScrollView] can be scrolled.
     */
    private fun checkIfCanScroll() {
        binding.accountNestedScrollViewNestedScrollView.apply {
            // A global layout listener runs after the view tree has been measured, which is the
            // earliest point at which the scroll view and its child have real heights.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing itself first makes the check a one-shot; later layout passes, such
                    // as those caused by resizing the image while scrolling, do not recompute
                    // isScrollable.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val child = getChildAt(0)
                    // Scrolling is needed only when the content plus vertical padding is taller
                    // than the viewport. For example, a viewport of 1800 px with a 1700 px child
                    // and 50 px padding on each side gives 1800, which is not greater, so
                    // isScrollable is false. An empty scroll view also yields false.
                    this@AccountFragment.isScrollable =
                        child != null && height < child.height + paddingTop + paddingBottom
                }
            })
        }
    }

    /**
     * Setup the menu footer.
     */
    private fun setupMenuFooter() {
        // Production builds show only the version number; other builds append an extra build tag
        // to the label.
        var versionAndBuild = "4.2.8"
        if (!BuildUtils.isProd()) {
            versionAndBuild = "4.2.8 (1728a57c) "
        }

        // The footer text is the resource string with the version label concatenated directly
        // after it, with no separator added here.
        binding.footerTextView.text =
            ResourcesProvider.getString(R.string.text_activtrader_with_version) + versionAndBuild

        // The extra footer space is shown for non-live accounts and removed for live ones.
        if (!accountViewModel.isLiveAccount) {
            binding.footerExtraSpaceSpace.visible()
        } else {
            binding.footerExtraSpaceSpace.gone()
        }
    }

    /**
     * Setup listeners for the user interface.
     */
    private fun setupUIListeners() {
        // setOnScrollChangeListener replaces any earlier listener, so calling this again on every
        // start leaves only one. Nothing is resized while isScrollable is false.
        binding.accountNestedScrollViewNestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isScrollable) {
                /*
                    Resize Image in the middle of the scroll when we are still not collapsed.
                 */
                val personImageShapeableImageView = binding.personImageShapeableImageView
                val personImageLayoutParams = personImageShapeableImageView.layoutParams
                // The image shrinks one pixel for each pixel scrolled and is clamped at the
                // collapsed size. With a full size of 120 px and a collapsed size of 60 px,
                // scrollY 40 gives 80 px and scrollY 90 gives 30, which is raised to 60.
                var personImageSize =
                    ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_person_image_view_width_height) - scrollY
                if (personImageSize < ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_person_image_view_width_height_collapsed)) {
                    personImageSize =
                        ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_person_image_view_width_height_collapsed)
                }
                personImageLayoutParams.height = personImageSize
                personImageLayoutParams.width = personImageSize
                // The layout params are assigned back to the view, which triggers a new layout
                // with the changed size.
                personImageShapeableImageView.layoutParams = personImageLayoutParams

                /*
                    Resize container height in the middle of the scroll when we are still not collapsed.
                 */
                val logOutContainerLinearLayout = binding.logOutContainerLinearLayout

                val logOutContainerLayoutParams =
                    logOutContainerLinearLayout.layoutParams
                // The log-out container follows the same rule as the image: its full height minus
                // scrollY, never below the collapsed height.
                val logOutContainerSize =
                    ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_log_out_container_size) - scrollY
                if (logOutContainerSize < ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_log_out_container_collapsed_size)) {
                    logOutContainerLayoutParams.height =
                        ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_log_out_container_collapsed_size)
                } else {
                    logOutContainerLayoutParams.height = logOutContainerSize
                }
                logOutContainerLinearLayout.layoutParams = logOutContainerLayoutParams
            }
        })

        // Any listener added on an earlier start is removed first, so offset listeners do not pile
        // up across start cycles.
        appBarOffsetChangedListener?.let { binding.accountAppBarLayoutAppBarLayout.removeOnOffsetChangedListener(it) }
        binding.accountAppBarLayoutAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            /*
                The app bar is fully collapsed when the offset reaches the total scroll range.
             */
            if (isScrollable) {
                // AppBarLayout reports 0 when fully expanded and negative values while collapsing,
                // so the absolute value is compared with totalScrollRange. With a range of 300, an
                // offset of -300 marks the bar collapsed, and -120 marks it not collapsed.
                if (abs(verticalOffset) == binding.accountAppBarLayoutAppBarLayout.totalScrollRange) {
                    isCollapsed = true

                    // The last child of the scroll view is used to measure how far the content
                    // reaches below the visible area.
                    val view =
                        binding.accountNestedScrollViewNestedScrollView.getChildAt(binding.accountNestedScrollViewNestedScrollView.childCount - 1)
                    // Zero means the bottom of the content lines up with the bottom of the
                    // viewport. For example, a child bottom of 2000 with a viewport height of 1500
                    // and scrollY of 500 gives 0.
                    val distanceFromBottom =
                        view.bottom - (binding.accountNestedScrollViewNestedScrollView.height + binding.accountNestedScrollViewNestedScrollView.scrollY)
                    if (distanceFromBottom == 0) {
                        /*
                            Reached end of ScrollView.
                         */
                        if (binding.personImageShapeableImageView.layoutParams.height != ResourcesProvider.getDimensionPixelSize(
                                R.dimen.fragment_account_person_image_view_width_height_collapsed
                            )
                        ) {
                            // When the bar is collapsed and the scroll is at its end but the image
                            // has not reached its collapsed size, both views are set to their
                            // collapsed sizes directly.
                            setAccountInfoContainerCollapsedState()
                        }
                    }
                } else {
                    isCollapsed = false
                }
            }
        }.also { appBarOffsetChangedListener = it })

        // On tablets a centered dialog is shown; on other devices a bottom sheet is shown. Both
        // use request code 11.
        binding.logOutContainerLinearLayout.setOnClickListener {
            // The row is disabled so repeated taps cannot queue several logout dialogs; the
            // observer on the logout-button LiveData enables it again.
            it.isEnabled = false
            if (ResourcesProvider.isTablet()) {
                showLogOutDialog()
            } else {
                showLogOutBottomSheetDialog()
            }
        }

        // All menu rows share onClick, which sends the clicked view's id to setSelectedItem.
        binding.accountContainerConstraintLayout.setOnClickListener(this)
        binding.personalAreaContainerConstraintLayout.setOnClickListener(this)
        binding.settingsContainerConstraintLayout.setOnClickListener(this)
        binding.depositContainerConstraintLayout.setOnClickListener(this)
        binding.withdrawalContainerConstraintLayout.setOnClickListener(this)
        binding.helpCenterContainerConstraintLayout.setOnClickListener(this)
        binding.chatWithUsContainerConstraintLayout.setOnClickListener(this)
        binding.callUsContainerConstraintLayout.setOnClickListener(this)
        binding.aboutUsContainerConstraintLayout.setOnClickListener(this)
        binding.feedbackContainerConstraintLayout.setOnClickListener(this)
    }

    /**
     * Sets the person image and the log-out container straight to their collapsed dimensions. The
     * offset listener uses this when collapsing finishes at the end of the scroll.
     */
    private fun setAccountInfoContainerCollapsedState() {
        //Set the collapsed size of the person image.
        val personImageShapeableImageView = binding.personImageShapeableImageView

        val personImageLayoutParams = personImageShapeableImageView.layoutParams
        personImageLayoutParams.height =
            ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_person_image_view_width_height_collapsed)
        personImageLayoutParams.width =
            ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_person_image_view_width_height_collapsed)
        personImageShapeableImageView.layoutParams = personImageLayoutParams

        //Set the collapsed height of the log out container.
        val logOutContainerLinearLayout = binding.logOutContainerLinearLayout

        val logOutContainerLayoutParams = logOutContainerLinearLayout.layoutParams
        logOutContainerLayoutParams.height =
            ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_account_log_out_container_collapsed_size)
        logOutContainerLinearLayout.layoutParams = logOutContainerLayoutParams
    }

    /**
     * Set account name and email or if not logged in, show logged out state in the interface
     * depending on availability of the data.
     */
    private fun setAccountNameAndEmail() {
        // When logged out, the email is cleared and the log-out row is made invisible rather than
        // gone, so the header layout keeps its size.
        if (accountViewModel.isLoggedIn) {
            binding.nameTextView.text = accountViewModel.account.name?.trim()
            // The stored email is passed through Hash.decodeBase64 and trimmed before it is shown.
            binding.emailTextView.text = Hash.decodeBase64(accountViewModel.account.email?.trim())
            binding.logOutContainerLinearLayout.visible()
        } else {
            binding.nameTextView.text = ResourcesProvider.getString(R.string.text_logged_out)
            binding.emailTextView.text = ""
            binding.logOutContainerLinearLayout.invisible()
        }
    }

    /**
     * Set the actual data.
     */
    private fun setupData() {
        // setupTopToolbar, the header texts, the status area and the tablet button are drawn from
        // current view-model state, and then the two fetches start; their results come back
        // through the observers in setupListeners.
        setupTopToolbar()
        setAccountNameAndEmail()
        setAccountStatus()
        setupSwitchToRealAccountButton()
        getOaStatusAndPendingActions()
        // After the trading accounts are refreshed, the refreshed-trading-accounts LiveData
        // triggers setAccountStatus again.
        refreshTradingAccounts()
    }

    /**
     * Refresh trading accounts data.
     */
    private fun refreshTradingAccounts() {
        switchAccountViewModel.refreshTradingAccounts()
    }

    /**
     * Only on tablets: the header button is shown or hidden according to
     * canShowSwitchToRealAccount, and a tap posts AccountApprovedStartTradingEvent on the global
     * Rx bus for other subscribers to handle.
     */
    private fun setupSwitchToRealAccountButton() {
        if (ResourcesProvider.isTablet()) {
            binding.tabletSwitchToRealAccountColorButton.visibleGone(accountViewModel.canShowSwitchToRealAccount())

            binding.tabletSwitchToRealAccountColorButton?.setOnClickListener {
                GlobalRxBus.post(AccountApprovedStartTradingEvent())
            }
        }
    }

    /**
     * The result comes back through the OA status LiveData, whose observer redraws the status
     * area.
     */
    private fun getOaStatusAndPendingActions() {
        accountViewModel.getOaStatusAndPendingActions()
    }

    //endregion

    //region Lifecycle
    override fun onStart() {
        // Observers are registered before setupData starts the fetches, so their LiveData results
        // reach setAccountStatus. setupListeners registers them once per view; the rest runs again
        // each time the fragment starts.
        super.onStart()
        setupListeners()
        // Runs on every start, because its scroll and offset listeners are replaced or removed
        // before being added again.
        setupUIListeners()
        setupData()
        // Requested on every start, after the data fetches have been started.
        getServerInfo()
    }

    override fun onDestroy() {
        // clearListeners is also called from onDestroyView, so the subscription is disposed when
        // the view goes and again, harmlessly, when the fragment is destroyed.
        super.onDestroy()
        clearListeners()
    }

    override fun onDestroyView() {
        // Disposing here ends the Rx subscription together with the view whose bindings it
        // touches; the LiveData observers tied to viewLifecycleOwner are removed by the framework
        // at the same time.
        super.onDestroyView()
        clearListeners()
    }

    private fun setupTopToolbar() {
        // The phone toolbar is preferred, and the tablet left toolbar is used when there is none.
        // Both come from BaseFragment.
        val toolbar = topToolbar ?: tabletLeftTopToolbar
        // The && binds tighter than ||, so setup stops either on a phone while the app bar is
        // collapsed, or when there is no toolbar at all.
        if (ResourcesProvider.isPhone() && isCollapsed || toolbar == null) {
            return
        }

        // The toolbar is reset before actions are added, so repeated calls do not leave duplicate
        // middle actions.
        toolbar.reset()
        if (ResourcesProvider.isPhone()) {
            // On phones the shared toolbar is hidden while this screen is shown.
            toolbar.gone()
        } else {
            // In economic-calendar fullscreen mode the tablet toolbar gets its own logo action and
            // its visibility is not changed here.
            if (isEconomicCalendarInFullscreenMode()) {
                setupFullScreenModeEconomicCalendarToolbar()
            } else {
                // Logged-in tablet users get the logo action built with the second argument set to
                // true; other cases use the default.
                if (accountViewModel.isLoggedIn && ResourcesProvider.isTablet()) {
                    toolbar.addMiddleAction(
                        TopToolbar.LogoAction(
                            null,
                            true
                        )
                    )
                } else {
                    toolbar.addMiddleAction(TopToolbar.LogoAction(null))
                }
                // In chart fullscreen mode the toolbar stays hidden even after its logo action has
                // been added.
                if (isChartInFullscreenMode()) {
                    toolbar.gone()
                } else {
                    toolbar.visible()
                }
            }
        }
    }

    /**
     * Adds a logo action whose click handler is empty, so tapping the logo in this mode does
     * nothing.
     */
    private fun setupFullScreenModeEconomicCalendarToolbar() {
        tabletLeftTopToolbar?.addMiddleAction(
            TopToolbar.LogoAction(
                object : TopToolbar.LogoAction.LogoActionListener {
                    override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {
                    }
                },
                true
            )
        )
    }

    /**
     * On tablets the account row is highlighted again whenever navigation reaches the
     * switch-account destination, whatever triggered the navigation.
     */
    override fun onDestinationChanged(previousDestinationId: Int, currentDestinationId: Int) {
        super.onDestinationChanged(previousDestinationId, currentDestinationId)

        if (ResourcesProvider.isTablet()) {
            if (currentDestinationId == R.id.navigation_switch_account) {
                deselectAllViews()
                binding.accountContainerConstraintLayout.isSelected = true
            }
        }
    }

    /**
     * Clicks with a null view are ignored.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            setSelectedItem(view.id)
        }
    }

    /**
     * The value passed in is a view id, not a position, and it is matched against the container
     * ids.
     */
    private fun setSelectedItem(index: Int) {
        when (index) {
            R.id.accountContainer_ConstraintLayout -> {
                // Phones navigate with the main navigation controller and tablets with the tablet
                // controller for the side panel; only tablets update the row highlight afterwards.
                navigationManager.showSwitchAccount(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
                if (ResourcesProvider.isTablet()) {
                    deselectAllViews()
                    binding.accountContainerConstraintLayout.isSelected = true
                }
            }

            R.id.personalAreaContainer_ConstraintLayout -> {
                // Opens a web view for the personal area; the row highlight is left unchanged.
                openWebView(Urls.WebViewUrlType.YOUR_PERSONAL_AREA, true)
            }

            R.id.settingsContainer_ConstraintLayout -> {
                navigationManager.showSettings(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
                if (ResourcesProvider.isTablet()) {
                    deselectAllViews()
                    binding.settingsContainerConstraintLayout.isSelected = true
                }
            }

            R.id.depositContainer_ConstraintLayout -> {
                /*
                    Check if live account and if not, act accordingly and do nothing at once.
                 */
                if (accountViewModel.isLiveAccount) {
                    openWebView(Urls.WebViewUrlType.DEPOSIT, true)
                } else {
                    // An active demo session still opens the deposit page when the user holds any
                    // live account; the dialogs apply only when there is no live account at all.
                    if (accountViewModel.haveLiveAccount()) {
                        openWebView(Urls.WebViewUrlType.DEPOSIT, true)
                    } else {
                        // Picks a dialog from the email verification and open-account state
                        // instead of opening the page.
                        handleDepositWithNoLiveAccount()
                    }
                }
            }
            R.id.withdrawalContainer_ConstraintLayout -> {
                /*
                    Check if live account and if not, act accordingly and do nothing at once.
                 */
                if (accountViewModel.isLiveAccount) {
                    openWebView(Urls.WebViewUrlType.WITHDRAW, true)
                } else {
                    if (accountViewModel.haveLiveAccount()) {
                        openWebView(Urls.WebViewUrlType.WITHDRAW, true)
                    } else {
                        handleWithdrawWithNoLiveAccount()
                    }
                }
            }

            // Help center and feedback open content outside the in-app screens and do not change
            // the highlighted row.
            R.id.helpCenterContainer_ConstraintLayout -> {
                openWebView(Urls.WebViewUrlType.HELP_CENTRE, true)
            }

            R.id.chatWithUsContainer_ConstraintLayout -> {
                navigationManager.showChatWithUs(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
                if (ResourcesProvider.isTablet()) {
                    deselectAllViews()
                    binding.chatWithUsContainerConstraintLayout.isSelected = true
                }
            }

            R.id.callUsContainer_ConstraintLayout -> {
                navigationManager.showCallUs(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
                if (ResourcesProvider.isTablet()) {
                    deselectAllViews()
                    binding.callUsContainerConstraintLayout.isSelected = true
                }
            }

            R.id.aboutUsContainer_ConstraintLayout -> {
                navigationManager.showAboutUs(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
                if (ResourcesProvider.isTablet()) {
                    deselectAllViews()
                    binding.aboutUsContainerConstraintLayout.isSelected = true
                }
            }

            R.id.feedbackContainer_ConstraintLayout -> {
                doFeedback()
            }
        }
    }

    private fun handleDepositWithNoLiveAccount() {
        // The pending-action list is read once, before the email check, and used in every status
        // branch below.
        val oaPendingActions = accountViewModel.getAccountOaStatusPendingActions()

        /*
           If we do not have verified email, show dialog.
         */
        if (!accountViewModel.isVerified) {
            val text = ResourcesProvider.getString(R.string.text_you_need_to_verify_your_email_first)

            val subTitle = ResourcesProvider.getString(
                R.string.text_account_status_confirm_email_address_descr,
                Hash.decodeBase64(accountViewModel.account.email?.trim())
            )

            showErrorDialog(
                icon = R.attr.fragment_account_deposit_withdraw_email_verification_needed_icon,
                titleText = text,
                message = subTitle,
                buttonText = ResourcesProvider.getString(
                    R.string.text_OK
                )
            )
            // Only the email dialog is shown; the open-account status is not looked at until the
            // email is verified.
            return
        }

        // Unknown status shows the continue-verification bottom sheet; every other status shows a
        // dialog built with request code 44, whose confirm is handled in
        // handleBaseConfirmationDialogAction.
        when (accountViewModel.accountOaStatus) {
            OaStatusType.UNKNOWN -> {
                showContinueVerificationBottomSheetDialog()
            }
            OaStatusType.APPLICATION_IN_PROGRESS -> {
                // With no pending actions, the dialog offers to continue the application. With
                // pending actions, UPLOAD_DOCUMENTS takes precedence over ADD_TAX_RESIDENCY when
                // both are present, and a list holding only other actions, such as VERIFY_EMAIL,
                // shows no dialog.
                if (oaPendingActions.isEmpty()) {
                    showErrorDialog(
                        icon = R.attr.fragment_account_deposit_withdraw_application_in_progress_icon,
                        titleText = ResourcesProvider.getString(
                            R.string.text_need_real_account
                        ),
                        message = ResourcesProvider.getString(R.string.text_you_cannot_deposit_funds_need_real_account),
                        buttonText = ResourcesProvider.getString(
                            R.string.text_continue_application
                        )
                    )
                } else {
                    if (oaPendingActions.contains(OaPendingActionType.UPLOAD_DOCUMENTS)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_identity_verification_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_deposit_funds_verify_identity
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_go_to_personal_area
                            )
                        )
                    } else if (oaPendingActions.contains(OaPendingActionType.ADD_TAX_RESIDENCY)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_tax_reference_details_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_deposit_funds_tax_reference
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_add_tax_reference
                            )
                        )
                    }
                }
            }
            OaStatusType.TRADING_EXPERIENCE_REJECTED -> {
                showErrorDialog(
                    icon = R.attr.fragment_account_deposit_withdraw_application_rejected_icon,
                    titleText = ResourcesProvider.getString(
                        R.string.text_incompatible_trading_experience
                    ),
                    message = ResourcesProvider.getString(R.string.text_incompatible_trading_experience_descr),
                    buttonText = ResourcesProvider.getString(
                        R.string.text_OK
                    )
                )
            }
            // A completed application with nothing pending gets an OK-only dialog; pending
            // documents or tax residency give the same prompts as an application in progress.
            OaStatusType.APPLICATION_COMPLETED -> {
                if (oaPendingActions.isEmpty()) {
                    showErrorDialog(
                        icon = R.attr.fragment_account_deposit_withdraw_application_completed_icon,
                        titleText = ResourcesProvider.getString(
                            R.string.text_you_cannot_deposit_funds
                        ),
                        buttonText = ResourcesProvider.getString(
                            R.string.text_OK
                        )
                    )
                } else {
                    if (oaPendingActions.contains(OaPendingActionType.UPLOAD_DOCUMENTS)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_identity_verification_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_deposit_funds_verify_identity
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_go_to_personal_area
                            )
                        )
                    } else if (oaPendingActions.contains(OaPendingActionType.ADD_TAX_RESIDENCY)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_tax_reference_details_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_deposit_funds_tax_reference
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_add_tax_reference
                            )
                        )
                    }
                }
            }
            // Declined and trading-experience-rejected statuses both show informational dialogs
            // with an OK button.
            OaStatusType.DECLINED -> {
                showErrorDialog(
                    icon = R.attr.fragment_account_deposit_withdraw_application_rejected_icon,
                    titleText = ResourcesProvider.getString(
                        R.string.text_account_status_application_rejected_title
                    ),
                    message = ResourcesProvider.getString(R.string.text_account_status_application_rejected_descr),
                    buttonText = ResourcesProvider.getString(
                        R.string.text_OK
                    )
                )
            }
        }
    }

    /**
     * Follows the same decision order as the deposit handler, including the early return for an
     * unverified email, and differs only in the withdrawal wording of its strings.
     */
    private fun handleWithdrawWithNoLiveAccount() {
        val oaPendingActions = accountViewModel.getAccountOaStatusPendingActions()

        /*
           If we do not have verified email, show dialog.
         */
        if (!accountViewModel.isVerified) {
            val text = ResourcesProvider.getString(R.string.text_you_need_to_verify_your_email_first)

            val subTitle = ResourcesProvider.getString(
                R.string.text_account_status_confirm_email_address_descr,
                Hash.decodeBase64(accountViewModel.account.email?.trim())
            )

            showErrorDialog(
                icon = R.attr.fragment_account_deposit_withdraw_email_verification_needed_icon,
                titleText = text,
                message = subTitle,
                buttonText = ResourcesProvider.getString(
                    R.string.text_OK
                )
            )
            return
        }

        // The branches and their precedence match the deposit flow, so a change to one flow
        // usually has to be made in the other as well.
        when (accountViewModel.accountOaStatus) {
            OaStatusType.UNKNOWN -> {
                showContinueVerificationBottomSheetDialog()
            }
            OaStatusType.APPLICATION_IN_PROGRESS -> {
                if (oaPendingActions.isEmpty()) {
                    showErrorDialog(
                        icon = R.attr.fragment_account_deposit_withdraw_application_in_progress_icon,
                        titleText = ResourcesProvider.getString(
                            R.string.text_need_real_account
                        ),
                        message = ResourcesProvider.getString(R.string.text_you_cannot_withdraw_funds_need_real_account),
                        buttonText = ResourcesProvider.getString(
                            R.string.text_continue_application
                        )
                    )
                } else {
                    if (oaPendingActions.contains(OaPendingActionType.UPLOAD_DOCUMENTS)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_identity_verification_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_withdraw_funds_verify_identity
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_go_to_personal_area
                            )
                        )
                    } else if (oaPendingActions.contains(OaPendingActionType.ADD_TAX_RESIDENCY)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_tax_reference_details_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_withdraw_funds_tax_reference
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_add_tax_reference
                            )
                        )
                    }
                }
            }
            OaStatusType.TRADING_EXPERIENCE_REJECTED -> {
                showErrorDialog(
                    icon = R.attr.fragment_account_deposit_withdraw_application_rejected_icon,
                    titleText = ResourcesProvider.getString(
                        R.string.text_incompatible_trading_experience
                    ),
                    message = ResourcesProvider.getString(R.string.text_incompatible_trading_experience_descr),
                    buttonText = ResourcesProvider.getString(
                        R.string.text_OK
                    )
                )
            }
            OaStatusType.APPLICATION_COMPLETED -> {
                if (oaPendingActions.isEmpty()) {
                    showErrorDialog(
                        icon = R.attr.fragment_account_deposit_withdraw_application_completed_icon,
                        titleText = ResourcesProvider.getString(
                            R.string.text_you_cannot_withdraw_funds
                        ),
                        buttonText = ResourcesProvider.getString(
                            R.string.text_OK
                        )
                    )
                } else {
                    if (oaPendingActions.contains(OaPendingActionType.UPLOAD_DOCUMENTS)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_identity_verification_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_withdraw_funds_verify_identity
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_go_to_personal_area
                            )
                        )
                    } else if (oaPendingActions.contains(OaPendingActionType.ADD_TAX_RESIDENCY)) {
                        showErrorDialog(
                            icon = R.attr.fragment_account_deposit_withdraw_tax_reference_details_needed_icon,
                            titleText = ResourcesProvider.getString(
                                R.string.text_you_cannot_withdraw_funds_tax_reference
                            ),
                            buttonText = ResourcesProvider.getString(
                                R.string.text_account_status_add_tax_reference
                            )
                        )
                    }
                }
            }
            OaStatusType.DECLINED -> {
                showErrorDialog(
                    icon = R.attr.fragment_account_deposit_withdraw_application_rejected_icon,
                    titleText = ResourcesProvider.getString(
                        R.string.text_account_status_application_rejected_title
                    ),
                    message = ResourcesProvider.getString(R.string.text_account_status_application_rejected_descr),
                    buttonText = ResourcesProvider.getString(
                        R.string.text_OK
                    )
                )
            }
        }
    }

    /**
     * Phones get a bottom sheet and other devices a centered dialog, built with the same options;
     * the message defaults to empty for dialogs that only show a title and button.
     */
    private fun showErrorDialog(
        icon: Int,
        titleText: String,
        message: String = "",
        buttonText: String
    ) {
        // Request code 44 is handled in handleBaseConfirmationDialogAction.
        val fragment: DialogFragment = if (ResourcesProvider.isPhone()) {
            BaseConfirmationBottomSheetDialogFragment.Builder()
                .setRequestCode(44)
                .setDialogIcon(icon)
                .setTitleText(titleText)
                .setMessageText(message)
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setConfirmButtonText(buttonText)
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build()
        } else {
            BaseConfirmationDialogFragment.Builder()
                .setRequestCode(44)
                .setDialogIcon(icon)
                .setTitleText(titleText)
                .setMessageText(message)
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setConfirmButtonText(buttonText)
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build()
        }
        // Both dialog kinds are passed to forceShow on the dialog navigation manager.
        dialogNavigationManager.forceShow(fragment)
    }

    //endregion

    //region Methods

    private fun deselectAllViews() {
        // Clears the selected state of the five containers that open in-app screens, so that only
        // the row set right after this shows as active.
        binding.accountContainerConstraintLayout.isSelected = false
        binding.settingsContainerConstraintLayout.isSelected = false
        binding.chatWithUsContainerConstraintLayout.isSelected = false
        binding.callUsContainerConstraintLayout.isSelected = false
        binding.aboutUsContainerConstraintLayout.isSelected = false
    }

    private fun doFeedback() {
        try {
            // The Brazil branch uses its own address and adds no cc; other users get a cc from
            // getCCEmail. The subject is percent-encoded with Uri.encode, so spaces and symbols
            // stay valid in the mailto URI.
            val uri = if (accountViewModel.isBrazil(true)) {
                Uri.parse(
                    "mailto:" + ResourcesProvider.getString(R.string.feedback_email_address_br) + "?subject=" + Uri.encode(
                        ResourcesProvider.getString(R.string.text_android_platform_feedback)
                    )
                )
            } else {
                Uri.parse(
                    "mailto:" + ResourcesProvider.getString(R.string.feedback_email_address) + "?subject=" + Uri.encode(
                        ResourcesProvider.getString(R.string.text_android_platform_feedback)
                    ) + "&cc=" + getCCEmail()
                )
            }
            // ACTION_SENDTO with a mailto URI targets only email apps. When none is installed,
            // startActivity throws and the catch block runs.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = uri
            startActivity(emailIntent)
        } catch (ex: Exception) {
            // On any failure an informational dialog asks the user to set up an email account; it
            // has no request code.
            val fragment = BaseConfirmationDialogFragment.Builder()
                .setTitleText(ResourcesProvider.getString(R.string.text_set_up_an_email))
                .setMessageText(ResourcesProvider.getString(R.string.text_in_order_to_send_us_feedback_please_set_up_an_email_account_in_settings))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_confirm))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setShouldDismissOnLogout(true)
                .build()
            dialogNavigationManager.addAndShowNext(fragment)
        }
    }

    /**
     * The locale is matched on its language code, and Chinese also on its country, so a region
     * variant such as pt-BR takes the pt branch. A language with no match falls back to the
     * English cc. A null locale or any exception returns null.
     */
    private fun getCCEmail(): String? {
        // Stays null when there is no locale or when anything in the lookup throws.
        var ccEmail: String? = null
        try {
            val activeLocale = ResourcesProvider.locale
            if (activeLocale != null) {
                // Only the language code is compared, so en-GB and en-US both match English, and
                // pt-BR takes the Portuguese branch.
                ccEmail = if (activeLocale.language == Locale.ENGLISH.language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_english)
                } else if (activeLocale.language == Locale.GERMAN.language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_german)
                } else if (activeLocale.language == Locale.ITALIAN.language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_italian)
                } else if (activeLocale.language == Locale("es").language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_spanish)
                } else if (activeLocale.language == Locale("pt").language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_portuguese)
                } else if (activeLocale.language == Locale.FRENCH.language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_french)
                } else if (activeLocale.language == Locale("ru").language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_russian)
                } else if (activeLocale.language == Locale.CHINESE.language && activeLocale.country != Locale.TRADITIONAL_CHINESE.country) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_chinese)
                } else if (activeLocale.language == Locale.SIMPLIFIED_CHINESE.language || activeLocale.language == Locale.TRADITIONAL_CHINESE.language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_chinese_traditional)
                } else if (activeLocale.language == Locale("ml").language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_malay)
                } else if (activeLocale.language == Locale("ar").language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_arabic)
                } else if (activeLocale.language == Locale("bg").language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_bulgarian)
                } else if (activeLocale.language == Locale("ms").language) {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_malaysian)
                } else {
                    ResourcesProvider.getString(R.string.feedback_email_address_cc_english)
                }
            }
        } catch (ex: Exception) {
            // Default, do nothing
        }
        return ccEmail
    }

    /**
     * Shows bottom sheet dialog that can be used to log out.
     */
    private fun showLogOutBottomSheetDialog() {
        // Request code 11 marks the logout confirmation; it is different from the 44 used by the
        // deposit and withdrawal dialogs, which handleBaseConfirmationDialogAction acts on.
        val dialogBaseConfirmationBottomSheetFragment = BaseConfirmationBottomSheetDialogFragment.Builder()
            .setDialogIcon(R.attr.dialog_base_confirmation_bottom_sheet_main_icon)
            .setTitleText(ResourcesProvider.getString(R.string.text_do_you_really_want_to_log_out))
            .setRequestCode(11)
            .setConfirmButtonType(ColorButton.Color.BLUE)
            .setConfirmButtonText(ResourcesProvider.getString(R.string.text_yes))
            .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
            .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
            .setCancelable(true)
            .setShouldDismissOnLogout(true)
            .build()

        dialogNavigationManager.forceShow(dialogBaseConfirmationBottomSheetFragment)
    }

    /**
     * Shows dialog that can be used to log out.
     */
    private fun showLogOutDialog() {
        // The tablet version of the logout prompt, with the same texts, buttons and request code
        // as the bottom sheet.
        val dialogBaseConfirmationDialogFragment = BaseConfirmationDialogFragment.Builder()
            .setDialogIcon(R.attr.dialog_base_confirmation_bottom_sheet_main_icon)
            .setTitleText(ResourcesProvider.getString(R.string.text_do_you_really_want_to_log_out))
            .setRequestCode(11)
            .setConfirmButtonType(ColorButton.Color.BLUE)
            .setConfirmButtonText(ResourcesProvider.getString(R.string.text_yes))
            .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
            .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
            .setCancelable(true)
            .setShouldDismissOnLogout(true)
            .build()

        dialogNavigationManager.forceShow(dialogBaseConfirmationDialogFragment)
    }

    /**
     * Set up the listeners.
     */
    private fun setupListeners() {
        // The observers stay until the view goes, so a later start of the same view adds none.
        if (accountViewModel.getLogoutButtonEventLiveData().hasObservers()) return
        // The observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed, and a new view registers them again because the guard finds no observers.
        accountViewModel.getAccountStateLiveData().observe(viewLifecycleOwner, accountStateLiveDataObserver)
        // Enables the log-out row again after the tap handler disabled it.
        accountViewModel.getLogoutButtonEventLiveData().observe(viewLifecycleOwner, {
            binding.logOutContainerLinearLayout.isEnabled = true
        })

        // Both the OA status result and the refreshed trading accounts redraw the whole status
        // area through setAccountStatus.
        accountViewModel.getAccountOaStatusAndPendingActionsLiveData().observe(viewLifecycleOwner, {
            setAccountStatus()
        })

        accountViewModel.getRefreshedTradingAccountsLiveData().observe(viewLifecycleOwner, {
            setAccountStatus()
        })

        // Shows an error notification only for server, no-internet and disabled-account states,
        // and hides the main activity loading indicator for every emitted state, including
        // success.
        switchAccountViewModel.switchLoginActionLiveData.observe(viewLifecycleOwner, { switchLoginActionEvent ->
            val state = switchLoginActionEvent.switchLoginState
            when (state) {
                SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_SERVER_ERROR,
                SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_NO_INTERNET,
                SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING -> {
                    showSwitchAccountError(state)
                }
                else -> {
                    // Do nothing
                }
            }

            getCurrentMainActivity()?.let {
                it.showHideLoading(false)
            }
        })

        // An earlier subscription is disposed before subscribing again, so events are never
        // handled twice.
        baseConfirmationDialogSubscription?.dispose()
        // Events are received on the computation scheduler and handed to the UI thread through the
        // activity. When the fragment has no activity, the event is dropped.
        baseConfirmationDialogSubscription = GlobalRxBus.listen(BaseConfirmationDialogActionEvent::class.java)
            .observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe(object : Consumer<BaseConfirmationDialogActionEvent> {
                override fun accept(baseConfirmationDialogActionEvent: BaseConfirmationDialogActionEvent) {
                    activity?.runOnUiThread { handleBaseConfirmationDialogAction(baseConfirmationDialogActionEvent) }
                }
            })

        /*
            Fullscreen mode live data observe.
         */
        accountViewModel.getFullScreenModeChangedLiveData().observe(viewLifecycleOwner, {
            if (ResourcesProvider.isTablet()) {
                setupTopToolbar()

                deselectAllViews()
                binding.accountContainerConstraintLayout.isSelected = true
            }
        })
    }

    /**
     * Acts only on confirm presses from dialogs with request code 44. It rereads the status and
     * pending actions when the button is pressed rather than using the values the dialog was built
     * from.
     */
    private fun handleBaseConfirmationDialogAction(baseConfirmationDialogActionEvent: BaseConfirmationDialogActionEvent) {
        if (baseConfirmationDialogActionEvent.requestCode == 44 &&
            baseConfirmationDialogActionEvent.isConfirm
        ) {
            // Unknown, rejected and declined statuses do nothing on confirm, because their dialogs
            // only inform.
            when (accountViewModel.accountOaStatus) {
                OaStatusType.UNKNOWN -> {
                }
                OaStatusType.APPLICATION_IN_PROGRESS -> {
                    // Mirrors the dialog choice: pending documents open identity verification,
                    // otherwise pending tax residency opens the tax page. An empty list opens the
                    // real-account application and reports that account creation was started.
                    if (accountViewModel.getAccountOaStatusPendingActions().isNotEmpty()) {
                        if (accountViewModel.getAccountOaStatusPendingActions().contains(OaPendingActionType.UPLOAD_DOCUMENTS)) {
                            openWebView(Urls.WebViewUrlType.VERIFY_IDENTITY, true)
                        } else if (accountViewModel.getAccountOaStatusPendingActions().contains(OaPendingActionType.ADD_TAX_RESIDENCY)) {
                            openWebView(Urls.WebViewUrlType.TAX_RESIDENCY, true)
                        }
                    } else {
                        openWebView(Urls.WebViewUrlType.OPEN_REAL_ACCOUNT, true)
                        accountViewModel.sendStartedRealAccountCreationEvent()
                    }
                }
                OaStatusType.TRADING_EXPERIENCE_REJECTED -> {
                }
                // For a completed application with nothing pending, confirm only closes the
                // dialog.
                OaStatusType.APPLICATION_COMPLETED -> {
                    if (accountViewModel.getAccountOaStatusPendingActions().isNotEmpty()) {
                        if (accountViewModel.getAccountOaStatusPendingActions().contains(OaPendingActionType.UPLOAD_DOCUMENTS)) {
                            openWebView(Urls.WebViewUrlType.VERIFY_IDENTITY, true)
                        } else if (accountViewModel.getAccountOaStatusPendingActions().contains(OaPendingActionType.ADD_TAX_RESIDENCY)) {
                            openWebView(Urls.WebViewUrlType.TAX_RESIDENCY, true)
                        }
                    }
                }
                OaStatusType.DECLINED -> {
                }
            }
        }
    }

    /**
     * Initialized with the fragment, so it exists before setupListeners registers it in onStart.
     * Each emission reruns setupUI and setupData, which redraws the screen and starts the fetches
     * again.
     */
    private val accountStateLiveDataObserver = Observer<Boolean> {
        setupUI()
        setupData()

        if (ResourcesProvider.isTablet()) {
            // The tablet button shows only for a non-live session, with a true emitted value and
            // no pending OA actions; this runs after setupData, so it decides the final
            // visibility.
            binding.tabletSwitchToRealAccountColorButton.visibleGone(!accountViewModel.isLiveAccount && it && !accountViewModel.haveAccountOaPendingActions())
        }
    }

    /**
     * Method that will clear the listeners.
     */
    private fun clearListeners() {
        // Only the Rx subscription needs manual disposal; the LiveData observers are tied to the
        // view lifecycle.
        baseConfirmationDialogSubscription?.dispose()
    }

    /**
     * Set account status.
     */
    private fun setAccountStatus() {
        // When the view model reports no change is allowed, the status area is left exactly as it
        // was drawn last time.
        if (accountViewModel.canChangeOAStatusAndPendingActions()) {
            // Records the current status and pending actions as shown before drawing.
            accountViewModel.setShownOaStatusAndPendingActions()

            // The container is visible when the status is known or a deposit prompt is due; the
            // branches below may leave it visible but with no cards.
            binding.accountStatusContainerLinearLayout.visibleGone(accountViewModel.accountOaStatus != OaStatusType.UNKNOWN || accountViewModel.shouldShowDepositMoneyStatus())

            // Cards are rebuilt from scratch on every call, so repeated LiveData emissions do not
            // stack duplicate cards.
            binding.accountStatusContainerLinearLayout.removeAllViews()

            // The approved card appears when the user holds a live account, has never logged into
            // one and has made changes to the application; it takes priority over every other
            // card.
            if (!accountViewModel.hasLoggedInInAnyLiveAccount() && accountViewModel.haveLiveAccount() && accountViewModel.hasMadeChangesToOa()) {
                addStatusView(
                    iconResId = R.attr.fragment_account_account_status_account_approved_icon,
                    statusTitle = ResourcesProvider.getString(
                        R.string.text_live_account_approved
                    ),
                    statusColor = AccountStatusView.StatusColor.GREEN,
                    statusDescription = ResourcesProvider.getString(
                        R.string.text_live_start_trading_with_real_funds
                    ),
                    statusActionButtonText = ResourcesProvider.getString(
                        R.string.text_start_trading
                    ),
                    statusActionButtonListener = View.OnClickListener {
                        // When switching to the first live account starts a login, the loading
                        // indicator is shown and the switch-login observer hides it later;
                        // otherwise the switch-account screen opens.
                        val didLogin = switchAccountViewModel.switchToFirstLiveAccount()
                        if (didLogin) {
                            getCurrentMainActivity()?.let {
                                it.showHideLoading(true)
                            }
                        } else {
                            navigationManager.showSwitchAccount(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
                            if (ResourcesProvider.isTablet()) {
                                binding.accountContainerConstraintLayout.isSelected = true
                            }
                        }
                    }
                )
            } else {
                if (accountViewModel.isLiveAccount) {
                    // A live session shows at most one card, the deposit prompt, and only when
                    // shouldShowDepositMoneyStatus allows it.
                    if (accountViewModel.shouldShowDepositMoneyStatus()) {
                        addStatusView(
                            iconResId = R.attr.fragment_account_account_status_fund_your_account,
                            statusTitle = ResourcesProvider.getString(
                                R.string.text_fund_your_account
                            ),
                            statusColor = AccountStatusView.StatusColor.BLUE,
                            statusDescription = ResourcesProvider.getString(
                                R.string.text_select_preferred_deposit_method
                            ),
                            statusActionButtonText = ResourcesProvider.getString(
                                R.string.text_deposit_funds
                            ),
                            statusActionButtonListener = View.OnClickListener {
                                openWebView(Urls.WebViewUrlType.DEPOSIT, true)
                                accountViewModel.sendStartedRealAccountCreationEvent()
                            }
                        )
                    }
                } else {
                    /*
                        Don't show pending actions and status if we have live account.
                     */
                    if (!accountViewModel.isLiveAccount && !accountViewModel.haveLiveAccount()) {
                        // The `as` cast does not copy, so the sort in
                        // setAccountStatusPendingActions reorders the same list object the view
                        // model returned.
                        val pendingActions: ArrayList<OaPendingActionType> = accountViewModel.getAccountOaStatusPendingActions() as ArrayList<OaPendingActionType>

                        /*
                            Show the email verification status even when OA status is available.
                         */
                        if (!accountViewModel.isVerified) {
                            // The email card comes before any status card, whatever the OA status.
                            addStatusView(
                                iconResId = R.attr.fragment_account_account_status_verify_email_icon,
                                statusTitle = ResourcesProvider.getString(
                                    R.string.text_account_status_confirm_email_address_title
                                ),
                                statusColor = AccountStatusView.StatusColor.BLUE,
                                statusDescription = ResourcesProvider.getString(
                                    R.string.text_account_status_confirm_email_address_descr,
                                    Hash.decodeBase64(accountViewModel.account.email?.trim())
                                )
                            )
                        }

                        // Unknown status adds nothing beyond the email card, if that was shown.
                        when (accountViewModel.accountOaStatus) {
                            OaStatusType.UNKNOWN -> {

                            }
                            OaStatusType.APPLICATION_IN_PROGRESS -> {
                                /*
                                    A single pending email verification still shows the application in progress status.
                                 */
                                if (pendingActions.isNotEmpty()) {
                                    // A list of exactly [VERIFY_EMAIL] still shows the in-progress
                                    // card, because the email card already covers it. A list such
                                    // as [VERIFY_EMAIL, UPLOAD_DOCUMENTS] shows the pending-action
                                    // cards instead and returns early.
                                    if (!(pendingActions.size == 1 && (pendingActions.contains(OaPendingActionType.VERIFY_EMAIL)))) {
                                        setAccountStatusPendingActions(pendingActions)
                                        return
                                    }
                                }

                                addStatusView(
                                    iconResId = R.attr.fragment_account_account_status_application_in_progress_icon,
                                    statusTitle = ResourcesProvider.getString(
                                        R.string.text_account_status_application_in_progress_title
                                    ),
                                    statusColor = AccountStatusView.StatusColor.BLUE,
                                    statusDescription = ResourcesProvider.getString(
                                        R.string.text_account_status_application_in_progress_descr
                                    ),
                                    statusActionButtonText = ResourcesProvider.getString(
                                        R.string.text_continue_application
                                    ),
                                    statusActionButtonListener = View.OnClickListener {
                                        openWebView(Urls.WebViewUrlType.OPEN_REAL_ACCOUNT, true)
                                        accountViewModel.sendStartedRealAccountCreationEvent()
                                    }
                                )
                            }
                            // Rejected statuses show a red card with no action button.
                            OaStatusType.TRADING_EXPERIENCE_REJECTED -> {
                                addStatusView(
                                    iconResId = R.attr.fragment_account_account_status_application_rejected_icon,
                                    statusTitle = ResourcesProvider.getString(
                                        R.string.text_incompatible_trading_experience
                                    ),
                                    statusColor = AccountStatusView.StatusColor.RED,
                                    statusDescription = ResourcesProvider.getString(
                                        R.string.text_check_your_email_for_further_information
                                    )
                                )
                            }
                            // A completed application shows the submitted card when nothing is
                            // pending or only VERIFY_EMAIL is pending; any other pending action
                            // replaces it with the pending-action cards.
                            OaStatusType.APPLICATION_COMPLETED -> {
                                var shouldReturn = false
                                if (pendingActions.isNotEmpty()) {
                                    if (pendingActions.size == 1 && (pendingActions.contains(OaPendingActionType.VERIFY_EMAIL))) {
                                        shouldReturn = true
                                    } else {
                                        setAccountStatusPendingActions(pendingActions)
                                        return
                                    }
                                }

                                if (shouldReturn) {
                                    addStatusView(
                                        iconResId = R.attr.fragment_account_account_status_application_completed_icon,
                                        statusTitle = ResourcesProvider.getString(
                                            R.string.text_account_status_application_successfully_submitted_title
                                        ),
                                        statusColor = AccountStatusView.StatusColor.GREEN,
                                        statusDescription = ResourcesProvider.getString(
                                            R.string.text_account_status_application_successfully_submitted_descr
                                        )
                                    )
                                    return
                                }

                                // Reached only when the pending list is empty; it adds the same
                                // submitted card as the single-VERIFY_EMAIL case.
                                addStatusView(
                                    iconResId = R.attr.fragment_account_account_status_application_completed_icon,
                                    statusTitle = ResourcesProvider.getString(
                                        R.string.text_account_status_application_successfully_submitted_title
                                    ),
                                    statusColor = AccountStatusView.StatusColor.GREEN,
                                    statusDescription = ResourcesProvider.getString(
                                        R.string.text_account_status_application_successfully_submitted_descr
                                    )
                                )
                            }
                            // Declined applications get a red card with no action button.
                            OaStatusType.DECLINED -> {
                                addStatusView(
                                    iconResId = R.attr.fragment_account_account_status_application_rejected_icon,
                                    statusTitle = ResourcesProvider.getString(
                                        R.string.text_account_status_application_rejected_title
                                    ),
                                    statusColor = AccountStatusView.StatusColor.RED,
                                    statusDescription = ResourcesProvider.getString(
                                        R.string.text_account_status_application_rejected_descr
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cards appear in ascending order of each action's order value, whatever order the view model
     * supplied.
     */
    private fun setAccountStatusPendingActions(pendingActions: ArrayList<OaPendingActionType>) {
        /*
            Sort ascending the pending actions.
         */
        pendingActions.sortWith { lhs, rhs ->
            lhs.order.compareTo(rhs.order)
        }

        // The container is shown again here, because this path can be reached after the earlier
        // visibility check.
        binding.accountStatusContainerLinearLayout.visibleGone(pendingActions.isNotEmpty())

        // NONE and VERIFY_EMAIL add no card in this loop; the email card is added earlier from
        // isVerified.
        for (oaPendingAction in pendingActions) {
            when (oaPendingAction) {
                OaPendingActionType.NONE -> {

                }
                OaPendingActionType.VERIFY_EMAIL -> {
                    /*
                        Done separately before adding the other statuses if it is needed to show it.
                     */
                }
                // Each card's button opens its web page and reports that real-account creation was
                // started.
                OaPendingActionType.UPLOAD_DOCUMENTS -> {
                    addStatusView(
                        iconResId = R.attr.fragment_account_account_status_verify_identity_icon,
                        statusTitle = ResourcesProvider.getString(
                            R.string.text_account_status_verify_identity_title
                        ),
                        statusColor = AccountStatusView.StatusColor.BLUE,
                        statusDescription = ResourcesProvider.getString(
                            R.string.text_account_status_verify_identity_descr
                        ),
                        statusActionButtonText = ResourcesProvider.getString(
                            R.string.text_account_status_go_to_personal_area
                        ),
                        statusActionButtonListener = View.OnClickListener {
                            openWebView(Urls.WebViewUrlType.VERIFY_IDENTITY, true)
                            accountViewModel.sendStartedRealAccountCreationEvent()
                        }
                    )
                }
                OaPendingActionType.ADD_TAX_RESIDENCY -> {
                    addStatusView(
                        iconResId = R.attr.fragment_account_account_status_add_tax_icon,
                        statusTitle = ResourcesProvider.getString(
                            R.string.text_account_status_add_tax_reference_details_title
                        ),
                        statusColor = AccountStatusView.StatusColor.BLUE,
                        statusDescription = ResourcesProvider.getString(
                            R.string.text_account_status_add_tax_reference_details_descr
                        ),
                        statusActionButtonText = ResourcesProvider.getString(
                            R.string.text_account_status_add_tax_reference
                        ),
                        statusActionButtonListener = View.OnClickListener {
                            openWebView(Urls.WebViewUrlType.TAX_RESIDENCY, true)
                            accountViewModel.sendStartedRealAccountCreationEvent()
                        }
                    )
                }
            }
        }
    }

    /**
     * Add status view.
     */
    private fun addStatusView(@AttrRes iconResId: Int, statusTitle: String, statusColor: AccountStatusView.StatusColor, statusDescription: String? = null, statusActionButtonText: String? = null, statusActionButtonListener: View.OnClickListener? = null) {
        // Without a context, because the fragment is not attached, nothing is added and the call
        // does nothing.
        context?.let {
            val accountStatusView = AccountStatusView(it)

            /*
                Icon.
             */
            accountStatusView.setStatusIcon(iconResId)

            /*
                Title.
             */
            accountStatusView.setStatusTitle(statusTitle)

            /*
                Description.
             */
            if (statusDescription != null) {
                accountStatusView.setStatusDescription(statusDescription)
            }

            /*
                Button. Check first for clickables.
             */
            if (statusActionButtonText != null && statusActionButtonListener != null) {
                // A button is added only when both its text and listener are given; cards without
                // them, such as rejected or submitted, have none.
                accountStatusView.setStatusActionButton(statusActionButtonText, statusActionButtonListener)
            }

            /*
                Color. Last since it will handle the color and visible here.
             */
            accountStatusView.setStatusColor(statusColor)

            // Cards are appended, so the call order in setAccountStatus sets the order on screen.
            binding.accountStatusContainerLinearLayout.addView(accountStatusView)
        }
    }

    /**
     * Show notification for when something wrong has happened with the switch login.
     */
    private fun showSwitchAccountError(state: SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState, serverMessage: String? = null) {
        // The only caller passes no server message, so a server error always shows the generic
        // unknown text.
        val errorMessage = when (state) {
            SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_SERVER_ERROR -> {
                if (serverMessage.isNullOrEmpty()) ResourcesProvider.getString(R.string.text_unknown) else serverMessage
            }
            SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_NO_INTERNET -> {
                ResourcesProvider.getString(R.string.text_no_connection)
            }
            SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING -> {
                ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            }
            else -> {
                null
            }
        }

        // Each call builds and shows a new error notification with repeat type ONE.
        StackedNotification.create().setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorMessage)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .show()
    }

    /**
     * Get server info.
     */
    fun getServerInfo() {
        // Public, unlike the other data loaders, and called from onStart on every start.
        accountViewModel.getServerInfo()
    }
    //endregion
}
