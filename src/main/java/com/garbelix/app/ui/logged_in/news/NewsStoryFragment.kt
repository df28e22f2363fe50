/*
 * Shows one news story. The story id and the explore flag are read from the arguments when the
 * fragment attaches. On each start it observes the view model's action stream, sets up the toolbar
 * and asks for the story. It then fills in the title, the formatted publication date and a styled
 * HTML body shown in a WebView. When there is no id, phones navigate back and tablets hide the
 * content. The bundle returned on back navigation depends on the device type, the explore flag and
 * whether content is showing.
 */
package com.garbelix.app.ui.logged_in.news

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import atplatform.idl.ATPlatformNews

import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.FragmentNewsStoryBinding
import com.garbelix.app.io.extensions.DateTimeExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.isGone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime

import dagger.hilt.android.AndroidEntryPoint

import java.io.UnsupportedEncodingException

@AndroidEntryPoint
class NewsStoryFragment : BaseFragment(), BaseFragment.HandleOnBackPressedArgumentsListener {

    private val newsStoryViewModel: NewsStoryViewModel by viewModels()

    private lateinit var binding: FragmentNewsStoryBinding

    /**
     * Comes from the "opened_in_explore" argument and decides which back bundle is built on
     * phones.
     */
    private var isOpenedInExplore = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onStart, so the view model already holds the story id when requestNewsStory
        // checks it.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewsStoryBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The observer is registered before the request is made, so the update posted by
        // requestNewsStory reaches updateStory through the view lifecycle owner.
        setupUIListeners()
        setupData()
    }

    private fun setupData() {
        setupTopToolbar()
        requestNewsStory()
    }

    private fun requestNewsStory() {
        // An empty id means the arguments were missing or held no usable "news_story_id".
        if (newsStoryViewModel.storyId.isNotEmpty()) {
            newsStoryViewModel.requestStoryUpdate()
        } else {
            showNoNewsStoryOrGoBack()
        }
    }

    private fun setupTopToolbar() {
        (topToolbar ?: tabletRightTopToolbar)?.apply {
            reset()
            // Only phones get the back arrow and the news title.
            if (ResourcesProvider.isPhone()) {
                addLeftAction(
                    TopToolbar.LeftAction(
                        TopToolbar.LeftAction.LeftActionPosition.FIRST,
                        TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                        ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                    )
                ).setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        // Passes the same bundle as the system back path, so both ways of leaving
                        // behave alike.
                        navigateBackIfYouCan(navigationBundle)
                    }
                })
                addMiddleAction(TopToolbar.MiddleAction(String.EMPTY, ResourcesProvider.getString(R.string.text_news)))
            }
            visible()
        }
    }

    private fun setupUI() {

    }

    private fun updateStory(story: ATPlatformNews.NewsMessageProto?) {
        // A null story, for example an id the manager cannot resolve, hides the whole content
        // container instead.
        story?.let { safeStory ->

            binding.apply {

                newsStoryFullStateContainerConstraintLayout.visible()

                subjectTextView.text = safeStory.title

                // The publication date is first converted through ServerDateTime and then
                // formatted with the NEWS_STORY pattern.
                timeAndDateTextView.text = ServerDateTime().getServerDateFormatTime(
                    safeStory.publicationDate
                ).toDateTimeString(DateTimeType.NEWS_STORY)

                val html = safeStory.html
                setupWebView(html)
            }
        } ?: run { showEmptyState() }
    }

    private fun setupWebView(htmlText: String) {
        if (htmlText.isNotNullAndEmpty()) {

            binding.bodyWebView.webChromeClient = object : WebChromeClient() {}
            binding.bodyWebView.settings.defaultTextEncodingName = "utf-8"
            binding.bodyWebView.settings.javaScriptEnabled = true
            binding.bodyWebView.settings.domStorageEnabled = true
            binding.bodyWebView.setBackgroundColor(Color.TRANSPARENT)
            binding.bodyWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // The body is wrapped with the manager's stylesheet. For example, style "p{color:red}"
            // and html "<p>Hi</p>" become "<style>p{color:red}</style><div
            // class='at-html-message'><p>Hi</p></div>".
            val text = "<style>" + newsStoryViewModel.newsStyle + "</style>" + "<div class='" + "at-html-message" + "'>" + htmlText + "</div>"

            try {
                // Base64-encoding the markup stops loadData from reading characters such as '#' or
                // '%' in the HTML as URL syntax.
                val data = text.toByteArray(charset("UTF-8"))
                val base64 = Base64.encodeToString(data, Base64.DEFAULT)

                binding.bodyWebView.loadData(base64, "text/html; charset=utf-8", "base64")
            } catch (e: UnsupportedEncodingException) {
                binding.bodyWebView.loadData(text, "text/html", "utf-8")
            }

            binding.bodyWebView.visible()
        } else {
            // An empty body hides only the WebView; the title and date stay visible.
            binding.bodyWebView.invisible()
        }
    }

    override fun handleOnBackPressed(): Bundle = navigationBundle

    /**
     * Reading this property has a side effect. On phones it clears the main activity's record of a
     * story opened from explore every time it is read.
     */
    private val navigationBundle: Bundle
        get() {
            if (ResourcesProvider.isPhone()) {
                getCurrentMainActivity()?.setNewsStoryOpenedFromExplore(null)
                if (isOpenedInExplore) {
                    // Returning to explore sets only "show_explore", not the story flags below.
                    return createOnBackPressedBundle().apply { putBoolean("show_explore", true) }
                }
                return createOnBackPressedBundle().apply {
                    putBoolean("news_story_comes_from_story", true)
                    // In this branch isOpenedInExplore is always false, so this flag is written as
                    // false.
                    putBoolean("opened_in_explore", isOpenedInExplore)
                }
            } else {
                // This reads the binding, so the property must not be read before onCreateView has
                // run.
                if (binding.newsStoryFullStateContainerConstraintLayout.isGone) {
                    // On tablets, a hidden container signals that no story is selected.
                    return createOnBackPressedBundle().apply { putBoolean("no_selected_news_story_or_message", true) }
                }
            }
            return createOnBackPressedBundle()
        }

    private fun showNoNewsStoryOrGoBack() {
        if (ResourcesProvider.isPhone()) {
            navigateBackIfYouCan(navigationBundle)
        } else {
            showEmptyState()
        }
    }

    private fun setupArguments() {
        arguments?.let { args ->
            newsStoryViewModel.setNewsStoryIdentification(args.getString("news_story_id", "")!!)
            isOpenedInExplore = args.getBoolean("opened_in_explore")
        }
    }

    private fun setupUIListeners() {
        newsStoryViewModel.newsStoryActionLiveData.observe(viewLifecycleOwner, newsStoryActionLiveDataObserver)
    }

    private fun showEmptyState() {
        binding.newsStoryFullStateContainerConstraintLayout.gone()
    }

    /**
     * Sends each emitted action to its handler. UPDATE_NEWS_STORY is the only action type, and it
     * may carry a null story.
     */
    private val newsStoryActionLiveDataObserver = Observer { event: NewsStoryViewModel.NewsStoryAction ->
        when (event.storyAction) {
            NewsStoryViewModel.NewsStoryAction.ActionType.UPDATE_NEWS_STORY -> updateStory(event.story)
        }
    }
}
