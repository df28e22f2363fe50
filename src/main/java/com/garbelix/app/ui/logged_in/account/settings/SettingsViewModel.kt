/*
 * Backs the account settings screen by reading and writing flags on the account held by
 * AccountManager and by building display labels for the theme and the order input types. Each
 * toggle setter changes the account flag and then calls updateAccountSettings from the base class.
 * Turning off progressive trailing stop or pullback entry is refused while OrderManager still
 * reports orders that use it. Event bus subscriptions, opened from init and disposed in onCleared,
 * apply dialog answers and refresh the screen through a LiveData signal that carries no data.
 */
package com.garbelix.app.ui.logged_in.account.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.ApplicationTheme
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.events.EnableProgressiveTrailingStopEvent
import com.garbelix.app.io.events.EnablePullbackEntryEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.ui.logged_in.account.settings.base.BaseSettingsViewModel
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.utils.ResourcesProvider

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel @Inject constructor(
    private val applicationSettingsManager: ApplicationSettingsManager,
    private val accountManager: AccountManager,
    private val orderManager: OrderManager
) : BaseSettingsViewModel(accountManager) {

    /**
     * Held so that clearListeners can dispose each subscription; a null means it was never opened.
     */
    private var enableProgressiveTrailingStopSubscription: Disposable? = null
    private var enablePullbackEntrySubscription: Disposable? = null
    private var baseConfirmationDialogSubscription: Disposable? = null

    /**
     * Posted to, never set, because some updates arrive on the computation thread.
     */
    private val accountSettingsUpdatedLiveData = MutableLiveData<UpdateAccountSettings>()

    init {
        setupListeners()
    }

    fun updateTradeConfirmation(isEnabled: Boolean) {
        accountManager.account.isTradeConfirmationEnabled = isEnabled
        updateAccountSettings()
    }

    fun isTradeConfirmationEnabled(): Boolean {
        return accountManager.account.isTradeConfirmationEnabled
    }

    fun updateProgressiveTrailingStop(isEnabled: Boolean) {
        if (canChangeProgressiveTrailingStop(isEnabled)) {
            accountManager.account.isProgressiveTrailingStopEnabled = isEnabled
            updateAccountSettings()
        }
    }

    fun isProgressiveTrailingStopEnabled(): Boolean {
        return accountManager.account.isProgressiveTrailingStopEnabled
    }

    /**
     * Turning a feature on is always allowed; turning it off needs no open orders using it. For
     * example, false with PTS orders still open returns false, so updateProgressiveTrailingStop
     * leaves the account unchanged.
     */
    fun canChangeProgressiveTrailingStop(isEnabled: Boolean): Boolean {
        return isEnabled || !orderManager.hasOrdersWithPTS()
    }

    fun isPullbackEntryEnabled(): Boolean {
        return accountManager.account.isPullbackEntryEnabled
    }

    fun updatePullbackEntry(isEnabled: Boolean) {
        if (canChangePullbackEntry(isEnabled)) {
            accountManager.account.isPullbackEntryEnabled = isEnabled
            updateAccountSettings()
        }
    }

    fun canChangePullbackEntry(isEnabled: Boolean): Boolean {
        return isEnabled || !orderManager.hasOrdersWithPullbackEntry()
    }

    /**
     * The flag is set and the base update runs on the calling thread, then a coroutine on the
     * application scope repeats the save on the IO dispatcher, so it is not cancelled when this
     * view model is cleared.
     */
    fun updateBiometricAuthentication(useBiometricAuthentication: Boolean) {
        accountManager.account.useBiometricAuthentication = useBiometricAuthentication
        updateAccountSettings()
        ActivTraderApplication.instance.scope.launch {
            withContext(Dispatchers.IO) { accountManager.updateBiometricAuthenticationSettings() }
        }
    }

    fun useBiometricAuthentication(): Boolean {
        return accountManager.account.useBiometricAuthentication
    }

    val applicationTheme: ApplicationTheme
        get() = applicationSettingsManager.getApplicationTheme()

    /**
     * Joins the volume label and then the input label with a comma; a code that maps to no known
     * type yields an empty part on that side of the comma.
     */
    val orderDataInputHint: String
        get() = "${getStringsByType(TradingEditTextValueType.fromInt(accountManager.account.orderDataVolumeInputType))}, ${getStringsByType(TradingEditTextValueType.fromInt(accountManager.account.orderDataInputType))}"

    fun getCurrentApplicationThemeFriendlyNameRes(): Int {
        return when (applicationTheme) {
            ApplicationTheme.SYSTEM -> R.string.text_system
            ApplicationTheme.LIGHT -> R.string.text_light
            ApplicationTheme.DARK -> R.string.text_dark
        }
    }

    /**
     * A null or unlisted type falls to the else branch and gives an empty string, not an error.
     * For LOTS the label depends on whether the account is an SB account.
     */
    private fun getStringsByType(type: TradingEditTextValueType?): String {
        return when (type) {
            TradingEditTextValueType.LOTS -> {
                if (accountManager.account.isSBAccount) ResourcesProvider.getString(R.string.text_stake)
                else ResourcesProvider.getString(R.string.text_lots)
            }
            TradingEditTextValueType.MONEY -> ResourcesProvider.getString(R.string.text_money)
            TradingEditTextValueType.PRICE -> ResourcesProvider.getString(R.string.text_price)
            TradingEditTextValueType.PNL -> ResourcesProvider.getString(R.string.text_profit_loss_abbreviation)
            TradingEditTextValueType.PIPS_OR_POINTS -> ResourcesProvider.getString(R.string.text_pips_points)
            else -> String.EMPTY
        }
    }

    private fun setupListeners() {
        // Disposing first means a repeated call never leaves two live subscriptions to the same
        // bus.
        clearListeners()

        // Dialog request codes: 13 pullback entry, 14 trade confirmation, 16 progressive trailing stop
        baseConfirmationDialogSubscription = GlobalRxBus.listen(BaseConfirmationDialogActionEvent::class.java)
            .observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation())
            .filter { it.requestCode == 13 || it.requestCode == 14 || it.requestCode == 16 }
            .subscribe {
                // For 14 a confirmed dialog turns trade confirmation off, since the flag is set to
                // the inverse of isConfirm. Codes 13 and 16 always request disabling, but their
                // guards may still block it.
                when (it.requestCode) {
                    13 -> updatePullbackEntry(false)
                    14 -> updateTradeConfirmation(!it.isConfirm)
                    16 -> updateProgressiveTrailingStop(false)
                }
                // Posted even when a guard blocked the change, so the screen reads back the real
                // account state.
                requestUISettingsUpdate()
            }

        // These two subscriptions change no account data; they only ask the screen to refresh.
        enableProgressiveTrailingStopSubscription = AccountRxBus.listen(EnableProgressiveTrailingStopEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
            .subscribe { requestUISettingsUpdate() }

        enablePullbackEntrySubscription = AccountRxBus.listen(EnablePullbackEntryEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
            .subscribe { requestUISettingsUpdate() }

    }

    private fun requestUISettingsUpdate() {
        // A new instance each time makes every post a distinct value; several posts before the
        // main thread runs may still reach observers as one.
        accountSettingsUpdatedLiveData.postValue(UpdateAccountSettings())
    }

    private fun clearListeners() {
        enableProgressiveTrailingStopSubscription?.dispose()
        enablePullbackEntrySubscription?.dispose()
        baseConfirmationDialogSubscription?.dispose()
    }

    /**
     * Disposing here stops bus events from reaching this view model after the screen is gone.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    fun getAccountSettingsUpdatedLiveData(): LiveData<UpdateAccountSettings> {
        return accountSettingsUpdatedLiveData
    }

    /**
     * Empty signal type; observers should re-read state through the getters instead of the event.
     */
    class UpdateAccountSettings
}
