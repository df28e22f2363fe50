/*
 * Binds the app's manager classes as application-scoped singletons in Hilt's SingletonComponent.
 * Each provider takes no parameters and calls a no-argument constructor, so Dagger needs no
 * ordering between them and no manager receives dependencies here. @Singleton makes Dagger call
 * each provider at most once, on first request, and reuse that object for every injection and
 * entry point, which is how managers share state across screens.
 */
package com.garbelix.app.di.modules

import com.garbelix.app.automation.AutomationInitializer
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountInitializeManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.BiometricAuthenticationManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.CheckForUpdateManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.CrashManager
import com.garbelix.app.managers.DatabaseInitializeManager
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.HistoryManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.LogManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.managers.NewsManager
import com.garbelix.app.managers.NotificationManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.PriceAlertsManager
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.managers.WinLossPercentagesManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ApplicationModule {

    @Provides
    @Singleton
    fun provideSharedPreferencesManager(): SharedPreferencesManager {
        // The instance is created lazily, the first time anything asks for
        // SharedPreferencesManager, not when the component is built.
        return SharedPreferencesManager()
    }

    @Provides
    @Singleton
    fun provideApplicationSettingsManager(): ApplicationSettingsManager {
        return ApplicationSettingsManager()
    }

    @Provides
    @Singleton
    fun provideAccountManager(): AccountManager {
        return AccountManager()
    }

    @Provides
    @Singleton
    fun provideConnectionManager(): ConnectionManager {
        return ConnectionManager()
    }

    @Provides
    @Singleton
    fun provideSubscribingManager(): SubscribingManager {
        return SubscribingManager()
    }

    @Provides
    @Singleton
    fun provideDatabaseInitializeManager(): DatabaseInitializeManager {
        return DatabaseInitializeManager()
    }

    @Provides
    @Singleton
    fun provideMarketingManager(): MarketingManager {
        return MarketingManager()
    }

    @Provides
    @Singleton
    fun provideAccountCacheManager(): AccountCacheManager {
        return AccountCacheManager()
    }

    @Provides
    @Singleton
    fun provideSymbolManager(): SymbolManager {
        return SymbolManager()
    }

    @Provides
    @Singleton
    fun provideOrderManager(): OrderManager {
        // This is the same OrderManager instance handed to the chat JS bridge entry point through
        // its orderManager property.
        return OrderManager()
    }

    @Provides
    @Singleton
    fun providePushNotificationManager(): PushNotificationManager {
        return PushNotificationManager()
    }

    @Provides
    @Singleton
    fun provideNotificationManager(): NotificationManager {
        // Binds the app's own NotificationManager from the managers package, not Android's system
        // notification service.
        return NotificationManager()
    }

    @Provides
    @Singleton
    fun provideBiometricAuthenticationManager(): BiometricAuthenticationManager {
        return BiometricAuthenticationManager()
    }

    @Provides
    @Singleton
    fun provideNewsManager(): NewsManager {
        return NewsManager()
    }

    @Provides
    @Singleton
    fun providePriceAlertsManager(): PriceAlertsManager {
        return PriceAlertsManager()
    }

    @Provides
    @Singleton
    fun provideNavigationManager(): NavigationManager {
        return NavigationManager()
    }

    @Provides
    @Singleton
    fun provideHistoryManager(): HistoryManager {
        return HistoryManager()
    }

    /**
     * Dagger binds by return type, not method name, so this supplies every injected
     * MarketsManager; a second MarketsManager provider in this component would fail compilation as
     * a duplicate binding.
     */
    @Provides
    @Singleton
    fun provideWatchlistManager(): MarketsManager {
        return MarketsManager()
    }

    @Provides
    @Singleton
    fun provideChartManager(): ChartManager {
        return ChartManager()
    }

    @Provides
    @Singleton
    fun provideDialogNavigationManager(): DialogNavigationManager {
        return DialogNavigationManager()
    }

    @Provides
    @Singleton
    fun provideAccountInitializeManager(): AccountInitializeManager {
        return AccountInitializeManager()
    }

    @Provides
    @Singleton
    fun provideWinLossPercentagesManager(): WinLossPercentagesManager {
        return WinLossPercentagesManager()
    }

    @Provides
    @Singleton
    fun provideCheckForUpdateManager(): CheckForUpdateManager {
        return CheckForUpdateManager()
    }

    @Provides
    @Singleton
    fun provideLogManager(): LogManager {
        return LogManager()
    }

    /**
     * AutomationInitializer lives outside the managers package but is scoped the same way, one
     * instance per application component.
     */
    @Provides
    @Singleton
    fun provideAutomationInitializer(): AutomationInitializer {
        return AutomationInitializer()
    }

    @Provides
    @Singleton
    fun provideCrashManager(): CrashManager {
        return CrashManager()
    }

    @Provides
    @Singleton
    fun provideIterableManager(): IterableManager {
        return IterableManager()
    }
}
