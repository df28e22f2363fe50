/*
 * Holds the current story id and hands the story to observers as UPDATE_NEWS_STORY actions, which
 * requestStoryUpdate builds from NewsManager's result. At construction it subscribes to
 * UpdatedStoryEvent on NewsRxBus. Events whose id matches the current storyId, ignoring case,
 * trigger a new request. The subscription is disposed in onCleared.
 */
package com.garbelix.app.ui.logged_in.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import atplatform.idl.ATPlatformNews

import com.garbelix.app.io.events.UpdatedStoryEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.NewsRxBus
import com.garbelix.app.managers.NewsManager

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class NewsStoryViewModel @Inject constructor(private val newsManager: NewsManager): ViewModel() {

    private val newsStoryLiveData = MutableLiveData<NewsStoryAction>()

    var storyId: String = ""

    val newsStyle
        get() = newsManager.getNewsStyle()

    fun setNewsStoryIdentification(storyId: String?) {
        // Null or empty ids are ignored, so an earlier id is kept.
        if (storyId.isNotNullAndEmpty()) {
            this.storyId = storyId!!
        }
    }

    fun requestStoryUpdate() {
        if (storyId.isNotNullAndEmpty()) {
            // postValue is used because this also runs on a computation thread when bus events
            // arrive. The story may be null when the manager has none for the id.
            newsStoryLiveData.postValue(NewsStoryAction(NewsStoryAction.ActionType.UPDATE_NEWS_STORY, newsManager.get(storyId)))
        }
    }

    fun handleNewsStoryUpdateReceived() {
        requestStoryUpdate()
    }

    /**
     * This is declared above the init block. Its null initializer therefore runs before
     * setupListeners assigns the subscription, rather than overwriting it afterwards.
     */
    private var updatedNewsStorySubscription: Disposable? = null

    init {
        setupListeners()
    }

    private fun setupListeners() {
        // Disposes any earlier subscription so only one bus listener is active.
        clearListeners()
        updatedNewsStorySubscription = NewsRxBus.listen(UpdatedStoryEvent::class.java)
            .observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation())
            .filter {it.storyId.equals(storyId, ignoreCase = true) }
            .subscribe { handleNewsStoryUpdateReceived() }
    }

    private fun clearListeners() {
        updatedNewsStorySubscription?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    val newsStoryActionLiveData: LiveData<NewsStoryAction>
        get() = newsStoryLiveData

    class NewsStoryAction(val storyAction: ActionType, val story: ATPlatformNews.NewsMessageProto? = null) {
        enum class ActionType {
            UPDATE_NEWS_STORY
        }
    }

    class NewsStoryOpenedFromExplore(val storyId: String, val isOpenedInExplore: Boolean)
}
