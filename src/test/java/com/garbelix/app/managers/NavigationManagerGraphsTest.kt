/*
 * Inflates the phone graph and both tablet panel graphs, and checks their start destinations and
 * the consistency of their actions. Every action_ id in R.id is looked up on every node of every
 * graph, and it must lead to a node of that same graph. The navigateWithDefaultAnimation calls are
 * read from NavigationManager's source text with a regex. Each action they use must resolve, in at
 * least one graph, to a node there, and to the named destination when one is given.
 */
package com.garbelix.app.managers

import android.app.Application
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * The three graphs the activities set (MainActivity: phone, TabletMainActivity: left and right panel)
 * against the actions NavigationManager navigates by.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationManagerGraphsTest {
    @Navigator.Name("fragment")
    class FragmentNavigatorStandIn : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    /**
     * Builds a fresh provider for each graph with the graph navigator and the "fragment"
     * navigator, then inflates the XML resource into a NavGraph.
     */
    private fun inflate(graphId: Int): NavGraph {
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(FragmentNavigatorStandIn())
        return NavInflater(RuntimeEnvironment.getApplication(), provider).inflate(graphId)
    }

    /**
     * Keyed by panel name, so that failure messages can say which graph holds a broken action.
     */
    private val graphs by lazy {
        mapOf(
            "phone" to inflate(R.navigation.phone_navigation_graph),
            "tablet left" to inflate(R.navigation.tablet_left_panel_navigation_graph),
            "tablet right" to inflate(R.navigation.tablet_right_panel_navigation_graph),
        )
    }

    /**
     * Reads the static int field of R.id by name through reflection. An unknown name throws
     * NoSuchFieldException, which fails the test.
     */
    private fun id(name: String) = R.id::class.java.getField(name).getInt(null)

    /** action id -> destination id it must lead to (null where the code passes a variable). */
    private fun navigateCalls(): List<Pair<String, String?>> {
        // The path is relative to the process working directory, so this test depends on where the
        // runner starts.
        val source = File("../src/main/java/com/garbelix/app/managers/NavigationManager.kt").readText()
        // Matches an optional plain first argument, an optional actionId =, then R.id.X, and
        // optionally a second R.id.Y with an optional navigationId =. For example,
        // "(navController, R.id.action_a, R.id.navigation_b" gives action_a and navigation_b. A
        // second argument that is a variable leaves the group empty.
        val call = Regex("""navigateWithDefaultAnimation\(\s*(?:\w+\s*,\s*)?(?:actionId\s*=\s*)?R\.id\.(\w+)(?:\s*,\s*(?:navigationId\s*=\s*)?R\.id\.(\w+))?""")
        // An empty second group becomes null, which means there is no expected destination to
        // check.
        return call.findAll(source).map { it.groupValues[1] to it.groupValues[2].ifEmpty { null } }.toList()
    }

    @Test
    fun eachGraphStartsWhereTheActivitiesExpect() {
        assertEquals(R.id.navigation_landing, graphs.getValue("phone").startDestinationId)
        assertEquals(R.id.navigation_tablet_left_empty_background, graphs.getValue("tablet left").startDestinationId)
        assertEquals(R.id.navigation_tablet_right_empty_background, graphs.getValue("tablet right").startDestinationId)
    }

    @Test
    fun everyActionLeadsToADestinationOfItsOwnGraph() {
        // Only fields whose names start with "action_" are tried. getAction also finds actions
        // that a node inherits from its parent graph.
        val actionIds = R.id::class.java.fields.filter { it.name.startsWith("action_") }
        val broken = graphs.flatMap { (panel, graph) ->
            graph.flatMap { node ->
                actionIds.filter { f ->
                    val action = node.getAction(f.getInt(null))
                    // An action counts as broken when its destinationId is not a node anywhere in
                    // the graph, reached from the node that holds it.
                    action != null && graph.findNode(action.destinationId) == null
                }.map { "$panel: ${it.name}" }
            }
        }
        assertTrue(broken.joinToString("\n"), broken.isEmpty())
    }

    @Test
    fun everyActionNavigationManagerUsesResolvesInAPanelGraph() {
        val calls = navigateCalls()
        // The lower bound of 500 calls guards against the regex silently matching nothing, which
        // would let the next check pass empty.
        assertTrue("found ${calls.size} navigate calls", calls.size > 500)
        // A call counts as missing only when no graph has a node whose action resolves to a node
        // of that same graph, and to exactly the named destination when one is given.
        val missing = calls.filter { (action, destination) ->
            graphs.values.none { graph ->
                graph.any { node ->
                    val resolved = node.getAction(id(action))
                    resolved != null && graph.findNode(resolved.destinationId) != null &&
                        (destination == null || resolved.destinationId == id(destination))
                }
            }
        }
        assertTrue(missing.joinToString("\n"), missing.isEmpty())
    }
}
