/*
 * Wraps the add-instruments layout, which has seven required child views: two recycler lists, a
 * search field, a pair of no-result views and an icon with its background. The inflate overloads
 * create the layout and pass its root to bind. bind looks up each child by id in a fixed order and
 * stops at the first one that is missing. If all are found, it calls the private constructor once,
 * so a binding never exists with a missing view.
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
import com.garbelix.app.ui.views.SmoothRecyclerView;
import com.garbelix.app.ui.views.TypedEditText;

public final class FragmentAddInstrumentsBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind casts it to ConstraintLayout, so another root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothRecyclerView instrumentListSmoothRecyclerView;

  /**
   * Held as a plain View, so any view type carrying this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View lastTradedSymbolsIconBackgroundView;

  @NonNull
  public final ImageView lastTradedSymbolsIconImageView;

  @NonNull
  public final SmoothRecyclerView lastTradedSymbolsListSmoothRecyclerView;

  @NonNull
  public final ImageView noResultImageView;

  @NonNull
  public final FontTextView noResultTextView;

  @NonNull
  public final TypedEditText searchFieldTypedEditText;

  /**
   * Only bind calls this, after each argument has passed its null check, which is what makes the
   * NonNull marks on the fields hold.
   */
  private FragmentAddInstrumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothRecyclerView instrumentListSmoothRecyclerView,
      @NonNull View lastTradedSymbolsIconBackgroundView,
      @NonNull ImageView lastTradedSymbolsIconImageView,
      @NonNull SmoothRecyclerView lastTradedSymbolsListSmoothRecyclerView,
      @NonNull ImageView noResultImageView, @NonNull FontTextView noResultTextView,
      @NonNull TypedEditText searchFieldTypedEditText) {
    this.rootView = rootView;
    this.instrumentListSmoothRecyclerView = instrumentListSmoothRecyclerView;
    this.lastTradedSymbolsIconBackgroundView = lastTradedSymbolsIconBackgroundView;
    this.lastTradedSymbolsIconImageView = lastTradedSymbolsIconImageView;
    this.lastTradedSymbolsListSmoothRecyclerView = lastTradedSymbolsListSmoothRecyclerView;
    this.noResultImageView = noResultImageView;
    this.noResultTextView = noResultTextView;
    this.searchFieldTypedEditText = searchFieldTypedEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddInstrumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached view the caller must add
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddInstrumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the view is added by hand afterwards, so when attachToParent is
    // true a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_add_instruments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddInstrumentsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Checks run top to bottom and the first failure wins. If both the no-result image and the
      // search field were missing, the exception would name noResult_ImageView, because it is
      // checked before the search field.
      id = R.id.instrumentList_SmoothRecyclerView;
      SmoothRecyclerView instrumentListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (instrumentListSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.lastTradedSymbolsIconBackground_View;
      View lastTradedSymbolsIconBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (lastTradedSymbolsIconBackgroundView == null) {
        break missingId;
      }

      id = R.id.lastTradedSymbolsIcon_ImageView;
      ImageView lastTradedSymbolsIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (lastTradedSymbolsIconImageView == null) {
        break missingId;
      }

      id = R.id.lastTradedSymbolsList_SmoothRecyclerView;
      SmoothRecyclerView lastTradedSymbolsListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lastTradedSymbolsListSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.noResult_ImageView;
      ImageView noResultImageView = ViewBindings.findChildViewById(rootView, id);
      if (noResultImageView == null) {
        break missingId;
      }

      id = R.id.noResult_TextView;
      FontTextView noResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (noResultTextView == null) {
        break missingId;
      }

      id = R.id.searchField_TypedEditText;
      TypedEditText searchFieldTypedEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldTypedEditText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast of rootView to
      // ConstraintLayout is not checked beforehand.
      return new FragmentAddInstrumentsBinding((ConstraintLayout) rootView,
          instrumentListSmoothRecyclerView, lastTradedSymbolsIconBackgroundView,
          lastTradedSymbolsIconImageView, lastTradedSymbolsListSmoothRecyclerView,
          noResultImageView, noResultTextView, searchFieldTypedEditText);
    }
    // Builds the message from the resource name of the id left in place by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
