/*
 * Binds keyboard_addition, exposing its root ConstraintLayout and seven children: two
 * ConstraintLayout containers and five FontTextViews, three named with the TPSLOption prefix and
 * two with volumeOption. inflate builds the tree and hands it to bind. bind resolves every ID in a
 * fixed order and constructs the holder only if all seven exist; otherwise it throws with the
 * first missing ID's resource name, so the fields on a returned instance are never null.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

public final class KeyboardAdditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView TPSLOptionAmountTextView;

  @NonNull
  public final FontTextView TPSLOptionPipsOrPointsTextView;

  @NonNull
  public final FontTextView TPSLOptionPriceTextView;

  /**
   * The TPSL text views and their container are separate lookups; bind does not check that the
   * texts sit inside this container, only that each ID is found under the root.
   */
  @NonNull
  public final ConstraintLayout TPSLOptionsContainerConstraintLayout;

  @NonNull
  public final FontTextView volumeOptionLotsTextView;

  @NonNull
  public final FontTextView volumeOptionMoneyTextView;

  @NonNull
  public final ConstraintLayout volumeOptionsContainerConstraintLayout;

  /**
   * Parameter order must match the call in bind. There are five FontTextViews and three
   * ConstraintLayouts counting the root, so swapping arguments of the same type compiles but
   * assigns the wrong views.
   */
  private KeyboardAdditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView TPSLOptionAmountTextView,
      @NonNull FontTextView TPSLOptionPipsOrPointsTextView,
      @NonNull FontTextView TPSLOptionPriceTextView,
      @NonNull ConstraintLayout TPSLOptionsContainerConstraintLayout,
      @NonNull FontTextView volumeOptionLotsTextView,
      @NonNull FontTextView volumeOptionMoneyTextView,
      @NonNull ConstraintLayout volumeOptionsContainerConstraintLayout) {
    this.rootView = rootView;
    this.TPSLOptionAmountTextView = TPSLOptionAmountTextView;
    this.TPSLOptionPipsOrPointsTextView = TPSLOptionPipsOrPointsTextView;
    this.TPSLOptionPriceTextView = TPSLOptionPriceTextView;
    this.TPSLOptionsContainerConstraintLayout = TPSLOptionsContainerConstraintLayout;
    this.volumeOptionLotsTextView = volumeOptionLotsTextView;
    this.volumeOptionMoneyTextView = volumeOptionMoneyTextView;
    this.volumeOptionsContainerConstraintLayout = volumeOptionsContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment.
   */
  @NonNull
  public static KeyboardAdditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardAdditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching; when attaching is requested, it is done by
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.keyboard_addition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardAdditionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Lookups run through the four TPSL IDs and then the three volume IDs. If
    // volumeOptionMoney_TextView and volumeOptionsContainer_ConstraintLayout were both absent, the
    // error would name only volumeOptionMoney_TextView.
    missingId: {
      id = R.id.TPSLOptionAmount_TextView;
      FontTextView TPSLOptionAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (TPSLOptionAmountTextView == null) {
        break missingId;
      }

      id = R.id.TPSLOptionPipsOrPoints_TextView;
      FontTextView TPSLOptionPipsOrPointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (TPSLOptionPipsOrPointsTextView == null) {
        break missingId;
      }

      id = R.id.TPSLOptionPrice_TextView;
      FontTextView TPSLOptionPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (TPSLOptionPriceTextView == null) {
        break missingId;
      }

      // The container is looked up after its three text views, so a layout missing only this
      // container still fails, after three successful lookups whose results are then discarded.
      id = R.id.TPSLOptionsContainer_ConstraintLayout;
      ConstraintLayout TPSLOptionsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (TPSLOptionsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.volumeOptionLots_TextView;
      FontTextView volumeOptionLotsTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeOptionLotsTextView == null) {
        break missingId;
      }

      id = R.id.volumeOptionMoney_TextView;
      FontTextView volumeOptionMoneyTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeOptionMoneyTextView == null) {
        break missingId;
      }

      id = R.id.volumeOptionsContainer_ConstraintLayout;
      ConstraintLayout volumeOptionsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeOptionsContainerConstraintLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new KeyboardAdditionBinding((ConstraintLayout) rootView, TPSLOptionAmountTextView,
          TPSLOptionPipsOrPointsTextView, TPSLOptionPriceTextView,
          TPSLOptionsContainerConstraintLayout, volumeOptionLotsTextView, volumeOptionMoneyTextView,
          volumeOptionsContainerConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
