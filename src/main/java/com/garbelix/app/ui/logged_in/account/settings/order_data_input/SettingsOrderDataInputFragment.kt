/*
 * Shows two single-choice lists of order entry modes. The first sets how volume is entered (lots
 * or money), and the second sets how price-related fields are entered (price, profit/loss or
 * pips/points). The adapters are created and attached to their RecyclerViews when the view is
 * built, and both lists are rebuilt from the view model's current selections each time the
 * fragment starts. An item click stores the chosen type in the view model and rebuilds only the
 * list that type belongs to. The view model holds the selection, and the item lists are always
 * recreated from it rather than edited in place.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentSettingsOrderDataInputBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.ui.logged_in.account.MenuHeaderDecoration
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsOrderDataInputFragment : Hilt_SettingsOrderDataInputFragment(),
    SettingsOrderDataInputMenuAdapter.OnSettingsOrderDataInputMenuItemAction {

    //region <--- VIEWS --->

    private lateinit var binding: FragmentSettingsOrderDataInputBinding

    //endregion

    //region <--- VIEWMODEL --->

    private val settingsOrderDataInputViewModel by viewModels<SettingsOrderDataInputViewModel>()

    //endregion

    //region <--- LIST ADAPTER --->

    private var settingsOrderDataInputMenu: ArrayList<SettingsOrderDataInputMenuItem>? = null
    /**
     * Adapter and items for the profit/loss list. Both stay null until setupAdapters and setupData
     * run.
     */
    private var settingsOrderDataInputMenuAdapter: SettingsOrderDataInputMenuAdapter? = null

    /**
     * Items for the volume list, replaced as a whole by initVolumeMenuList.
     */
    private var settingsOrderDataVolumeInputMenu: ArrayList<SettingsOrderDataInputMenuItem>? = null
    private var settingsOrderDataVolumeInputMenuAdapter: SettingsOrderDataInputMenuAdapter? = null

    //endregion

    //region <--- FRAGMENT --->

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned before setupUI, because setupRecyclerViews reads its
        // RecyclerViews.
        binding = FragmentSettingsOrderDataInputBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the checked marks reflect whatever the view model holds at
        // that moment. onCreateView always precedes onStart, so the adapters already exist.
        setupData()
    }

    //endregion

    //region <--- SETUP --->

    private fun setupUI() {
        setupAdapters()
        setupRecyclerViews()
    }

    private fun setupData(){
        setupTopToolbar()
        initVolumeMenuList()
        // The non-null assertion depends on setupAdapters having run in onCreateView.
        settingsOrderDataVolumeInputMenuAdapter!!.update(settingsOrderDataVolumeInputMenu)
        initProfitAndLossMenusList()
        settingsOrderDataInputMenuAdapter!!.update(settingsOrderDataInputMenu)
    }

    private fun setupTopToolbar() {
        // Falls back to tabletRightTopToolbar when topToolbar is null. If both are null, the whole
        // toolbar setup is skipped.
        val topToolbar = this.topToolbar ?: tabletRightTopToolbar
        topToolbar?.let {
            // setupData calls this on each start, so the toolbar is reset before the back and
            // title actions are added again.
            it.reset()
            val leftAction = TopToolbar.LeftAction(TopToolbar.LeftAction.LeftActionPosition.FIRST, TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!)
            it.addLeftAction(leftAction)
            leftAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                    navigateBackIfYouCan()
                }
            })
            it.addMiddleAction(
                TopToolbar.MiddleAction(
                    String.EMPTY,
                    ResourcesProvider.getString(R.string.text_order_data_input)
                )
            )
        }
    }

    //endregion

    //region <--- LISTS --->

    private fun setupAdapters() {
        // The null checks reuse existing adapters when the view is recreated on the same fragment
        // instance. Only the volume adapter requests stable ids.
        if (settingsOrderDataVolumeInputMenuAdapter == null) {
            settingsOrderDataVolumeInputMenuAdapter = SettingsOrderDataInputMenuAdapter(this).also {
                it.setHasStableIds(true)
            }
        }

        if (settingsOrderDataInputMenuAdapter == null) {
            settingsOrderDataInputMenuAdapter =
                SettingsOrderDataInputMenuAdapter(this)
        }
    }

    /**
     * Each list gets a vertical layout manager, its adapter and a MenuHeaderDecoration built on
     * that same adapter. The decoration takes the adapter as non-null, so this must run after
     * setupAdapters.
     */
    private fun setupRecyclerViews() {
        binding.settingsOrderDataVolumeInputMenuSmoothRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.settingsOrderDataVolumeInputMenuSmoothRecyclerView.adapter = settingsOrderDataVolumeInputMenuAdapter
        binding.settingsOrderDataVolumeInputMenuSmoothRecyclerView.addItemDecoration(
            MenuHeaderDecoration(false,
                settingsOrderDataVolumeInputMenuAdapter!!
            )
        )

        binding.settingsOrderDataInputMenuSmoothRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.settingsOrderDataInputMenuSmoothRecyclerView.adapter = settingsOrderDataInputMenuAdapter
        binding.settingsOrderDataInputMenuSmoothRecyclerView.addItemDecoration(
            MenuHeaderDecoration(false,
                settingsOrderDataInputMenuAdapter!!
            )
        )
    }

    //endregion

    //region <--- LISTENERS --->

    override fun onItemClicked(position: Int, type: TradingEditText.TradingEditTextValueType) {
        // Routes the click by type, not by position. For example, a MONEY click sets
        // orderDataVolumeInputType to MONEY, and the rebuilt volume list then has LOTS unchecked
        // and MONEY checked, while the price list is left as it was. Any other type is ignored.
        when (type) {
            TradingEditText.TradingEditTextValueType.LOTS, TradingEditText.TradingEditTextValueType.MONEY -> {
                settingsOrderDataInputViewModel.orderDataVolumeInputType = type
                initVolumeMenuList()
                settingsOrderDataVolumeInputMenuAdapter?.update(settingsOrderDataVolumeInputMenu)
            }

            TradingEditText.TradingEditTextValueType.PRICE, TradingEditText.TradingEditTextValueType.PNL,
            TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS -> {
                // PRICE, PNL and PIPS_OR_POINTS share one setting, so choosing one unchecks the
                // other two once the list is rebuilt.
                settingsOrderDataInputViewModel.orderDataInputType = type
                initProfitAndLossMenusList()
                settingsOrderDataInputMenuAdapter?.update(settingsOrderDataInputMenu)
            }
            else -> {}
        }
    }

    //endregion

    //region <--- UTILS --->

    private fun initVolumeMenuList() {
        settingsOrderDataVolumeInputMenu = arrayListOf<SettingsOrderDataInputMenuItem>().apply {
            add(
                SettingsOrderDataInputMenuItem(
                    when {
                        // Only the label depends on the account kind: stake for SB accounts, lots
                        // otherwise. The item's type is LOTS in both cases.
                        settingsOrderDataInputViewModel.isSBAccount -> ResourcesProvider.getString(R.string.text_stake)
                        else -> ResourcesProvider.getString(R.string.text_lots)
                    },
                    isChecked = settingsOrderDataInputViewModel.orderDataVolumeInputType == TradingEditText.TradingEditTextValueType.LOTS,
                    type = TradingEditText.TradingEditTextValueType.LOTS
                )
            )
            add(
                SettingsOrderDataInputMenuItem(
                    ResourcesProvider.getString(R.string.text_money),
                    isChecked = settingsOrderDataInputViewModel.orderDataVolumeInputType == TradingEditText.TradingEditTextValueType.MONEY,
                    type = TradingEditText.TradingEditTextValueType.MONEY
                )
            )
        }
    }

    private fun initProfitAndLossMenusList() {
        // The arguments are positional here: title, description, checked state, type. The checked
        // flag compares the item's type with the stored orderDataInputType, so at most one item is
        // checked.
        settingsOrderDataInputMenu = arrayListOf<SettingsOrderDataInputMenuItem>().apply {
            add(
                SettingsOrderDataInputMenuItem(
                    ResourcesProvider.getString(R.string.text_price),
                    ResourcesProvider.getString(R.string.text_market_price),
                    settingsOrderDataInputViewModel.orderDataInputType == TradingEditText.TradingEditTextValueType.PRICE,
                    TradingEditText.TradingEditTextValueType.PRICE
                )
            )
            // The description has the account currency symbol formatted into the profit/loss text.
            add(
                SettingsOrderDataInputMenuItem(
                    ResourcesProvider.getString(R.string.text_profit_loss_abbreviation),
                    ResourcesProvider.getString(
                        R.string.text_profit_loss_in_currency,
                        settingsOrderDataInputViewModel.accountCurrencySymbol
                    ),
                    settingsOrderDataInputViewModel.orderDataInputType == TradingEditText.TradingEditTextValueType.PNL,
                    TradingEditText.TradingEditTextValueType.PNL
                )
            )
            add(
                SettingsOrderDataInputMenuItem(
                    ResourcesProvider.getString(R.string.text_pips_points),
                    ResourcesProvider.getString(R.string.text_distance_from_market_price),
                    settingsOrderDataInputViewModel.orderDataInputType == TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS,
                    TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS
                )
            )
        }
    }

    //endregion
}
