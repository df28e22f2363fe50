/*
 * Connects NewsManager to the news screen: requests go to the manager, and results come back as
 * NewsAction values posted to LiveData. Construction subscribes to two event buses and starts a
 * background style update, and onCleared disposes the subscriptions. The news list is posted right
 * after a request and again whenever NewsRxBus reports updated news. A no-more-news event posts an
 * action with no list, and tablet full-screen events are passed on only when the mode returns to
 * NONE.
 */
package com.garbelix.app.ui.logged_in.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import atplatform.idl.ATPlatformNews
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.events.NoMoreNewsEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedNewsEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.NewsRxBus
import com.garbelix.app.managers.NewsManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsViewModel @Inject constructor(
    private val newsManager: NewsManager,
) : ViewModel() {

    /**
     * Filled with postValue from background threads; if several values are posted before the main
     * thread runs, observers see only the last one.
     */
    private val newsLiveData: MutableLiveData<NewsAction> = MutableLiveData()
    private val fullScreenModeChangedLiveData: MutableLiveData<TabletFullScreenMode> = MutableLiveData()

    private var updatedNewsSubscription: Disposable? = null
    private var noMoreNewsSubscription: Disposable? = null
    private var closeFullScreenSubscription: Disposable? = null

    init {
        setupListeners()
        updateNewsStyle()
    }

    private fun updateNewsStyle() {
        // Runs on the IO dispatcher inside viewModelScope, so it is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            newsManager.updateNewsStyle()
        }
    }

    fun requestNewsUpdate() {
        newsManager.getFirstNews()
        // Posts the list the manager holds as soon as getFirstNews returns; later changes reach
        // the screen through UpdatedNewsEvent and handleUpdatedNews.
        newsLiveData.postValue(NewsAction(NewsAction.NewsAction.UPDATE_ALL, newsManager.getNewsAsList()))
    }

    fun requestStoryDetails(storyId: String) {
        newsManager.getStoryDetails(storyId)
    }

    private fun handleUpdatedNews(event: UpdatedNewsEvent) {
        newsLiveData.postValue(NewsAction(NewsAction.NewsAction.UPDATE_ALL, newsManager.getNewsAsList()))
    }

    private fun handleNoMoreNews(event: NoMoreNewsEvent) {
        newsLiveData.postValue(NewsAction(NewsAction.NewsAction.UPDATE_NO_NEW_NEWS_STORY))
    }

    private fun handleShowHideFullScreenMode(event: ShowHideTabletFullScreenModeEvent) {
        // Every other mode is ignored here.
        if (event.fullScreenMode == TabletFullScreenMode.NONE) fullScreenModeChangedLiveData.postValue(event.fullScreenMode)
    }

    private fun setupListeners() {
        // Disposing first keeps a repeated call from leaving duplicate subscriptions that would
        // post each event twice.
        clearListeners()
        updatedNewsSubscription = NewsRxBus.listen(UpdatedNewsEvent::class.java).observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe(::handleUpdatedNews)
        noMoreNewsSubscription = NewsRxBus.listen(NoMoreNewsEvent::class.java).observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe(::handleNoMoreNews)
        closeFullScreenSubscription = GlobalRxBus.listen(ShowHideTabletFullScreenModeEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(::handleShowHideFullScreenMode)
    }

    private fun clearListeners() {
        updatedNewsSubscription?.dispose()
        noMoreNewsSubscription?.dispose()
        closeFullScreenSubscription?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    fun getNewsActionLiveData(): LiveData<NewsAction> = newsLiveData

    fun getFullScreenModeChangedLiveData(): LiveData<TabletFullScreenMode> = fullScreenModeChangedLiveData

    class NewsAction(
        val newsAction: NewsAction,
        val news: Set<ATPlatformNews.NewsMessageProto>? = null,
        val count: Int = 0
    ) {
        enum class NewsAction {
            UPDATE_ALL,
            UPDATE_NO_NEW_NEWS_STORY
        }
    }
}
