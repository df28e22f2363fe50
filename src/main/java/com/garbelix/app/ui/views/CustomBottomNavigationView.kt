package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * A bottom navigation view that takes up to six items (the tablet's vertical toolbar has six;
 * BottomNavigationView stops at five).
 */
class CustomBottomNavigationView(context: Context, attrs: AttributeSet?) :
  BottomNavigationView(context, attrs) {

  override fun getMaxItemCount(): Int = MAX_ITEM_COUNT

  companion object {
    private const val MAX_ITEM_COUNT = 6
  }
}
