/*
 * Shows a trading chart in a web view and connects it to a view model, the tablet top toolbars and
 * app-wide full-screen events. The fragment lifecycle drives it: onAttach makes sure an arguments
 * bundle exists, onViewCreated subscribes to the view model's live data, and onStart rebuilds the
 * toolbar and starts the chart once the user is logged in. Starting the chart runs initialize() on
 * the IO dispatcher, then on the main thread calls initUI either with no arguments, when
 * canUseCache() is true, or with the view model's default symbol, period and volume. The web view
 * calls back through the listener interface when it becomes ready or when the period or volume
 * changes, and the chart is saved on each pause.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import android.content.Context
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.R
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.databinding.FragmentTradingViewTradingChartBinding
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TradingViewTradingChartFragment : BaseFragment(), BaseFragment.HandleOnBackPressedListener, TradingViewTradingChartJSBridge.TradingChartActionsListener {

    /**
     * Assigned in onCreateView, so using it earlier, as onPause or a listener might, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentTradingViewTradingChartBinding
    internal val tradingViewTradingChartViewModel: TradingViewTradingChartViewModel by viewModels()

    /**
     * Guards the chart start. It stays true while the user is logged out, so a later account-state
     * change can still start the chart once.
     */
    private var isFirstTime = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Ensures a bundle exists, so onChartReady can read and remove keys even when the fragment
        // was created without arguments.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTradingViewTradingChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIListeners()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the toolbar is rebuilt each time, while the chart itself is
        // started only while isFirstTime is still true.
        setupData()
    }

    override fun onPause() {
        super.onPause()
        // Asks the web view to save the chart on each pause, before the fragment can be stopped or
        // destroyed.
        binding.chartTradingViewTradingChartWebView.saveChart()
    }

    private fun setupData() {
        setupTopToolbar()
        this.startChartFromParameters()
    }

    private fun startChartFromParameters() {
        if (isFirstTime && tradingViewTradingChartViewModel.isLoggedIn()) {
            // The nested Main launch is needed because initUI touches views. Both coroutines
            // belong to lifecycleScope and are cancelled when the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                tradingViewTradingChartViewModel.initialize()
                lifecycleScope.launch(Dispatchers.Main) {
                    // The no-argument initUI passes an empty symbol, UNKNOWN_HISTORY_QUOTES_PERIOD
                    // and 0.0 volume.
                    if (tradingViewTradingChartViewModel.canUseCache()) {
                        initUI()
                    } else {
                        // Each default is force-unwrapped, so a null left by initialize() throws
                        // here on the main thread.
                        val chartSymbolFromParameters = tradingViewTradingChartViewModel.defaultSymbolId!!
                        val chartPeriodFromParameters = tradingViewTradingChartViewModel.defaultChartPeriod!!
                        val chartVolumeFromParameters = tradingViewTradingChartViewModel.defaultVolume!!
                        initUI(
                                symbolId = chartSymbolFromParameters,
                                chartPeriod = chartPeriodFromParameters,
                                volume = chartVolumeFromParameters
                        )
                    }
                }
            }
            // Cleared right after launching, before initialization finishes. A second onStart or
            // account update during loading therefore does not start a second load.
            isFirstTime = false
        }
    }

    private fun setupUIListeners() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed. A
        // null symbol emitted here throws at the force-unwrap.
        tradingViewTradingChartViewModel.newChartSymbolLiveData.observe(viewLifecycleOwner) { newSymbolId ->
            lifecycleScope.launch(Dispatchers.Main) {
                binding.chartTradingViewTradingChartWebView.changeSymbol(newSymbolId!!)
            }
        }
        // An account change, such as a login, rebuilds the toolbar and retries the chart start,
        // which still runs only once.
        tradingViewTradingChartViewModel.accountStateLiveData.observe(viewLifecycleOwner) {
            setupTopToolbar()
            startChartFromParameters()
        }
        tradingViewTradingChartViewModel.chartFullScreenModeChangedLiveData.observe(viewLifecycleOwner) {
            handleShowHideTabletFullScreenMode(tabletFullScreenMode = it.tabletFullScreenMode)
        }
    }

    fun setupArguments() {
        if (arguments == null) {
            arguments = Bundle()
        }
    }

    /**
     * Both branches reset the right toolbar before adding actions, so repeated calls do not stack
     * duplicates. Full screen shows a close icon that posts NONE, and the normal branch shows a
     * full-screen icon that posts CHART.
     */
    private fun setupTopToolbar() {
        if (isChartInFullscreenMode()) {
            if (ResourcesProvider.isTablet()) {
                showHideTabletLeftTopToolbarDividerGuideLine(show = false)
            }
            showHideTabletLeftMainDivider(show = false)
            // In full screen the left toolbar and the main divider are hidden, so the chart's
            // toolbar can stand alone.
            tabletLeftTopToolbar?.gone()
            tabletRightTopToolbar?.apply {
                reset().apply {
                    addLeftAction(
                            TopToolbar.LeftAction(
                                    position = TopToolbar.LeftAction.LeftActionPosition.FIRST,
                                    tag = TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                                    drawable = ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
                            )
                    ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                        override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.NONE))
                            showHideTabletLeftTopToolbarDividerGuideLine(show = true)
                        }
                    })
                    if (tradingViewTradingChartViewModel.showAccountInformation()) {
                        addRightAction(
                                rightAction = TopToolbar.AccountInformationTabletAction(
                                        actionListener = object : TopToolbar.AccountInformationTabletAction.AccountInformationTabletActionListener {
                                            override fun onAccountInformationTabletClicked(accountInformationAction: TopToolbar.AccountInformationTabletAction) {
                                                // The x position falls back to 0 when there is no
                                                // right vertical toolbar. height resolves against
                                                // the enclosing apply receiver.
                                                showAccountInformationAnimated(
                                                        xLocation = tabletRightVerticalToolbar?.width
                                                                ?: 0,
                                                        yLocation = height
                                                )
                                            }
                                        }
                                )
                        )
                    }
                }
                visible()
            }
        } else {
            // Leaving full screen only shows the left toolbar again. The divider guideline is
            // restored by the close and back-press handlers instead.
            tabletLeftTopToolbar?.visible()
            tabletRightTopToolbar?.apply {
                reset().apply {
                    addLeftAction(
                            TopToolbar.LeftAction(
                                    position = TopToolbar.LeftAction.LeftActionPosition.FIRST,
                                    tag = TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                                    drawable = ResourcesProvider.getDrawableAttr(R.attr.trading_view_trading_chart_fragment_full_screen_icon)!!
                            )
                    ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                        override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                            GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.CHART))
                            showHideTabletLeftTopToolbarDividerGuideLine(show = false)
                        }
                    })
                    if (tradingViewTradingChartViewModel.showAccountInformation()) {
                        addRightAction(
                                rightAction = TopToolbar.AccountInformationTabletAction(
                                        actionListener = object : TopToolbar.AccountInformationTabletAction.AccountInformationTabletActionListener {
                                            override fun onAccountInformationTabletClicked(accountInformationAction: TopToolbar.AccountInformationTabletAction) {
                                                showAccountInformationAnimated(
                                                        xLocation = tabletRightVerticalToolbar?.width
                                                                ?: 0,
                                                        yLocation = height
                                                )
                                            }
                                        }
                                )
                        )
                    }
                }
                visible()
            }
        }
    }

    /**
     * The default values are what the cached start passes, since it calls initUI with no
     * arguments.
     */
    internal fun initUI(
            symbolId: String = "",
            chartPeriod: ATPlatformMessages.HistoryQuotesPeriodProto = ATPlatformMessages.HistoryQuotesPeriodProto.UNKNOWN_HISTORY_QUOTES_PERIOD,
            volume: Double = 0.0
    ) {
        binding.chartTradingViewTradingChartWebView.init(
                symbolId = symbolId,
                chartPeriod = chartPeriod,
                volume = volume,
                tradingChartActionsListener = this
        )
        // A symbol dropped onto the chart is opened in it
        binding.chartTradingViewTradingChartWebView.setOnDragListener(object : View.OnDragListener {
            override fun onDrag(v: View?, event: DragEvent?): Boolean {
                event?.let {
                    if (event.action == DragEvent.ACTION_DROP) {
                        // Only the first clip item is read, and its text is taken as the symbol
                        // id. A drop with no items is ignored.
                        if (event.clipData.itemCount > 0) {
                            val symbolIdToOpen = event.clipData.getItemAt(0).text.toString()
                            tradingViewTradingChartViewModel.changeSymbol(symbolId = symbolIdToOpen)
                        }

                    }
                }
                // Returning true for every event, including ACTION_DRAG_STARTED, keeps the view
                // eligible to receive the later drop.
                return true
            }
        })
    }

    /**
     * The symbol and new period are not used. A period change just reruns initialize() on the IO
     * dispatcher.
     */
    override fun onPeriodChanged(symbolId: String, period: ATPlatformMessages.HistoryQuotesPeriodProto) {
        lifecycleScope.launch(Dispatchers.IO) {
            tradingViewTradingChartViewModel.initialize()
        }
    }

    /**
     * Same as a period change: only initialize() reruns, off the main thread.
     */
    override fun onVolumeChanged(symbolId: String, volume: Double) {
        lifecycleScope.launch(Dispatchers.IO) {
            tradingViewTradingChartViewModel.initialize()
        }
    }

    override fun onChartReady() {
        // A symbol passed in the arguments is opened once, when the chart is ready
        arguments?.apply {
            // Falls back to String.EMPTY when the key is missing. An empty symbol then skips the
            // whole open path.
            val symbolID = getString("symbolID", String.EMPTY)
            val chartOpenedFromNotification = getBoolean("chart_opened_from_notification", false)
            if (symbolID!!.isNotEmpty()) {
                tradingViewTradingChartViewModel.changeSymbol(symbolId = symbolID)
                if (chartOpenedFromNotification) {
                    // Switches to chart full screen only when the activity is currently in no
                    // full-screen mode. This avoids replacing a different full-screen mode.
                    if (getCurrentMainActivity()?.fullscreenMode == TabletFullScreenMode.NONE) {
                        GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.CHART))
                    }
                }
            }
            // Removing the symbol means a later onChartReady on the same arguments does not reopen
            // it. The notification flag is left in place but has no effect without a symbol.
            remove("symbolID")
        }
    }

    private fun handleShowHideTabletFullScreenMode(tabletFullScreenMode: TabletFullScreenMode) {
        setupTopToolbar()
    }

    /**
     * In full screen a back press exits full screen, restores the divider guideline and consumes
     * the event. Otherwise it returns false so normal back handling proceeds.
     */
    override fun handleOnBackPressed(): Boolean {
        if (isChartInFullscreenMode()) {
            GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.NONE))
            showHideTabletLeftTopToolbarDividerGuideLine(show = true)
            return true
        }
        return false
    }
}
