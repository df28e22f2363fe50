/*
 * Gives typed access to the create-price-alert dialog layout: its root ConstraintLayout and
 * twenty-one child views. These include nine Chips, a ChipGroup, a CustomSeekbar, a
 * TradingEditText, a ColorButton, four FontTextViews and two ImageViews. The inflate overloads
 * inflate the layout and pass the root to bind, which looks up every child by ID in a fixed order
 * and calls the private constructor only after all of them are found. Every field is final and set
 * once, so a binding never holds a null view; a missing child raises an exception naming its ID
 * instead.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.CustomSeekbar;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentCreateNewPriceAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every view field here, this is set once in the constructor after bind has checked that it
   * is non-null, so callers can use it without null checks.
   */
  @NonNull
  public final ColorButton createPriceAlertButtonColorButton;

  /**
   * This is a ConstraintLayout child found by ID, not the root; the root is reached only through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout expirationDateContainerConstraintLayout;

  @NonNull
  public final ImageView expirationDateIconImageView;

  @NonNull
  public final FontTextView expirationDateTextTextView;

  /**
   * Each of the nine Chip fields has its own ID and lookup, so removing any single chip from the
   * layout makes bind throw.
   */
  @NonNull
  public final Chip negative10PercentChip;

  @NonNull
  public final Chip negative1PercentChip;

  @NonNull
  public final Chip negative3PercentChip;

  @NonNull
  public final Chip negative5PercentChip;

  @NonNull
  public final Chip neutralChip;

  @NonNull
  public final FontTextView percentageDifferenceTextView;

  @NonNull
  public final Chip positive10PercentChip;

  @NonNull
  public final Chip positive1PercentChip;

  @NonNull
  public final Chip positive3PercentChip;

  @NonNull
  public final Chip positive5PercentChip;

  /**
   * This is typed as the app's CustomSeekbar, so the view under this ID must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomSeekbar priceAlertStepCustomSeekbar;

  @NonNull
  public final FontTextView priceDifferenceTextView;

  @NonNull
  public final ImageView priceKeypadImageView;

  @NonNull
  public final HorizontalScrollView priceTargetPercentageContainerHorizontalScrollView;

  @NonNull
  public final FontTextView priceTargetTitleTextView;

  /**
   * The same rule holds for TradingEditText: the lookup's generic result is cast at the assignment
   * in bind.
   */
  @NonNull
  public final TradingEditText priceTargetValueTradingEditText;

  @NonNull
  public final ChipGroup viewItemsChipGroup;

  /**
   * The constructor is private, so bind is its only caller. The argument order there must match
   * these parameters, because many neighbouring parameters share a type, and a swap between, say,
   * two Chips would compile and silently mislabel them.
   */
  private FragmentCreateNewPriceAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton createPriceAlertButtonColorButton,
      @NonNull ConstraintLayout expirationDateContainerConstraintLayout,
      @NonNull ImageView expirationDateIconImageView,
      @NonNull FontTextView expirationDateTextTextView, @NonNull Chip negative10PercentChip,
      @NonNull Chip negative1PercentChip, @NonNull Chip negative3PercentChip,
      @NonNull Chip negative5PercentChip, @NonNull Chip neutralChip,
      @NonNull FontTextView percentageDifferenceTextView, @NonNull Chip positive10PercentChip,
      @NonNull Chip positive1PercentChip, @NonNull Chip positive3PercentChip,
      @NonNull Chip positive5PercentChip, @NonNull CustomSeekbar priceAlertStepCustomSeekbar,
      @NonNull FontTextView priceDifferenceTextView, @NonNull ImageView priceKeypadImageView,
      @NonNull HorizontalScrollView priceTargetPercentageContainerHorizontalScrollView,
      @NonNull FontTextView priceTargetTitleTextView,
      @NonNull TradingEditText priceTargetValueTradingEditText,
      @NonNull ChipGroup viewItemsChipGroup) {
    this.rootView = rootView;
    this.createPriceAlertButtonColorButton = createPriceAlertButtonColorButton;
    this.expirationDateContainerConstraintLayout = expirationDateContainerConstraintLayout;
    this.expirationDateIconImageView = expirationDateIconImageView;
    this.expirationDateTextTextView = expirationDateTextTextView;
    this.negative10PercentChip = negative10PercentChip;
    this.negative1PercentChip = negative1PercentChip;
    this.negative3PercentChip = negative3PercentChip;
    this.negative5PercentChip = negative5PercentChip;
    this.neutralChip = neutralChip;
    this.percentageDifferenceTextView = percentageDifferenceTextView;
    this.positive10PercentChip = positive10PercentChip;
    this.positive1PercentChip = positive1PercentChip;
    this.positive3PercentChip = positive3PercentChip;
    this.positive5PercentChip = positive5PercentChip;
    this.priceAlertStepCustomSeekbar = priceAlertStepCustomSeekbar;
    this.priceDifferenceTextView = priceDifferenceTextView;
    this.priceKeypadImageView = priceKeypadImageView;
    this.priceTargetPercentageContainerHorizontalScrollView = priceTargetPercentageContainerHorizontalScrollView;
    this.priceTargetTitleTextView = priceTargetTitleTextView;
    this.priceTargetValueTradingEditText = priceTargetValueTradingEditText;
    this.viewItemsChipGroup = viewItemsChipGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateNewPriceAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateNewPriceAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it, while false
    // leaves attaching to the check below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_new_price_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so the checks in bind also apply to freshly inflated views.
    return bind(root);
  }

  @NonNull
  public static FragmentCreateNewPriceAlertDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Lookups run in this order, and the order decides the reported ID. If negative1Percent_Chip
      // and viewItems_ChipGroup were both missing, the break at negative1Percent_Chip happens
      // first and only that ID is named.
      id = R.id.createPriceAlertButton_ColorButton;
      // findChildViewById is generic, so the cast to ColorButton happens at this assignment; a
      // view of another type under the ID throws ClassCastException instead of returning null.
      ColorButton createPriceAlertButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (createPriceAlertButtonColorButton == null) {
        break missingId;
      }

      id = R.id.expirationDateContainer_ConstraintLayout;
      ConstraintLayout expirationDateContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expirationDateIcon_ImageView;
      ImageView expirationDateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateIconImageView == null) {
        break missingId;
      }

      id = R.id.expirationDateText_TextView;
      FontTextView expirationDateTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTextTextView == null) {
        break missingId;
      }

      // The negative chips are checked in the order 10, 1, 3, 5 rather than by size; only the
      // reporting order depends on this.
      id = R.id.negative10Percent_Chip;
      Chip negative10PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (negative10PercentChip == null) {
        break missingId;
      }

      id = R.id.negative1Percent_Chip;
      Chip negative1PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (negative1PercentChip == null) {
        break missingId;
      }

      id = R.id.negative3Percent_Chip;
      Chip negative3PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (negative3PercentChip == null) {
        break missingId;
      }

      id = R.id.negative5Percent_Chip;
      Chip negative5PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (negative5PercentChip == null) {
        break missingId;
      }

      id = R.id.neutral_Chip;
      Chip neutralChip = ViewBindings.findChildViewById(rootView, id);
      if (neutralChip == null) {
        break missingId;
      }

      id = R.id.percentageDifference_TextView;
      FontTextView percentageDifferenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentageDifferenceTextView == null) {
        break missingId;
      }

      id = R.id.positive10Percent_Chip;
      Chip positive10PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (positive10PercentChip == null) {
        break missingId;
      }

      id = R.id.positive1Percent_Chip;
      Chip positive1PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (positive1PercentChip == null) {
        break missingId;
      }

      id = R.id.positive3Percent_Chip;
      Chip positive3PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (positive3PercentChip == null) {
        break missingId;
      }

      id = R.id.positive5Percent_Chip;
      Chip positive5PercentChip = ViewBindings.findChildViewById(rootView, id);
      if (positive5PercentChip == null) {
        break missingId;
      }

      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found.
      id = R.id.priceAlertStep_CustomSeekbar;
      CustomSeekbar priceAlertStepCustomSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (priceAlertStepCustomSeekbar == null) {
        break missingId;
      }

      id = R.id.priceDifference_TextView;
      FontTextView priceDifferenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceDifferenceTextView == null) {
        break missingId;
      }

      id = R.id.priceKeypad_ImageView;
      ImageView priceKeypadImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceKeypadImageView == null) {
        break missingId;
      }

      id = R.id.priceTargetPercentageContainer_HorizontalScrollView;
      HorizontalScrollView priceTargetPercentageContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (priceTargetPercentageContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.priceTargetTitle_TextView;
      FontTextView priceTargetTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTargetTitleTextView == null) {
        break missingId;
      }

      id = R.id.priceTargetValue_TradingEditText;
      TradingEditText priceTargetValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (priceTargetValueTradingEditText == null) {
        break missingId;
      }

      id = R.id.viewItems_ChipGroup;
      ChipGroup viewItemsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsChipGroup == null) {
        break missingId;
      }

      // This is reached only when all twenty-one lookups found a view; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentCreateNewPriceAlertDialogBinding((ConstraintLayout) rootView,
          createPriceAlertButtonColorButton, expirationDateContainerConstraintLayout,
          expirationDateIconImageView, expirationDateTextTextView, negative10PercentChip,
          negative1PercentChip, negative3PercentChip, negative5PercentChip, neutralChip,
          percentageDifferenceTextView, positive10PercentChip, positive1PercentChip,
          positive3PercentChip, positive5PercentChip, priceAlertStepCustomSeekbar,
          priceDifferenceTextView, priceKeypadImageView,
          priceTargetPercentageContainerHorizontalScrollView, priceTargetTitleTextView,
          priceTargetValueTradingEditText, viewItemsChipGroup);
    }
    // getResourceName gives a package:id/entry string, so a missing seekbar would be reported with
    // the entry priceAlertStep_CustomSeekbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing a NullPointerException instead of returning null means a layout missing any
    // required view fails at bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
