/*
 * Declares the app's dependency-injection graph as a tree of Dagger components. SingletonC is the
 * root, with ActivityRetainedC and ServiceC beneath it; ActivityC and ViewModelC sit under
 * ActivityRetainedC, FragmentC and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. A
 * parent learns of its children through the small builder modules in its own module list, and a
 * child sees every binding of its ancestors but none of its siblings. Android classes reach the
 * graph in two ways: injector interfaces, which fill their fields, and entry point interfaces,
 * which let code holding a component pull single objects out of it. Components are built from the
 * root down, because each child builder is obtained from its already-built parent.
 */
package com.garbelix.app;

import com.garbelix.app.di.entry_points.AdaptersEntryPoints;
import com.garbelix.app.di.entry_points.AutomationEntryPoints;
import com.garbelix.app.di.entry_points.ChartsBridgeEntryPoints;
import com.garbelix.app.di.entry_points.DatabaseEntryPoints;
import com.garbelix.app.di.entry_points.EventsEntryPoints;
import com.garbelix.app.di.entry_points.ExtensionFilesEntryPoints;
import com.garbelix.app.di.entry_points.LightStreamerMessagesEntryPoints;
import com.garbelix.app.di.entry_points.ManagersEntryPoints;
import com.garbelix.app.di.entry_points.ModelsEntryPoints;
import com.garbelix.app.di.entry_points.NotificationsEntryPoints;
import com.garbelix.app.di.entry_points.ReceiversEntryPoints;
import com.garbelix.app.di.entry_points.RepositoriesEntryPoints;
import com.garbelix.app.di.entry_points.ServicesEntryPoints;
import com.garbelix.app.di.entry_points.TradingViewResponseEntryPoints;
import com.garbelix.app.di.entry_points.UtilsEntryPoints;
import com.garbelix.app.di.entry_points.ViewsEntryPoints;
import com.garbelix.app.di.entry_points.WebViewOaJsBridgeEntryPoints;
import com.garbelix.app.di.entry_points.ZenviaTradingChatJSBridgeEntryPoints;
import com.garbelix.app.di.modules.HiltWrapper_ApplicationModule;
import com.garbelix.app.di.modules.HiltWrapper_LightStreamerModule;
import com.garbelix.app.di.modules.HiltWrapper_RepositoriesModule;
import com.garbelix.app.di.modules.HiltWrapper_WebModule;
import com.garbelix.app.io.ls.service.MPNFirebaseMessagingService_GeneratedInjector;
import com.garbelix.app.ui.base.BaseActivityViewModel_HiltModules;
import com.garbelix.app.ui.base.BaseActivity_GeneratedInjector;
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment_GeneratedInjector;
import com.garbelix.app.ui.base.BaseBottomSheetDialogViewModel_HiltModules;
import com.garbelix.app.ui.base.BaseDialogFragment_GeneratedInjector;
import com.garbelix.app.ui.base.BaseDialogViewModel_HiltModules;
import com.garbelix.app.ui.base.BaseFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.AccountFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.AccountViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.about_us.AboutUsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.about_us.AboutUsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.call_us.CallUsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.call_us.CallUsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.chat_with_us.ChatWithUsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.chat_with_us.ChatWithUsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.settings.SettingsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.settings.SettingsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.settings.appearance.SettingsAppearanceFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.settings.appearance.SettingsAppearanceViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.settings.base.BaseSettingsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.settings.notifications.SettingsNotificationsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.settings.notifications.SettingsNotificationsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.settings.order_data_input.SettingsOrderDataInputFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.settings.order_data_input.SettingsOrderDataInputViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.charts.chartScreenshots.Chart3DTabsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.charts.chartScreenshots.Chart3DTabsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.add_funds.AddFundsDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.create_price_alert.CreateModifyPriceAlertDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.create_price_alert.CreateModifyPriceAlertFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.dialogs.demo_expired.DemoExpiredDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.details_market_order.TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionBottomSheetDialogFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionBottomSheetDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.trade_orders.TradesDeletePendingOrdersViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.trade_positions.TradesClosePositionOrdersDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts.DeletePriceAlertConfirmationDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.verification.VerificationBottomSheetDialogFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.dialogs.verification.VerificationBottomSheetDialogViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewDialogFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat.ZenviaTradingChatViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.economic_calendar.EconomicCalendarViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.economic_calendar.EconomicCalendarWebViewFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.explore.ExploreFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.instruments.AddInstrumentsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.instruments.AddInstrumentsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.markets.MarketsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.markets.MarketsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.messages.MessageFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.messages.MessageViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.messages.MessagesFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.messages.MessagesViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.news.NewsFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.news.NewsStoryFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.news.NewsStoryViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.news.NewsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.alerts.TradesAlertsViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.close.CloseByPositionOrdersViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.close.ClosePositionOrdersFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.trading.trades.close.ClosePositionOrdersViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.close.NetAllPositionOrdersViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.history.TradesHistoryViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.modify.ModifyOrderFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.trading.trades.modify.ModifyOrderViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesPendingOrdersViewModel_HiltModules;
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesPositionOrdersViewModel_HiltModules;
import com.garbelix.app.ui.logged_out.create_account.CreateAccountFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_out.create_account.CreateAccountViewModel_HiltModules;
import com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordViewModel_HiltModules;
import com.garbelix.app.ui.logged_out.landing.LandingFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel_HiltModules;
import com.garbelix.app.ui.logged_out.login.LoginFragment_GeneratedInjector;
import com.garbelix.app.ui.logged_out.login.LoginViewModel_HiltModules;
import com.garbelix.app.ui.main.MainActivityViewModel_HiltModules;
import com.garbelix.app.ui.main.MainActivity_GeneratedInjector;
import com.garbelix.app.ui.main.TabletMainActivity_GeneratedInjector;
import com.garbelix.app.ui.splash.SplashViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Groups every module and component of the graph as nested types so Dagger reads them as one unit;
 * the outer class itself carries no state and no bindings.
 */
public final class ActivTraderApplication_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated, since only its nested types
   * are meant to be used.
   */
  private ActivTraderApplication_HiltComponents() {}

  /**
   * Naming ServiceC under subcomponents makes it a child of whichever component installs this
   * module, which is SingletonC, and makes ServiceC.Builder injectable there. Without this entry
   * SingletonC would not know ServiceC, and the messaging service could not get a component.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed only in SingletonC, this makes ActivityRetainedC a direct child of the root, so
   * retained components see singleton bindings and nothing narrower.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Binds the retained builder to ActivityRetainedComponentBuilder, the type requested through
     * the ActivityRetainedComponentBuilderEntryPoint that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than in SingletonC, so every activity component sits
   * under a retained component and can use its retained-scoped objects.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Binds the activity builder to ActivityComponentBuilder, which ActivityRetainedC hands out
     * through the ActivityComponentBuilderEntryPoint it implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC, not its
   * child. View models can therefore use retained and singleton bindings, but none that live only
   * in ActivityC, FragmentC or the view components. Asking a view model for an activity-scoped
   * object will not compile.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Binds the view model builder to ViewModelComponentBuilder, the type the view model factory
     * reaches through the activity-level creator entry point that ActivityC implements.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC is created under an activity component and sees activity,
   * retained and singleton bindings, but no fragment bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Binds the view builder to ViewComponentBuilder, requested through
     * ViewComponentManager.ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component hangs under the component of its host
   * activity, and all fragments of one activity share that activity's scoped objects.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Binds the fragment builder to FragmentComponentBuilder, which ActivityC hands out through
     * FragmentComponentManager.FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC is the one component here that can reach
   * fragment-scoped bindings from inside a view.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Binds to ViewWithFragmentComponentBuilder, which FragmentC hands out through
     * ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements MPNFirebaseMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * The builder inherits from ServiceComponentBuilder, whose service call seeds the component
     * with the running service before build. It is exposed under that generic type by
     * ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_ApplicationModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_LightStreamerModule.class,
          HiltWrapper_RepositoriesModule.class,
          HiltWrapper_WebModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ActivTraderApplication_GeneratedInjector,
      AdaptersEntryPoints.ClosePositionsAdapterEntryPoint,
      AdaptersEntryPoints.InstrumentsAdapterEntryPoint,
      AdaptersEntryPoints.TradesAlertsAdapterEntryPoint,
      AdaptersEntryPoints.TradesPendingOrdersAdapterEntryPoint,
      AdaptersEntryPoints.TradesPositionOrderAdapterEntryPoint,
      AdaptersEntryPoints.WatchlistSymbolsAdapterEntryPoint,
      AutomationEntryPoints.AutomationEntryPoint,
      ChartsBridgeEntryPoints.TradingViewClassicChartApiDataHelperEntryPoint,
      ChartsBridgeEntryPoints.TradingViewClassicChartJSBridgeEntryPoint,
      ChartsBridgeEntryPoints.TradingViewTradingChartJSBridgeEntryPoint,
      DatabaseEntryPoints.ApplicationDatabaseEntryPoint,
      EventsEntryPoints.AccountDetailsUpdateEventEntryPoint,
      EventsEntryPoints.ChangedNetworkConnectionStatusEventEntryPoint,
      EventsEntryPoints.UpdatedSymbolEventEntryPoint,
      ExtensionFilesEntryPoints.BigDecimalExtensionsEntryPoint,
      LightStreamerMessagesEntryPoints.LightStreamerMessageEntryPoint,
      LightStreamerMessagesEntryPoints.LightStreamerMessageIdEntryPoint,
      ManagersEntryPoints.AccountCacheManagerEntryPoint,
      ManagersEntryPoints.AccountInitializeManagerEntryPoint,
      ManagersEntryPoints.AccountManagerEntryPoint,
      ManagersEntryPoints.ApplicationSettingsManagerEntryPoint,
      ManagersEntryPoints.ChartManagerEntryPoint,
      ManagersEntryPoints.CheckForUpdateManagerEntryPoint,
      ManagersEntryPoints.ConnectionManagerEntryPoint,
      ManagersEntryPoints.CrashManagerEntryPoint,
      ManagersEntryPoints.DatabaseInitializeManagerEntryPoint,
      ManagersEntryPoints.DialogNavigationManagerEntryPoint,
      ManagersEntryPoints.HistoryManagerEntryPoint,
      ManagersEntryPoints.IterableManagerEntryPoint,
      ManagersEntryPoints.LightStreamerManagerEntryPoint,
      ManagersEntryPoints.LogManagerEntryPoint,
      ManagersEntryPoints.MPNLightStreamerClientEntryPoint,
      ManagersEntryPoints.MarketLightStreamerClientEntryPoint,
      ManagersEntryPoints.MarketingManagerEntryPoint,
      ManagersEntryPoints.MarketsManagerEntryPoint,
      ManagersEntryPoints.NavigationManagerEntryPoint,
      ManagersEntryPoints.NewsManagerEntryPoint,
      ManagersEntryPoints.NotificationManagerEntryPoint,
      ManagersEntryPoints.OrderManagerEntryPoint,
      ManagersEntryPoints.PriceAlertsEntryPoint,
      ManagersEntryPoints.PushNotificationManagerEntryPoint,
      ManagersEntryPoints.SubscribingManagerEntryPoint,
      ManagersEntryPoints.SymbolManagerEntryPoint,
      ManagersEntryPoints.TradingLightStreamerClientEntryPoint,
      ManagersEntryPoints.WebClientEntryPoint,
      ManagersEntryPoints.WinLossPercentagesManagerEntryPoint, ModelsEntryPoints.OrderEntryPoint,
      ModelsEntryPoints.SymbolEntryPoint,
      NotificationsEntryPoints.StackedNotificationEntryPoint,
      ReceiversEntryPoints.NotificationDismissedReceiverEntryPoint,
      RepositoriesEntryPoints.NotificationsRepositoryEntryPoint,
      ServicesEntryPoints.MPNFirebaseMessagingServiceEntryPoint,
      TradingViewResponseEntryPoints.TradingViewApiTradingSymbolInfoResponseEntryPoint,
      UtilsEntryPoints.OrderFieldsOperationsEntryPoint,
      UtilsEntryPoints.ServerDateTimeEntryPoint, UtilsEntryPoints.SymbolAndGroupImagesEntryPoint,
      UtilsEntryPoints.TradeValueConverterEntryPoint, UtilsEntryPoints.UrlsEntryPoint,
      ViewsEntryPoints.AccountInformationActionEntryPoint,
      ViewsEntryPoints.AccountInformationDraggingViewEntryPoint,
      ViewsEntryPoints.LineItemDecorationEntryPoint,
      ViewsEntryPoints.SymbolInformationActionEntryPoint,
      ViewsEntryPoints.TradingEditTextEntryPoint,
      WebViewOaJsBridgeEntryPoints.WebViewOaJsBridgeEntryPoint,
      ZenviaTradingChatJSBridgeEntryPoints.ZenviaTradingChatJSBridgeEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      TabletMainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The builder extends ActivityComponentBuilder, which is given the activity instance before
    // build; ActivityRetainedC supplies it.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          AboutUsViewModel_HiltModules.KeyModule.class,
          AccountViewModel_HiltModules.KeyModule.class,
          AddFundsDialogViewModel_HiltModules.KeyModule.class,
          AddInstrumentsViewModel_HiltModules.KeyModule.class,
          BaseActivityViewModel_HiltModules.KeyModule.class,
          BaseBottomSheetDialogViewModel_HiltModules.KeyModule.class,
          BaseDialogViewModel_HiltModules.KeyModule.class,
          BaseSettingsViewModel_HiltModules.KeyModule.class,
          CachedLoginViewModel_HiltModules.KeyModule.class,
          CallUsViewModel_HiltModules.KeyModule.class,
          Chart3DTabsViewModel_HiltModules.KeyModule.class,
          ChatWithUsViewModel_HiltModules.KeyModule.class,
          CloseByPositionOrdersViewModel_HiltModules.KeyModule.class,
          CloseDeleteOrderConfirmationDialogViewModel_HiltModules.KeyModule.class,
          ClosePositionOrdersViewModel_HiltModules.KeyModule.class,
          CreateAccountViewModel_HiltModules.KeyModule.class,
          CreateModifyPriceAlertDialogViewModel_HiltModules.KeyModule.class,
          DeletePriceAlertConfirmationDialogViewModel_HiltModules.KeyModule.class,
          DemoExpiredDialogViewModel_HiltModules.KeyModule.class,
          EconomicCalendarViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          IterableMessagesDialogViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          MarketViewSelectionBottomSheetDialogViewModel_HiltModules.KeyModule.class,
          MarketsViewModel_HiltModules.KeyModule.class,
          MessageViewModel_HiltModules.KeyModule.class,
          MessagesViewModel_HiltModules.KeyModule.class,
          ModifyOrderViewModel_HiltModules.KeyModule.class,
          NetAllPositionOrdersViewModel_HiltModules.KeyModule.class,
          NewModifyOrderConfirmationDialogViewModel_HiltModules.KeyModule.class,
          NewOrderViewModel_HiltModules.KeyModule.class,
          NewsStoryViewModel_HiltModules.KeyModule.class,
          NewsViewModel_HiltModules.KeyModule.class,
          SettingsAppearanceViewModel_HiltModules.KeyModule.class,
          SettingsNotificationsViewModel_HiltModules.KeyModule.class,
          SettingsOrderDataInputViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          SwitchAccountViewModel_HiltModules.KeyModule.class,
          SymbolInformationViewModel_HiltModules.KeyModule.class,
          TradesAlertsViewModel_HiltModules.KeyModule.class,
          TradesClosePositionOrdersDialogViewModel_HiltModules.KeyModule.class,
          TradesDeletePendingOrdersViewModel_HiltModules.KeyModule.class,
          TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules.KeyModule.class,
          TradesHistoryViewModel_HiltModules.KeyModule.class,
          TradesPendingOrdersViewModel_HiltModules.KeyModule.class,
          TradesPositionOrdersViewModel_HiltModules.KeyModule.class,
          TradingViewTradingChartDialogViewModel_HiltModules.KeyModule.class,
          TradingViewTradingChartViewModel_HiltModules.KeyModule.class,
          VerificationBottomSheetDialogViewModel_HiltModules.KeyModule.class,
          WebViewViewModel_HiltModules.KeyModule.class,
          ZenviaTradingChatViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The retained component manager gets this builder from SingletonC and builds one retained
    // component per activity that survives recreation.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AboutUsViewModel_HiltModules.BindsModule.class,
          AccountViewModel_HiltModules.BindsModule.class,
          AddFundsDialogViewModel_HiltModules.BindsModule.class,
          AddInstrumentsViewModel_HiltModules.BindsModule.class,
          BaseActivityViewModel_HiltModules.BindsModule.class,
          BaseBottomSheetDialogViewModel_HiltModules.BindsModule.class,
          BaseDialogViewModel_HiltModules.BindsModule.class,
          BaseSettingsViewModel_HiltModules.BindsModule.class,
          CachedLoginViewModel_HiltModules.BindsModule.class,
          CallUsViewModel_HiltModules.BindsModule.class,
          Chart3DTabsViewModel_HiltModules.BindsModule.class,
          ChatWithUsViewModel_HiltModules.BindsModule.class,
          CloseByPositionOrdersViewModel_HiltModules.BindsModule.class,
          CloseDeleteOrderConfirmationDialogViewModel_HiltModules.BindsModule.class,
          ClosePositionOrdersViewModel_HiltModules.BindsModule.class,
          CreateAccountViewModel_HiltModules.BindsModule.class,
          CreateModifyPriceAlertDialogViewModel_HiltModules.BindsModule.class,
          DeletePriceAlertConfirmationDialogViewModel_HiltModules.BindsModule.class,
          DemoExpiredDialogViewModel_HiltModules.BindsModule.class,
          EconomicCalendarViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          IterableMessagesDialogViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          MarketViewSelectionBottomSheetDialogViewModel_HiltModules.BindsModule.class,
          MarketsViewModel_HiltModules.BindsModule.class,
          MessageViewModel_HiltModules.BindsModule.class,
          MessagesViewModel_HiltModules.BindsModule.class,
          ModifyOrderViewModel_HiltModules.BindsModule.class,
          NetAllPositionOrdersViewModel_HiltModules.BindsModule.class,
          NewModifyOrderConfirmationDialogViewModel_HiltModules.BindsModule.class,
          NewOrderViewModel_HiltModules.BindsModule.class,
          NewsStoryViewModel_HiltModules.BindsModule.class,
          NewsViewModel_HiltModules.BindsModule.class,
          SettingsAppearanceViewModel_HiltModules.BindsModule.class,
          SettingsNotificationsViewModel_HiltModules.BindsModule.class,
          SettingsOrderDataInputViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          SwitchAccountViewModel_HiltModules.BindsModule.class,
          SymbolInformationViewModel_HiltModules.BindsModule.class,
          TradesAlertsViewModel_HiltModules.BindsModule.class,
          TradesClosePositionOrdersDialogViewModel_HiltModules.BindsModule.class,
          TradesDeletePendingOrdersViewModel_HiltModules.BindsModule.class,
          TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel_HiltModules.BindsModule.class,
          TradesHistoryViewModel_HiltModules.BindsModule.class,
          TradesPendingOrdersViewModel_HiltModules.BindsModule.class,
          TradesPositionOrdersViewModel_HiltModules.BindsModule.class,
          TradingViewTradingChartDialogViewModel_HiltModules.BindsModule.class,
          TradingViewTradingChartViewModel_HiltModules.BindsModule.class,
          VerificationBottomSheetDialogViewModel_HiltModules.BindsModule.class,
          WebViewViewModel_HiltModules.BindsModule.class,
          ZenviaTradingChatViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // The builder extends ViewModelComponentBuilder, which must be given the view model's
    // SavedStateHandle before build so that bindings in this component can inject it.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for a view attached directly to an activity. It installs no modules and implements
   * no injectors, so it offers only the view plus the bindings of ActivityC and its ancestors. The
   * views listed in ViewsEntryPoints reach their dependencies through SingletonC instead.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * The builder extends ViewComponentBuilder and is given the view instance before build;
     * ActivityC supplies it through its view builder entry point.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements BaseBottomSheetDialogFragment_GeneratedInjector,
      BaseDialogFragment_GeneratedInjector,
      BaseFragment_GeneratedInjector,
      AccountFragment_GeneratedInjector,
      AboutUsFragment_GeneratedInjector,
      CallUsFragment_GeneratedInjector,
      ChatWithUsFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      SettingsAppearanceFragment_GeneratedInjector,
      SettingsNotificationsFragment_GeneratedInjector,
      SettingsOrderDataInputFragment_GeneratedInjector,
      SwitchAccountFragment_GeneratedInjector,
      Chart3DTabsFragment_GeneratedInjector,
      CreateModifyPriceAlertFragment_GeneratedInjector,
      MarketViewSelectionBottomSheetDialogFragment_GeneratedInjector,
      VerificationBottomSheetDialogFragment_GeneratedInjector,
      WebViewDialogFragment_GeneratedInjector,
      EconomicCalendarWebViewFragment_GeneratedInjector, ExploreFragment_GeneratedInjector,
      AddInstrumentsFragment_GeneratedInjector, MarketsFragment_GeneratedInjector,
      MessageFragment_GeneratedInjector, MessagesFragment_GeneratedInjector,
      NewsFragment_GeneratedInjector, NewsStoryFragment_GeneratedInjector,
      NewOrderFragment_GeneratedInjector, ClosePositionOrdersFragment_GeneratedInjector,
      ModifyOrderFragment_GeneratedInjector, TradesFragment_GeneratedInjector,
      CreateAccountFragment_GeneratedInjector, ForgotPasswordFragment_GeneratedInjector,
      LandingFragment_GeneratedInjector, LoginFragment_GeneratedInjector, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // The builder extends FragmentComponentBuilder and is given the fragment instance before
    // build; ActivityC hands it out through FragmentComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * The builder extends ViewWithFragmentComponentBuilder and takes the view before build;
     * FragmentC supplies it through ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
