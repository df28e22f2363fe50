/*
 * Shows a full-screen dialog with a chart web view for one symbol, period and volume. The
 * Builder's values are stored in the fragment's argument Bundle. On the first onStart they are
 * passed to the view model's initialize on an IO coroutine, and the web view is then set up on the
 * main thread from the view model's resulting fields. The web view reports period and volume
 * changes back through the JS bridge listener, which re-initializes the view model and, unless the
 * chart was opened from the watchlist, posts update events on ChartRxBus. Orientation is unlocked
 * while the dialog is open and locked again on dismiss and destroy, and landscape hides both the
 * toolbar and the status bar.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.constants.Config
import com.garbelix.app.databinding.DialogTradingViewTradingChartBinding
import com.garbelix.app.io.events.ChartFullScreenClosedEvent
import com.garbelix.app.io.events.UpdatedChartPeriodEvent
import com.garbelix.app.io.events.UpdatedChartVolumeEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.logged_in.charts.chartScreenshots.Chart3DTabsFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationDialogFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the bridge's listener so the chart web view can call back into onPeriodChanged,
 * onVolumeChanged and onChartReady. Instances come from Builder.build or from the no-argument
 * constructor.
 */
class TradingViewTradingChartDialogFragment private constructor(builder: Builder) :
    BaseDialogFragment(), TradingViewTradingChartJSBridge.TradingChartActionsListener {

    /**
     * Assigned in onCreateView, so reading it earlier, for example in onPause before a view
     * exists, throws for an uninitialized lateinit.
     */
    lateinit var binding: DialogTradingViewTradingChartBinding

    private val tradingViewTradingChartDialogViewModel: TradingViewTradingChartDialogViewModel by viewModels()

    /**
     * Fallback symbol id for the toolbar actions while the view model's symbolId is still null. It
     * is overwritten from the arguments, in initUI and by each new symbol from
     * newChartSymbolLiveData.
     */
    private var defaultSymbolId: String = ""

    /**
     * This is an instance field, so a recreated fragment instance starts again with true.
     */
    private var isFirstTime: Boolean = true

    /**
     * Read from the arguments in startChartFromParameters. It decides whether the 3D tabs action
     * is added and whether period and volume changes are posted to ChartRxBus.
     */
    private var openedFromWatchlist: Boolean = false

    /**
     * Runs during construction, when arguments are normally not yet attached, so the copy usually
     * does nothing and the builder values become the arguments. The keys written here must match
     * the ones read in startChartFromParameters. No "volume" entry is written, so that read falls
     * back to 0.0.
     */
    init {
        val arguments = Bundle()
        if (getArguments() != null && !getArguments()!!.isEmpty) {
            arguments.putAll(getArguments())
        }
        if (arguments.isEmpty) {
            arguments.putString("symbolID", builder.symbolId)
            arguments.putSerializable("chart_period", builder.period)
            arguments.putBoolean("chart_opened_from_watchlist", builder.openedFromWatchlist)
            setArguments(arguments)
        }
    }

    /**
     * Fluent setters each return the same Builder. The defaults are an empty symbol id,
     * Config.DEFAULT_CHART_PERIOD and not opened from the watchlist.
     */
    class Builder {

        var symbolId: String = ""
        var period: ATPlatformMessages.HistoryQuotesPeriodProto = Config.DEFAULT_CHART_PERIOD
        var openedFromWatchlist: Boolean = false

        fun setSymbolId(symbolId: String): Builder {
            this.symbolId = symbolId
            return this
        }

        fun setPeriod(period: ATPlatformMessages.HistoryQuotesPeriodProto): Builder {
            this.period = period
            return this
        }

        fun setOpenedFromWatchlist(openedFromWatchlist: Boolean): Builder {
            this.openedFromWatchlist = openedFromWatchlist
            return this
        }

        fun build(): TradingViewTradingChartDialogFragment {
            return TradingViewTradingChartDialogFragment(this)
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor. This one goes through
     * init with a default Builder, which writes those defaults only if no arguments are present.
     */
    constructor() : this(Builder())

    override fun shouldDismissOnLogout() = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window must have this flag for the statusBarColor set below to take effect.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.statusBarColor =
            ResourcesProvider.getColorAttr(R.attr.status_bar_background_color)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Unlocks before super.onCreate. With false, phones get SCREEN_ORIENTATION_USER, while
        // tablets stay at user landscape either way.
        setLockedOrientation(false)
        super.onCreate(savedInstanceState)
        // Must be set before onCreateDialog builds the dialog, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.TradingViewTradingChartDialogFragmentBackgroundStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTradingViewTradingChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIListeners()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, but setupData starts the chart only on the first call.
        setupData()
    }

    override fun onPause() {
        super.onPause()
        binding.chartTradingViewTradingChartWebView.saveChart()
    }

    private fun setupUIListeners() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each new symbol
        // is stored, shown in the phone toolbar and passed to the web view. The it!! calls throw
        // if the LiveData emits null.
        tradingViewTradingChartDialogViewModel.newChartSymbolLiveData.observe(viewLifecycleOwner) {
            lifecycleScope.launch(Dispatchers.Main) {
                defaultSymbolId = it
                if (ResourcesProvider.isPhone()) {
                    binding.topToolbar?.addMiddleAction(TopToolbar.SymbolInformationAction(
                        true,
                        it!!,
                        false,
                        object :
                            TopToolbar.SymbolInformationAction.SymbolInformationActionListener {
                            override fun onSymbolInformationClicked(symbolInformationAction: TopToolbar.SymbolInformationAction) {
                                val fragment: DialogFragment = if (ResourcesProvider.isTablet()) {
                                    SymbolInformationDialogFragment()
                                } else {
                                    SymbolInformationBottomSheetDialogFragment()
                                }
                                val arguments = Bundle()
                                arguments.putString("symbolID", it)
                                fragment.arguments = arguments
                                dialogNavigationManager.forceShow(fragment)
                            }
                        }
                    ))
                }
                binding.chartTradingViewTradingChartWebView.changeSymbol(symbolId = it!!)
            }
        }
    }

    /**
     * Does nothing when there are no arguments. The Main launch starts only after initialize
     * returns inside the IO coroutine, so initUI always sees the values initialize left in the
     * view model rather than the raw arguments. symbolId!! throws if initialize leaves it null.
     */
    fun startChartFromParameters() {
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            defaultSymbolId = arguments.getString("symbolID", String.EMPTY)
            openedFromWatchlist =
                arguments.getBoolean("chart_opened_from_watchlist", false)

            lifecycleScope.launch(Dispatchers.IO) {
                tradingViewTradingChartDialogViewModel.initialize(
                    symbolId = defaultSymbolId,
                    chartPeriod = (arguments.getSerializable("chart_period") as ATPlatformMessages.HistoryQuotesPeriodProto),
                    volume = arguments.getDouble("volume", 0.0)
                )

                // View and binding access must run on the main thread, so this switches back from
                // the IO coroutine.
                lifecycleScope.launch(Dispatchers.Main) {
                    initUI(
                        symbolId = tradingViewTradingChartDialogViewModel.symbolId!!,
                        chartPeriod = tradingViewTradingChartDialogViewModel.chartPeriod,
                        volume = tradingViewTradingChartDialogViewModel.volume
                    )
                    // Rebuilds the toolbar after initialization. The earlier call from setupData
                    // ran before initialize finished and used defaultSymbolId from the arguments.
                    setupTopToolbar()
                }
            }
        }
    }

    private fun setupData() {
        // The chart is started only once per fragment instance. Later onStart calls only rebuild
        // the toolbar.
        if (isFirstTime) {
            startChartFromParameters()
            isFirstTime = false
        }

        // Also runs on every later onStart, so the toolbar actions are added again each time the
        // fragment restarts.
        setupTopToolbar()
    }

    /**
     * Only phones get the toolbar. topToolbar is nullable in the binding because not every layout
     * variant contains it.
     */
    private fun setupTopToolbar() {
        if (ResourcesProvider.isPhone()) {
            binding.topToolbar?.let { topToolbar ->
                topToolbar.addLeftAction(
                    TopToolbar.LeftAction(
                        TopToolbar.LeftAction.LeftActionPosition.FIRST,
                        TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                        ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
                    )
                ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        // Dismissing leads to onDismiss, which relocks the orientation and posts
                        // ChartFullScreenClosedEvent.
                        dialog?.dismiss()
                    }
                })

                // Falls back to the argument symbol while the view model's symbolId is still null.
                val symbolId = tradingViewTradingChartDialogViewModel.symbolId ?: defaultSymbolId
                topToolbar.addMiddleAction(TopToolbar.SymbolInformationAction(
                    true,
                    symbolId,
                    false,
                    object : TopToolbar.SymbolInformationAction.SymbolInformationActionListener {
                        override fun onSymbolInformationClicked(symbolInformationAction: TopToolbar.SymbolInformationAction) {
                            val fragment: DialogFragment = if (ResourcesProvider.isTablet()) {
                                SymbolInformationDialogFragment()
                            } else {
                                SymbolInformationBottomSheetDialogFragment()
                            }
                            val arguments = Bundle()
                            // The id is read at click time, so it reflects the latest symbol the
                            // view model holds.
                            arguments.putString(
                                "symbolID",
                                tradingViewTradingChartDialogViewModel.symbolId
                                    ?: defaultSymbolId
                            )
                            fragment.arguments = arguments
                            dialogNavigationManager.forceShow(fragment)
                        }
                    }
                ))

                // The 3D tabs action exists only when the chart was opened from the watchlist. It
                // uses defaultSymbolId as it stands at click time.
                if (openedFromWatchlist) {
                    topToolbar.addRightAction(
                        TopToolbar.RightAction(
                            TopToolbar.RightAction.RightActionPosition.FIRST,
                            TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
                            ResourcesProvider.getDrawableAttr(R.attr.trading_chart_dialog_fragment_3d_tabs_icon)!!
                        )
                    ).setActionListener(object : TopToolbar.RightAction.RightActionListener {
                        override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                            val fragment = Chart3DTabsFragment()
                            val arguments = Bundle()
                            arguments.putString("symbolID", defaultSymbolId)
                            fragment.arguments = arguments
                            dialogNavigationManager.forceShow(fragment)
                        }
                    })
                }

                // Sets the starting visibility to match the current orientation, because later
                // orientation changes are handled in onConfigurationChanged. If the configuration
                // is null, the toolbar is shown.
                ResourcesProvider.resources.configuration?.let {
                    topToolbar.apply {
                        if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            gone()
                        } else {
                            visible()
                        }
                    }
                } ?: topToolbar.visible()
            }
        }
    }

    /**
     * Stores the final symbol and passes this fragment as the listener, so the web view's
     * callbacks reach this class.
     */
    private fun initUI(
        symbolId: String,
        chartPeriod: ATPlatformMessages.HistoryQuotesPeriodProto,
        volume: Double
    ) {
        defaultSymbolId = symbolId
        binding.chartTradingViewTradingChartWebView.init(
            symbolId,
            chartPeriod,
            volume,
            this
        )
    }

    /**
     * Keeps the current volume and replaces only the period. For example, switching to a new
     * period calls initialize(symbol, newPeriod, previousVolume). The change is broadcast only
     * when the chart was not opened from the watchlist.
     */
    override fun onPeriodChanged(symbolId: String, period: ATPlatformMessages.HistoryQuotesPeriodProto) {
        lifecycleScope.launch(Dispatchers.IO) {
            tradingViewTradingChartDialogViewModel.initialize(
                symbolId = symbolId,
                chartPeriod = period,
                volume = tradingViewTradingChartDialogViewModel.volume
            )

            if (!openedFromWatchlist) {
                ChartRxBus.post(UpdatedChartPeriodEvent(symbolId = symbolId, period = period))
            }
        }
    }

    /**
     * Mirrors onPeriodChanged: keeps the stored chartPeriod, replaces the volume, and posts only
     * when not opened from the watchlist.
     */
    override fun onVolumeChanged(symbolId: String, volume: Double) {
        lifecycleScope.launch(Dispatchers.IO) {
            tradingViewTradingChartDialogViewModel.initialize(
                symbolId = symbolId,
                chartPeriod = tradingViewTradingChartDialogViewModel.chartPeriod,
                volume = volume
            )

            if (!openedFromWatchlist) {
                ChartRxBus.post(UpdatedChartVolumeEvent(symbolId = symbolId, volume = volume))
            }
        }
    }

    override fun onChartReady() {
        // Not Implemented yet
    }

    /**
     * Relocks the orientation and tells ChartRxBus subscribers that the full-screen chart has
     * closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        setLockedOrientation(true)

        ChartRxBus.post(ChartFullScreenClosedEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Locks again here as well, which covers destruction without a dismiss.
        setLockedOrientation(true)
    }

    /**
     * With lock true, phones get portrait. With lock false, phones get SCREEN_ORIENTATION_USER.
     * Tablets get user landscape in both cases, so only phones change. Nothing happens if
     * getCurrentMainActivity returns null.
     */
    private fun setLockedOrientation(lock: Boolean) {
        getCurrentMainActivity()?.let {
            it.requestedOrientation = when {
                lock -> if (ResourcesProvider.isTablet()) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> if (ResourcesProvider.isTablet()) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Mirrors the visibility rule in setupTopToolbar for orientation changes made while the
        // dialog is open.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.topToolbar?.gone()
        } else {
            binding.topToolbar?.visible()
        }

        dialog?.window?.let { window ->
            val windowController = WindowInsetsControllerCompat(window, window.decorView)

            // In landscape the status bar is hidden and reappears only briefly after a swipe. In
            // portrait it is shown again.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                windowController.hide(WindowInsetsCompat.Type.statusBars())
                windowController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                windowController.show(WindowInsetsCompat.Type.statusBars())
            }
        }
    }
}
