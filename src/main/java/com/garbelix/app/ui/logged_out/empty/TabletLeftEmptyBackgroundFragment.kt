/*
 * Fragment that inflates a background layout, shows its loading block while the fragment is
 * started and hides it when the fragment pauses. It also overrides the back-press hook so that it
 * always returns true.
 */
package com.garbelix.app.ui.logged_out.empty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garbelix.app.databinding.FragmentTabletLeftEmptyBackgroundBinding
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseFragment

class TabletLeftEmptyBackgroundFragment : BaseFragment(), BaseFragment.HandleOnBackPressedListener {

    lateinit var binding: FragmentTabletLeftEmptyBackgroundBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentTabletLeftEmptyBackgroundBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        binding.loadingScreenLinearLayout.visible()
    }

    override fun onPause() {
        super.onPause()
        binding.loadingScreenLinearLayout.gone()
    }

    /**
     * The same result is returned for every back press; what BaseFragment does with true is
     * defined there.
     */
    override fun handleOnBackPressed() = true
}
