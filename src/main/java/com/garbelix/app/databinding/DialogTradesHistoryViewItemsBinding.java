/*
 * Binds the views of the dialog_trades_history_view_items layout so callers can reach them through
 * typed, public final fields instead of looking up IDs themselves. Either inflate overload
 * inflates the layout and hands its root to bind. bind looks up every ID below that root and
 * passes the results, in a fixed order, to the private constructor, which only stores them.
 * Forty-four lookups must succeed, or bind throws naming the first missing ID. The four views
 * declared @Nullable (arrow, bodyConstraintLayout, bodyWrapperScrollView and
 * tradesHistoryViewItemsContainerConstraintLayout) are never checked, so they may be null whenever
 * the inflated layout lacks them.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.SwitchCompatView;

/**
 * Immutable holder of view references for one inflated layout; every field is final and set once
 * in the constructor, so a new binding is needed whenever the layout is inflated again.
 */
public final class DialogTradesHistoryViewItemsBinding implements ViewBinding {
  /**
   * The view bind was given, returned unchanged by getRoot; it is the container the other views
   * were searched under.
   */
  @NonNull
  private final View rootView;

  /**
   * Required: bind throws before construction if no child carries R.id.apply_ColorButton, so this
   * field is never null on a built binding.
   */
  @NonNull
  public final ColorButton applyColorButton;

  /**
   * Optional: bind keeps whatever the lookup returned, so callers must null-check before using it.
   */
  @Nullable
  public final ImageView arrow;

  /**
   * Optional like arrow; bind stores a null result without failing.
   */
  @Nullable
  public final ConstraintLayout bodyConstraintLayout;

  /**
   * Optional; when present it is the NestedScrollView found under R.id.bodyWrapper_ScrollView,
   * otherwise null.
   */
  @Nullable
  public final NestedScrollView bodyWrapperScrollView;

  /**
   * The nine customTimeFrame fields from here down are all required; bind checks them in this
   * declaration order, so the first one missing is the one reported.
   */
  @NonNull
  public final ConstraintLayout customTimeFrameDescriptionContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout customTimeFrameEndContainerConstraintLayout;

  @NonNull
  public final FontTextView customTimeFrameEndDescriptionTextView;

  @NonNull
  public final ImageView customTimeFrameEndIconImageView;

  @NonNull
  public final FontTextView customTimeFrameEndTextTextView;

  @NonNull
  public final ConstraintLayout customTimeFrameStartContainerConstraintLayout;

  @NonNull
  public final FontTextView customTimeFrameStartDescriptionTextView;

  @NonNull
  public final ImageView customTimeFrameStartIconImageView;

  @NonNull
  public final FontTextView customTimeFrameStartTextTextView;

  /**
   * Optional container; bind looks it up but stores null without failing if the layout does not
   * include it.
   */
  @Nullable
  public final ConstraintLayout tradesHistoryViewItemsContainerConstraintLayout;

  /**
   * The cash operations, orders and positions rows each contribute four required views: a
   * container, an icon, a SwitchCompatView and a text, twelve fields in all.
   */
  @NonNull
  public final ConstraintLayout viewItemsCashOperationsContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsCashOperationsIconImageView;

  @NonNull
  public final SwitchCompatView viewItemsCashOperationsSwitchSwitchCompatView;

  @NonNull
  public final FontTextView viewItemsCashOperationsTextTextView;

  @NonNull
  public final ConstraintLayout viewItemsOrdersContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsOrdersIconImageView;

  @NonNull
  public final SwitchCompatView viewItemsOrdersSwitchSwitchCompatView;

  @NonNull
  public final FontTextView viewItemsOrdersTextTextView;

  @NonNull
  public final ConstraintLayout viewItemsPositionsContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsPositionsIconImageView;

  @NonNull
  public final SwitchCompatView viewItemsPositionsSwitchSwitchCompatView;

  @NonNull
  public final FontTextView viewItemsPositionsTextTextView;

  /**
   * The time frame rows AllTime, Custom, Last30Days, Last7Days and Today each contribute four
   * required views (check box image, container, icon, text); with the time frame title and the
   * items title that makes twenty-two required fields checked last in bind.
   */
  @NonNull
  public final ImageView viewItemsTimeFrameAllTimeCheckBoxImageView;

  @NonNull
  public final ConstraintLayout viewItemsTimeFrameAllTimeContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsTimeFrameAllTimeIconImageView;

  @NonNull
  public final FontTextView viewItemsTimeFrameAllTimeTextTextView;

  @NonNull
  public final ImageView viewItemsTimeFrameCustomCheckBoxImageView;

  @NonNull
  public final ConstraintLayout viewItemsTimeFrameCustomContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsTimeFrameCustomIconImageView;

  @NonNull
  public final FontTextView viewItemsTimeFrameCustomTextTextView;

  @NonNull
  public final ImageView viewItemsTimeFrameLast30DaysCheckBoxImageView;

  @NonNull
  public final ConstraintLayout viewItemsTimeFrameLast30DaysContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsTimeFrameLast30DaysIconImageView;

  @NonNull
  public final FontTextView viewItemsTimeFrameLast30DaysTextTextView;

  @NonNull
  public final ImageView viewItemsTimeFrameLast7DaysCheckBoxImageView;

  @NonNull
  public final ConstraintLayout viewItemsTimeFrameLast7DaysContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsTimeFrameLast7DaysIconImageView;

  @NonNull
  public final FontTextView viewItemsTimeFrameLast7DaysTextTextView;

  @NonNull
  public final FontTextView viewItemsTimeFrameTitleTextView;

  @NonNull
  public final ImageView viewItemsTimeFrameTodayCheckBoxImageView;

  @NonNull
  public final ConstraintLayout viewItemsTimeFrameTodayContainerConstraintLayout;

  @NonNull
  public final ImageView viewItemsTimeFrameTodayIconImageView;

  @NonNull
  public final FontTextView viewItemsTimeFrameTodayTextTextView;

  /**
   * Last field bind resolves, so a layout missing only this view still runs every earlier lookup
   * before failing here.
   */
  @NonNull
  public final FontTextView viewItemsTitleTextView;

  private DialogTradesHistoryViewItemsBinding(@NonNull View rootView,
      @NonNull ColorButton applyColorButton, @Nullable ImageView arrow,
      @Nullable ConstraintLayout bodyConstraintLayout,
      @Nullable NestedScrollView bodyWrapperScrollView,
      @NonNull ConstraintLayout customTimeFrameDescriptionContainerConstraintLayout,
      @NonNull ConstraintLayout customTimeFrameEndContainerConstraintLayout,
      @NonNull FontTextView customTimeFrameEndDescriptionTextView,
      @NonNull ImageView customTimeFrameEndIconImageView,
      @NonNull FontTextView customTimeFrameEndTextTextView,
      @NonNull ConstraintLayout customTimeFrameStartContainerConstraintLayout,
      @NonNull FontTextView customTimeFrameStartDescriptionTextView,
      @NonNull ImageView customTimeFrameStartIconImageView,
      @NonNull FontTextView customTimeFrameStartTextTextView,
      @Nullable ConstraintLayout tradesHistoryViewItemsContainerConstraintLayout,
      @NonNull ConstraintLayout viewItemsCashOperationsContainerConstraintLayout,
      @NonNull ImageView viewItemsCashOperationsIconImageView,
      @NonNull SwitchCompatView viewItemsCashOperationsSwitchSwitchCompatView,
      @NonNull FontTextView viewItemsCashOperationsTextTextView,
      @NonNull ConstraintLayout viewItemsOrdersContainerConstraintLayout,
      @NonNull ImageView viewItemsOrdersIconImageView,
      @NonNull SwitchCompatView viewItemsOrdersSwitchSwitchCompatView,
      @NonNull FontTextView viewItemsOrdersTextTextView,
      @NonNull ConstraintLayout viewItemsPositionsContainerConstraintLayout,
      @NonNull ImageView viewItemsPositionsIconImageView,
      @NonNull SwitchCompatView viewItemsPositionsSwitchSwitchCompatView,
      @NonNull FontTextView viewItemsPositionsTextTextView,
      @NonNull ImageView viewItemsTimeFrameAllTimeCheckBoxImageView,
      @NonNull ConstraintLayout viewItemsTimeFrameAllTimeContainerConstraintLayout,
      @NonNull ImageView viewItemsTimeFrameAllTimeIconImageView,
      @NonNull FontTextView viewItemsTimeFrameAllTimeTextTextView,
      @NonNull ImageView viewItemsTimeFrameCustomCheckBoxImageView,
      @NonNull ConstraintLayout viewItemsTimeFrameCustomContainerConstraintLayout,
      @NonNull ImageView viewItemsTimeFrameCustomIconImageView,
      @NonNull FontTextView viewItemsTimeFrameCustomTextTextView,
      @NonNull ImageView viewItemsTimeFrameLast30DaysCheckBoxImageView,
      @NonNull ConstraintLayout viewItemsTimeFrameLast30DaysContainerConstraintLayout,
      @NonNull ImageView viewItemsTimeFrameLast30DaysIconImageView,
      @NonNull FontTextView viewItemsTimeFrameLast30DaysTextTextView,
      @NonNull ImageView viewItemsTimeFrameLast7DaysCheckBoxImageView,
      @NonNull ConstraintLayout viewItemsTimeFrameLast7DaysContainerConstraintLayout,
      @NonNull ImageView viewItemsTimeFrameLast7DaysIconImageView,
      @NonNull FontTextView viewItemsTimeFrameLast7DaysTextTextView,
      @NonNull FontTextView viewItemsTimeFrameTitleTextView,
      @NonNull ImageView viewItemsTimeFrameTodayCheckBoxImageView,
      @NonNull ConstraintLayout viewItemsTimeFrameTodayContainerConstraintLayout,
      @NonNull ImageView viewItemsTimeFrameTodayIconImageView,
      @NonNull FontTextView viewItemsTimeFrameTodayTextTextView,
      @NonNull FontTextView viewItemsTitleTextView) {
    // Assignments do no validation; the nullability promised by the field annotations rests
    // entirely on the checks in bind.
    this.rootView = rootView;
    this.applyColorButton = applyColorButton;
    this.arrow = arrow;
    this.bodyConstraintLayout = bodyConstraintLayout;
    this.bodyWrapperScrollView = bodyWrapperScrollView;
    this.customTimeFrameDescriptionContainerConstraintLayout = customTimeFrameDescriptionContainerConstraintLayout;
    this.customTimeFrameEndContainerConstraintLayout = customTimeFrameEndContainerConstraintLayout;
    this.customTimeFrameEndDescriptionTextView = customTimeFrameEndDescriptionTextView;
    this.customTimeFrameEndIconImageView = customTimeFrameEndIconImageView;
    this.customTimeFrameEndTextTextView = customTimeFrameEndTextTextView;
    this.customTimeFrameStartContainerConstraintLayout = customTimeFrameStartContainerConstraintLayout;
    this.customTimeFrameStartDescriptionTextView = customTimeFrameStartDescriptionTextView;
    this.customTimeFrameStartIconImageView = customTimeFrameStartIconImageView;
    this.customTimeFrameStartTextTextView = customTimeFrameStartTextTextView;
    this.tradesHistoryViewItemsContainerConstraintLayout = tradesHistoryViewItemsContainerConstraintLayout;
    this.viewItemsCashOperationsContainerConstraintLayout = viewItemsCashOperationsContainerConstraintLayout;
    this.viewItemsCashOperationsIconImageView = viewItemsCashOperationsIconImageView;
    this.viewItemsCashOperationsSwitchSwitchCompatView = viewItemsCashOperationsSwitchSwitchCompatView;
    this.viewItemsCashOperationsTextTextView = viewItemsCashOperationsTextTextView;
    this.viewItemsOrdersContainerConstraintLayout = viewItemsOrdersContainerConstraintLayout;
    this.viewItemsOrdersIconImageView = viewItemsOrdersIconImageView;
    this.viewItemsOrdersSwitchSwitchCompatView = viewItemsOrdersSwitchSwitchCompatView;
    this.viewItemsOrdersTextTextView = viewItemsOrdersTextTextView;
    this.viewItemsPositionsContainerConstraintLayout = viewItemsPositionsContainerConstraintLayout;
    this.viewItemsPositionsIconImageView = viewItemsPositionsIconImageView;
    this.viewItemsPositionsSwitchSwitchCompatView = viewItemsPositionsSwitchSwitchCompatView;
    this.viewItemsPositionsTextTextView = viewItemsPositionsTextTextView;
    this.viewItemsTimeFrameAllTimeCheckBoxImageView = viewItemsTimeFrameAllTimeCheckBoxImageView;
    this.viewItemsTimeFrameAllTimeContainerConstraintLayout = viewItemsTimeFrameAllTimeContainerConstraintLayout;
    this.viewItemsTimeFrameAllTimeIconImageView = viewItemsTimeFrameAllTimeIconImageView;
    this.viewItemsTimeFrameAllTimeTextTextView = viewItemsTimeFrameAllTimeTextTextView;
    this.viewItemsTimeFrameCustomCheckBoxImageView = viewItemsTimeFrameCustomCheckBoxImageView;
    this.viewItemsTimeFrameCustomContainerConstraintLayout = viewItemsTimeFrameCustomContainerConstraintLayout;
    this.viewItemsTimeFrameCustomIconImageView = viewItemsTimeFrameCustomIconImageView;
    this.viewItemsTimeFrameCustomTextTextView = viewItemsTimeFrameCustomTextTextView;
    this.viewItemsTimeFrameLast30DaysCheckBoxImageView = viewItemsTimeFrameLast30DaysCheckBoxImageView;
    this.viewItemsTimeFrameLast30DaysContainerConstraintLayout = viewItemsTimeFrameLast30DaysContainerConstraintLayout;
    this.viewItemsTimeFrameLast30DaysIconImageView = viewItemsTimeFrameLast30DaysIconImageView;
    this.viewItemsTimeFrameLast30DaysTextTextView = viewItemsTimeFrameLast30DaysTextTextView;
    this.viewItemsTimeFrameLast7DaysCheckBoxImageView = viewItemsTimeFrameLast7DaysCheckBoxImageView;
    this.viewItemsTimeFrameLast7DaysContainerConstraintLayout = viewItemsTimeFrameLast7DaysContainerConstraintLayout;
    this.viewItemsTimeFrameLast7DaysIconImageView = viewItemsTimeFrameLast7DaysIconImageView;
    this.viewItemsTimeFrameLast7DaysTextTextView = viewItemsTimeFrameLast7DaysTextTextView;
    this.viewItemsTimeFrameTitleTextView = viewItemsTimeFrameTitleTextView;
    this.viewItemsTimeFrameTodayCheckBoxImageView = viewItemsTimeFrameTodayCheckBoxImageView;
    this.viewItemsTimeFrameTodayContainerConstraintLayout = viewItemsTimeFrameTodayContainerConstraintLayout;
    this.viewItemsTimeFrameTodayIconImageView = viewItemsTimeFrameTodayIconImageView;
    this.viewItemsTimeFrameTodayTextTextView = viewItemsTimeFrameTodayTextTextView;
    this.viewItemsTitleTextView = viewItemsTitleTextView;
  }

  /**
   * Satisfies ViewBinding; callers typically pass this view to whatever displays the layout, such
   * as a dialog's setContentView.
   */
  @Override
  @NonNull
  public View getRoot() {
    // Same object that was passed to bind, never a copy or a parent wrapper.
    return rootView;
  }

  /**
   * Convenience overload: with no parent, LayoutInflater has no container to build layout params
   * for the root view, so the root's layout_ attributes are ignored until something else attaches
   * it.
   */
  @NonNull
  public static DialogTradesHistoryViewItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false here, so the null parent never reaches the addView branch in the
    // other overload.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the view is added
   * with parent.addView and nothing checks parent first. When parent is given but attachToParent
   * is false, parent only supplies layout params and the caller attaches the view later.
   */
  @NonNull
  public static DialogTradesHistoryViewItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching is requested, because
    // LayoutInflater.inflate returns the parent instead of the new view when it attaches itself.
    // Inflating detached always yields the layout's own root, which is what bind must search.
    View root = inflater.inflate(R.layout.dialog_trades_history_view_items, parent, false);
    // Attaching after inflation gives the same end state as letting the inflater attach, while
    // still keeping a reference to the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding wraps the inflated root, not the parent, so getRoot returns the layout's top
    // view in both branches.
    return bind(root);
  }

  /**
   * Resolves every ID with ViewBindings.findChildViewById under rootView, in field order, and
   * either returns a fully built binding or throws; it never returns null. It can bind an already
   * inflated view, for example one included from another layout, as long as that view holds
   * children with all required IDs.
   */
  @NonNull
  public static DialogTradesHistoryViewItemsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID in "id" for the error below;
    // optional views may be null.
    int id;
    // The labeled block lets each failed required lookup jump straight past the final return to
    // the throw below. Because id is reassigned just before every lookup, at the moment of a break
    // it holds the ID that failed. Example: if only customTimeFrameEndContainer_ConstraintLayout
    // is missing, the lookups at the top succeed, id is set to that container's ID, the lookup
    // returns null, and the break leaves id pointing at it for the error message.
    missingId: {
      // First required lookup; if the apply button is absent nothing else is searched and the
      // message names apply_ColorButton.
      id = R.id.apply_ColorButton;
      ColorButton applyColorButton = ViewBindings.findChildViewById(rootView, id);
      if (applyColorButton == null) {
        break missingId;
      }

      // No check follows, so a missing arrow simply stays null. id is still overwritten here,
      // which is harmless because the next required lookup sets it again before any break.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);

      // Optional lookup, same pattern as arrow: a null result is passed on to the constructor as
      // is.
      id = R.id.body_ConstraintLayout;
      ConstraintLayout bodyConstraintLayout = ViewBindings.findChildViewById(rootView, id);

      // Optional as well; its result type is NestedScrollView.
      id = R.id.bodyWrapper_ScrollView;
      NestedScrollView bodyWrapperScrollView = ViewBindings.findChildViewById(rootView, id);

      // From here the custom time frame views are required; each one sets id, looks it up and
      // breaks on null.
      id = R.id.customTimeFrameDescriptionContainer_ConstraintLayout;
      ConstraintLayout customTimeFrameDescriptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameDescriptionContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.customTimeFrameEndContainer_ConstraintLayout;
      ConstraintLayout customTimeFrameEndContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameEndContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.customTimeFrameEndDescription_TextView;
      FontTextView customTimeFrameEndDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameEndDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.customTimeFrameEndIcon_ImageView;
      ImageView customTimeFrameEndIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameEndIconImageView == null) {
        break missingId;
      }

      id = R.id.customTimeFrameEndText_TextView;
      FontTextView customTimeFrameEndTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameEndTextTextView == null) {
        break missingId;
      }

      // Start block mirrors the end block above: container, description, icon and text, checked in
      // that order.
      id = R.id.customTimeFrameStartContainer_ConstraintLayout;
      ConstraintLayout customTimeFrameStartContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameStartContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.customTimeFrameStartDescription_TextView;
      FontTextView customTimeFrameStartDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameStartDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.customTimeFrameStartIcon_ImageView;
      ImageView customTimeFrameStartIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameStartIconImageView == null) {
        break missingId;
      }

      id = R.id.customTimeFrameStartText_TextView;
      FontTextView customTimeFrameStartTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameStartTextTextView == null) {
        break missingId;
      }

      // Last optional lookup; everything after it is required, so from this point any null ends
      // the method with an exception.
      id = R.id.tradesHistoryViewItemsContainer_ConstraintLayout;
      ConstraintLayout tradesHistoryViewItemsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);

      // Begins the twelve required lookups for the cash operations, orders and positions rows,
      // each in container, icon, switch, text order.
      id = R.id.viewItemsCashOperationsContainer_ConstraintLayout;
      ConstraintLayout viewItemsCashOperationsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsCashOperationsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsCashOperationsIcon_ImageView;
      ImageView viewItemsCashOperationsIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsCashOperationsIconImageView == null) {
        break missingId;
      }

      // The cast to SwitchCompatView relies on the layout declaring that type for this ID;
      // findChildViewById returns the view typed by the assignment target without checking it.
      id = R.id.viewItemsCashOperationsSwitch_SwitchCompatView;
      SwitchCompatView viewItemsCashOperationsSwitchSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsCashOperationsSwitchSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.viewItemsCashOperationsText_TextView;
      FontTextView viewItemsCashOperationsTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsCashOperationsTextTextView == null) {
        break missingId;
      }

      id = R.id.viewItemsOrdersContainer_ConstraintLayout;
      ConstraintLayout viewItemsOrdersContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsOrdersContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsOrdersIcon_ImageView;
      ImageView viewItemsOrdersIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsOrdersIconImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsOrdersSwitch_SwitchCompatView;
      SwitchCompatView viewItemsOrdersSwitchSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsOrdersSwitchSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.viewItemsOrdersText_TextView;
      FontTextView viewItemsOrdersTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsOrdersTextTextView == null) {
        break missingId;
      }

      id = R.id.viewItemsPositionsContainer_ConstraintLayout;
      ConstraintLayout viewItemsPositionsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsPositionsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsPositionsIcon_ImageView;
      ImageView viewItemsPositionsIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsPositionsIconImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsPositionsSwitch_SwitchCompatView;
      SwitchCompatView viewItemsPositionsSwitchSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsPositionsSwitchSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.viewItemsPositionsText_TextView;
      FontTextView viewItemsPositionsTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsPositionsTextTextView == null) {
        break missingId;
      }

      // Begins the time frame rows. Order matters for error reporting: if both the AllTime check
      // box and the Today text are missing, only the AllTime check box ID appears in the message
      // because its break happens first.
      id = R.id.viewItemsTimeFrameAllTimeCheckBox_ImageView;
      ImageView viewItemsTimeFrameAllTimeCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameAllTimeCheckBoxImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameAllTimeContainer_ConstraintLayout;
      ConstraintLayout viewItemsTimeFrameAllTimeContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameAllTimeContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameAllTimeIcon_ImageView;
      ImageView viewItemsTimeFrameAllTimeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameAllTimeIconImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameAllTimeText_TextView;
      FontTextView viewItemsTimeFrameAllTimeTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameAllTimeTextTextView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameCustomCheckBox_ImageView;
      ImageView viewItemsTimeFrameCustomCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameCustomCheckBoxImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameCustomContainer_ConstraintLayout;
      ConstraintLayout viewItemsTimeFrameCustomContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameCustomContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameCustomIcon_ImageView;
      ImageView viewItemsTimeFrameCustomIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameCustomIconImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameCustomText_TextView;
      FontTextView viewItemsTimeFrameCustomTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameCustomTextTextView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast30DaysCheckBox_ImageView;
      ImageView viewItemsTimeFrameLast30DaysCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast30DaysCheckBoxImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast30DaysContainer_ConstraintLayout;
      ConstraintLayout viewItemsTimeFrameLast30DaysContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast30DaysContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast30DaysIcon_ImageView;
      ImageView viewItemsTimeFrameLast30DaysIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast30DaysIconImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast30DaysText_TextView;
      FontTextView viewItemsTimeFrameLast30DaysTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast30DaysTextTextView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast7DaysCheckBox_ImageView;
      ImageView viewItemsTimeFrameLast7DaysCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast7DaysCheckBoxImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast7DaysContainer_ConstraintLayout;
      ConstraintLayout viewItemsTimeFrameLast7DaysContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast7DaysContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast7DaysIcon_ImageView;
      ImageView viewItemsTimeFrameLast7DaysIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast7DaysIconImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameLast7DaysText_TextView;
      FontTextView viewItemsTimeFrameLast7DaysTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameLast7DaysTextTextView == null) {
        break missingId;
      }

      // The time frame title sits between the Last7Days and Today rows in lookup order, matching
      // its position in the field list.
      id = R.id.viewItemsTimeFrameTitle_TextView;
      FontTextView viewItemsTimeFrameTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameTitleTextView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameTodayCheckBox_ImageView;
      ImageView viewItemsTimeFrameTodayCheckBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameTodayCheckBoxImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameTodayContainer_ConstraintLayout;
      ConstraintLayout viewItemsTimeFrameTodayContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameTodayContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameTodayIcon_ImageView;
      ImageView viewItemsTimeFrameTodayIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameTodayIconImageView == null) {
        break missingId;
      }

      id = R.id.viewItemsTimeFrameTodayText_TextView;
      FontTextView viewItemsTimeFrameTodayTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTimeFrameTodayTextTextView == null) {
        break missingId;
      }

      // Final required lookup; reaching the return below proves all forty-four required views were
      // found.
      id = R.id.viewItemsTitle_TextView;
      FontTextView viewItemsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsTitleTextView == null) {
        break missingId;
      }

      // Passes the forty-nine references (root plus forty-eight views) positionally, so this list
      // must stay in exactly the constructor's parameter order. The four optional values may be
      // null here; every other argument has already passed its null check.
      return new DialogTradesHistoryViewItemsBinding(rootView, applyColorButton, arrow,
          bodyConstraintLayout, bodyWrapperScrollView,
          customTimeFrameDescriptionContainerConstraintLayout,
          customTimeFrameEndContainerConstraintLayout, customTimeFrameEndDescriptionTextView,
          customTimeFrameEndIconImageView, customTimeFrameEndTextTextView,
          customTimeFrameStartContainerConstraintLayout, customTimeFrameStartDescriptionTextView,
          customTimeFrameStartIconImageView, customTimeFrameStartTextTextView,
          tradesHistoryViewItemsContainerConstraintLayout,
          viewItemsCashOperationsContainerConstraintLayout, viewItemsCashOperationsIconImageView,
          viewItemsCashOperationsSwitchSwitchCompatView, viewItemsCashOperationsTextTextView,
          viewItemsOrdersContainerConstraintLayout, viewItemsOrdersIconImageView,
          viewItemsOrdersSwitchSwitchCompatView, viewItemsOrdersTextTextView,
          viewItemsPositionsContainerConstraintLayout, viewItemsPositionsIconImageView,
          viewItemsPositionsSwitchSwitchCompatView, viewItemsPositionsTextTextView,
          viewItemsTimeFrameAllTimeCheckBoxImageView, viewItemsTimeFrameAllTimeContainerConstraintLayout, viewItemsTimeFrameAllTimeIconImageView, viewItemsTimeFrameAllTimeTextTextView, viewItemsTimeFrameCustomCheckBoxImageView,
          viewItemsTimeFrameCustomContainerConstraintLayout, viewItemsTimeFrameCustomIconImageView,
          viewItemsTimeFrameCustomTextTextView,
          viewItemsTimeFrameLast30DaysCheckBoxImageView,
          viewItemsTimeFrameLast30DaysContainerConstraintLayout, viewItemsTimeFrameLast30DaysIconImageView, viewItemsTimeFrameLast30DaysTextTextView,
          viewItemsTimeFrameLast7DaysCheckBoxImageView,
          viewItemsTimeFrameLast7DaysContainerConstraintLayout, viewItemsTimeFrameLast7DaysIconImageView, viewItemsTimeFrameLast7DaysTextTextView,
          viewItemsTimeFrameTitleTextView, viewItemsTimeFrameTodayCheckBoxImageView, viewItemsTimeFrameTodayContainerConstraintLayout,
          viewItemsTimeFrameTodayIconImageView, viewItemsTimeFrameTodayTextTextView, viewItemsTitleTextView);
    }
    // Reached only through a break, so id is always the ID whose lookup failed. getResourceName
    // turns the integer into a readable name of the form package:id/entry, and it throws
    // Resources.NotFoundException instead if the number has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A failure surfaces as a NullPointerException at bind or inflate time rather than later, when
    // a field is first used; the message is the fixed prefix followed by the resource name from
    // the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
