/*
 * Builds the explore screen: a collapsing app bar holding a title, icon, message and "new" badge,
 * a calendar banner dated with the current server time, and an embedded NewsFragment. onCreateView
 * inflates the binding, sets up the header in its expanded state and installs the news child.
 * onStart wires the click handlers and an app bar offset listener. That listener turns the
 * collapse fraction into title size, title weight, header alpha and a toolbar border, so all of
 * them follow the same scroll position.
 */
package com.garbelix.app.ui.logged_in.explore

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.FragmentExploreBinding
import com.garbelix.app.io.extensions.DateTimeExtensions
import com.garbelix.app.ui.logged_in.news.NewsFragment
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.utils.Spans
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs

@AndroidEntryPoint
class ExploreFragment : Hilt_ExploreFragment() {
    /**
     * Assigned in onCreateView; every other method reads it, so they may only run after the view
     * has been created.
     */
    private lateinit var binding: FragmentExploreBinding
    /**
     * Kept so the listener added by an earlier onStart can be removed before a new one is
     * registered.
     */
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentExploreBinding.inflate(inflater, container, false)
        setupUI()
        showNewsFragment()

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        setupUIListeners()
    }

    private fun setupUI() {
        // Starts at the full size, which is what the offset listener computes at offset 0
        // (expanded).
        binding.titleTextView.textSize = ResourcesProvider.getDimension(R.dimen.fragment_explore_title_text_size)

        binding.badgeNewView.setNewView()

        // with(DateTimeExtensions) brings its toDateTimeString extension into scope for the server
        // time.
        val currentDateTimeInString = with(DateTimeExtensions) {
            ServerDateTime().getCurrentServerDateTime(false).toDateTimeString(DateTimeType.EXPLORE)
        }
        // The banner date's digits are enlarged by a factor of 4f.
        binding.calendarBannerFullWidthBannerView.setupBannerUI(
            bannerDrawable = ResourcesProvider.getDrawableAttr(R.attr.fragment_explore_banner),
            title = ResourcesProvider.getString(R.string.text_explore_the_events_that_significantly_impact),
            actionText = ResourcesProvider.getString(R.string.text_go_to_economic_calendar),
            date = Spans.enlargeDigits(currentDateTimeInString, 4f)
        )
    }

    private fun showNewsFragment() {
        val newsFragment = NewsFragment()
        val argumentBundle = Bundle()
        // Tells the child NewsFragment that it is embedded in this screen.
        argumentBundle.putBoolean("opened_in_explore", true)
        newsFragment.arguments = argumentBundle

        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // replace rather than add, so a recreated view swaps out any child already in the
        // container instead of stacking a second one.
        fragmentTransaction.replace(binding.newsFragmentFragmentContainer.id, newsFragment, "NewsFragment")
        fragmentTransaction.commit()
    }

    private fun setupUIListeners() {
        binding.newsFragmentActionTextView.setOnClickListener {
            // The activity flag is set before navigating so the news screen knows it was opened
            // from here.
            getCurrentMainActivity()?.setIsNewsFragmentOpenedFromExplore(true)
            navigationManager.showNews(getNavigationController(), comesFromStory = false)
        }

        binding.calendarBannerFullWidthBannerView.setOnClickListener {
            getCurrentMainActivity()?.setIsEconomicCalendarOpenedFromExplore(true)
            navigationManager.showEconomicCalendar(getNavigationController())
        }

        // Without this removal, every onStart would add one more listener, and each scroll event
        // would run all the updates once per listener.
        offsetChangedListener?.let { binding.appBarContainerAppBarLayout.removeOnOffsetChangedListener(it) }
        // verticalOffset goes from 0 when expanded to -totalScrollRange when fully collapsed.
        // Example: range 200 and offset -100 give a fraction of -0.5, so header alpha is 0.5,
        // title size is the base minus half the amplifier, the title stays bold and the toolbar
        // has no border.
        offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            adjustViewAlpha(verticalOffset, appBarLayout.totalScrollRange.toFloat())

            // Shrink title text size while collapsing
            binding.titleTextView.textSize = ResourcesProvider.getDimension(R.dimen.fragment_explore_title_text_size) -
                    abs((verticalOffset.toFloat() / appBarLayout.totalScrollRange * ResourcesProvider.getDimension(R.dimen.fragment_explore_title_text_size_amplifier)))

            // When toolbar is fully collapsed show title in normal weight, otherwise bold
            if (verticalOffset.toFloat() / appBarLayout.totalScrollRange == -1f) {
                // The fraction equals exactly -1 only when the bar is fully collapsed.
                binding.titleTextView.setTypeface(null, Typeface.NORMAL)
            } else {
                binding.titleTextView.setTypeface(null, Typeface.BOLD)
            }

            // If the appBar is collapsed, we set bottom divider line
            binding.toolbarMaterialToolbar.background = if (abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange) == 1f)
                // The abs of the fraction is 1 only at full collapse, which is the same condition
                // as the normal-weight title above.
                ResourcesProvider.getDrawable(R.drawable.bottom_border_background)
            else null
        }.also { binding.appBarContainerAppBarLayout.addOnOffsetChangedListener(it) }
    }

    private fun adjustViewAlpha(verticalOffset: Int, appBarLayoutScrollRange: Float) {
        // 1 minus the collapse fraction: 1 when expanded, 0 when collapsed. The same value is
        // applied to all three header views.
        binding.mainIconImageView.alpha = 1f - abs(verticalOffset.toFloat() / appBarLayoutScrollRange)
        binding.messageTextView.alpha = 1f - abs(verticalOffset.toFloat() / appBarLayoutScrollRange)
        binding.badgeNewView.alpha = 1f - abs(verticalOffset.toFloat() / appBarLayoutScrollRange)
    }

}
