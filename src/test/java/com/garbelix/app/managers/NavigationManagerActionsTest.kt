/*
 * Checks that NavigationManager.showLanding acts only when the controller's current destination
 * has a landing action. Each test builds a NavHostController on one of the app's navigation
 * graphs. The controller's navigator provider handles graph nodes and the "fragment" elements of
 * the XML. The manager comes from a Hilt entry point of the Robolectric application.
 */
package com.garbelix.app.managers

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** NavigationManager picks the action of the controller's current destination, or none. */
@RunWith(RobolectricTestRunner::class)
class NavigationManagerActionsTest {
    /**
     * Registered under the name "fragment", so the graph XML's fragment elements inflate into
     * plain NavDestination nodes. No fragment is ever created.
     */
    @Navigator.Name("fragment")
    class FragmentNavigatorStandIn : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication
    /**
     * Fetched on first use, after Robolectric has created the application.
     */
    private val navigationManager by lazy { EntryPoints.get(app, ManagersEntryPoints.PriceAlertsEntryPoint::class.java).navigationManager }

    /**
     * The navigator provider must be set before setGraph. Otherwise the graph's "navigation" and
     * "fragment" elements would have no navigator to inflate them.
     */
    private fun controller(graphId: Int) = NavHostController(app).apply {
        navigatorProvider = NavigatorProvider().also {
            it.addNavigator(NavGraphNavigator(it))
            it.addNavigator(FragmentNavigatorStandIn())
        }
        setGraph(graphId)
    }

    @Test
    fun landingIsReachedFromAListedDestinationAndReplacesItsOlderEntry() {
        val navController = controller(R.navigation.phone_navigation_graph)
        // Puts news on top of the start destination (landing), so the back stack holds landing,
        // then news.
        navController.navigate(R.id.navigation_news)
        // From news, the landing action pops up to the landing inclusively and opens a new landing
        // entry.
        navigationManager.showLanding(navController)
        assertEquals(R.id.navigation_landing, navController.currentDestination?.id)
        // popped up to the landing inclusively: the older landing and the news entry are gone
        assertNull(navController.previousBackStackEntry)
    }

    @Test
    fun anUnlistedDestinationStaysWhereItIs() {
        // The right-panel graph starts at its empty background, which has no landing action.
        val navController = controller(R.navigation.tablet_right_panel_navigation_graph)
        navigationManager.showLanding(navController)
        assertEquals(R.id.navigation_tablet_right_empty_background, navController.currentDestination?.id)
        // A null controller is accepted, and the test passes as long as no exception is thrown.
        navigationManager.showLanding(null)
    }
}
