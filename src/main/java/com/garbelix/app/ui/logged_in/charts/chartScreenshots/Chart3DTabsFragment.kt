/*
 * A dialog fragment that lists chart 3D tabs in a ViewPager2 and lets the user pick one. It locks
 * the activity to portrait while open and restores the earlier orientation on dismiss. The symbol
 * id from the arguments reaches the ViewModel in onAttach, and the pager and adapter are built in
 * onCreateView. The toolbar, the observer and the fetch are set up in onStart. A tab click posts a
 * ChangeChartSymbolEvent on ChartRxBus and closes the dialog.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentChartScreenshotsBinding
import com.garbelix.app.io.events.ChangeChartSymbolEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.models.Chart3DTab
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Chart3DTabsFragment : BaseDialogFragment(), Chart3DTabsViewPager2Adapter.OnTabClicked {

    private lateinit var binding: FragmentChartScreenshotsBinding
    /**
     * This holds the activity orientation from before the dialog opened, and onDismiss restores
     * it.
     */
    private var lastRotation = 0

    private val chart3DTabsViewModel: Chart3DTabsViewModel by viewModels()
    private lateinit var chart3DTabsViewPagerAdapter: Chart3DTabsViewPager2Adapter

    override fun shouldDismissOnLogout() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The symbol id reaches the ViewModel here, before any view exists, so the toolbar title
        // read in onStart is already set.
        setupArguments()
        // This is captured before onCreate forces portrait. Reading it afterwards would store
        // portrait and lose the orientation to restore. Without a main activity it falls back to
        // portrait.
        lastRotation = getCurrentMainActivity()?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.statusBarColor = ResourcesProvider.getColorAttr(R.attr.status_bar_background_color)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before onCreateDialog builds the dialog, which is why it happens
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.Chart3DTabsDialogFragmentBackgroundStyle)
        setLockedOrientation(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChartScreenshotsBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the toolbar setup, the observer and fetchScreenshots repeat
        // each time the fragment is started again.
        setupData()
    }

    private fun setupUI() {
        setupAdapter()
        setupRecyclerView()
    }

    private fun setupData() {
        setupTopToolbar()
        setupUIListeners()
        fetchScreenshots()
    }

    private fun fetchScreenshots() {
        chart3DTabsViewModel.fetchScreenshots()
    }

    private fun setupUIListeners() {
        chart3DTabsViewModel.chartScreenshotsLiveData.observe(viewLifecycleOwner) { screenshots: List<Chart3DTab> ->
            chart3DTabsViewPagerAdapter.updateList(screenshots)
            // This selects the last tab without animation. For example, 3 tabs select index 2.
            binding.screenshotsViewPager2.setCurrentItem(screenshots.size - 1, false)
        }
    }

    private fun setupArguments() {
        arguments?.let {
            // A missing key falls back to String.EMPTY. With no arguments bundle at all, the
            // ViewModel is not updated.
            val symbolId = it.getString("symbolID", String.EMPTY)
            chart3DTabsViewModel.updateSymbolName(symbolId)
        }
    }

    private fun setupTopToolbar() {
        binding.topToolbar.run {
            // The back icon comes from a theme attribute forced non-null with !!, so a theme
            // without that attribute throws here.
            addLeftAction(
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
            ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                    // Dismissing goes through onDismiss, which puts the original orientation back.
                    this@Chart3DTabsFragment.dialog?.dismiss()
                }
            })

            // The title is the ViewModel's symbol name, read once at setup time.
            addMiddleAction(TopToolbar.MiddleAction("", chart3DTabsViewModel.getSymbolName))
        }
    }

    private fun setupAdapter() {
        chart3DTabsViewPagerAdapter = Chart3DTabsViewPager2Adapter(this)
    }

    private fun setupRecyclerView() {
        binding.screenshotsViewPager2.run {
            adapter = chart3DTabsViewPagerAdapter
            // setPreview is the ViewPager2 extension beside Chart3DTabsItemDecoration. It receives
            // dimen resource ids, not pixel values.
            setPreview(
                R.dimen.chart_3d_tab_dialog_fragment_viewpager_next_item_margin,
                R.dimen.chart_3d_tab_dialog_fragment_viewpager_item_scale_multiplier
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setLockedOrientation(true)
    }

    /**
     * The event lets chart listeners on ChartRxBus switch to the chosen symbol. The dialog is
     * dismissed after posting.
     */
    override fun onTabClicked(symbolId: String) {
        ChartRxBus.post(ChangeChartSymbolEvent(symbolId))
        this@Chart3DTabsFragment.dialog?.dismiss()
    }

    /**
     * true restores lastRotation and false forces portrait. If no main activity is available,
     * either call does nothing.
     */
    private fun setLockedOrientation(isClosing: Boolean) {
        if (isClosing) {
            getCurrentMainActivity()?.run {
                requestedOrientation = lastRotation
            }
        } else {
            getCurrentMainActivity()?.run {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
}
