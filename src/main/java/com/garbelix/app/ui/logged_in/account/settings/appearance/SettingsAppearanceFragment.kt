/*
 * Lets the user pick a light, dark or system theme from three radio-style views and applies it.
 * The binding is inflated in onCreateView. Each onStart then marks the view that matches the
 * stored theme, sets the click listeners and rebuilds the shared top toolbar. Tapping an
 * unselected view updates the selection and hands the theme to the view model, which resets
 * account state and connections before saving it. The current main activity is then recreated.
 */
package com.garbelix.app.ui.logged_in.account.settings.appearance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.constants.ApplicationTheme
import com.garbelix.app.databinding.FragmentSettingsAppearanceBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider

import dagger.hilt.android.AndroidEntryPoint

/**
 * The binding must be set in onCreateView before onStart, because setupUI dereferences it; the
 * view model is scoped to this fragment.
 */
@AndroidEntryPoint
class SettingsAppearanceFragment : BaseFragment() {

    /* ===== Binding ==================================================================================================================================================================================================== */
    private lateinit var binding: FragmentSettingsAppearanceBinding

    /* ===== ViewModels ================================================================================================================================================================================================= */
    private val settingsAppearanceViewModel by viewModels<SettingsAppearanceViewModel>()

    /* ===== Lifecycle ================================================================================================================================================================================================== */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsAppearanceBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Setup runs here rather than once at view creation, so each time the fragment starts, the
     * selection is re-read from the stored theme and the listeners and toolbar are set again.
     */
    override fun onStart() {
        super.onStart()

        // setup UI
        setupUI()

        // setup data
        setupData()
    }

    /* ===== Private methods ============================================================================================================================================================================================ */
    // Setup UI
    private fun setupUI() {
        // application theme
        handleThemeSelectionViewChanges(applicationTheme = settingsAppearanceViewModel.applicationTheme)

        // light theme
        binding.lightThemeRadioButtonView.setOnClickListener {
            // Tapping the option that is already selected does nothing, so the same theme is not
            // saved again and the activity is not recreated for no change.
            if (!binding.lightThemeRadioButtonView.isViewSelected()) {
                // onItemClicked updates the views first, then saves the theme, and only then
                // recreates the main activity, which would tear down this fragment. If no main
                // activity is returned, the theme is still saved but nothing is recreated.
                onItemClicked(ApplicationTheme.LIGHT)
            }
        }

        // dark theme
        binding.darkThemeRadioButtonView.setOnClickListener {
            if (!binding.darkThemeRadioButtonView.isViewSelected()) {
                onItemClicked(ApplicationTheme.DARK)
            }
        }

        // system theme
        binding.systemThemeRadioButtonView.setOnClickListener {
            if (!binding.systemThemeRadioButtonView.isViewSelected()) {
                onItemClicked(ApplicationTheme.SYSTEM)
            }
        }
    }

    // Setup data
    private fun setupData() {
        // top toolbar
        setupTopToolbar()
    }

    /**
     * Uses topToolbar, falling back to tabletRightTopToolbar, and does nothing if both are null.
     * reset is called first because this runs on every onStart. The back icon is force-unwrapped,
     * so a theme lacking that attribute makes this throw.
     */
    private fun setupTopToolbar() {
        (topToolbar?: tabletRightTopToolbar)?.apply {
            // reset toolbar
            reset()

            // add left action (back button)
            val backAction = TopToolbar.LeftAction(
                    position = TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    tag = TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    drawable = ResourcesProvider.getDrawableAttr(resId = R.attr.top_toolbar_back_icon)!!
            )
            addLeftAction(leftAction = backAction)

            // set left action listener
            backAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                    // navigate back if you can
                    navigateBackIfYouCan()
                }
            })

            // add middle action (title)
            addMiddleAction(
                    middleAction = TopToolbar.MiddleAction(
                            tag = String.EMPTY,
                            text = ResourcesProvider.getString(R.string.text_appearance)
                    )
            )
        }
    }

    // On item clicked
    private fun onItemClicked(applicationTheme: ApplicationTheme) {
        // handle theme selection view changes
        handleThemeSelectionViewChanges(applicationTheme = applicationTheme)

        // update appearance
        settingsAppearanceViewModel.updateAppearance(theme = applicationTheme)

        // recreate current main activity
        getCurrentMainActivity()?.recreate()
    }

    // Handle theme selection view changes
    private fun handleThemeSelectionViewChanges(applicationTheme: ApplicationTheme) {
        // Each branch leaves exactly one of the three views selected, so they behave as one radio
        // group. For example, DARK deselects light and system and selects dark. This is called
        // with the stored theme at start and with the tapped theme before it is saved.
        when (applicationTheme) {
            ApplicationTheme.LIGHT -> {
                // light theme
                binding.lightThemeRadioButtonView.selectDeselectItem(selected = true)

                // dark theme
                binding.darkThemeRadioButtonView.selectDeselectItem(selected = false)

                // system theme
                binding.systemThemeRadioButtonView.selectDeselectItem(selected = false)
            }
            ApplicationTheme.DARK -> {
                // light theme
                binding.lightThemeRadioButtonView.selectDeselectItem(selected = false)

                // dark theme
                binding.darkThemeRadioButtonView.selectDeselectItem(selected = true)

                // system theme
                binding.systemThemeRadioButtonView.selectDeselectItem(selected = false)
            }
            ApplicationTheme.SYSTEM -> {
                // light theme
                binding.lightThemeRadioButtonView.selectDeselectItem(selected = false)

                // dark theme
                binding.darkThemeRadioButtonView.selectDeselectItem(selected = false)

                // system theme
                binding.systemThemeRadioButtonView.selectDeselectItem(selected = true)
            }
        }
    }
}
