/*
 * Binds the views of the dialog_new_modify_order_confirmation layout to typed fields so callers
 * can reach them without their own ID lookups. Both inflate overloads inflate the layout and pass
 * the resulting root to bind. bind looks up all 23 child views by ID and only then calls the
 * private constructor, so any instance holds a full set of non-null views. The root must be a
 * ConstraintLayout, because bind casts it after the lookups. A layout that lacks any of the IDs
 * makes bind throw instead of returning a partly filled binding.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TextWithTimeLeftTextView;

/**
 * Holds one final reference per bound view. None of them change after construction, so a binding
 * stays tied to the single inflated view tree it was built from.
 */
public final class DialogNewModifyOrderConfirmationBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind receives it as a plain View and casts
   * it to ConstraintLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout TPSLContainerConstraintLayout;

  @NonNull
  public final FontTextView atSymbolTextView;

  /**
   * barrier and barrier2 are bound like the visible views, so they also must be present in the
   * layout or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final ColorButton cancelButtonColorButton;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final FontTextView expirationDateAbbreviationLabelTextView;

  @NonNull
  public final FontTextView expirationDateValueTextView;

  /**
   * Declared as TextWithTimeLeftTextView rather than FontTextView. The view in the layout must be
   * assignable to this type, otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextWithTimeLeftTextView marketOpenInTextView;

  @NonNull
  public final FontTextView modifyTextTextView;

  @NonNull
  public final ConstraintLayout orderInfoContainerConstraintLayout;

  @NonNull
  public final FontTextView priceTextView;

  @NonNull
  public final FontTextView pullbackOrderAbbreviationTextView;

  @NonNull
  public final ImageView pullbackStateArrowImageView;

  @NonNull
  public final FontTextView pullbackValueTextView;

  @NonNull
  public final FontTextView stopLossAbbreviationLabelTextView;

  @NonNull
  public final FontTextView stopLossValueTextView;

  @NonNull
  public final FontTextView symbolIdTextView;

  @NonNull
  public final FontTextView takeProfitAbbreviationLabelTextView;

  @NonNull
  public final FontTextView takeProfitValueTextView;

  @NonNull
  public final FontTextView trailingStopAbbreviationLabelTextView;

  @NonNull
  public final FontTextView trailingStopValueTextView;

  @NonNull
  public final FontTextView volumeWithCurrencyTextView;

  /**
   * Private, so instances come only from bind. Parameter order must match both the field
   * assignments below and the argument list in bind. Because most parameters are FontTextView,
   * swapping two neighbours such as stopLossValueTextView and symbolIdTextView would still compile
   * but would wire each field to the other view.
   */
  private DialogNewModifyOrderConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout TPSLContainerConstraintLayout, @NonNull FontTextView atSymbolTextView,
      @NonNull Barrier barrier, @NonNull Barrier barrier2, @NonNull ColorButton cancelButtonColorButton,
      @NonNull ColorButton confirmButtonColorButton,
      @NonNull FontTextView expirationDateAbbreviationLabelTextView,
      @NonNull FontTextView expirationDateValueTextView,
      @NonNull TextWithTimeLeftTextView marketOpenInTextView,
      @NonNull FontTextView modifyTextTextView,
      @NonNull ConstraintLayout orderInfoContainerConstraintLayout, @NonNull FontTextView priceTextView,
      @NonNull FontTextView pullbackOrderAbbreviationTextView,
      @NonNull ImageView pullbackStateArrowImageView, @NonNull FontTextView pullbackValueTextView,
      @NonNull FontTextView stopLossAbbreviationLabelTextView,
      @NonNull FontTextView stopLossValueTextView, @NonNull FontTextView symbolIdTextView,
      @NonNull FontTextView takeProfitAbbreviationLabelTextView,
      @NonNull FontTextView takeProfitValueTextView,
      @NonNull FontTextView trailingStopAbbreviationLabelTextView,
      @NonNull FontTextView trailingStopValueTextView,
      @NonNull FontTextView volumeWithCurrencyTextView) {
    // Stores each argument unchanged. The @NonNull markers hold because bind passes only
    // references it has already checked against null.
    this.rootView = rootView;
    this.TPSLContainerConstraintLayout = TPSLContainerConstraintLayout;
    this.atSymbolTextView = atSymbolTextView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.cancelButtonColorButton = cancelButtonColorButton;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.expirationDateAbbreviationLabelTextView = expirationDateAbbreviationLabelTextView;
    this.expirationDateValueTextView = expirationDateValueTextView;
    this.marketOpenInTextView = marketOpenInTextView;
    this.modifyTextTextView = modifyTextTextView;
    this.orderInfoContainerConstraintLayout = orderInfoContainerConstraintLayout;
    this.priceTextView = priceTextView;
    this.pullbackOrderAbbreviationTextView = pullbackOrderAbbreviationTextView;
    this.pullbackStateArrowImageView = pullbackStateArrowImageView;
    this.pullbackValueTextView = pullbackValueTextView;
    this.stopLossAbbreviationLabelTextView = stopLossAbbreviationLabelTextView;
    this.stopLossValueTextView = stopLossValueTextView;
    this.symbolIdTextView = symbolIdTextView;
    this.takeProfitAbbreviationLabelTextView = takeProfitAbbreviationLabelTextView;
    this.takeProfitValueTextView = takeProfitValueTextView;
    this.trailingStopAbbreviationLabelTextView = trailingStopAbbreviationLabelTextView;
    this.trailingStopValueTextView = trailingStopValueTextView;
    this.volumeWithCurrencyTextView = volumeWithCurrencyTextView;
  }

  /**
   * Returns the same root view on every call. This is the view to hand to a dialog or parent;
   * every other field was found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching. With a null parent the inflater
   * has no container to build layout parameters for the root from.
   */
  @NonNull
  public static DialogNewModifyOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is then called on parent
   * directly.
   */
  @NonNull
  public static DialogNewModifyOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root and
    // never parent. parent is still passed so the root gets layout parameters that match it.
    View root = inflater.inflate(R.layout.dialog_new_modify_order_confirmation, parent, false);
    // Attaching is done by hand after inflation, which keeps the view handed to bind the inflated
    // root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the full ID check, so a layout missing a view fails here even after its root was
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, including one created elsewhere. The IDs are
   * searched among rootView's descendants.
   */
  @NonNull
  public static DialogNewModifyOrderConfirmationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labelled block skips the constructor call and lands on the error path,
    // with id still naming the lookup that failed.
    missingId: {
      // id is set before each lookup, so it always names the view being searched for. Lookups run
      // in ascending ID-name order, with uppercase TPSLContainer_ConstraintLayout first. That
      // order decides the report when several views are absent: if both price_TextView and
      // symbolId_TextView are missing, price_TextView is reported because it is checked first.
      id = R.id.TPSLContainer_ConstraintLayout;
      ConstraintLayout TPSLContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      // A null here stops the lookups at once; later IDs are not searched.
      if (TPSLContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.atSymbol_TextView;
      FontTextView atSymbolTextView = ViewBindings.findChildViewById(rootView, id);
      if (atSymbolTextView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.cancelButton_ColorButton;
      ColorButton cancelButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonColorButton == null) {
        break missingId;
      }

      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.expirationDateAbbreviationLabel_TextView;
      FontTextView expirationDateAbbreviationLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateAbbreviationLabelTextView == null) {
        break missingId;
      }

      id = R.id.expirationDateValue_TextView;
      FontTextView expirationDateValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateValueTextView == null) {
        break missingId;
      }

      id = R.id.marketOpenIn_TextView;
      TextWithTimeLeftTextView marketOpenInTextView = ViewBindings.findChildViewById(rootView, id);
      if (marketOpenInTextView == null) {
        break missingId;
      }

      id = R.id.modifyText_TextView;
      FontTextView modifyTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (modifyTextTextView == null) {
        break missingId;
      }

      id = R.id.orderInfoContainer_ConstraintLayout;
      ConstraintLayout orderInfoContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.price_TextView;
      FontTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.pullbackOrderAbbreviation_TextView;
      FontTextView pullbackOrderAbbreviationTextView = ViewBindings.findChildViewById(rootView, id);
      if (pullbackOrderAbbreviationTextView == null) {
        break missingId;
      }

      id = R.id.pullbackStateArrow_ImageView;
      ImageView pullbackStateArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (pullbackStateArrowImageView == null) {
        break missingId;
      }

      id = R.id.pullbackValue_TextView;
      FontTextView pullbackValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (pullbackValueTextView == null) {
        break missingId;
      }

      id = R.id.stopLossAbbreviationLabel_TextView;
      FontTextView stopLossAbbreviationLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossAbbreviationLabelTextView == null) {
        break missingId;
      }

      id = R.id.stopLossValue_TextView;
      FontTextView stopLossValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossValueTextView == null) {
        break missingId;
      }

      id = R.id.symbolId_TextView;
      FontTextView symbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIdTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitAbbreviationLabel_TextView;
      FontTextView takeProfitAbbreviationLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitAbbreviationLabelTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitValue_TextView;
      FontTextView takeProfitValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitValueTextView == null) {
        break missingId;
      }

      id = R.id.trailingStopAbbreviationLabel_TextView;
      FontTextView trailingStopAbbreviationLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopAbbreviationLabelTextView == null) {
        break missingId;
      }

      id = R.id.trailingStopValue_TextView;
      FontTextView trailingStopValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopValueTextView == null) {
        break missingId;
      }

      id = R.id.volumeWithCurrency_TextView;
      FontTextView volumeWithCurrencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeWithCurrencyTextView == null) {
        break missingId;
      }

      // Reached only after all 23 lookups returned a view. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new DialogNewModifyOrderConfirmationBinding((ConstraintLayout) rootView,
          TPSLContainerConstraintLayout, atSymbolTextView, barrier, barrier2, cancelButtonColorButton,
          confirmButtonColorButton, expirationDateAbbreviationLabelTextView,
          expirationDateValueTextView, marketOpenInTextView, modifyTextTextView,
          orderInfoContainerConstraintLayout, priceTextView, pullbackOrderAbbreviationTextView,
          pullbackStateArrowImageView, pullbackValueTextView, stopLossAbbreviationLabelTextView,
          stopLossValueTextView, symbolIdTextView, takeProfitAbbreviationLabelTextView,
          takeProfitValueTextView, trailingStopAbbreviationLabelTextView,
          trailingStopValueTextView, volumeWithCurrencyTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a binding with an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
