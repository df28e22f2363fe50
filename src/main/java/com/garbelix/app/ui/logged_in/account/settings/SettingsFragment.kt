/*
 * Shows the account settings as one scrolling list of rows and turns row taps and switch changes
 * into view-model writes, navigation or dialogs. onCreateView creates the adapter and list once
 * per view; every onStart re-registers the settings observer, rebuilds the toolbar and rebuilds
 * the rows from current view-model values. The adapter reports user actions back through the
 * OnSettingsMenuItemAction callbacks, which branch on the row type, not its position. Some
 * switches are guarded: disabling biometrics needs a successful BiometricPrompt, and two trading
 * features may refuse the change and show a dialog instead. The prompt, its executor and its
 * options live in nullable fields that are built on demand and cleared by the callbacks.
 */
package com.garbelix.app.ui.logged_in.account.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentSettingsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.capitalizeEveryWordFirstChar
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.managers.BiometricAuthenticationManager
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.account.MenuHeaderDecoration
import com.garbelix.app.ui.logged_in.dialogs.tutorials.TutorialsBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.tutorials.TutorialsDialogFragment
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Executor
import javax.inject.Inject

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment(), SettingsMenuAdapter.OnSettingsMenuItemAction {

    /**
     * Its isAvailable result decides whether the biometric row is listed and whether a disable
     * request can open the prompt at all.
     */
    @Inject
    lateinit var biometricAuthenticationManager: BiometricAuthenticationManager

    /**
     * Assigned only in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentSettingsBinding
    /**
     * Scoped to this fragment, so the same view model survives view recreation and configuration
     * changes.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()
    /**
     * Created once and kept across view recreation; setupRecyclerView dereferences it with !!, so
     * setupAdapter must run first.
     */
    private var settingsMenuAdapter: SettingsMenuAdapter? = null
    /**
     * Replaced with a brand-new list on every updateSettings call rather than edited in place.
     */
    private var settingsMenu: ArrayList<SettingsMenuItem>? = null

    // biometric authentication
    private var executor: Executor? = null
    /**
     * The prompt and its options are only non-null between setupBiometricAuthentication and the
     * next authentication callback, which sets all three fields back to null.
     */
    private  var biometricPrompt: BiometricPrompt? = null
    private var promptInfo: BiometricPrompt.PromptInfo? = null

    //==============================================================================================
    // Override methods
    //==============================================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentSettingsBinding.inflate(inflater, container, false).also { binding = it }.run{
        // setupUI runs while the binding exists but before the view is returned, so the list has
        // its adapter and decoration before the first layout.
        setupUI()
        // The binding root is the value onCreateView returns.
        root
    }

    /**
     * Listener setup and data loading sit in onStart, not onCreateView, so the rows are re-read
     * from the view model every time the screen becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        // viewLifecycleOwner already exists here because onCreateView has run, which observe
        // requires.
        setupUIListeners()
        // The toolbar is rebuilt here rather than once, since it belongs to the base class and
        // another screen may have changed it while this one was stopped.
        setupData()
    }

    //==============================================================================================
    // UI functions
    //==============================================================================================

    private fun setupUI() {
        // Order matters: setupRecyclerView reads settingsMenuAdapter with !!, so the adapter must
        // exist first.
        setupAdapter()
        setupRecyclerView()
    }

    private fun setupData() {
        // The toolbar comes first, then the rows are rebuilt from current view-model values.
        setupTopToolbar()
        updateSettings()
    }

    /**
     * The phone toolbar is preferred and the tablet right toolbar is the fallback; if both are
     * null the method does nothing.
     */
    private fun setupTopToolbar() {
        (topToolbar ?: tabletRightTopToolbar)?.also {
            // This method runs on every onStart and adds actions each time, so reset runs first.
            it.reset()
            // Only phones get a back arrow; tablets show the settings title with no left action.
            if (ResourcesProvider.isPhone()) {
                // The drawable is read with !!, so the current theme must define
                // top_toolbar_back_icon or this line throws.
                it.addLeftAction(TopToolbar.LeftAction(TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                ).also { action ->
                    action.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                        override fun onLeftActionClicked(item: TopToolbar.LeftAction) {
                            // Goes through the base-class helper instead of popping the back stack
                            // directly.
                            navigateBackIfYouCan()
                        }
                    })
                })
            }

            // The middle action gets an empty string as its first argument and the localized
            // settings title as its second.
            it.addMiddleAction(TopToolbar.MiddleAction(
                String.EMPTY,
                ResourcesProvider.getString(R.string.text_settings)
            ))
            // The toolbar is made visible after its actions are set, so it first shows up already
            // filled.
            it.visible()
        }
    }

    private fun setupAdapter() {
        // The Elvis operator keeps an existing adapter, so setHasStableIds runs only on the new
        // one, before any RecyclerView attaches to it; RecyclerView throws if stable ids change
        // while the adapter has observers.
        settingsMenuAdapter = settingsMenuAdapter ?: SettingsMenuAdapter(this).also {
            it.setHasStableIds(true)
        }
    }

    /**
     * Runs once per new view, so the decoration is added to a fresh RecyclerView each time and
     * never stacks.
     */
    private fun setupRecyclerView() {
        binding.settingsMenuSmoothRecyclerView.also {
            // A plain vertical, top-to-bottom list.
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = settingsMenuAdapter
            // The decoration takes the same adapter instance, so its headers follow the adapter's
            // current rows.
            it.addItemDecoration(MenuHeaderDecoration(false, settingsMenuAdapter!!))
        }
    }

    //==============================================================================================
    // Listeners
    //==============================================================================================

    private fun setupUIListeners() {
        // onStart can run many times for one view lifecycle, so old observers are removed first;
        // without this, each return to the screen would add one more updateSettings call per
        // change.
        settingsViewModel.getAccountSettingsUpdatedLiveData().removeObservers(viewLifecycleOwner)
        // Any account-settings change, including writes this screen makes, rebuilds the rows so
        // every switch and hint matches the stored values.
        settingsViewModel.getAccountSettingsUpdatedLiveData().observe(viewLifecycleOwner) {
            updateSettings()
        }
    }

    //==============================================================================================
    // Click listeners
    //==============================================================================================

    override fun onItemClicked(position: Int, type: SettingsMenuAdapter.SettingsMenuItemType) {
        when (type) {
            // On phones the main navigation controller is used; on tablets the tablet controller
            // is fetched with false, so the sub-screen opens in the tablet pane.
            SettingsMenuAdapter.SettingsMenuItemType.NOTIFICATIONS -> navigationManager.showSettingsNotifications(
                if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
            SettingsMenuAdapter.SettingsMenuItemType.APPEARANCE -> navigationManager.showSettingsAppearance(
                if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
            SettingsMenuAdapter.SettingsMenuItemType.ORDER_DATA_INPUT -> navigationManager.showSettingsOrderDataInput(
                if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false))
            else -> { }
        }
    }

    /**
     * Branches on the row type, so the shifting positions caused by the optional biometric row do
     * not matter here.
     */
    override fun onItemChecked(position: Int, type: SettingsMenuAdapter.SettingsMenuItemType, checked: Boolean) {
        when (type) {
            // Enabling writes true at once and shows a one-button notice with request code 19.
            // Disabling writes nothing in this method and only shows the confirm/cancel dialog
            // with request code 14.
            SettingsMenuAdapter.SettingsMenuItemType.TRADE_CONFIRMATION -> {
                if (checked) {
                    // no need to add any extra logic here (the update call always desire the check to be true)
                    settingsViewModel.updateTradeConfirmation(true)

                    // Tablets get the centered dialog and phones the bottom sheet; both builders
                    // get the same options and are dismissed on logout.
                    dialogNavigationManager.addAndShowNext(
                        if (ResourcesProvider.isTablet()) BaseConfirmationDialogFragment.Builder()
                            .setRequestCode(19)
                            .setDialogIcon(R.attr.fragment_settings_confirmation_dialog_alert_icon)
                            .setTitleText(ResourcesProvider.getString(R.string.text_one_click_trading_is_deactivated))
                            .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                            .setConfirmButtonType(ColorButton.Color.BLUE)
                            .setShouldDismissOnLogout(true)
                            .build() else
                            BaseConfirmationBottomSheetDialogFragment.Builder()
                                .setRequestCode(19)
                                .setDialogIcon(R.attr.fragment_settings_confirmation_dialog_alert_icon)
                                .setTitleText(ResourcesProvider.getString(R.string.text_one_click_trading_is_deactivated))
                                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                                .setConfirmButtonType(ColorButton.Color.BLUE)
                                .setShouldDismissOnLogout(true)
                                .build())
                } else
                    dialogNavigationManager.addAndShowNext(
                        if (ResourcesProvider.isTablet()) BaseConfirmationDialogFragment.Builder()
                            .setRequestCode(14)
                            .setDialogIcon(R.attr.fragment_settings_confirmation_dialog_alert_icon)
                            .setTitleText(ResourcesProvider.getString(R.string.text_disabling_trade_confirmation).capitalizeEveryWordFirstChar())
                            .setMessageText(ResourcesProvider.getString(R.string.text_by_disabling_trade_confirmations_you_acknowledge_that_you_will_not_be))
                            .setConfirmButtonText(ResourcesProvider.getString(R.string.text_confirm))
                            .setConfirmButtonType(ColorButton.Color.BLUE)
                            .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                            .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                            .setJustifyText(true)
                            .setShouldDismissOnLogout(true)
                            .build() else BaseConfirmationBottomSheetDialogFragment.Builder()
                                .setRequestCode(14)
                                .setDialogIcon(R.attr.fragment_settings_confirmation_dialog_alert_icon)
                                .setTitleText(ResourcesProvider.getString(R.string.text_disabling_trade_confirmation).capitalizeEveryWordFirstChar())
                                .setMessageText(ResourcesProvider.getString(R.string.text_by_disabling_trade_confirmations_you_acknowledge_that_you_will_not_be))
                                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_confirm))
                                .setConfirmButtonType(ColorButton.Color.BLUE)
                                .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                                .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                                .setJustifyText(true)
                                .setShouldDismissOnLogout(true)
                                .build())
            }
            // Enabling is written directly; disabling is routed through the prompt, so the stored
            // value stays true until authentication succeeds.
            SettingsMenuAdapter.SettingsMenuItemType.BIOMETRIC_AUTHENTICATION -> {
                if (checked) {
                    // no need to add any extra logic here (the update call always desire the check to be true)
                    settingsViewModel.updateBiometricAuthentication(true)
                } else
                    // disabling requires the user to verify their identity first;
                    // the setting is updated from the authentication callback.
                    showBiometricAuthenticationDialog()
            }
            // The view model decides whether the requested value is allowed. When it refuses, true
            // is written back and the centered dialog with request code 16 explains why, on phones
            // and tablets alike.
            SettingsMenuAdapter.SettingsMenuItemType.PROGRESSIVE_TRAILING_STOP -> {
                if (settingsViewModel.canChangeProgressiveTrailingStop(checked)) {
                    // Allowed changes are written as requested, in either direction.
                    settingsViewModel.updateProgressiveTrailingStop(checked)
                } else {
                    // reset to true
                    settingsViewModel.updateProgressiveTrailingStop(true)

                    // show the dialog that tells the user why they cannot disable the feature now
                    dialogNavigationManager.addAndShowNext(BaseConfirmationDialogFragment.Builder()
                        .setRequestCode(16)
                        .setTitleText(ResourcesProvider.getString(R.string.text_the_feature_cannot_be_disabled_while_it_is_being_used_in_open_position_or))
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_confirm))
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setShouldDismissOnLogout(true)
                        .build())
                }
            }
            SettingsMenuAdapter.SettingsMenuItemType.PULLBACK_ENTRY -> {
                // When refused, nothing is written here. The menu is rebuilt so the switch shows the
                // stored value again, and the explanation dialog with request code 13 is shown.
                if (settingsViewModel.canChangePullbackEntry(checked)) {
                    // Allowed changes are written as requested, in either direction.
                    settingsViewModel.updatePullbackEntry(checked)
                } else {
                    updateSettings()
                    // This refusal always uses the centered dialog, with no bottom-sheet variant
                    // for phones.
                    dialogNavigationManager.addAndShowNext(BaseConfirmationDialogFragment.Builder()
                        .setRequestCode(13)
                        .setTitleText(ResourcesProvider.getString(R.string.text_the_feature_cannot_be_disabled_while_it_is_being_used_in_open_pending))
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_confirm))
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setShouldDismissOnLogout(true)
                        .build())
                }
            }
            else -> { }
        }
    }

    /**
     * Only the two trading-feature rows have a tutorial behind their description; other types are
     * ignored.
     */
    override fun onItemDescriptionClicked(type: SettingsMenuAdapter.SettingsMenuItemType) {
        when (type) {
            SettingsMenuAdapter.SettingsMenuItemType.PROGRESSIVE_TRAILING_STOP -> {
                showProgressiveTrailingStopTutorialsDialog()
            }
            SettingsMenuAdapter.SettingsMenuItemType.PULLBACK_ENTRY -> {
                showPullbackEntryTutorialsDialog()
            }
            else -> { }
        }
    }

    //==============================================================================================
    // Implementation
    //==============================================================================================

    private fun updateSettings() {
        // The list is rebuilt first, so the adapter always gets values read from the view model at
        // this moment.
        initMenuList()
        // The adapter is null only before setupAdapter has run, and then the call is skipped.
        settingsMenuAdapter?.update(settingsMenu)
    }

    /**
     * A fresh prompt is built on every disable request. If biometrics are unavailable, nothing is
     * written and the rows are not rebuilt.
     */
    private fun showBiometricAuthenticationDialog() {
        // let's first setup the biometric prompt (if required and possible)
        setupBiometricAuthentication()

        // if the biometric authentication is there, then authenticate
        if (biometricAuthenticationManager.isAvailable()) {
            // Both values were assigned just above under the same isAvailable check, which is why
            // they are dereferenced with !!.
            biometricPrompt!!.authenticate(promptInfo!!)
        }
    }

    /**
     * Builds the executor, the prompt with its callbacks, and the prompt options; when biometrics
     * are unavailable it leaves all three fields unchanged.
     */
    private fun setupBiometricAuthentication() {
        // if the biometric authentication is there, then init everything
        if (biometricAuthenticationManager.isAvailable()) {
            // The main executor runs the callbacks on the UI thread, so they can write to the view
            // model and rebuild the adapter directly.
            executor = ContextCompat.getMainExecutor(ActivTraderApplication.instance)
            // The prompt is tied to this fragment, so its callbacks arrive through the fragment's
            // host.
            biometricPrompt = BiometricPrompt(this, executor!!,
                object : BiometricPrompt.AuthenticationCallback() {
                    // Only three error codes have their own branch; any other error writes
                    // nothing, and the rows are still rebuilt below.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // init the biometric auth about what to happen next
                        when (errorCode) {
                            // A timeout sends the whole task to the background instead of leaving
                            // the screen open.
                            BiometricPrompt.ERROR_TIMEOUT -> {
                                // the prompt timed out; move the app to the background
                                getCurrentBaseActivity()?.moveTaskToBack(true)
                            }
                            // A lockout shows a single error notification and leaves the setting
                            // unchanged.
                            BiometricPrompt.ERROR_LOCKOUT -> {
                                // too many attempts; tell the user
                                StackedNotification.create()
                                    .setContentType(StackedNotification.ContentType.ERROR)
                                    .setRepeatType(StackedNotification.RepeatType.ONE)
                                    .setText(ResourcesProvider.getString(R.string.text_biometric_authentication_too_many_attempts_please_try_again_later))
                                    .show()
                            }
                            // This code comes from the cancel button set on the prompt options
                            // below; writing true keeps the stored value enabled.
                            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                                // the user cancelled the authentication, so keep the setting enabled
                                settingsViewModel.updateBiometricAuthentication(true)
                            }
                        }
                        // Runs for every error code, so a switch the user already flipped off goes
                        // back on. For example, a tap on cancel writes true and this rebuild shows
                        // the switch checked again.
                        updateSettings()

                        // after the "error handling", let's clear any resources if required
                        executor = null
                        // Clearing the fields after any error means the next disable request goes
                        // through setupBiometricAuthentication again and gets a new prompt.
                        biometricPrompt = null
                        promptInfo = null
                    }

                    // Success is the only path that stores false for biometric authentication.
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)

                        // the identity is verified, so disable the setting and refresh the menu
                        settingsViewModel.updateBiometricAuthentication(false)
                        // The rebuild makes the switch match the value just written.
                        updateSettings()

                        // after the "update" logic is complete, let's clear any resources if required
                        executor = null
                        // The fields are cleared just as in the error path.
                        biometricPrompt = null
                        promptInfo = null
                    }

                    // A failed match writes nothing and does not rebuild the rows; it only clears
                    // the three fields.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        // let's just clear the resource, so that we can force it to be recreated
                        executor = null
                        biometricPrompt = null
                        promptInfo = null
                    }
                })

            // BiometricPrompt requires negative button text when device-credential fallback is not
            // allowed, and that button is the one that produces ERROR_NEGATIVE_BUTTON above.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(ResourcesProvider.getString(R.string.text_biometric_authentication))
                .setDescription(ResourcesProvider.getString(R.string.text_in_order_to_disable_biometric_authentication_please_verify_your_identity))
                .setNegativeButtonText(ResourcesProvider.getString(R.string.text_cancel))
                .setConfirmationRequired(false)
                .build()
        }
    }

    /**
     * Rows come out in a fixed order, and the biometric row is present only when biometrics are
     * available, giving 7 rows instead of 6. This is why the callbacks rely on the row type and
     * not the position.
     */
    private fun initMenuList() {
        settingsMenu = ArrayList<SettingsMenuItem>().also {
            // Switch rows pass their stored value as the boolean argument and 0 in the icon slot;
            // navigation rows pass false and the right-arrow attribute.
            it.add(SettingsMenuItem(
                R.string.text_trade_confirmation,
                R.string.text_if_disabled_you_will_not_be_prompted_to_confirm_your_new_orders,
                0,
                null,
                0,
                settingsViewModel.isTradeConfirmationEnabled(),
                SettingsMenuAdapter.SettingsMenuItemType.TRADE_CONFIRMATION
            ))

            // This check is made every time the list is rebuilt, so the row can appear or
            // disappear between visits.
            if (biometricAuthenticationManager.isAvailable()) {
                it.add(SettingsMenuItem(
                    R.string.text_biometric_authentication,
                    R.string.text_sign_in_using_biometrics,
                    0,
                    null,
                    0,
                    settingsViewModel.useBiometricAuthentication(),
                    SettingsMenuAdapter.SettingsMenuItemType.BIOMETRIC_AUTHENTICATION
                ))
            }

            // The appearance row has no description resource (0); instead it passes the resource
            // of the current theme's display name.
            it.add(SettingsMenuItem(
                R.string.text_appearance,
                0,
                settingsViewModel.getCurrentApplicationThemeFriendlyNameRes(),
                null,
                R.attr.fragment_settings_right_arrow_icon,
                false,
                SettingsMenuAdapter.SettingsMenuItemType.APPEARANCE
            ))

            // A navigation row with a description but no value text, leading to the notifications
            // sub-screen.
            it.add(SettingsMenuItem(
                R.string.text_notifications,
                R.string.text_get_notified_when_your_orders_are_executed_modified_positions_closed_etc,
                0,
                null,
                R.attr.fragment_settings_right_arrow_icon,
                false,
                SettingsMenuAdapter.SettingsMenuItemType.NOTIFICATIONS
            ))

            // Instead of a resource id, this row passes the view model's orderDataInputHint in the
            // fourth argument.
            it.add(SettingsMenuItem(
                R.string.text_order_data_input,
                R.string.text_choose_your_default_order_data_input_method,
                0,
                settingsViewModel.orderDataInputHint,
                R.attr.fragment_settings_right_arrow_icon,
                false,
                SettingsMenuAdapter.SettingsMenuItemType.ORDER_DATA_INPUT
            ))

            // Its switch shows the stored value, and a change may be refused in onItemChecked.
            it.add(SettingsMenuItem(
                R.string.text_progressive_trailing_stop,
                R.string.text_protect_your_profit_when_the_market_goes_your_way,
                0,
                null,
                0,
                settingsViewModel.isProgressiveTrailingStopEnabled(),
                SettingsMenuAdapter.SettingsMenuItemType.PROGRESSIVE_TRAILING_STOP
            ))

            // The last row; its description opens the pullback tutorial through
            // onItemDescriptionClicked.
            it.add(SettingsMenuItem(
                R.string.text_pullback_entry,
                R.string.text_enter_the_market_when_it_turns_your_way,
                0,
                null,
                0,
                settingsViewModel.isPullbackEntryEnabled(),
                SettingsMenuAdapter.SettingsMenuItemType.PULLBACK_ENTRY
            ))
        }
    }

    //==============================================================================================
    // Dialog related functions/methods
    //==============================================================================================

    private fun showProgressiveTrailingStopTutorialsDialog() {
        // The tablet and phone builders get identical titles, image attributes and texts, so a
        // change to one branch must be copied to the other.
        dialogNavigationManager.forceShow(
            if (ResourcesProvider.isTablet()) TutorialsDialogFragment.Builder()
                .setDialogTitle(ResourcesProvider.getString(R.string.text_progressive_trailing_stop))
                .setSliderImagesList(arrayListOf(
                    R.attr.dialog_progressive_trailing_stop_tutorial_slider_first_slide,
                    R.attr.dialog_progressive_trailing_stop_tutorial_slider_second_slide,
                    R.attr.dialog_progressive_trailing_stop_tutorial_slider_third_slide,
                    R.attr.dialog_progressive_trailing_stop_tutorial_slider_fourth_slide,
                    R.attr.dialog_progressive_trailing_stop_tutorial_slider_fifth_slide,
                ))
                .setSliderTextList(arrayListOf(
                    ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_first_slide_description),
                    ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_second_slide_description),
                    ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_third_slide_description),
                    ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_fourth_slide_description),
                    ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_fifth_slide_description),
                ))
            .build() else
                TutorialsBottomSheetDialogFragment.Builder()
                    .setDialogTitle(ResourcesProvider.getString(R.string.text_progressive_trailing_stop))
                    .setSliderImagesList(arrayListOf(
                        R.attr.dialog_progressive_trailing_stop_tutorial_slider_first_slide,
                        R.attr.dialog_progressive_trailing_stop_tutorial_slider_second_slide,
                        R.attr.dialog_progressive_trailing_stop_tutorial_slider_third_slide,
                        R.attr.dialog_progressive_trailing_stop_tutorial_slider_fourth_slide,
                        R.attr.dialog_progressive_trailing_stop_tutorial_slider_fifth_slide,
                    ))
                    .setSliderTextList(arrayListOf(
                        ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_first_slide_description),
                        ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_second_slide_description),
                        ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_third_slide_description),
                        ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_fourth_slide_description),
                        ResourcesProvider.getString(R.string.text_dialog_progressive_trailing_stop_tutorial_slider_fifth_slide_description),
                    ))
                    .build())
    }

    /**
     * Same pattern as the trailing-stop tutorial, with two slides: the image and text lists each
     * hold a main entry and a secondary entry in the same order.
     */
    private fun showPullbackEntryTutorialsDialog() {
        // The tablet and phone branches must stay in sync, since each builds its own copy of the
        // title and both lists.
        dialogNavigationManager.forceShow(
            if (ResourcesProvider.isTablet()) TutorialsDialogFragment.Builder()
                .setDialogTitle(ResourcesProvider.getString(R.string.text_pullback_entry))
                .setSliderImagesList(arrayListOf(
                    R.attr.dialog_pullback_entry_tutorial_slider_main_slide,
                    R.attr.dialog_pullback_entry_tutorial_slider_secondary_slide,
                ))
                .setSliderTextList(arrayListOf(
                    ResourcesProvider.getString(R.string.text_dialog_pullback_entry_tutorial_slider_main_slide_description),
                    ResourcesProvider.getString(R.string.text_dialog_pullback_entry_tutorial_slider_secondary_slide_description),
                ))
                .build() else
                TutorialsBottomSheetDialogFragment.Builder()
                    .setDialogTitle(ResourcesProvider.getString(R.string.text_pullback_entry))
                    .setSliderImagesList(arrayListOf(
                        R.attr.dialog_pullback_entry_tutorial_slider_main_slide,
                        R.attr.dialog_pullback_entry_tutorial_slider_secondary_slide,
                    ))
                    .setSliderTextList(arrayListOf(
                        ResourcesProvider.getString(R.string.text_dialog_pullback_entry_tutorial_slider_main_slide_description),
                        ResourcesProvider.getString(R.string.text_dialog_pullback_entry_tutorial_slider_secondary_slide_description),
                    ))
                    .build())

    }

}
