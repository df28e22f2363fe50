package com.garbelix.app

import androidx.lifecycle.ViewModelProvider
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.ui.main.MainActivityViewModel
import com.garbelix.app.ui.main.TabletMainActivity
import dagger.hilt.EntryPoints
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's Application under Robolectric, injected by its own Hilt component. */
@RunWith(RobolectricTestRunner::class)
class ActivTraderApplicationInjectionTest {
    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication

    @Test
    fun singletonManagersComeFromTheApplicationComponent() {
        assertSame(app, ActivTraderApplication.instance)
        val connection = EntryPoints.get(app, ManagersEntryPoints.ConnectionManagerEntryPoint::class.java)
        // @Singleton: the entry point hands out the instance injected into the application
        assertSame(app.accountManager, connection.accountManager)
        assertSame(app.lightStreamerManager, connection.lightStreamerManager)
        val navigation: NavigationManager = EntryPoints.get(app, ManagersEntryPoints.PriceAlertsEntryPoint::class.java).navigationManager
        assertSame(navigation, EntryPoints.get(app, ManagersEntryPoints.PriceAlertsEntryPoint::class.java).navigationManager)
        // NavigationManager reaches its own dependencies through the application's entry point
        assertSame(
            EntryPoints.get(app, ManagersEntryPoints.NavigationManagerEntryPoint::class.java).dialogNavigationManager,
            navigation.dialogNavigationManager
        )
    }

    @Test
    fun theLauncherActivitysViewModelIsBuiltByHiltWithTheInjectedManagers() {
        val activity = Robolectric.buildActivity(TabletMainActivity::class.java).setup().get()
        // the activity's by viewModels() goes through the same store and Hilt's factory
        val viewModel = ViewModelProvider(activity)[MainActivityViewModel::class.java]
        assertNotNull(viewModel)
        assertSame(app.accountManager, viewModel.accountManager)
    }
}
