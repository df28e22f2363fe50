/*
 * Shows a titled, swipeable tutorial inside a bottom sheet, with one page for each image and
 * caption pair. A Builder collects the title and two parallel lists, and the constructor stores
 * them in the fragment arguments. onAttach reads the arguments back into fields. onCreateView
 * inflates the layout and wires up the pager, its adapter and the dot indicators. onStart then
 * adds the toolbar actions, zips the lists into TutorialItem slides and hands them to the adapter,
 * so it depends on the fields that onAttach set.
 */
package com.garbelix.app.ui.logged_in.dialogs.tutorials

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogTutorialsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The constructor is private, so instances come from Builder.build or from the no-argument
 * constructor.
 */
class TutorialsBottomSheetDialogFragment private constructor(builder: Builder) : BaseBottomSheetDialogFragment() {

    private lateinit var binding: DialogTutorialsBinding
    private lateinit var tutorialsViewPager2Adapter: TutorialsViewPager2Adapter

    private var titleText: String = ""
    private var sliderImagesList: ArrayList<Int> = arrayListOf()
    private var sliderTextList: ArrayList<String> = arrayListOf()
    /**
     * This list stays empty until onStart builds it from the two slider lists.
     */
    private var tutorialSlidesList: List<TutorialItem> = listOf()

    init {
        // Existing arguments are kept; the builder values are only stored when there are none
        val bundle = Bundle()
        // Only non-empty arguments are copied, so an empty Bundle is treated the same as null and
        // gets replaced by the builder values.
        arguments?.takeIf { !it.isEmpty }?.let {
            bundle.putAll(it)
        }
        if (bundle.isEmpty) {
            bundle.putString("tutorial_dialog_title_text", builder.titleText)
            bundle.putIntegerArrayList("tutorial_dialog_slider_image_list", builder.sliderImagesList)
            bundle.putStringArrayList("tutorial_dialog_slider_text_list", builder.sliderTextList)
            arguments = bundle
        }
    }

    /**
     * The no-argument constructor runs the same init with a default Builder, so the arguments get
     * an empty title and two empty lists.
     */
    constructor(): this(Builder())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading the arguments here, before any view exists, means the fields are filled by the
        // time onStart builds the toolbar and the slides.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTutorialsBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the layout and pager are already set up when the dialog is
        // made full screen.
        setDialogFullScreen()
    }

    override fun onStart() {
        super.onStart()
        setupData()
    }

    private fun setupUI() {
        // The order matters: the adapter must exist and be assigned to the ViewPager2 before
        // TabLayoutMediator.attach, which throws IllegalStateException when the pager has no
        // adapter.
        setupAdapter()
        setupRecyclerView()
        setupIndicatorDots()
        setupStyles()
    }

    private fun setupData() {
        setupTopToolbar()
        initTutorialSliderList()
        // Needs setupUI to have run first, otherwise reading the lateinit adapter throws.
        tutorialsViewPager2Adapter.updateList(tutorialSlidesList)
    }

    private fun setupArguments() {
        arguments?.let {
            titleText = it.getString("tutorial_dialog_title_text").toString()
            // A missing list falls back to an empty one, and an empty list yields zero slides.
            sliderImagesList = it.getIntegerArrayList("tutorial_dialog_slider_image_list") ?: arrayListOf()
            sliderTextList = it.getStringArrayList("tutorial_dialog_slider_text_list") ?: arrayListOf()
        }
    }

    private fun setupTopToolbar() {
        binding.topToolbar.run {
            val closeAction = TopToolbar.LeftAction(
                TopToolbar.LeftAction.LeftActionPosition.FIRST,
                TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
            )
            this.addLeftAction(closeAction)
            closeAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                    dismiss()
                }
            })
            this.addMiddleAction(
                TopToolbar.MiddleAction(
                    tag = String.EMPTY, text = titleText
                )
            )
        }
    }

    private fun setupAdapter() {
        tutorialsViewPager2Adapter = TutorialsViewPager2Adapter()
    }

    private fun setupRecyclerView() {
        binding.tutorialsSliderViewPager2.apply {
            adapter = tutorialsViewPager2Adapter
        }
    }

    private fun setupIndicatorDots() {
        // Creates one tab for each pager page. Every tab gets the same dot icon, so only the tint
        // from setupStyles marks the current page.
        TabLayoutMediator(
            binding.tutorialsViewPager2IndicatorsTabLayout,
            binding.tutorialsSliderViewPager2
        ) { tab, _ ->
            tab.setIcon(ResourcesProvider.getDrawableAttr(R.attr.dialog_tutorials_indicator_dot))
        }.attach()
    }

    private fun setupStyles() {
        binding.tutorialsViewPager2IndicatorsTabLayout.setTabIconTint(
            ResourcesProvider.createColorSelectorAttr(
                selectedColor = R.attr.dialog_tutorials_indicator_dot_selected_color,
                notSelectedColor = R.attr.dialog_tutorials_indicator_dot_not_selected_color,
                defaultColor = R.attr.dialog_tutorials_indicator_dot_not_selected_color
            )
        )
    }

    private fun initTutorialSliderList(){
        // zip pairs the lists by index and stops at the shorter one. For example, 3 images with 2
        // texts give 2 slides, and the third image is dropped.
        tutorialSlidesList = sliderImagesList.zip(sliderTextList) { image, text ->
            TutorialItem(
                tutorialImage = image,
                tutorialDescription = text
            )
        }
    }

    /**
     * Each setter returns the same Builder so calls can be chained. The lists are stored as given,
     * without copying.
     */
    class Builder {
        var titleText: String = ""
        var sliderImagesList: ArrayList<Int> = arrayListOf()
        var sliderTextList: ArrayList<String> = arrayListOf()

        fun setDialogTitle(titleText: String): Builder {
            this.titleText = titleText
            return this
        }

        fun setSliderImagesList(sliderImagesList: ArrayList<Int>): Builder {
            this.sliderImagesList = sliderImagesList
            return this
        }

        fun setSliderTextList(sliderTextList: ArrayList<String>): Builder {
            this.sliderTextList = sliderTextList
            return this
        }

        fun build(): TutorialsBottomSheetDialogFragment {
            return TutorialsBottomSheetDialogFragment(this)
        }
    }

    override fun shouldDismissOnLogout(): Boolean = true

    /**
     * DialogFragment uses this style resource when it creates the dialog window.
     */
    override fun getTheme(): Int = R.style.TutorialsBottomSheetDialogTheme
}
