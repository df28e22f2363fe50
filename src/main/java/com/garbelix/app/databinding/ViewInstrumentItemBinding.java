/*
 * Binds one instrument row, holding a description, a left icon, two right-hand icons, a symbol
 * count and two titles, to typed fields. inflate builds the row, optionally adds it to a parent,
 * and hands the root to bind. bind looks up the seven children by ID in declaration order and
 * returns a binding only when every one is found. The first missing ID ends the search and raises
 * NullPointerException naming it, so callers can use every field without null checks.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

/**
 * Binds R.layout.view_instrument_item, one row of the instruments and last traded symbols lists.
 */
public final class ViewInstrumentItemBinding implements ViewBinding {
  /**
   * The row's top-level view, returned by getRoot for adding to a list or parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView descriptionTextView;

  @NonNull
  public final ImageView leftIconImageView;

  @NonNull
  public final ImageView rightIconGroupImageView;

  @NonNull
  public final ImageView rightIconSymbolImageView;

  @NonNull
  public final FontTextView symbolCountTextView;

  @NonNull
  public final FontTextView titleGroupTextView;

  @NonNull
  public final FontTextView titleSymbolTextView;

  /**
   * Private: the only path in is bind, which has already checked each argument for null.
   */
  private ViewInstrumentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView descriptionTextView,
      @NonNull ImageView leftIconImageView,
      @NonNull ImageView rightIconGroupImageView,
      @NonNull ImageView rightIconSymbolImageView,
      @NonNull FontTextView symbolCountTextView,
      @NonNull FontTextView titleGroupTextView,
      @NonNull FontTextView titleSymbolTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.leftIconImageView = leftIconImageView;
    this.rightIconGroupImageView = rightIconGroupImageView;
    this.rightIconSymbolImageView = rightIconSymbolImageView;
    this.symbolCountTextView = symbolCountTextView;
    this.titleGroupTextView = titleGroupTextView;
    this.titleSymbolTextView = titleSymbolTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInstrumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInstrumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the row's own root, which bind needs. Passing
    // parent still lets the root take its layout parameters.
    View root = inflater.inflate(R.layout.view_instrument_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInstrumentItemBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in a fixed order, each storing its ID in id first. For example, if only
    // rightIconSymbol_ImageView is missing, the break happens at the fourth check with id holding
    // that ID, and the last three views are never searched.
    missingId: {
      id = R.id.description_TextView;
      FontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.leftIcon_ImageView;
      ImageView leftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftIconImageView == null) {
        break missingId;
      }

      id = R.id.rightIconGroup_ImageView;
      ImageView rightIconGroupImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconGroupImageView == null) {
        break missingId;
      }

      id = R.id.rightIconSymbol_ImageView;
      ImageView rightIconSymbolImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconSymbolImageView == null) {
        break missingId;
      }

      id = R.id.symbolCount_TextView;
      FontTextView symbolCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolCountTextView == null) {
        break missingId;
      }

      id = R.id.titleGroup_TextView;
      FontTextView titleGroupTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleGroupTextView == null) {
        break missingId;
      }

      id = R.id.titleSymbol_TextView;
      FontTextView titleSymbolTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleSymbolTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a row layout with another root type throws
      // ClassCastException.
      return new ViewInstrumentItemBinding((ConstraintLayout) rootView, descriptionTextView, leftIconImageView, rightIconGroupImageView, rightIconSymbolImageView, symbolCountTextView, titleGroupTextView, titleSymbolTextView);
    }
    // Reached only after a break. The resource name tells which of the seven required views is
    // absent from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
