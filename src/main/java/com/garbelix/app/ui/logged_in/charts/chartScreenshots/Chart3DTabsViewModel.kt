/*
 * Builds the list of chart tabs for the current watchlist and publishes it through LiveData.
 * fetchScreenshots runs on the IO dispatcher. It turns each distinct watchlist symbol id into a
 * tab holding its symbol, any stored screenshot and a current flag, then posts the result. The
 * current flag compares against symbolName, which is read when the coroutine runs, so
 * updateSymbolName must be called first for the flag to be right.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbelix.app.io.models.Chart3DTab
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.SymbolManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Chart3DTabsViewModel @Inject constructor(
    private val chartManager: ChartManager,
    private val symbolManager: SymbolManager,
    private val marketsManager: MarketsManager
) : ViewModel() {

    private val chart3DTabsLiveData = MutableLiveData<List<Chart3DTab>>()

    fun fetchScreenshots() {
        viewModelScope.launch(Dispatchers.IO) {
            val stringList = marketsManager.getCurrentWatchlistSymbolIds()
            val screenshots = chartManager.chartScreenshotsAsMap

            //Map all watchlist tabs to available symbols, and sort ascending by current flag (current tab last)

            val mappedScreenshots =
                stringList
                    .distinct()
                    .mapNotNull {
                        // Ids with no entry in the symbol map, and symbols that are unavailable or
                        // disabled, are dropped. Duplicates were already removed by distinct().
                        val symbol = symbolManager.allSymbolsAsMap[it] ?: return@mapNotNull null
                        if (symbol.isNotAvailable || symbol.isDisabled)
                            return@mapNotNull null

                        //Check if current tab
                        val isCurrent = it.equals(symbolName, true)
                        // The screenshot is null when the map holds nothing for this id.
                        val chart3DTab = Chart3DTab(symbol, screenshots[it], isCurrent)
                        chart3DTab
                    }
                    .run {
                        //Sort by current
                        if (count() > 1) {
                            ArrayList(this).apply {
                                // Booleans order false before true, and sortWith is stable, so
                                // other tabs keep their watchlist order and the current tab moves
                                // last, e.g. [A(current), B, C] becomes [B, C, A].
                                if (size > 1) sortWith(compareBy<Chart3DTab> { it.isCurrent })
                            }
                        } else this.toMutableList()
                    }

            // postValue is needed because this runs off the main thread.
            chart3DTabsLiveData.postValue(mappedScreenshots)
        }
    }

    private var symbolName: String = ""

    val getSymbolName get() = symbolName

    fun updateSymbolName(name: String) {
        this.symbolName = name
    }

    val chartScreenshotsLiveData: MutableLiveData<List<Chart3DTab>> get() = chart3DTabsLiveData

}
