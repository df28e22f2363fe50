/*
 * Binds the views of the dialog_stop_loss_type layout: a title, three guidelines and three option
 * groups (regular, trailing stop and progressive trailing stop). Each group is bound as a
 * container, an icon, a check icon, a subtitle and a description. inflate builds the view tree and
 * passes its root to bind. bind resolves all 19 IDs before the private constructor runs, so a
 * returned binding never holds a missing view. bind throws on the first absent ID and expects a
 * ConstraintLayout root.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

/**
 * Each field is final and assigned once in the constructor, so a binding refers to one view tree
 * for its whole life. A fresh tree needs a fresh binding from inflate or bind.
 */
public final class DialogStopLossTypeBinding implements ViewBinding {
  /**
   * Received by bind as a plain View and cast to ConstraintLayout just before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView dialogTitleTextView;

  /**
   * The guidelines only serve as position anchors inside ConstraintLayout, yet they are required
   * like any other view. Removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  /**
   * Each option group has its own check icon field. The three are separate views, and nothing in
   * this binding keeps their states in step, so that is left to the caller.
   */
  @NonNull
  public final ImageView progressiveTrailingStopTypeCheckIconImageView;

  @NonNull
  public final ConstraintLayout progressiveTrailingStopTypeContainerConstraintLayout;

  @NonNull
  public final FontTextView progressiveTrailingStopTypeDescriptionTextView;

  @NonNull
  public final ImageView progressiveTrailingStopTypeIconImageView;

  @NonNull
  public final FontTextView progressiveTrailingStopTypeSubtitleTextView;

  @NonNull
  public final ImageView regularTypeCheckIconImageView;

  @NonNull
  public final ConstraintLayout regularTypeContainerConstraintLayout;

  @NonNull
  public final FontTextView regularTypeDescriptionTextView;

  @NonNull
  public final ImageView regularTypeIconImageView;

  @NonNull
  public final FontTextView regularTypeSubtitleTextView;

  @NonNull
  public final ImageView trailingStopTypeCheckIconImageView;

  @NonNull
  public final ConstraintLayout trailingStopTypeContainerConstraintLayout;

  @NonNull
  public final FontTextView trailingStopTypeDescriptionTextView;

  @NonNull
  public final ImageView trailingStopTypeIconImageView;

  @NonNull
  public final FontTextView trailingStopTypeSubtitleTextView;

  /**
   * Private; bind is its only caller. Parameters follow the lookup order in bind. Each group
   * repeats the same types in the same sequence (ImageView, ConstraintLayout, FontTextView,
   * ImageView, FontTextView). Passing the regular group's views in the trailing stop slots would
   * therefore compile unchanged.
   */
  private DialogStopLossTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView dialogTitleTextView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull ImageView progressiveTrailingStopTypeCheckIconImageView,
      @NonNull ConstraintLayout progressiveTrailingStopTypeContainerConstraintLayout,
      @NonNull FontTextView progressiveTrailingStopTypeDescriptionTextView,
      @NonNull ImageView progressiveTrailingStopTypeIconImageView,
      @NonNull FontTextView progressiveTrailingStopTypeSubtitleTextView,
      @NonNull ImageView regularTypeCheckIconImageView,
      @NonNull ConstraintLayout regularTypeContainerConstraintLayout,
      @NonNull FontTextView regularTypeDescriptionTextView,
      @NonNull ImageView regularTypeIconImageView,
      @NonNull FontTextView regularTypeSubtitleTextView,
      @NonNull ImageView trailingStopTypeCheckIconImageView,
      @NonNull ConstraintLayout trailingStopTypeContainerConstraintLayout,
      @NonNull FontTextView trailingStopTypeDescriptionTextView,
      @NonNull ImageView trailingStopTypeIconImageView,
      @NonNull FontTextView trailingStopTypeSubtitleTextView) {
    // Plain assignment of each reference. Nothing is checked again here, since bind has already
    // rejected nulls.
    this.rootView = rootView;
    this.dialogTitleTextView = dialogTitleTextView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.progressiveTrailingStopTypeCheckIconImageView = progressiveTrailingStopTypeCheckIconImageView;
    this.progressiveTrailingStopTypeContainerConstraintLayout = progressiveTrailingStopTypeContainerConstraintLayout;
    this.progressiveTrailingStopTypeDescriptionTextView = progressiveTrailingStopTypeDescriptionTextView;
    this.progressiveTrailingStopTypeIconImageView = progressiveTrailingStopTypeIconImageView;
    this.progressiveTrailingStopTypeSubtitleTextView = progressiveTrailingStopTypeSubtitleTextView;
    this.regularTypeCheckIconImageView = regularTypeCheckIconImageView;
    this.regularTypeContainerConstraintLayout = regularTypeContainerConstraintLayout;
    this.regularTypeDescriptionTextView = regularTypeDescriptionTextView;
    this.regularTypeIconImageView = regularTypeIconImageView;
    this.regularTypeSubtitleTextView = regularTypeSubtitleTextView;
    this.trailingStopTypeCheckIconImageView = trailingStopTypeCheckIconImageView;
    this.trailingStopTypeContainerConstraintLayout = trailingStopTypeContainerConstraintLayout;
    this.trailingStopTypeDescriptionTextView = trailingStopTypeDescriptionTextView;
    this.trailingStopTypeIconImageView = trailingStopTypeIconImageView;
    this.trailingStopTypeSubtitleTextView = trailingStopTypeSubtitleTextView;
  }

  /**
   * Always the rootView given to the constructor. Attach or show this view; the other fields were
   * found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root gets no LayoutParams derived from a
   * container.
   */
  @NonNull
  public static DialogStopLossTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only shapes the root's LayoutParams. With true, parent must
   * be non-null because addView is called on it.
   */
  @NonNull
  public static DialogStopLossTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false whatever attachToParent says, so inflate returns the
    // layout root, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_stop_loss_type, parent, false);
    // Attaching after inflation adds the root as a child of parent before any ID is checked.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here, leaving the already attached root inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required IDs. The IDs are searched among rootView's
   * descendants, and the cast at the end requires a ConstraintLayout.
   */
  @NonNull
  public static DialogStopLossTypeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block to the lines after it, skipping the constructor.
    missingId: {
      // Lookups follow ascending ID-name order. With both guideline2 and regularTypeIcon_ImageView
      // absent, guideline2 is the one reported because it is searched first.
      id = R.id.dialogTitle_TextView;
      FontTextView dialogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTextView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      // The progressive trailing stop group is looked up before the regular and trailing stop
      // groups only because of name order, not because of its place in the layout.
      id = R.id.progressiveTrailingStopTypeCheckIcon_ImageView;
      ImageView progressiveTrailingStopTypeCheckIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTypeCheckIconImageView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTypeContainer_ConstraintLayout;
      ConstraintLayout progressiveTrailingStopTypeContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTypeContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTypeDescription_TextView;
      FontTextView progressiveTrailingStopTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTypeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTypeIcon_ImageView;
      ImageView progressiveTrailingStopTypeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTypeSubtitle_TextView;
      FontTextView progressiveTrailingStopTypeSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTypeSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.regularTypeCheckIcon_ImageView;
      ImageView regularTypeCheckIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (regularTypeCheckIconImageView == null) {
        break missingId;
      }

      id = R.id.regularTypeContainer_ConstraintLayout;
      ConstraintLayout regularTypeContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (regularTypeContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.regularTypeDescription_TextView;
      FontTextView regularTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (regularTypeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.regularTypeIcon_ImageView;
      ImageView regularTypeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (regularTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.regularTypeSubtitle_TextView;
      FontTextView regularTypeSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (regularTypeSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.trailingStopTypeCheckIcon_ImageView;
      ImageView trailingStopTypeCheckIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopTypeCheckIconImageView == null) {
        break missingId;
      }

      id = R.id.trailingStopTypeContainer_ConstraintLayout;
      ConstraintLayout trailingStopTypeContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopTypeContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.trailingStopTypeDescription_TextView;
      FontTextView trailingStopTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopTypeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.trailingStopTypeIcon_ImageView;
      ImageView trailingStopTypeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.trailingStopTypeSubtitle_TextView;
      FontTextView trailingStopTypeSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopTypeSubtitleTextView == null) {
        break missingId;
      }

      // Only reached when all 19 lookups found a view. A root that is not a ConstraintLayout fails
      // here with ClassCastException, even though every search passed.
      return new DialogStopLossTypeBinding((ConstraintLayout) rootView, dialogTitleTextView,
          guideline1, guideline2, guideline3, progressiveTrailingStopTypeCheckIconImageView,
          progressiveTrailingStopTypeContainerConstraintLayout,
          progressiveTrailingStopTypeDescriptionTextView, progressiveTrailingStopTypeIconImageView,
          progressiveTrailingStopTypeSubtitleTextView, regularTypeCheckIconImageView,
          regularTypeContainerConstraintLayout, regularTypeDescriptionTextView,
          regularTypeIconImageView, regularTypeSubtitleTextView, trailingStopTypeCheckIconImageView,
          trailingStopTypeContainerConstraintLayout, trailingStopTypeDescriptionTextView,
          trailingStopTypeIconImageView, trailingStopTypeSubtitleTextView);
    }
    // id still holds the ID whose lookup broke out. getResourceName maps it to its
    // package:type/entry name and throws Resources.NotFoundException if the ID has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that full name. For example, an absent title view
    // yields the prefix followed by the full resource name of dialogTitle_TextView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
