/*
 * Shows a tablet context menu for one watchlist symbol and reports the user's choice over the
 * global Rx bus. The symbol id and buy flag are read from the arguments on attach, shown when the
 * view is built, and sent with every option event. The dialog posts an opened event once its view
 * exists and a dismissed event on every dismissal. It also listens for dismissed events: a
 * dismissal for a different symbol closes this menu, while its own dismissed event, which carries
 * the same symbol, is ignored.
 */
package com.garbelix.app.ui.logged_in.dialogs.watchlist_context_menu

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogWatchlistTabletContextMenuBinding
import com.garbelix.app.io.events.WatchlistTabletContextMenuDismissedEvent
import com.garbelix.app.io.events.WatchlistTabletContextMenuOpenOptionEvent
import com.garbelix.app.io.events.WatchlistTabletContextMenuOpenedEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class WatchlistTabletContextMenuDialogFragment : BaseDialogFragment() {

    // Constants
    enum class WatchlistTabletContextMenuOption {
        /**
         * NEW_ORDER is the only option whose event carries the isBuy flag; the other three options
         * leave it out.
         */
        NEW_ORDER,
        OPEN_CHART,
        NEW_PRICE_ALERT,
        SYMBOL_INFORMATION
    }

    // View Bindings
    private lateinit var binding: DialogWatchlistTabletContextMenuBinding

    // Subscriptions
    private var watchlistTabletContextMenuDismissedSubscription: Disposable? = null

    // Members
    private var symbolId = ""
    /**
     * Defaults to buy when the argument is missing; with no arguments at all, symbolId also stays
     * empty.
     */
    private var isBuy = true

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The arguments are read here so the values exist before onCreateView shows the symbol and
        // onViewCreated posts the opened event.
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWatchlistTabletContextMenuBinding.inflate(inflater, container, false)

        setupUI()

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Listeners and the bus subscription are set here, so they are rebuilt on each start.
        // clearListeners drops any previous subscription before a new one is made.
        setupUIListeners()

        //adjust dialog left or right
        val dialogPosition: BaseDialogFragment.DialogPosition =
            BaseDialogFragment.DialogPosition.LEFT_CENTER

        // The position is fixed at LEFT_CENTER, and the arrow view is passed along with the menu
        // container.
        adjustDialogPosition(
            binding.watchlistTabletContextMenuContainerConstraintLayout,
            dialogPosition,
            arrowImageView = binding.arrow
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the symbol read in onAttach, which is empty if no argument was given.
        GlobalRxBus.post(WatchlistTabletContextMenuOpenedEvent(symbolId))
    }

    private fun setupArguments() {
        arguments?.let {
            // Missing keys fall back to an empty id and to buy.
            symbolId = it.getString("symbolID", "")
            isBuy = it.getBoolean("new_order_default_order_type_is_buy", true)
        }
    }

    private fun setupUI() {
        isCancelable = true
        binding.apply {
            //set symbol id
            symbolIdTextView.text = symbolId
        }
    }

    private fun setupUIListeners() {
        binding.apply {
            //button listeners
            newOrderContainerConstraintLayout.setOnClickListener {
                // Each option closes the menu before posting its choice together with the symbol.
                dismiss()
                GlobalRxBus.post(
                    WatchlistTabletContextMenuOpenOptionEvent(
                        WatchlistTabletContextMenuOption.NEW_ORDER,
                        symbolId,
                        isBuy = isBuy
                    )
                )
            }
            openChartContainerConstraintLayout.setOnClickListener {
                dismiss()
                GlobalRxBus.post(
                    WatchlistTabletContextMenuOpenOptionEvent(
                        WatchlistTabletContextMenuOption.OPEN_CHART,
                        symbolId
                    )
                )
            }
            openPriceAlertContainerConstraintLayout.setOnClickListener {
                dismiss()
                GlobalRxBus.post(
                    WatchlistTabletContextMenuOpenOptionEvent(
                        WatchlistTabletContextMenuOption.NEW_PRICE_ALERT,
                        symbolId
                    )
                )
            }
            symbolInformationContainerConstraintLayout.setOnClickListener {
                dismiss()
                GlobalRxBus.post(
                    WatchlistTabletContextMenuOpenOptionEvent(
                        WatchlistTabletContextMenuOption.SYMBOL_INFORMATION,
                        symbolId
                    )
                )
            }
            //dismiss on any click root view
            setupRootViewListener(root)
        }

        //clear old subscriptions if exists any
        clearListeners()

        //context menu dismissed subscription
        watchlistTabletContextMenuDismissedSubscription =
            GlobalRxBus.listen(WatchlistTabletContextMenuDismissedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The result is observed on the main thread, so dismiss() is called there.
                    handleWatchlistTabletContextMenuDismissedEvent(it)
                }
    }

    private fun handleWatchlistTabletContextMenuDismissedEvent(event: WatchlistTabletContextMenuDismissedEvent) {
        //dismiss if event symbol id is different
        if (!event.symbolId.equals(symbolId, true))
            dismiss()
    }

    private fun clearListeners() {
        // Disposing an RxJava Disposable a second time has no effect, so this can run from setup,
        // onDestroyView and onDestroy.
        watchlistTabletContextMenuDismissedSubscription?.dispose()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This is posted on every dismissal, including after an option click, so open menus for
        // other symbols close as well.
        GlobalRxBus.post(WatchlistTabletContextMenuDismissedEvent(symbolId = symbolId))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearListeners()
    }

    override fun onDestroy() {
        super.onDestroy()

        clearListeners()
    }

    override fun getTheme(): Int {
        return R.style.WatchlistTabletContextMenuDialogTheme
    }

    override fun shouldDismissOnLogout() = true
}
