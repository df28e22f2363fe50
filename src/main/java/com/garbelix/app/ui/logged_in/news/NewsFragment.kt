/*
 * Shows the news messages supplied by a fragment-scoped view model, either as the full news screen
 * or as a short preview inside explore, and opens a story when a row is tapped or, on tablets,
 * once on first load. Arguments are read on attach, and the adapter and RecyclerView are built
 * when the view is created. Each start registers the observers and requests news. Every action
 * from the view model replaces the list or reports that nothing new came, updates the empty state
 * and clears isLoading. Scrolling to the last fully visible row then requests more. Toolbar
 * content and back navigation depend on phone or tablet, the explore flag and the fullscreen
 * modes.
 */
package com.garbelix.app.ui.logged_in.news

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformNews.NewsMessageProto
import com.garbelix.app.R
import com.garbelix.app.constants.Arguments
import com.garbelix.app.databinding.FragmentNewsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.news.NewsViewModel.NewsAction.NewsAction.UPDATE_ALL
import com.garbelix.app.ui.logged_in.news.NewsViewModel.NewsAction.NewsAction.UPDATE_NO_NEW_NEWS_STORY
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.TopToolbar.LeftAction.LeftActionPosition
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewsFragment : BaseFragment(), BaseFragment.HandleOnBackPressedArgumentsListener, NewsAdapter.OnNewsAdapterAction {

    private val newsViewModel: NewsViewModel by viewModels()

    /**
     * Nullable and created only once, so a recreated view reattaches the same adapter rather than
     * building a new one.
     */
    private var newsAdapter: NewsAdapter? = null

    private lateinit var binding: FragmentNewsBinding

    /**
     * When true, the list is cut to nine items, the toolbar is hidden, sticky headers are skipped
     * and scrolling never loads more.
     */
    private var isOpenedInExplore = false
    /**
     * Makes the tablet auto-open happen only for the first non-empty delivery in the fragment's
     * life; it is not reset when the view is recreated.
     */
    private var isItemOpenedOnLaunch = false

    private var comesFromNewsStory = false
    /**
     * Consulted only on tablets, to keep the story already shown in the right pane instead of
     * opening the first item.
     */
    private var comesFromNotification = false

    /**
     * True from a request until the view model's next action, so onScrolled does not fire a new
     * request on every scroll event while one is pending.
     */
    private var isLoading = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so the flags are set before onCreateView builds the RecyclerView, which
        // depends on isOpenedInExplore.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewsBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes visible, so news is requested again.
        // setupUIListeners removes its observers before adding them, so repeated starts do not
        // stack them.
        setupUIListeners()
        setupData()
    }

    override fun onDestroyView() {
        clearRecyclerViewListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Repeats the cleanup after the view is gone. clearRecyclerViewListeners swallows any
        // exception this raises.
        clearRecyclerViewListeners()
        super.onDestroy()
    }

    private fun setupUI() {
        setupAdapter()
        setupRecyclerView()
    }

    private fun setupData() {
        setupTopToolbar()
        requestNews()
    }

    private fun setupTopToolbar() {
        // Falls back to the tablet left toolbar. If neither exists, nothing is configured.
        val toolbar = topToolbar ?: tabletLeftTopToolbar
        toolbar?.let { topToolbar ->
            topToolbar.reset()
            if (isOpenedInExplore) {
                topToolbar.gone()
            } else {
                if (isEconomicCalendarInFullscreenMode()) {
                    setupFullScreenModeEconomicCalendarToolbar()
                } else {
                    topToolbar.addMiddleAction(TopToolbar.MiddleAction(String.EMPTY, ResourcesProvider.getString(R.string.text_news)))
                    if (ResourcesProvider.isPhone() && !isOpenedInExplore) {
                        // The back arrow is added only on phones, and pressing it navigates with
                        // the same bundle as a system back press.
                        topToolbar.addLeftAction(TopToolbar.LeftAction(LeftActionPosition.FIRST, LeftActionPosition.FIRST.toString(), ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!))
                            .setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                                    navigateBackIfYouCan(navigationBundle)
                                }
                            })
                    }
                    if (!isChartInFullscreenMode()) {
                        topToolbar.visible()
                    } else {
                        topToolbar.gone()
                    }
                }
            }
        }
    }

    private fun setupFullScreenModeEconomicCalendarToolbar() {
        tabletLeftTopToolbar?.apply {
            addMiddleAction(TopToolbar.LogoAction(object : TopToolbar.LogoAction.LogoActionListener {
                override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {
                    //NO-OP
                }
            }, true))
        }
    }

    private fun setupAdapter() {
        if (newsAdapter == null) {
            newsAdapter = NewsAdapter(this)
        }
        // With no data this sets the adapter to an empty list, so a recreated view starts empty
        // until the next delivery. It also clears isLoading.
        updateNews()
    }

    private fun setupRecyclerView() {
        binding.newsSmoothRecyclerView.apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            adapter = newsAdapter
            if (!isOpenedInExplore) {
                // The sticky-header decoration appears only on the full news screen, and the cast
                // assumes NewsAdapter implements StickyHeaderAdapter.
                addItemDecoration(NewsHeaderItemDecoration(newsAdapter!! as StickyHeaderAdapter<*, *, *>))
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!isLoading && !isOpenedInExplore) {
                        // Example: with 20 items, once position 19 is fully visible, 19 >= 19 and
                        // a request is made. With an empty list, -1 >= -1 also triggers one.
                        val manager = layoutManager as LinearLayoutManager
                        // Load more news once the last item is fully visible
                        if (manager.findLastCompletelyVisibleItemPosition() >= manager.itemCount - 1) {
                            requestNews()
                        }
                    }
                }
            })
        }
    }

    private fun requestNews() {
        isLoading = true
        // The result arrives asynchronously through the news action LiveData observed in
        // setupUIListeners.
        newsViewModel.requestNewsUpdate()
    }

    private fun updateNews(newsData: Set<NewsMessageProto>? = null) {
        isLoading = false
        if (isOpenedInExplore) {
            // Takes the first nine in the set's iteration order. A set of 30 shows 9, and a set of
            // 4 shows 4.
            newsAdapter?.update(newsData?.toList()?.take(9).orEmpty())
        } else {
            newsAdapter?.update(newsData?.toList().orEmpty())
        }
    }

    private fun noMoreNews() {
        // Leaves the list unchanged, so scrolling to the end again makes another request.
        isLoading = false
    }

    private fun openNewsStory(messageId: String) {
        newsViewModel.requestStoryDetails(messageId)
        if (ResourcesProvider.isPhone()) {
            // On phones the main activity records the story id together with whether it was opened
            // from explore.
            getCurrentMainActivity()?.setNewsStoryOpenedFromExplore(NewsStoryViewModel.NewsStoryOpenedFromExplore(messageId, isOpenedInExplore))
        }
        // Uses the main navigation controller on phones and the tablet pane controller otherwise.
        navigationManager.showNewsStory(
            if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false),
            messageId,
            isOpenedInExplore = isOpenedInExplore
        )
    }

    override fun handleOnBackPressed(): Bundle {
        return navigationBundle
    }

    /**
     * Rebuilt on every read, and on phones each read also clears the activity's
     * opened-from-explore flag. Only the full phone screen adds "show_explore" = true, while
     * tablets and explore get the plain bundle.
     */
    private val navigationBundle: Bundle
        get() {
            if (ResourcesProvider.isPhone()) {
                getCurrentMainActivity()?.setIsNewsFragmentOpenedFromExplore(false)
                if (!isOpenedInExplore) {
                    return createOnBackPressedBundle().apply {
                        putBoolean("show_explore", true)
                    }
                }
            }
            return createOnBackPressedBundle()
        }

    private fun setupArguments() {
        arguments?.apply {
            // Missing keys read as false, so without arguments this is the full, non-explore
            // screen.
            comesFromNewsStory = getBoolean("news_story_comes_from_story")
            comesFromNotification = getBoolean("news_story_comes_from_notification")
            isOpenedInExplore = getBoolean("opened_in_explore")
        }
    }

    private fun setupUIListeners() {
        binding.openNewsColorButton.setOnClickListener {
            // The button is visible only in explore. It marks the activity flag and then opens the
            // full news screen on the phone navigation controller.
            getCurrentMainActivity()?.setIsNewsFragmentOpenedFromExplore(true)
            navigationManager.showNews(getNavigationController(), isOpenedInExplore = false)
        }
        newsViewModel.getNewsActionLiveData().removeObservers(viewLifecycleOwner)
        newsViewModel.getNewsActionLiveData().observe(viewLifecycleOwner) { newsActionData ->
            when (newsActionData.newsAction) {
                UPDATE_ALL -> updateNews(newsActionData.news)
                UPDATE_NO_NEW_NEWS_STORY -> noMoreNews()
            }
            // The empty state follows the list that came in (the adapter's differ counts it only after
            // its background diff), or the adapter's item count when no new story arrived.
            if ((newsActionData.news?.size ?: newsAdapter?.itemCount) == 0) {
                showNewsRecyclerView(false)
            } else {
                // Example: a set of 5 shows the list. A null set with 0 adapter items shows the
                // empty state.
                showNewsRecyclerView(true)
                // The first non-empty tablet delivery fills the right pane with a story, so the
                // pane is not left blank.
                if (ResourcesProvider.isTablet() && !isItemOpenedOnLaunch) {
                    isItemOpenedOnLaunch = true
                    // Opened from a notification, the story the right pane already shows is kept and its row selected.
                    val shownStoryId = getTabletNavigationController(false)?.currentBackStackEntry
                        ?.takeIf { comesFromNotification && it.destination.id == R.id.navigation_news_story }?.arguments?.getString(Arguments.NEWS_STORY_ID)
                    // Otherwise this takes the first element of the received set, not of the nine-item list
                    // shown in explore.
                    if (shownStoryId != null) newsAdapter?.onStoryItemClicked(shownStoryId) else newsActionData.news?.first()?.let {
                        openSelectedNews(it)
                    }
                }
            }
        }
        newsViewModel.getFullScreenModeChangedLiveData().removeObservers(viewLifecycleOwner)
        newsViewModel.getFullScreenModeChangedLiveData().observe(viewLifecycleOwner) {
            if (ResourcesProvider.isTablet()) {
                // Only tablets rebuild the toolbar when a fullscreen mode changes.
                setupTopToolbar()
            }
        }
    }

    private fun showNewsRecyclerView(show: Boolean) {
        if (show) {
            binding.newsSmoothRecyclerView.visible()
            // In explore, the open-news button is shown and hidden together with the list.
            if (isOpenedInExplore) {
                binding.openNewsColorButton.visible()
            }
            binding.noNewsImageView.gone()
            binding.noNewsTextView.gone()
        } else {
            binding.newsSmoothRecyclerView.gone()
            if (isOpenedInExplore) {
                binding.openNewsColorButton.gone()
            }
            binding.noNewsImageView.visible()
            binding.noNewsTextView.visible()
        }
    }

    private fun openSelectedNews(newsMessage: NewsMessageProto) {
        openNewsStory(newsMessage.id)
        // Marks the row as selected after navigation starts, so the list highlights the open
        // story.
        newsAdapter?.onStoryItemClicked(newsMessage.id)
    }

    override fun onItemClicked(position: Int, newsMessageProto: NewsMessageProto) {
        openSelectedNews(newsMessageProto)
    }

    private fun clearRecyclerViewListeners() {
        // Exceptions are swallowed so this cleanup, which runs from both onDestroyView and
        // onDestroy, never crashes teardown. It clears the adapter's listeners and stops every
        // sticky-header decoration.
        try {
            newsAdapter?.clearListeners()
            for (index in 0 until binding.newsSmoothRecyclerView.itemDecorationCount) {
                (binding.newsSmoothRecyclerView.getItemDecorationAt(index) as? NewsHeaderItemDecoration)?.stopRefreshing()
            }
        } catch (e: Exception) {
            //NO-OP
        }
    }
}
