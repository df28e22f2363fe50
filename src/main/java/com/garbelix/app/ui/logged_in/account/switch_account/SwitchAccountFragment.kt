/*
 * Lists the user's trading accounts and lets them switch to another one after a confirmation
 * dialog. onCreateView builds the adapter and RecyclerView. onStart then observes the view model,
 * subscribes to confirmation events on GlobalRxBus and requests the account data. Tapping an item
 * opens a dialog with request code 17, and the account id travels in its bundle. A confirmation
 * comes back through the bus and starts the switch, and the switch result LiveData refreshes the
 * screen and ends the switching state. The bus subscription and the adapter listeners are released
 * in onDestroyView and again in onDestroy.
 */
package com.garbelix.app.ui.logged_in.account.switch_account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentSwitchAccountBinding
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToEquity
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.account.MenuHeaderDecoration
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_NO_INTERNET
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_SERVER_ERROR
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Acts as its own adapter item-click listener and back-press handler, so taps and back presses
 * both route through this fragment.
 */
@AndroidEntryPoint
class SwitchAccountFragment : BaseFragment(), BaseFragment.HandleOnBackPressedListener, SwitchAccountMenuAdapter.OnSwitchAccountItemAction {

    /**
     * Scoped to the fragment by viewModels(), so it outlives view recreation.
     */
    private val switchAccountViewModel: SwitchAccountViewModel by viewModels()
    private lateinit var binding: FragmentSwitchAccountBinding

    /**
     * Rebuilt from scratch on every accounts emission and null until the first one.
     */
    private var switchAccountMenu: MutableList<SwitchAccountMenuItem>? = null
    /**
     * Created only once, so a recreated view reuses the same adapter instance.
     */
    private var switchAccountMenuAdapter: SwitchAccountMenuAdapter? = null

    /**
     * Holds the confirmation-event subscription; it is replaced on each onStart.
     */
    private var baseConfirmationDialogSubscription: Disposable? = null
    /**
     * True from the moment a switch is confirmed until the switch result arrives; while true, back
     * navigation is consumed.
     */
    private var isSwitchingNow: Boolean = false

    /**
     * Only the view structure is built here; listeners and data loading wait for onStart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSwitchAccountBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    /**
     * Runs on every start, so the accounts are fetched again each time the fragment becomes
     * visible.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupListeners()
        setupData()
    }

    /**
     * Disposing an already disposed RxJava subscription has no further effect, so repeating this
     * in onDestroy does no extra work.
     */
    override fun onDestroyView() {
        clearRecyclerViewListeners()
        clearListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        clearRecyclerViewListeners()
        clearListeners()
        super.onDestroy()
    }

    ///////// SETUP UI /////////

    private fun setupUI() {
        setupAdapter()
        setupRecyclerView()
    }

    ///////// SETUP DATA /////////

    private fun setupData() {
        setupTopToolbar()
        switchAccountViewModel.requestAccounts()
        refreshTradingAccounts()
    }

    private fun setupTopToolbar() {
        // Uses the phone toolbar when present, otherwise the tablet right-hand toolbar; if neither
        // exists, no toolbar is set up.
        val topToolbar = this.topToolbar ?: tabletRightTopToolbar
        if (topToolbar != null) {
            topToolbar.reset()
            // The back arrow is added only on phones; the !! requires the theme to define
            // top_toolbar_back_icon.
            if (ResourcesProvider.isPhone()) {
                val leftAction = TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
                topToolbar.addLeftAction(leftAction)
                leftAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigateBackIfYouCan()
                    }
                })
            }
            topToolbar.addMiddleAction(
                TopToolbar.MiddleAction(
                    String.EMPTY, ResourcesProvider.getString(R.string.text_accounts)
                )
            )
            topToolbar.visible()
        }
    }

    ///////// SETUP UI LISTENERS /////////

    private fun setupUIListeners() {
        // This guard checks only the first LiveData, so on a repeated onStart both observe calls
        // are skipped together.
        if (switchAccountViewModel.switchLoginActionLiveData.hasObservers()) return
        switchAccountViewModel.switchLoginActionLiveData.observe(viewLifecycleOwner) {
            // Every switch result resets the toolbar and refetches the accounts, so the list
            // reflects the newly current account.
            setupData()
            when (it.switchLoginState) {
                SHOW_SERVER_ERROR,
                SHOW_NO_INTERNET,
                SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING -> {
                    showError(it.switchLoginState)
                }
                else -> {
                }
            }
            // The loading overlay shown in handleBaseConfirmationDialogAction is hidden for every
            // result, not only for errors.
            getCurrentMainActivity()?.let { it.showHideLoading(false) }
            isSwitchingNow = false
        }
        switchAccountViewModel.switchAccountsLiveData.observe(viewLifecycleOwner) {
            // Each emission replaces the whole menu list.
            updateMenuListAndAdapter(it.accountsAndBranches, it.isMultiBranchAccount)
            setupAccountManagementButton(it.showAccountsManagement)
        }
    }

    ///////// COMMON /////////

    private fun refreshTradingAccounts() {
        switchAccountViewModel.refreshTradingAccounts()
    }

    /**
     * A false value leaves the button's visibility and listener unchanged.
     */
    private fun setupAccountManagementButton(shouldShowButton: Boolean) {
        if (shouldShowButton) {
            with(binding.accountsManagementColorButton) {
                visible()
                setOnClickListener {
                    openWebView(Urls.WebViewUrlType.ACCOUNTS_MANAGEMENT, true)
                }
            }
        }
    }

    private fun setupAdapter() {
        if (switchAccountMenuAdapter == null) {
            switchAccountMenuAdapter = SwitchAccountMenuAdapter(this)
        }
    }

    /**
     * The !! depends on setupAdapter having run first, which setupUI guarantees.
     */
    private fun setupRecyclerView() {
        with(binding.switchAccountMenuSmoothRecyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = switchAccountMenuAdapter
            itemAnimator = DefaultItemAnimator().apply {
                // Every item animation runs for 120 ms.
                changeDuration = 120
                addDuration = 120
                moveDuration = 120
                removeDuration = 120
            }
            addItemDecoration(MenuHeaderDecoration(true, switchAccountMenuAdapter!!))
        }
    }

    /**
     * Returning true consumes the press; returning false lets normal back navigation proceed.
     */
    override fun handleOnBackPressed(): Boolean {
        if (isSwitchingNow) return true // we have to consume the event here to block navigation here
        return false
    }

    /**
     * The title is formatted from the demo or live label plus the account id, for example the demo
     * text and 1001 for demo account 1001. Request code 17 must match the filter in
     * setupListeners, and the "account_id" key must match the read there.
     */
    override fun onItemClicked(position: Int, accountId: Int, isDemoAccount: Boolean) {
        val type = ResourcesProvider.getString(
            if (isDemoAccount) R.string.text_demo
            else R.string.text_live
        )
        val bundle = Bundle()
        bundle.putInt("account_id", accountId)

        // Tablets get a centered dialog and other devices a bottom sheet; both builders receive
        // identical settings.
        val dialog: DialogFragment =
            if (ResourcesProvider.isTablet()) {
                BaseConfirmationDialogFragment.Builder()
                    .setRequestCode(17)
                    .setDialogIcon(R.attr.fragment_switch_account_confirmation_dialog_main_icon)
                    .setTitleText(
                        ResourcesProvider.getString(
                            R.string.text_you_are_about_to_switch_to_demo_account, type, accountId
                        )
                    )
                    .setConfirmButtonType(ColorButton.Color.BLUE)
                    .setConfirmButtonText(ResourcesProvider.getString(R.string.text_proceed))
                    .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                    .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                    .setShouldDismissOnLogout(true)
                    .setBundle(bundle)
                    .build()
            } else {
                BaseConfirmationBottomSheetDialogFragment.Builder()
                    .setRequestCode(17)
                    .setDialogIcon(R.attr.fragment_switch_account_confirmation_dialog_main_icon)
                    .setTitleText(
                        ResourcesProvider.getString(
                            R.string.text_you_are_about_to_switch_to_demo_account, type, accountId
                        )
                    )
                    .setConfirmButtonType(ColorButton.Color.BLUE)
                    .setConfirmButtonText(ResourcesProvider.getString(R.string.text_proceed))
                    .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                    .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                    .setShouldDismissOnLogout(true)
                    .setBundle(bundle)
                    .build()
            }

        // Queued through dialogNavigationManager instead of being shown directly.
        dialogNavigationManager.addAndShowNext(dialog)
    }

    /**
     * The only call here passes no serverMessage, so SHOW_SERVER_ERROR displays the text_unknown
     * string.
     */
    private fun showError(
        switchLoginState: SwitchLoginState,
        serverMessage: String? = null
    ) {
        val errorMessage =
            when (switchLoginState) {
                SHOW_SERVER_ERROR -> if (serverMessage.isNullOrEmpty()) ResourcesProvider.getString(
                    R.string.text_unknown
                ) else serverMessage
                // States outside the three handled ones fall to null, which would give the
                // notification null text.
                SHOW_NO_INTERNET -> ResourcesProvider.getString(R.string.text_no_connection)
                SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING -> ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
                else -> null
            }

        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorMessage)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .show()
    }

    ///////// MENU HANDLERS ////////

    private fun updateMenuListAndAdapter(
        tradingAccountsAndBranches: Map<String, List<Account>>,
        multiBranchAccount: Boolean
    ) {
        // The list must be rebuilt before the adapter update, because update receives the new list
        // reference.
        initMenuList(tradingAccountsAndBranches, multiBranchAccount)
        switchAccountMenuAdapter!!.update(switchAccountMenu)
    }

    /**
     * Flattens the branch-keyed map into one list in the map's iteration order. The map keys are
     * not used; each item's branch comes from its own account. The title is "#" plus the id, for
     * example "#1001". The !! on equity throws if any account lacks an equity value.
     */
    private fun initMenuList(
        tradingAccounts: Map<String, List<Account>>, multiBranchAccount: Boolean
    ) {
        switchAccountMenu = mutableListOf()
        tradingAccounts.entries.forEach {
            val accounts = it.value
            accounts.listIterator().forEach {
                switchAccountMenu?.add(
                    SwitchAccountMenuItem(
                        isCurrent = it.isCurrent,
                        title = "#${it.accountId}",
                        description = getDescription(it.depositCurrency),
                        isDemoAccount = it.isDemo,
                        branch = switchAccountViewModel.getAccountBranchMapped(it.branch),
                        isMultiBranchAccount = multiBranchAccount,
                        leverage = getLeverage(it.leverage),
                        equityString = it.equity!!.scaleToEquity().toCurrencyNumberString(it.depositCurrencySymbol),
                        accountId = it.accountId
                    )
                )
            }
        }
    }

    /**
     * For "EUR" the result is the currency label, a space, then "EUR".
     */
    private fun getDescription(depositCurrency: String): String {
        return ResourcesProvider.getString(R.string.text_currency_colon) + " " + depositCurrency
    }

    /**
     * For leverage 100 the result is the leverage label, a space, then text_leverage_prefix
     * formatted with 100.
     */
    private fun getLeverage(leverage: Int): String {
        return ResourcesProvider.getString(R.string.text_leverage_colon) + " " + ResourcesProvider.getString(
            R.string.text_leverage_prefix, leverage
        )
    }

    ///////// CONFIRMATION DIALOG HANDLING /////////

    private fun handleBaseConfirmationDialogAction(accountToBeSwitchedTo: Int) {
        // The loading overlay stays up until the switchLoginActionLiveData observer hides it.
        getCurrentMainActivity()?.let {
            it.showHideLoading(
                true, ResourcesProvider.getString(R.string.text_account_switching)
            )
        }

        switchAccountViewModel.switchAccount(accountToBeSwitchedTo)
    }

    ///////// SETUP LISTENERS /////////

    private fun setupListeners() {
        // The previous subscription is disposed first, so repeated onStart calls never leave two
        // handlers acting on one event.
        baseConfirmationDialogSubscription?.dispose()
        baseConfirmationDialogSubscription =
            GlobalRxBus.listen(BaseConfirmationDialogActionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .filter { it.requestCode == 17 }.subscribe {
                    if (it.isConfirm) {
                        isSwitchingNow = true
                        // The !! throws if the event carries no bundle; a bundle without the key
                        // would yield 0 instead.
                        handleBaseConfirmationDialogAction(it.bundle?.getInt("account_id")!!)
                    } else {
                        // Cancelling refetches the accounts and clears the switching flag.
                        isSwitchingNow = false
                        switchAccountViewModel.requestAccounts()
                    }
                }
    }

    private fun clearRecyclerViewListeners() {
        // Any exception raised while clearing the adapter listeners is swallowed, so view teardown
        // continues.
        try {
            switchAccountMenuAdapter?.clearListeners()
        } catch (_: Exception) {

        }
    }

    private fun clearListeners() {
        baseConfirmationDialogSubscription?.dispose()
    }

}
