/*
 * Binds the views of the dialog_market_view_selection layout to typed final fields, so callers can
 * reach each child directly instead of looking it up again and again. inflate turns the layout
 * resource into a view tree and hands its root to bind. bind finds each child by id, builds an
 * instance through the private constructor, and throws as soon as a required child is absent.
 * Three children (arrow, innerContainerConstraintLayout and
 * marketViewSelectionDialogContainerConstraintLayout) are looked up without a check and may be
 * null; every other public field is non-null once an instance exists. The object holds only view
 * references and keeps no other state.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.SwitchCompatView;

/**
 * Meets the ViewBinding contract by returning the bound root from getRoot. The constructor is
 * private, so instances come only from bind, either directly or through inflate.
 */
public final class DialogMarketViewSelectionBinding implements ViewBinding {
  /**
   * Root of the bound tree, reached only through getRoot. bind casts the view it receives to
   * ConstraintLayout before storing it here, so a root of any other type fails before an instance
   * exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nullable because bind looks it up without a null check; code that reads it must test for null
   * first.
   */
  @Nullable
  public final ImageView arrow;

  /**
   * This and every other public NonNull field is non-null in any instance, because bind throws
   * before construction if its id has no matching view under the root.
   */
  @NonNull
  public final ImageView closeIconImageView;

  @NonNull
  public final LinearLayout collapsedButtonContainerLinearLayout;

  @NonNull
  public final ImageView collapsedButtonIconImageView;

  @NonNull
  public final FontTextView collapsedButtonTextTextView;

  @NonNull
  public final ConstraintLayout createContainerConstraintLayout;

  @NonNull
  public final ImageView createIconImageView;

  @NonNull
  public final FontTextView createTextTextView;

  /**
   * Typed as plain View, so any view type carrying this id satisfies the lookup. The other fields
   * need their exact type, or the assignment in bind fails with a cast error.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout editContainerConstraintLayout;

  @NonNull
  public final ImageView editIconImageView;

  @NonNull
  public final FontTextView editTextTextView;

  @NonNull
  public final ConstraintLayout emptyContainerConstraintLayout;

  @NonNull
  public final LinearLayout expandedButtonContainerLinearLayout;

  @NonNull
  public final ImageView expandedButtonIconImageView;

  @NonNull
  public final FontTextView expandedButtonTextTextView;

  @NonNull
  public final ConstraintLayout expandedViewAdditionalOptionsContainerConstraintLayout;

  /**
   * Guideline is a ConstraintLayout helper rather than a visible widget, yet bind still treats it
   * as required: a layout without it fails binding like any missing child.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Optional like arrow. bind passes the id straight to the lookup without storing it in id, so
   * its absence can never be reported as the missing view.
   */
  @Nullable
  public final ConstraintLayout innerContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout mainOptionsContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout marketSentimentContainerConstraintLayout;

  @NonNull
  public final SwitchCompatView marketSentimentSwitchSwitchCompatView;

  @NonNull
  public final FontTextView marketSentimentTextTextView;

  /**
   * Also unchecked in bind; a layout lacking this container yields a binding whose field here is
   * null, not an exception.
   */
  @Nullable
  public final ConstraintLayout marketViewSelectionDialogContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout revertContainerConstraintLayout;

  @NonNull
  public final ImageView revertIconImageView;

  @NonNull
  public final FontTextView revertTextTextView;

  @NonNull
  public final ConstraintLayout sessionClockContainerConstraintLayout;

  @NonNull
  public final SwitchCompatView sessionClockSwitchSwitchCompatView;

  @NonNull
  public final FontTextView sessionClockTextTextView;

  @NonNull
  public final ConstraintLayout topToolbar;

  /**
   * Called only from bind, after every required argument has been checked. It stores references
   * and does no lookups, so the argument order in the call inside bind must match this parameter
   * list exactly.
   */
  private DialogMarketViewSelectionBinding(@NonNull ConstraintLayout rootView,
      @Nullable ImageView arrow, @NonNull ImageView closeIconImageView,
      @NonNull LinearLayout collapsedButtonContainerLinearLayout,
      @NonNull ImageView collapsedButtonIconImageView,
      @NonNull FontTextView collapsedButtonTextTextView,
      @NonNull ConstraintLayout createContainerConstraintLayout,
      @NonNull ImageView createIconImageView, @NonNull FontTextView createTextTextView,
      @NonNull View dividerView, @NonNull ConstraintLayout editContainerConstraintLayout,
      @NonNull ImageView editIconImageView, @NonNull FontTextView editTextTextView,
      @NonNull ConstraintLayout emptyContainerConstraintLayout,
      @NonNull LinearLayout expandedButtonContainerLinearLayout,
      @NonNull ImageView expandedButtonIconImageView,
      @NonNull FontTextView expandedButtonTextTextView,
      @NonNull ConstraintLayout expandedViewAdditionalOptionsContainerConstraintLayout,
      @NonNull Guideline guideline, @Nullable ConstraintLayout innerContainerConstraintLayout,
      @NonNull ConstraintLayout mainOptionsContainerConstraintLayout,
      @NonNull ConstraintLayout marketSentimentContainerConstraintLayout,
      @NonNull SwitchCompatView marketSentimentSwitchSwitchCompatView,
      @NonNull FontTextView marketSentimentTextTextView,
      @Nullable ConstraintLayout marketViewSelectionDialogContainerConstraintLayout,
      @NonNull ConstraintLayout revertContainerConstraintLayout,
      @NonNull ImageView revertIconImageView, @NonNull FontTextView revertTextTextView,
      @NonNull ConstraintLayout sessionClockContainerConstraintLayout,
      @NonNull SwitchCompatView sessionClockSwitchSwitchCompatView,
      @NonNull FontTextView sessionClockTextTextView, @NonNull ConstraintLayout topToolbar) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.closeIconImageView = closeIconImageView;
    this.collapsedButtonContainerLinearLayout = collapsedButtonContainerLinearLayout;
    this.collapsedButtonIconImageView = collapsedButtonIconImageView;
    this.collapsedButtonTextTextView = collapsedButtonTextTextView;
    this.createContainerConstraintLayout = createContainerConstraintLayout;
    this.createIconImageView = createIconImageView;
    this.createTextTextView = createTextTextView;
    this.dividerView = dividerView;
    this.editContainerConstraintLayout = editContainerConstraintLayout;
    this.editIconImageView = editIconImageView;
    this.editTextTextView = editTextTextView;
    this.emptyContainerConstraintLayout = emptyContainerConstraintLayout;
    this.expandedButtonContainerLinearLayout = expandedButtonContainerLinearLayout;
    this.expandedButtonIconImageView = expandedButtonIconImageView;
    this.expandedButtonTextTextView = expandedButtonTextTextView;
    this.expandedViewAdditionalOptionsContainerConstraintLayout = expandedViewAdditionalOptionsContainerConstraintLayout;
    this.guideline = guideline;
    this.innerContainerConstraintLayout = innerContainerConstraintLayout;
    this.mainOptionsContainerConstraintLayout = mainOptionsContainerConstraintLayout;
    this.marketSentimentContainerConstraintLayout = marketSentimentContainerConstraintLayout;
    this.marketSentimentSwitchSwitchCompatView = marketSentimentSwitchSwitchCompatView;
    this.marketSentimentTextTextView = marketSentimentTextTextView;
    this.marketViewSelectionDialogContainerConstraintLayout = marketViewSelectionDialogContainerConstraintLayout;
    this.revertContainerConstraintLayout = revertContainerConstraintLayout;
    this.revertIconImageView = revertIconImageView;
    this.revertTextTextView = revertTextTextView;
    this.sessionClockContainerConstraintLayout = sessionClockContainerConstraintLayout;
    this.sessionClockSwitchSwitchCompatView = sessionClockSwitchSwitchCompatView;
    this.sessionClockTextTextView = sessionClockTextTextView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received as rootView, after its cast to ConstraintLayout, not a
    // copy or a wrapper.
    return rootView;
  }

  @NonNull
  public static DialogMarketViewSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The layout is inflated with no parent to resolve its root
    // LayoutParams against and is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the code calls addView on it. With
   * false, parent is only used during inflation.
   */
  @NonNull
  public static DialogMarketViewSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. With true, LayoutInflater would return the parent
    // instead of the layout's own root, and bind needs that root to cast and search. The parent
    // still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_market_view_selection, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflating keeps root pointing at the layout's root. addView
      // without an index appends it as the parent's last child.
      parent.addView(root);
    }
    // Any missing required view makes bind throw here, after the root may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Checks each required view in field order and stops at the first that is missing, so it is safe
   * to call on an already inflated root such as one from a dialog or an include.
   */
  @NonNull
  public static DialogMarketViewSelectionBinding bind(@NonNull View rootView) {
    // Left unassigned on purpose. The only jumps to the code after the block happen after the
    // first id assignment, so the read after the block is always defined.
    int id;
    // The labeled block lets any failed lookup leave with one break. Falling out of it is possible
    // only by breaking, since the success path returns inside.
    missingId: {
      // Optional view: absent in some layout variants
      ImageView arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);

      // Each required lookup follows the same three steps: record the id, look it up, break if
      // null. So after a break, id holds exactly the first missing view's id and no later one.
      id = R.id.closeIcon_ImageView;
      ImageView closeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeIconImageView == null) {
        break missingId;
      }

      id = R.id.collapsedButtonContainer_LinearLayout;
      LinearLayout collapsedButtonContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedButtonContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.collapsedButtonIcon_ImageView;
      ImageView collapsedButtonIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedButtonIconImageView == null) {
        break missingId;
      }

      id = R.id.collapsedButtonText_TextView;
      // If the view carrying this id is not a FontTextView, this assignment throws
      // ClassCastException rather than the missing-view exception below; the same holds for every
      // typed lookup here.
      FontTextView collapsedButtonTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedButtonTextTextView == null) {
        break missingId;
      }

      id = R.id.createContainer_ConstraintLayout;
      ConstraintLayout createContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (createContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.createIcon_ImageView;
      ImageView createIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (createIconImageView == null) {
        break missingId;
      }

      id = R.id.createText_TextView;
      FontTextView createTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (createTextTextView == null) {
        break missingId;
      }

      id = R.id.divider_View;
      // Any view type with this id passes, so only its absence can stop binding at this step.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.editContainer_ConstraintLayout;
      ConstraintLayout editContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (editContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.editIcon_ImageView;
      ImageView editIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (editIconImageView == null) {
        break missingId;
      }

      id = R.id.editText_TextView;
      FontTextView editTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextView == null) {
        break missingId;
      }

      id = R.id.emptyContainer_ConstraintLayout;
      ConstraintLayout emptyContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expandedButtonContainer_LinearLayout;
      LinearLayout expandedButtonContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedButtonContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.expandedButtonIcon_ImageView;
      ImageView expandedButtonIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedButtonIconImageView == null) {
        break missingId;
      }

      id = R.id.expandedButtonText_TextView;
      FontTextView expandedButtonTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedButtonTextTextView == null) {
        break missingId;
      }

      id = R.id.expandedViewAdditionalOptionsContainer_ConstraintLayout;
      ConstraintLayout expandedViewAdditionalOptionsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedViewAdditionalOptionsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Found and checked like any widget even though it draws nothing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Looked up with the id passed inline, leaving id untouched; a null result is simply kept
      // and passed on.
      ConstraintLayout innerContainerConstraintLayout = ViewBindings.findChildViewById(rootView,
          R.id.innerContainer_ConstraintLayout);

      id = R.id.mainOptionsContainer_ConstraintLayout;
      ConstraintLayout mainOptionsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainOptionsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.marketSentimentContainer_ConstraintLayout;
      ConstraintLayout marketSentimentContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (marketSentimentContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.marketSentimentSwitch_SwitchCompatView;
      SwitchCompatView marketSentimentSwitchSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (marketSentimentSwitchSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.marketSentimentText_TextView;
      FontTextView marketSentimentTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (marketSentimentTextTextView == null) {
        break missingId;
      }

      // Same inline form as innerContainerConstraintLayout: no break, so null flows into the
      // nullable field.
      ConstraintLayout marketViewSelectionDialogContainerConstraintLayout = ViewBindings.findChildViewById(rootView,
          R.id.marketViewSelectionDialogContainer_ConstraintLayout);

      id = R.id.revertContainer_ConstraintLayout;
      ConstraintLayout revertContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (revertContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.revertIcon_ImageView;
      ImageView revertIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (revertIconImageView == null) {
        break missingId;
      }

      id = R.id.revertText_TextView;
      FontTextView revertTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (revertTextTextView == null) {
        break missingId;
      }

      id = R.id.sessionClockContainer_ConstraintLayout;
      ConstraintLayout sessionClockContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionClockContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.sessionClockSwitch_SwitchCompatView;
      SwitchCompatView sessionClockSwitchSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (sessionClockSwitchSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.sessionClockText_TextView;
      FontTextView sessionClockTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (sessionClockTextTextView == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      // Last required lookup; if this passes, every required local is non-null at the return
      // below.
      ConstraintLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout here, so a non-ConstraintLayout root throws
      // ClassCastException only after all lookups have succeeded.
      return new DialogMarketViewSelectionBinding((ConstraintLayout) rootView, arrow,
          closeIconImageView, collapsedButtonContainerLinearLayout, collapsedButtonIconImageView,
          collapsedButtonTextTextView, createContainerConstraintLayout, createIconImageView,
          createTextTextView, dividerView, editContainerConstraintLayout, editIconImageView,
          editTextTextView, emptyContainerConstraintLayout, expandedButtonContainerLinearLayout,
          expandedButtonIconImageView, expandedButtonTextTextView,
          expandedViewAdditionalOptionsContainerConstraintLayout, guideline,
          innerContainerConstraintLayout, mainOptionsContainerConstraintLayout,
          marketSentimentContainerConstraintLayout, marketSentimentSwitchSwitchCompatView,
          marketSentimentTextTextView, marketViewSelectionDialogContainerConstraintLayout,
          revertContainerConstraintLayout, revertIconImageView, revertTextTextView,
          sessionClockContainerConstraintLayout, sessionClockSwitchSwitchCompatView,
          sessionClockTextTextView, topToolbar);
    }
    // Turns the stored id into its full resource name in package:type/entry form. For example, a
    // missing collapsedButtonContainer_LinearLayout reads
    // com.garbelix.app:id/collapsedButtonContainer_LinearLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException carrying that name, so the failure names the first absent
    // required view instead of failing later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
