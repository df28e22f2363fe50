/*
 * Holds typed references to the views of the dialog_symbol_information layout so callers can fill
 * them without their own lookups. An instance comes from either inflate overload, which inflates
 * that layout and passes the result to bind, or from bind called directly on a view already
 * inflated elsewhere. bind looks up every child by resource ID in a fixed order and builds the
 * instance only when all 41 are found. Otherwise it throws a NullPointerException naming the first
 * ID it could not find. Every field is final and set once in the private constructor, so the
 * references stay fixed for the life of the binding.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

/**
 * Callers need no lookups of their own once they hold an instance, since the public final fields
 * point straight at the views. The instance never holds a null field, because bind returns nothing
 * unless every lookup succeeded.
 */
public final class DialogSymbolInformationBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot. It is the same object
   * that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two Barrier fields are helpers of ConstraintLayout. They are bound like any other child,
   * so a layout without them fails in bind even though nothing in this class reads them.
   */
  @NonNull
  public final Barrier barrierBottom1;

  @NonNull
  public final Barrier barrierBottom2;

  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final FontTextView contractSpecificationsInfoTextView;

  @NonNull
  public final FontTextView expirationDateInfoTextView;

  @NonNull
  public final FontTextView expirationDateValueTextView;

  /**
   * Each of the seven weekdays follows the same three-field pattern: a label FontTextView, a
   * HorizontalScrollView container and a value FontTextView. Each of the three is found by its own
   * ID, so this class does not depend on how they are nested in the layout.
   */
  @NonNull
  public final FontTextView fridayLabelTextView;

  @NonNull
  public final HorizontalScrollView fridayValueContainerHorizontalScrollView;

  @NonNull
  public final FontTextView fridayValueTextView;

  @NonNull
  public final FontTextView longSwapInfoTextView;

  @NonNull
  public final FontTextView longSwapValueTextView;

  @NonNull
  public final FontTextView lotSizeInfoTextView;

  @NonNull
  public final FontTextView lotSizeValueTextView;

  @NonNull
  public final FontTextView maxVolumeInfoTextView;

  @NonNull
  public final FontTextView maxVolumeValueTextView;

  @NonNull
  public final FontTextView minVolumeInfoTextView;

  @NonNull
  public final FontTextView minVolumeValueTextView;

  @NonNull
  public final FontTextView mondayLabelTextView;

  @NonNull
  public final HorizontalScrollView mondayValueContainerHorizontalScrollView;

  @NonNull
  public final FontTextView mondayValueTextView;

  @NonNull
  public final FontTextView saturdayLabelTextView;

  @NonNull
  public final HorizontalScrollView saturdayValueContainerHorizontalScrollView;

  @NonNull
  public final FontTextView saturdayValueTextView;

  @NonNull
  public final FontTextView shortSwapInfoTextView;

  @NonNull
  public final FontTextView shortSwapValueTextView;

  @NonNull
  public final FontTextView sundayLabelTextView;

  @NonNull
  public final HorizontalScrollView sundayValueContainerHorizontalScrollView;

  @NonNull
  public final FontTextView sundayValueTextView;

  @NonNull
  public final FontTextView symbolDescriptionTextView;

  @NonNull
  public final FontTextView symbolIdTextView;

  @NonNull
  public final FontTextView thursdayLabelTextView;

  @NonNull
  public final HorizontalScrollView thursdayValueContainerHorizontalScrollView;

  @NonNull
  public final FontTextView thursdayValueTextView;

  /**
   * This is a ConstraintLayout nested inside the root, not the root itself. It is looked up by its
   * own ID like any other child.
   */
  @NonNull
  public final ConstraintLayout tradingHoursContainerConstraintLayout;

  @NonNull
  public final FontTextView tradingHoursInfoTextView;

  @NonNull
  public final FontTextView tuesdayLabelTextView;

  @NonNull
  public final HorizontalScrollView tuesdayValueContainerHorizontalScrollView;

  @NonNull
  public final FontTextView tuesdayValueTextView;

  @NonNull
  public final FontTextView wednesdayLabelTextView;

  @NonNull
  public final HorizontalScrollView wednesdayValueContainerHorizontalScrollView;

  @NonNull
  public final FontTextView wednesdayValueTextView;

  /**
   * Private, so the only way to get an instance is through inflate or bind, which guarantee that
   * every argument is a view already found in the layout. The argument order matches the order of
   * the fields and of the lookups in bind.
   */
  private DialogSymbolInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottom1, @NonNull Barrier barrierBottom2,
      @NonNull ImageView closeDialogImageView,
      @NonNull FontTextView contractSpecificationsInfoTextView,
      @NonNull FontTextView expirationDateInfoTextView,
      @NonNull FontTextView expirationDateValueTextView,
      @NonNull FontTextView fridayLabelTextView,
      @NonNull HorizontalScrollView fridayValueContainerHorizontalScrollView,
      @NonNull FontTextView fridayValueTextView, @NonNull FontTextView longSwapInfoTextView,
      @NonNull FontTextView longSwapValueTextView, @NonNull FontTextView lotSizeInfoTextView,
      @NonNull FontTextView lotSizeValueTextView, @NonNull FontTextView maxVolumeInfoTextView,
      @NonNull FontTextView maxVolumeValueTextView, @NonNull FontTextView minVolumeInfoTextView,
      @NonNull FontTextView minVolumeValueTextView, @NonNull FontTextView mondayLabelTextView,
      @NonNull HorizontalScrollView mondayValueContainerHorizontalScrollView,
      @NonNull FontTextView mondayValueTextView, @NonNull FontTextView saturdayLabelTextView,
      @NonNull HorizontalScrollView saturdayValueContainerHorizontalScrollView,
      @NonNull FontTextView saturdayValueTextView, @NonNull FontTextView shortSwapInfoTextView,
      @NonNull FontTextView shortSwapValueTextView, @NonNull FontTextView sundayLabelTextView,
      @NonNull HorizontalScrollView sundayValueContainerHorizontalScrollView,
      @NonNull FontTextView sundayValueTextView,
      @NonNull FontTextView symbolDescriptionTextView, @NonNull FontTextView symbolIdTextView,
      @NonNull FontTextView thursdayLabelTextView,
      @NonNull HorizontalScrollView thursdayValueContainerHorizontalScrollView,
      @NonNull FontTextView thursdayValueTextView,
      @NonNull ConstraintLayout tradingHoursContainerConstraintLayout,
      @NonNull FontTextView tradingHoursInfoTextView, @NonNull FontTextView tuesdayLabelTextView,
      @NonNull HorizontalScrollView tuesdayValueContainerHorizontalScrollView,
      @NonNull FontTextView tuesdayValueTextView, @NonNull FontTextView wednesdayLabelTextView,
      @NonNull HorizontalScrollView wednesdayValueContainerHorizontalScrollView,
      @NonNull FontTextView wednesdayValueTextView) {
    this.rootView = rootView;
    this.barrierBottom1 = barrierBottom1;
    this.barrierBottom2 = barrierBottom2;
    this.closeDialogImageView = closeDialogImageView;
    this.contractSpecificationsInfoTextView = contractSpecificationsInfoTextView;
    this.expirationDateInfoTextView = expirationDateInfoTextView;
    this.expirationDateValueTextView = expirationDateValueTextView;
    this.fridayLabelTextView = fridayLabelTextView;
    this.fridayValueContainerHorizontalScrollView = fridayValueContainerHorizontalScrollView;
    this.fridayValueTextView = fridayValueTextView;
    this.longSwapInfoTextView = longSwapInfoTextView;
    this.longSwapValueTextView = longSwapValueTextView;
    this.lotSizeInfoTextView = lotSizeInfoTextView;
    this.lotSizeValueTextView = lotSizeValueTextView;
    this.maxVolumeInfoTextView = maxVolumeInfoTextView;
    this.maxVolumeValueTextView = maxVolumeValueTextView;
    this.minVolumeInfoTextView = minVolumeInfoTextView;
    this.minVolumeValueTextView = minVolumeValueTextView;
    this.mondayLabelTextView = mondayLabelTextView;
    this.mondayValueContainerHorizontalScrollView = mondayValueContainerHorizontalScrollView;
    this.mondayValueTextView = mondayValueTextView;
    this.saturdayLabelTextView = saturdayLabelTextView;
    this.saturdayValueContainerHorizontalScrollView = saturdayValueContainerHorizontalScrollView;
    this.saturdayValueTextView = saturdayValueTextView;
    this.shortSwapInfoTextView = shortSwapInfoTextView;
    this.shortSwapValueTextView = shortSwapValueTextView;
    this.sundayLabelTextView = sundayLabelTextView;
    this.sundayValueContainerHorizontalScrollView = sundayValueContainerHorizontalScrollView;
    this.sundayValueTextView = sundayValueTextView;
    this.symbolDescriptionTextView = symbolDescriptionTextView;
    this.symbolIdTextView = symbolIdTextView;
    this.thursdayLabelTextView = thursdayLabelTextView;
    this.thursdayValueContainerHorizontalScrollView = thursdayValueContainerHorizontalScrollView;
    this.thursdayValueTextView = thursdayValueTextView;
    this.tradingHoursContainerConstraintLayout = tradingHoursContainerConstraintLayout;
    this.tradingHoursInfoTextView = tradingHoursInfoTextView;
    this.tuesdayLabelTextView = tuesdayLabelTextView;
    this.tuesdayValueContainerHorizontalScrollView = tuesdayValueContainerHorizontalScrollView;
    this.tuesdayValueTextView = tuesdayValueTextView;
    this.wednesdayLabelTextView = wednesdayLabelTextView;
    this.wednesdayValueContainerHorizontalScrollView = wednesdayValueContainerHorizontalScrollView;
    this.wednesdayValueTextView = wednesdayValueTextView;
  }

  /**
   * Returns the root as ConstraintLayout rather than plain View, so callers can use
   * ConstraintLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's own layout_* attributes get no parent
   * to turn them into LayoutParams. The caller supplies those when it places the view, for example
   * when it passes the root to a dialog.
   */
  @NonNull
  public static DialogSymbolInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the code calls parent.addView on
   * it directly. A null parent with attachToParent false is allowed.
   */
  @NonNull
  public static DialogSymbolInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, even when the caller asked to attach. Passing the
    // parent still lets the inflater build LayoutParams of the parent's type, and attaching is
    // done separately below so that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_symbol_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing child still throws, but only after the
    // root has already been added to the parent.
    return bind(root);
  }

  /**
   * Takes a view that is already inflated and resolves all its children in one pass. The cast at
   * the end throws ClassCastException if rootView is not a ConstraintLayout. That check comes only
   * after every child has been found.
   */
  @NonNull
  public static DialogSymbolInformationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its resource ID.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below while
    // keeping id at the value that failed. The label and the String variable after the block share
    // the name missingId, which Java allows because labels and variables live in separate
    // namespaces.
    missingId: {
      // Each step first assigns id and then looks it up, so that after a break, id holds exactly
      // the ID that was not found.
      id = R.id.barrierBottom1;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when no
      // view has that ID. The result is typed by the variable it is assigned to, so a view of
      // another class under the same ID fails with a ClassCastException here rather than returning
      // null.
      Barrier barrierBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom1 == null) {
        break missingId;
      }

      id = R.id.barrierBottom2;
      Barrier barrierBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom2 == null) {
        break missingId;
      }

      id = R.id.closeDialog_ImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      id = R.id.contractSpecificationsInfo_TextView;
      FontTextView contractSpecificationsInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (contractSpecificationsInfoTextView == null) {
        break missingId;
      }

      id = R.id.expirationDateInfo_TextView;
      FontTextView expirationDateInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateInfoTextView == null) {
        break missingId;
      }

      id = R.id.expirationDateValue_TextView;
      FontTextView expirationDateValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateValueTextView == null) {
        break missingId;
      }

      id = R.id.fridayLabel_TextView;
      FontTextView fridayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fridayLabelTextView == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the fields, and that order decides what is
      // reported. If the layout lacks both fridayLabel_TextView and mondayLabel_TextView, the
      // friday ID is tried first, so the exception names fridayLabel_TextView and the monday one
      // is never checked.
      id = R.id.fridayValueContainer_HorizontalScrollView;
      HorizontalScrollView fridayValueContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fridayValueContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.fridayValue_TextView;
      FontTextView fridayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fridayValueTextView == null) {
        break missingId;
      }

      id = R.id.longSwapInfo_TextView;
      FontTextView longSwapInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (longSwapInfoTextView == null) {
        break missingId;
      }

      id = R.id.longSwapValue_TextView;
      FontTextView longSwapValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (longSwapValueTextView == null) {
        break missingId;
      }

      id = R.id.lotSizeInfo_TextView;
      FontTextView lotSizeInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (lotSizeInfoTextView == null) {
        break missingId;
      }

      id = R.id.lotSizeValue_TextView;
      FontTextView lotSizeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (lotSizeValueTextView == null) {
        break missingId;
      }

      id = R.id.maxVolumeInfo_TextView;
      FontTextView maxVolumeInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxVolumeInfoTextView == null) {
        break missingId;
      }

      id = R.id.maxVolumeValue_TextView;
      FontTextView maxVolumeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxVolumeValueTextView == null) {
        break missingId;
      }

      id = R.id.minVolumeInfo_TextView;
      FontTextView minVolumeInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (minVolumeInfoTextView == null) {
        break missingId;
      }

      id = R.id.minVolumeValue_TextView;
      FontTextView minVolumeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (minVolumeValueTextView == null) {
        break missingId;
      }

      id = R.id.mondayLabel_TextView;
      FontTextView mondayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (mondayLabelTextView == null) {
        break missingId;
      }

      id = R.id.mondayValueContainer_HorizontalScrollView;
      HorizontalScrollView mondayValueContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mondayValueContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.mondayValue_TextView;
      FontTextView mondayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (mondayValueTextView == null) {
        break missingId;
      }

      id = R.id.saturdayLabel_TextView;
      FontTextView saturdayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayLabelTextView == null) {
        break missingId;
      }

      id = R.id.saturdayValueContainer_HorizontalScrollView;
      HorizontalScrollView saturdayValueContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayValueContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.saturdayValue_TextView;
      FontTextView saturdayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (saturdayValueTextView == null) {
        break missingId;
      }

      id = R.id.shortSwapInfo_TextView;
      FontTextView shortSwapInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (shortSwapInfoTextView == null) {
        break missingId;
      }

      id = R.id.shortSwapValue_TextView;
      FontTextView shortSwapValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (shortSwapValueTextView == null) {
        break missingId;
      }

      id = R.id.sundayLabel_TextView;
      FontTextView sundayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (sundayLabelTextView == null) {
        break missingId;
      }

      id = R.id.sundayValueContainer_HorizontalScrollView;
      HorizontalScrollView sundayValueContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (sundayValueContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.sundayValue_TextView;
      FontTextView sundayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (sundayValueTextView == null) {
        break missingId;
      }

      id = R.id.symbolDescription_TextView;
      FontTextView symbolDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.symbolId_TextView;
      FontTextView symbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIdTextView == null) {
        break missingId;
      }

      id = R.id.thursdayLabel_TextView;
      FontTextView thursdayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayLabelTextView == null) {
        break missingId;
      }

      id = R.id.thursdayValueContainer_HorizontalScrollView;
      HorizontalScrollView thursdayValueContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayValueContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.thursdayValue_TextView;
      FontTextView thursdayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (thursdayValueTextView == null) {
        break missingId;
      }

      // The trading-hours container is looked up from rootView like every other view, not from
      // within the container.
      id = R.id.tradingHoursContainer_ConstraintLayout;
      ConstraintLayout tradingHoursContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradingHoursContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tradingHoursInfo_TextView;
      FontTextView tradingHoursInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (tradingHoursInfoTextView == null) {
        break missingId;
      }

      id = R.id.tuesdayLabel_TextView;
      FontTextView tuesdayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayLabelTextView == null) {
        break missingId;
      }

      id = R.id.tuesdayValueContainer_HorizontalScrollView;
      HorizontalScrollView tuesdayValueContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayValueContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.tuesdayValue_TextView;
      FontTextView tuesdayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayValueTextView == null) {
        break missingId;
      }

      id = R.id.wednesdayLabel_TextView;
      FontTextView wednesdayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLabelTextView == null) {
        break missingId;
      }

      id = R.id.wednesdayValueContainer_HorizontalScrollView;
      HorizontalScrollView wednesdayValueContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayValueContainerHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.wednesdayValue_TextView;
      FontTextView wednesdayValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayValueTextView == null) {
        break missingId;
      }

      // This line is reached only after all 41 lookups succeed, so no argument here is null.
      return new DialogSymbolInformationBinding((ConstraintLayout) rootView, barrierBottom1,
          barrierBottom2, closeDialogImageView, contractSpecificationsInfoTextView,
          expirationDateInfoTextView, expirationDateValueTextView, fridayLabelTextView,
          fridayValueContainerHorizontalScrollView, fridayValueTextView, longSwapInfoTextView,
          longSwapValueTextView, lotSizeInfoTextView, lotSizeValueTextView, maxVolumeInfoTextView,
          maxVolumeValueTextView, minVolumeInfoTextView, minVolumeValueTextView, mondayLabelTextView,
          mondayValueContainerHorizontalScrollView, mondayValueTextView, saturdayLabelTextView,
          saturdayValueContainerHorizontalScrollView, saturdayValueTextView, shortSwapInfoTextView,
          shortSwapValueTextView, sundayLabelTextView, sundayValueContainerHorizontalScrollView,
          sundayValueTextView, symbolDescriptionTextView, symbolIdTextView, thursdayLabelTextView,
          thursdayValueContainerHorizontalScrollView, thursdayValueTextView,
          tradingHoursContainerConstraintLayout, tradingHoursInfoTextView, tuesdayLabelTextView,
          tuesdayValueContainerHorizontalScrollView, tuesdayValueTextView, wednesdayLabelTextView,
          wednesdayValueContainerHorizontalScrollView, wednesdayValueTextView);
    }
    // Reached only through a break, when id holds the first ID that was not found. getResourceName
    // turns the numeric ID into its full resource name (package, type and entry) so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a checked exception, so
    // callers that do not catch it fail as soon as they try to bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
