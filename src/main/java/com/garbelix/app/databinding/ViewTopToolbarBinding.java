/*
 * Holds typed references to the views of the top toolbar layout, so other code can reach them
 * without looking them up again. A caller either inflates the layout through one of the two
 * inflate methods, which pass the new root to bind, or calls bind on a tree that was already
 * inflated elsewhere. bind looks up each required child by id in a fixed order. It stops at the
 * first child it cannot find and throws a NullPointerException naming that id. Only when every
 * child is found does it call the private constructor, which stores each view in a final field.
 * Nothing here sets text, listeners or visibility; the binding only holds views for other code to
 * drive.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.AccountTypeView;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.MarqueeTextView;
import com.garbelix.app.ui.views.NoCopyPasteEditText;

/**
 * Implements the ViewBinding contract, whose single method getRoot returns the top view of the
 * bound tree. The constructor is private, so bind is the only way to get an instance. bind calls
 * the constructor only after every lookup has returned a non-null view, so the public view fields
 * of any instance can be used without null checks.
 */
public final class ViewTopToolbarBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind passes the same cast root object here and to
   * topToolbarRelativeLayout, so these two fields always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountInfoIconImageView;

  @NonNull
  public final LinearLayout accountInformationTabletContainerLinearLayout;

  @NonNull
  public final ImageView accountMenuButtonImageView;

  /**
   * Declared as LinearLayout, so bind requires the view under accountValueContainer_FrameLayout to
   * be a LinearLayout or a subclass; any other class makes bind throw ClassCastException.
   * availableContainerFrameLayout, investedContainerFrameLayout and resultContainerFrameLayout
   * follow the same rule with their own ids.
   */
  @NonNull
  public final LinearLayout accountValueContainerFrameLayout;

  /**
   * Each of the four summary groups (account value, available, invested, result) binds its label
   * and its figure as separate FontTextView fields with separate ids, so the two can be set and
   * styled independently.
   */
  @NonNull
  public final FontTextView accountValueLabelTextView;

  @NonNull
  public final FontTextView accountValueTextView;

  @NonNull
  public final LinearLayout availableContainerFrameLayout;

  @NonNull
  public final FontTextView availableLabelTextView;

  @NonNull
  public final FontTextView availableTextView;

  /**
   * The only field typed as plain View. Its lookup puts no class demand on the layout for
   * divider_View, and callers get the base View methods, such as visibility, without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout investedContainerFrameLayout;

  @NonNull
  public final FontTextView investedLabelTextView;

  @NonNull
  public final FontTextView investedTextView;

  /**
   * First of three left action slots. Each left slot is bound as six views in this order: outer
   * frame, image container, image, notification-dot background, notification dot and text. Adding
   * or removing a view in a slot means changing four places together: the field, the constructor
   * parameter and its assignment, the lookup in bind, and the argument in the constructor call.
   * All four must stay in the same position.
   */
  @NonNull
  public final FrameLayout leftActionFirstFrameLayout;

  @NonNull
  public final FrameLayout leftActionFirstImageContainerFrameLayout;

  @NonNull
  public final ImageView leftActionFirstImageImageView;

  /**
   * The dot background and the dot are separate ImageViews with separate ids. Each can be changed
   * on its own, and hiding only one of them leaves the other visible.
   */
  @NonNull
  public final ImageView leftActionFirstImageNotificationDotBackgroundImageView;

  @NonNull
  public final ImageView leftActionFirstImageNotificationDotImageView;

  @NonNull
  public final FontTextView leftActionFirstTextTextView;

  /**
   * Second left slot, with the same six-view shape as the first. Its ids differ from the first
   * slot only in the word Second. A lookup that kept First in its id would bind the first slot's
   * view to this field as well, with no error raised.
   */
  @NonNull
  public final FrameLayout leftActionSecondFrameLayout;

  @NonNull
  public final FrameLayout leftActionSecondImageContainerFrameLayout;

  @NonNull
  public final ImageView leftActionSecondImageImageView;

  @NonNull
  public final ImageView leftActionSecondImageNotificationDotBackgroundImageView;

  @NonNull
  public final ImageView leftActionSecondImageNotificationDotImageView;

  @NonNull
  public final FontTextView leftActionSecondTextTextView;

  /**
   * Third and last left slot, again six views. bind checks its ids after those of the second slot,
   * so when views of both slots are missing, the exception names the second slot's id.
   */
  @NonNull
  public final FrameLayout leftActionThirdFrameLayout;

  @NonNull
  public final FrameLayout leftActionThirdImageContainerFrameLayout;

  @NonNull
  public final ImageView leftActionThirdImageImageView;

  @NonNull
  public final ImageView leftActionThirdImageNotificationDotBackgroundImageView;

  @NonNull
  public final ImageView leftActionThirdImageNotificationDotImageView;

  @NonNull
  public final FontTextView leftActionThirdTextTextView;

  /**
   * Bound independently of the slot views. Every lookup searches the whole subtree under the root,
   * so the slot fields resolve the same way wherever the slots sit relative to this layout.
   */
  @NonNull
  public final LinearLayout leftActionsLinearLayout;

  /**
   * First of nineteen middle-action fields. bind requires each of them, like every other view, so
   * a layout without any one of them fails binding.
   */
  @NonNull
  public final ImageView middleActionAccountInformationAccountTypeImageImageView;

  @NonNull
  public final LinearLayout middleActionAccountInformationContainerLinearLayout;

  /**
   * Declared as AccountTypeView. bind requires a view of that class, or a subclass, under
   * middleActionAccountInformationLeft_TextView.
   */
  @NonNull
  public final AccountTypeView middleActionAccountInformationLeftTextView;

  @NonNull
  public final FontTextView middleActionAccountInformationRightBottomTextView;

  @NonNull
  public final ImageView middleActionAccountInformationRightImageView;

  @NonNull
  public final LinearLayout middleActionAccountInformationRightLinearLayout;

  @NonNull
  public final FontTextView middleActionAccountInformationRightTopTextView;

  /**
   * A second AccountTypeView, separate from middleActionAccountInformationLeftTextView above. The
   * two have different ids, so changing one leaves the other as it was.
   */
  @NonNull
  public final AccountTypeView middleActionAccountTypeAccountTypeView;

  /**
   * The only editable field in the binding. Its declared class is NoCopyPasteEditText, so the
   * layout entry for middleActionField_EditText must be that class or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final NoCopyPasteEditText middleActionFieldEditText;

  @NonNull
  public final ImageView middleActionImageImageView;

  @NonNull
  public final LinearLayout middleActionSymbolInformationContainerLinearLayout;

  /**
   * Three fields use MarqueeTextView: this one, middleActionSymbolInformationLeftTopTextView and
   * middleActionTextTextView. The other text fields are FontTextView, and bind enforces each
   * declared class per id.
   */
  @NonNull
  public final MarqueeTextView middleActionSymbolInformationLeftBottomTextView;

  @NonNull
  public final ImageView middleActionSymbolInformationLeftImageView;

  @NonNull
  public final LinearLayout middleActionSymbolInformationLeftLinearLayout;

  @NonNull
  public final MarqueeTextView middleActionSymbolInformationLeftTopTextView;

  @NonNull
  public final ImageView middleActionSymbolInformationRightImageView;

  @NonNull
  public final FontTextView middleActionTextMarkedClosingTextView;

  @NonNull
  public final MarqueeTextView middleActionTextTextView;

  @NonNull
  public final LinearLayout middleActionsLinearLayout;

  /**
   * Result group: container, label and value. bind checks them in that order, after the
   * middle-action views and before the right slots.
   */
  @NonNull
  public final LinearLayout resultContainerFrameLayout;

  @NonNull
  public final FontTextView resultLabelTextView;

  @NonNull
  public final FontTextView resultTextView;

  /**
   * First of three right action slots. Each right slot has seven views, one more than a left slot,
   * because a chart-text view is bound between the outer frame and the image container. The
   * fields, constructor parameters and lookups all keep that order.
   */
  @NonNull
  public final FrameLayout rightActionFirstFrameLayout;

  /**
   * A separate view from rightActionFirstTextTextView further down, so this slot carries two
   * independent text views. The second and third right slots have the same pair.
   */
  @NonNull
  public final FontTextView rightActionFirstImageChartTextTextView;

  @NonNull
  public final FrameLayout rightActionFirstImageContainerFrameLayout;

  @NonNull
  public final ImageView rightActionFirstImageImageView;

  @NonNull
  public final ImageView rightActionFirstImageNotificationDotBackgroundImageView;

  @NonNull
  public final ImageView rightActionFirstImageNotificationDotImageView;

  @NonNull
  public final FontTextView rightActionFirstTextTextView;

  /**
   * Second right slot, with the same seven-view shape and order as the first.
   */
  @NonNull
  public final FrameLayout rightActionSecondFrameLayout;

  @NonNull
  public final FontTextView rightActionSecondImageChartTextTextView;

  @NonNull
  public final FrameLayout rightActionSecondImageContainerFrameLayout;

  @NonNull
  public final ImageView rightActionSecondImageImageView;

  @NonNull
  public final ImageView rightActionSecondImageNotificationDotBackgroundImageView;

  @NonNull
  public final ImageView rightActionSecondImageNotificationDotImageView;

  @NonNull
  public final FontTextView rightActionSecondTextTextView;

  /**
   * Third right slot. Its lookups are the last slot lookups in bind, checked just before
   * rightActionsLinearLayout.
   */
  @NonNull
  public final FrameLayout rightActionThirdFrameLayout;

  @NonNull
  public final FontTextView rightActionThirdImageChartTextTextView;

  @NonNull
  public final FrameLayout rightActionThirdImageContainerFrameLayout;

  @NonNull
  public final ImageView rightActionThirdImageImageView;

  @NonNull
  public final ImageView rightActionThirdImageNotificationDotBackgroundImageView;

  @NonNull
  public final ImageView rightActionThirdImageNotificationDotImageView;

  @NonNull
  public final FontTextView rightActionThirdTextTextView;

  /**
   * Bound separately from the right slot views, in the same way as leftActionsLinearLayout on the
   * other side.
   */
  @NonNull
  public final LinearLayout rightActionsLinearLayout;

  /**
   * Not found by id. bind sets this field to the root view itself, because findChildViewById looks
   * only below the root. It is therefore the same ConstraintLayout that getRoot returns, and it is
   * typed as ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout topToolbarRelativeLayout;

  /**
   * Private, so bind is the only caller. The argument order in bind must match this parameter
   * order exactly. Many neighbouring parameters share a type, such as the runs of ImageView and
   * FontTextView, so a swap would still compile but store the wrong view in a field.
   */
  private ViewTopToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountInfoIconImageView,
      @NonNull LinearLayout accountInformationTabletContainerLinearLayout,
      @NonNull ImageView accountMenuButtonImageView,
      @NonNull LinearLayout accountValueContainerFrameLayout,
      @NonNull FontTextView accountValueLabelTextView, @NonNull FontTextView accountValueTextView,
      @NonNull LinearLayout availableContainerFrameLayout,
      @NonNull FontTextView availableLabelTextView, @NonNull FontTextView availableTextView,
      @NonNull View dividerView, @NonNull LinearLayout investedContainerFrameLayout,
      @NonNull FontTextView investedLabelTextView, @NonNull FontTextView investedTextView,
      @NonNull FrameLayout leftActionFirstFrameLayout,
      @NonNull FrameLayout leftActionFirstImageContainerFrameLayout,
      @NonNull ImageView leftActionFirstImageImageView,
      @NonNull ImageView leftActionFirstImageNotificationDotBackgroundImageView,
      @NonNull ImageView leftActionFirstImageNotificationDotImageView,
      @NonNull FontTextView leftActionFirstTextTextView,
      @NonNull FrameLayout leftActionSecondFrameLayout,
      @NonNull FrameLayout leftActionSecondImageContainerFrameLayout,
      @NonNull ImageView leftActionSecondImageImageView,
      @NonNull ImageView leftActionSecondImageNotificationDotBackgroundImageView,
      @NonNull ImageView leftActionSecondImageNotificationDotImageView,
      @NonNull FontTextView leftActionSecondTextTextView,
      @NonNull FrameLayout leftActionThirdFrameLayout,
      @NonNull FrameLayout leftActionThirdImageContainerFrameLayout,
      @NonNull ImageView leftActionThirdImageImageView,
      @NonNull ImageView leftActionThirdImageNotificationDotBackgroundImageView,
      @NonNull ImageView leftActionThirdImageNotificationDotImageView,
      @NonNull FontTextView leftActionThirdTextTextView,
      @NonNull LinearLayout leftActionsLinearLayout,
      @NonNull ImageView middleActionAccountInformationAccountTypeImageImageView,
      @NonNull LinearLayout middleActionAccountInformationContainerLinearLayout,
      @NonNull AccountTypeView middleActionAccountInformationLeftTextView,
      @NonNull FontTextView middleActionAccountInformationRightBottomTextView,
      @NonNull ImageView middleActionAccountInformationRightImageView,
      @NonNull LinearLayout middleActionAccountInformationRightLinearLayout,
      @NonNull FontTextView middleActionAccountInformationRightTopTextView,
      @NonNull AccountTypeView middleActionAccountTypeAccountTypeView,
      @NonNull NoCopyPasteEditText middleActionFieldEditText,
      @NonNull ImageView middleActionImageImageView,
      @NonNull LinearLayout middleActionSymbolInformationContainerLinearLayout,
      @NonNull MarqueeTextView middleActionSymbolInformationLeftBottomTextView,
      @NonNull ImageView middleActionSymbolInformationLeftImageView,
      @NonNull LinearLayout middleActionSymbolInformationLeftLinearLayout,
      @NonNull MarqueeTextView middleActionSymbolInformationLeftTopTextView,
      @NonNull ImageView middleActionSymbolInformationRightImageView,
      @NonNull FontTextView middleActionTextMarkedClosingTextView,
      @NonNull MarqueeTextView middleActionTextTextView,
      @NonNull LinearLayout middleActionsLinearLayout,
      @NonNull LinearLayout resultContainerFrameLayout, @NonNull FontTextView resultLabelTextView,
      @NonNull FontTextView resultTextView, @NonNull FrameLayout rightActionFirstFrameLayout,
      @NonNull FontTextView rightActionFirstImageChartTextTextView,
      @NonNull FrameLayout rightActionFirstImageContainerFrameLayout,
      @NonNull ImageView rightActionFirstImageImageView,
      @NonNull ImageView rightActionFirstImageNotificationDotBackgroundImageView,
      @NonNull ImageView rightActionFirstImageNotificationDotImageView,
      @NonNull FontTextView rightActionFirstTextTextView,
      @NonNull FrameLayout rightActionSecondFrameLayout,
      @NonNull FontTextView rightActionSecondImageChartTextTextView,
      @NonNull FrameLayout rightActionSecondImageContainerFrameLayout,
      @NonNull ImageView rightActionSecondImageImageView,
      @NonNull ImageView rightActionSecondImageNotificationDotBackgroundImageView,
      @NonNull ImageView rightActionSecondImageNotificationDotImageView,
      @NonNull FontTextView rightActionSecondTextTextView,
      @NonNull FrameLayout rightActionThirdFrameLayout,
      @NonNull FontTextView rightActionThirdImageChartTextTextView,
      @NonNull FrameLayout rightActionThirdImageContainerFrameLayout,
      @NonNull ImageView rightActionThirdImageImageView,
      @NonNull ImageView rightActionThirdImageNotificationDotBackgroundImageView,
      @NonNull ImageView rightActionThirdImageNotificationDotImageView,
      @NonNull FontTextView rightActionThirdTextTextView,
      @NonNull LinearLayout rightActionsLinearLayout,
      @NonNull ConstraintLayout topToolbarRelativeLayout) {
    // Each assignment stores a reference handed in by bind. The fields are final, so a binding
    // stays tied to the tree it was built from; re-inflating the layout needs a new binding from
    // bind.
    this.rootView = rootView;
    this.accountInfoIconImageView = accountInfoIconImageView;
    this.accountInformationTabletContainerLinearLayout = accountInformationTabletContainerLinearLayout;
    this.accountMenuButtonImageView = accountMenuButtonImageView;
    this.accountValueContainerFrameLayout = accountValueContainerFrameLayout;
    this.accountValueLabelTextView = accountValueLabelTextView;
    this.accountValueTextView = accountValueTextView;
    this.availableContainerFrameLayout = availableContainerFrameLayout;
    this.availableLabelTextView = availableLabelTextView;
    this.availableTextView = availableTextView;
    this.dividerView = dividerView;
    this.investedContainerFrameLayout = investedContainerFrameLayout;
    this.investedLabelTextView = investedLabelTextView;
    this.investedTextView = investedTextView;
    this.leftActionFirstFrameLayout = leftActionFirstFrameLayout;
    this.leftActionFirstImageContainerFrameLayout = leftActionFirstImageContainerFrameLayout;
    this.leftActionFirstImageImageView = leftActionFirstImageImageView;
    this.leftActionFirstImageNotificationDotBackgroundImageView = leftActionFirstImageNotificationDotBackgroundImageView;
    this.leftActionFirstImageNotificationDotImageView = leftActionFirstImageNotificationDotImageView;
    this.leftActionFirstTextTextView = leftActionFirstTextTextView;
    this.leftActionSecondFrameLayout = leftActionSecondFrameLayout;
    this.leftActionSecondImageContainerFrameLayout = leftActionSecondImageContainerFrameLayout;
    this.leftActionSecondImageImageView = leftActionSecondImageImageView;
    this.leftActionSecondImageNotificationDotBackgroundImageView = leftActionSecondImageNotificationDotBackgroundImageView;
    this.leftActionSecondImageNotificationDotImageView = leftActionSecondImageNotificationDotImageView;
    this.leftActionSecondTextTextView = leftActionSecondTextTextView;
    this.leftActionThirdFrameLayout = leftActionThirdFrameLayout;
    this.leftActionThirdImageContainerFrameLayout = leftActionThirdImageContainerFrameLayout;
    this.leftActionThirdImageImageView = leftActionThirdImageImageView;
    this.leftActionThirdImageNotificationDotBackgroundImageView = leftActionThirdImageNotificationDotBackgroundImageView;
    this.leftActionThirdImageNotificationDotImageView = leftActionThirdImageNotificationDotImageView;
    this.leftActionThirdTextTextView = leftActionThirdTextTextView;
    this.leftActionsLinearLayout = leftActionsLinearLayout;
    this.middleActionAccountInformationAccountTypeImageImageView = middleActionAccountInformationAccountTypeImageImageView;
    this.middleActionAccountInformationContainerLinearLayout = middleActionAccountInformationContainerLinearLayout;
    this.middleActionAccountInformationLeftTextView = middleActionAccountInformationLeftTextView;
    this.middleActionAccountInformationRightBottomTextView = middleActionAccountInformationRightBottomTextView;
    this.middleActionAccountInformationRightImageView = middleActionAccountInformationRightImageView;
    this.middleActionAccountInformationRightLinearLayout = middleActionAccountInformationRightLinearLayout;
    this.middleActionAccountInformationRightTopTextView = middleActionAccountInformationRightTopTextView;
    this.middleActionAccountTypeAccountTypeView = middleActionAccountTypeAccountTypeView;
    this.middleActionFieldEditText = middleActionFieldEditText;
    this.middleActionImageImageView = middleActionImageImageView;
    this.middleActionSymbolInformationContainerLinearLayout = middleActionSymbolInformationContainerLinearLayout;
    this.middleActionSymbolInformationLeftBottomTextView = middleActionSymbolInformationLeftBottomTextView;
    this.middleActionSymbolInformationLeftImageView = middleActionSymbolInformationLeftImageView;
    this.middleActionSymbolInformationLeftLinearLayout = middleActionSymbolInformationLeftLinearLayout;
    this.middleActionSymbolInformationLeftTopTextView = middleActionSymbolInformationLeftTopTextView;
    this.middleActionSymbolInformationRightImageView = middleActionSymbolInformationRightImageView;
    this.middleActionTextMarkedClosingTextView = middleActionTextMarkedClosingTextView;
    this.middleActionTextTextView = middleActionTextTextView;
    this.middleActionsLinearLayout = middleActionsLinearLayout;
    this.resultContainerFrameLayout = resultContainerFrameLayout;
    this.resultLabelTextView = resultLabelTextView;
    this.resultTextView = resultTextView;
    this.rightActionFirstFrameLayout = rightActionFirstFrameLayout;
    this.rightActionFirstImageChartTextTextView = rightActionFirstImageChartTextTextView;
    this.rightActionFirstImageContainerFrameLayout = rightActionFirstImageContainerFrameLayout;
    this.rightActionFirstImageImageView = rightActionFirstImageImageView;
    this.rightActionFirstImageNotificationDotBackgroundImageView = rightActionFirstImageNotificationDotBackgroundImageView;
    this.rightActionFirstImageNotificationDotImageView = rightActionFirstImageNotificationDotImageView;
    this.rightActionFirstTextTextView = rightActionFirstTextTextView;
    this.rightActionSecondFrameLayout = rightActionSecondFrameLayout;
    this.rightActionSecondImageChartTextTextView = rightActionSecondImageChartTextTextView;
    this.rightActionSecondImageContainerFrameLayout = rightActionSecondImageContainerFrameLayout;
    this.rightActionSecondImageImageView = rightActionSecondImageImageView;
    this.rightActionSecondImageNotificationDotBackgroundImageView = rightActionSecondImageNotificationDotBackgroundImageView;
    this.rightActionSecondImageNotificationDotImageView = rightActionSecondImageNotificationDotImageView;
    this.rightActionSecondTextTextView = rightActionSecondTextTextView;
    this.rightActionThirdFrameLayout = rightActionThirdFrameLayout;
    this.rightActionThirdImageChartTextTextView = rightActionThirdImageChartTextTextView;
    this.rightActionThirdImageContainerFrameLayout = rightActionThirdImageContainerFrameLayout;
    this.rightActionThirdImageImageView = rightActionThirdImageImageView;
    this.rightActionThirdImageNotificationDotBackgroundImageView = rightActionThirdImageNotificationDotBackgroundImageView;
    this.rightActionThirdImageNotificationDotImageView = rightActionThirdImageNotificationDotImageView;
    this.rightActionThirdTextTextView = rightActionThirdTextTextView;
    this.rightActionsLinearLayout = rightActionsLinearLayout;
    // Receives the same object as rootView, because bind passes the cast root for both parameters.
    this.topToolbarRelativeLayout = topToolbarRelativeLayout;
  }

  /**
   * Returns the stored root with no lookup or check. This is the object given to bind, or the view
   * just inflated when the binding came from inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, the inflater does not turn the
   * root element's layout attributes into layout params. Whoever later adds the root to a
   * container must supply params or accept that container's defaults.
   */
  @NonNull
  public static ViewTopToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // The attach flag is false, so the branch that calls addView never runs and a null parent is
    // acceptable here.
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind. Either one returns a binding with every field set, or throws the
   * same missing-view exception that bind throws.
   */
  @NonNull
  public static ViewTopToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, so inflate returns the layout's own root rather than
    // the parent. Passing parent still lets the inflater build layout params that suit the
    // parent's type. With true, inflate would return the parent, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.view_top_toolbar, parent, false);
    // Attaching happens after inflation through addView, which appends the root as the parent's
    // last child. When attachToParent is true, the parent must be non-null, because addView is
    // called on it without a check. When it is false, the parent only shapes the layout params and
    // is never modified.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root, not the parent. Lookups therefore search only the new
    // tree, even if the parent already holds views with the same ids.
    return bind(root);
  }

  /**
   * Accepts a root that was already inflated elsewhere. The root must be a ConstraintLayout;
   * otherwise the casts at the end throw ClassCastException, and they do so only after all lookups
   * have succeeded.
   */
  @NonNull
  public static ViewTopToolbarBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is set before each lookup, so after a break it
    // names exactly the view that was missing.
    int id;
    // The labeled block gives every lookup one shared exit. The block's last statement is a
    // return, so the code after the block runs only after a break. For example, if the first nine
    // lookups succeed and divider_View is missing, id still holds R.id.divider_View when the break
    // fires. The remaining 66 lookups are never tried, and the message names divider_View.
    missingId: {
      id = R.id.accountInfoIcon_ImageView;
      // findChildViewById searches the descendants of rootView but not rootView itself. Its result
      // is cast to the declared variable type, so a view of another class under this id throws
      // ClassCastException rather than producing null.
      ImageView accountInfoIconImageView = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant carries this id. The break skips every later lookup and
      // the constructor call, so no partial binding is ever created.
      if (accountInfoIconImageView == null) {
        break missingId;
      }

      id = R.id.accountInformationTabletContainer_LinearLayout;
      LinearLayout accountInformationTabletContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountInformationTabletContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.accountMenuButton_ImageView;
      ImageView accountMenuButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuButtonImageView == null) {
        break missingId;
      }

      id = R.id.accountValueContainer_FrameLayout;
      LinearLayout accountValueContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountValueContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.accountValueLabel_TextView;
      FontTextView accountValueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountValueLabelTextView == null) {
        break missingId;
      }

      id = R.id.accountValue_TextView;
      FontTextView accountValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountValueTextView == null) {
        break missingId;
      }

      id = R.id.availableContainer_FrameLayout;
      LinearLayout availableContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.availableLabel_TextView;
      FontTextView availableLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableLabelTextView == null) {
        break missingId;
      }

      id = R.id.available_TextView;
      FontTextView availableTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableTextView == null) {
        break missingId;
      }

      // Looked up as plain View, so this id cannot raise ClassCastException whatever widget the
      // layout puts there.
      id = R.id.divider_View;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.investedContainer_FrameLayout;
      LinearLayout investedContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (investedContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.investedLabel_TextView;
      FontTextView investedLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (investedLabelTextView == null) {
        break missingId;
      }

      id = R.id.invested_TextView;
      FontTextView investedTextView = ViewBindings.findChildViewById(rootView, id);
      if (investedTextView == null) {
        break missingId;
      }

      // Slot lookups follow the field order: frame, image container, image, dot background, dot,
      // text. They run for the first slot, then the second, then the third, so the first missing
      // id in that sequence is the one reported.
      id = R.id.leftActionFirst_FrameLayout;
      FrameLayout leftActionFirstFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftActionFirstFrameLayout == null) {
        break missingId;
      }

      id = R.id.leftActionFirstImageContainer_FrameLayout;
      FrameLayout leftActionFirstImageContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftActionFirstImageContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.leftActionFirstImage_ImageView;
      ImageView leftActionFirstImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionFirstImageImageView == null) {
        break missingId;
      }

      id = R.id.leftActionFirstImageNotificationDotBackground_ImageView;
      ImageView leftActionFirstImageNotificationDotBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionFirstImageNotificationDotBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.leftActionFirstImageNotificationDot_ImageView;
      ImageView leftActionFirstImageNotificationDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionFirstImageNotificationDotImageView == null) {
        break missingId;
      }

      id = R.id.leftActionFirstText_TextView;
      FontTextView leftActionFirstTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionFirstTextTextView == null) {
        break missingId;
      }

      id = R.id.leftActionSecond_FrameLayout;
      FrameLayout leftActionSecondFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftActionSecondFrameLayout == null) {
        break missingId;
      }

      id = R.id.leftActionSecondImageContainer_FrameLayout;
      FrameLayout leftActionSecondImageContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftActionSecondImageContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.leftActionSecondImage_ImageView;
      ImageView leftActionSecondImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionSecondImageImageView == null) {
        break missingId;
      }

      id = R.id.leftActionSecondImageNotificationDotBackground_ImageView;
      ImageView leftActionSecondImageNotificationDotBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionSecondImageNotificationDotBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.leftActionSecondImageNotificationDot_ImageView;
      ImageView leftActionSecondImageNotificationDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionSecondImageNotificationDotImageView == null) {
        break missingId;
      }

      id = R.id.leftActionSecondText_TextView;
      FontTextView leftActionSecondTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionSecondTextTextView == null) {
        break missingId;
      }

      id = R.id.leftActionThird_FrameLayout;
      FrameLayout leftActionThirdFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftActionThirdFrameLayout == null) {
        break missingId;
      }

      id = R.id.leftActionThirdImageContainer_FrameLayout;
      FrameLayout leftActionThirdImageContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftActionThirdImageContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.leftActionThirdImage_ImageView;
      ImageView leftActionThirdImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionThirdImageImageView == null) {
        break missingId;
      }

      id = R.id.leftActionThirdImageNotificationDotBackground_ImageView;
      ImageView leftActionThirdImageNotificationDotBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionThirdImageNotificationDotBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.leftActionThirdImageNotificationDot_ImageView;
      ImageView leftActionThirdImageNotificationDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionThirdImageNotificationDotImageView == null) {
        break missingId;
      }

      id = R.id.leftActionThirdText_TextView;
      FontTextView leftActionThirdTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftActionThirdTextTextView == null) {
        break missingId;
      }

      // Looked up after all eighteen left slot views. A layout that lacks both a slot view and
      // this container therefore reports the slot view.
      id = R.id.leftActions_LinearLayout;
      LinearLayout leftActionsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftActionsLinearLayout == null) {
        break missingId;
      }

      id = R.id.middleActionAccountInformationAccountTypeImage_ImageView;
      ImageView middleActionAccountInformationAccountTypeImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountInformationAccountTypeImageImageView == null) {
        break missingId;
      }

      id = R.id.middleActionAccountInformationContainer_LinearLayout;
      LinearLayout middleActionAccountInformationContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountInformationContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.middleActionAccountInformationLeft_TextView;
      AccountTypeView middleActionAccountInformationLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountInformationLeftTextView == null) {
        break missingId;
      }

      id = R.id.middleActionAccountInformationRightBottom_TextView;
      FontTextView middleActionAccountInformationRightBottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountInformationRightBottomTextView == null) {
        break missingId;
      }

      id = R.id.middleActionAccountInformationRight_ImageView;
      ImageView middleActionAccountInformationRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountInformationRightImageView == null) {
        break missingId;
      }

      id = R.id.middleActionAccountInformationRight_LinearLayout;
      LinearLayout middleActionAccountInformationRightLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountInformationRightLinearLayout == null) {
        break missingId;
      }

      id = R.id.middleActionAccountInformationRightTop_TextView;
      FontTextView middleActionAccountInformationRightTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountInformationRightTopTextView == null) {
        break missingId;
      }

      // Assigned to an AccountTypeView variable, so the view under
      // middleActionAccountType_AccountTypeView must be that class or a subclass.
      id = R.id.middleActionAccountType_AccountTypeView;
      AccountTypeView middleActionAccountTypeAccountTypeView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionAccountTypeAccountTypeView == null) {
        break missingId;
      }

      // Assigned to a NoCopyPasteEditText variable. A plain EditText under this id would pass the
      // null check but fail the cast.
      id = R.id.middleActionField_EditText;
      NoCopyPasteEditText middleActionFieldEditText = ViewBindings.findChildViewById(rootView, id);
      if (middleActionFieldEditText == null) {
        break missingId;
      }

      id = R.id.middleActionImage_ImageView;
      ImageView middleActionImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionImageImageView == null) {
        break missingId;
      }

      id = R.id.middleActionSymbolInformationContainer_LinearLayout;
      LinearLayout middleActionSymbolInformationContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleActionSymbolInformationContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.middleActionSymbolInformationLeftBottom_TextView;
      MarqueeTextView middleActionSymbolInformationLeftBottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionSymbolInformationLeftBottomTextView == null) {
        break missingId;
      }

      id = R.id.middleActionSymbolInformationLeft_ImageView;
      ImageView middleActionSymbolInformationLeftImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionSymbolInformationLeftImageView == null) {
        break missingId;
      }

      id = R.id.middleActionSymbolInformationLeft_LinearLayout;
      LinearLayout middleActionSymbolInformationLeftLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleActionSymbolInformationLeftLinearLayout == null) {
        break missingId;
      }

      id = R.id.middleActionSymbolInformationLeftTop_TextView;
      MarqueeTextView middleActionSymbolInformationLeftTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionSymbolInformationLeftTopTextView == null) {
        break missingId;
      }

      id = R.id.middleActionSymbolInformationRight_ImageView;
      ImageView middleActionSymbolInformationRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionSymbolInformationRightImageView == null) {
        break missingId;
      }

      id = R.id.middleActionTextMarkedClosing_TextView;
      FontTextView middleActionTextMarkedClosingTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionTextMarkedClosingTextView == null) {
        break missingId;
      }

      id = R.id.middleActionText_TextView;
      MarqueeTextView middleActionTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (middleActionTextTextView == null) {
        break missingId;
      }

      id = R.id.middleActions_LinearLayout;
      LinearLayout middleActionsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleActionsLinearLayout == null) {
        break missingId;
      }

      // Assigned to a LinearLayout variable, so the layout must use a LinearLayout or a subclass
      // under resultContainer_FrameLayout.
      id = R.id.resultContainer_FrameLayout;
      LinearLayout resultContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.resultLabel_TextView;
      FontTextView resultLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultLabelTextView == null) {
        break missingId;
      }

      id = R.id.result_TextView;
      FontTextView resultTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultTextView == null) {
        break missingId;
      }

      // Right slot lookups place the chart-text view second in each slot, matching the field and
      // parameter order. Each slot checks seven ids before moving to the next slot.
      id = R.id.rightActionFirst_FrameLayout;
      FrameLayout rightActionFirstFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightActionFirstFrameLayout == null) {
        break missingId;
      }

      id = R.id.rightActionFirstImageChartText_TextView;
      FontTextView rightActionFirstImageChartTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionFirstImageChartTextTextView == null) {
        break missingId;
      }

      id = R.id.rightActionFirstImageContainer_FrameLayout;
      FrameLayout rightActionFirstImageContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightActionFirstImageContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.rightActionFirstImage_ImageView;
      ImageView rightActionFirstImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionFirstImageImageView == null) {
        break missingId;
      }

      id = R.id.rightActionFirstImageNotificationDotBackground_ImageView;
      ImageView rightActionFirstImageNotificationDotBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionFirstImageNotificationDotBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.rightActionFirstImageNotificationDot_ImageView;
      ImageView rightActionFirstImageNotificationDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionFirstImageNotificationDotImageView == null) {
        break missingId;
      }

      id = R.id.rightActionFirstText_TextView;
      FontTextView rightActionFirstTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionFirstTextTextView == null) {
        break missingId;
      }

      id = R.id.rightActionSecond_FrameLayout;
      FrameLayout rightActionSecondFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondFrameLayout == null) {
        break missingId;
      }

      id = R.id.rightActionSecondImageChartText_TextView;
      FontTextView rightActionSecondImageChartTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondImageChartTextTextView == null) {
        break missingId;
      }

      id = R.id.rightActionSecondImageContainer_FrameLayout;
      FrameLayout rightActionSecondImageContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondImageContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.rightActionSecondImage_ImageView;
      ImageView rightActionSecondImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondImageImageView == null) {
        break missingId;
      }

      id = R.id.rightActionSecondImageNotificationDotBackground_ImageView;
      ImageView rightActionSecondImageNotificationDotBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondImageNotificationDotBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.rightActionSecondImageNotificationDot_ImageView;
      ImageView rightActionSecondImageNotificationDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondImageNotificationDotImageView == null) {
        break missingId;
      }

      id = R.id.rightActionSecondText_TextView;
      FontTextView rightActionSecondTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondTextTextView == null) {
        break missingId;
      }

      id = R.id.rightActionThird_FrameLayout;
      FrameLayout rightActionThirdFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightActionThirdFrameLayout == null) {
        break missingId;
      }

      id = R.id.rightActionThirdImageChartText_TextView;
      FontTextView rightActionThirdImageChartTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionThirdImageChartTextTextView == null) {
        break missingId;
      }

      id = R.id.rightActionThirdImageContainer_FrameLayout;
      FrameLayout rightActionThirdImageContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightActionThirdImageContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.rightActionThirdImage_ImageView;
      ImageView rightActionThirdImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionThirdImageImageView == null) {
        break missingId;
      }

      id = R.id.rightActionThirdImageNotificationDotBackground_ImageView;
      ImageView rightActionThirdImageNotificationDotBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionThirdImageNotificationDotBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.rightActionThirdImageNotificationDot_ImageView;
      ImageView rightActionThirdImageNotificationDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionThirdImageNotificationDotImageView == null) {
        break missingId;
      }

      id = R.id.rightActionThirdText_TextView;
      FontTextView rightActionThirdTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightActionThirdTextTextView == null) {
        break missingId;
      }

      id = R.id.rightActions_LinearLayout;
      LinearLayout rightActionsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightActionsLinearLayout == null) {
        break missingId;
      }

      // The root itself is used for this field because findChildViewById skips the root. This cast
      // and the one in the constructor call both throw ClassCastException if bind was given a root
      // of another type.
      ConstraintLayout topToolbarRelativeLayout = (ConstraintLayout) rootView;

      // Reached only when all 76 lookups returned a view. The arguments follow the constructor's
      // parameter order, and the root is passed twice, once as rootView and once as
      // topToolbarRelativeLayout.
      return new ViewTopToolbarBinding((ConstraintLayout) rootView, accountInfoIconImageView,
          accountInformationTabletContainerLinearLayout, accountMenuButtonImageView,
          accountValueContainerFrameLayout, accountValueLabelTextView, accountValueTextView,
          availableContainerFrameLayout, availableLabelTextView, availableTextView, dividerView,
          investedContainerFrameLayout, investedLabelTextView, investedTextView,
          leftActionFirstFrameLayout, leftActionFirstImageContainerFrameLayout,
          leftActionFirstImageImageView, leftActionFirstImageNotificationDotBackgroundImageView,
          leftActionFirstImageNotificationDotImageView, leftActionFirstTextTextView,
          leftActionSecondFrameLayout, leftActionSecondImageContainerFrameLayout,
          leftActionSecondImageImageView, leftActionSecondImageNotificationDotBackgroundImageView,
          leftActionSecondImageNotificationDotImageView, leftActionSecondTextTextView,
          leftActionThirdFrameLayout, leftActionThirdImageContainerFrameLayout,
          leftActionThirdImageImageView, leftActionThirdImageNotificationDotBackgroundImageView,
          leftActionThirdImageNotificationDotImageView, leftActionThirdTextTextView,
          leftActionsLinearLayout, middleActionAccountInformationAccountTypeImageImageView,
          middleActionAccountInformationContainerLinearLayout,
          middleActionAccountInformationLeftTextView,
          middleActionAccountInformationRightBottomTextView,
          middleActionAccountInformationRightImageView,
          middleActionAccountInformationRightLinearLayout,
          middleActionAccountInformationRightTopTextView,
          middleActionAccountTypeAccountTypeView, middleActionFieldEditText,
          middleActionImageImageView, middleActionSymbolInformationContainerLinearLayout,
          middleActionSymbolInformationLeftBottomTextView, middleActionSymbolInformationLeftImageView,
          middleActionSymbolInformationLeftLinearLayout, middleActionSymbolInformationLeftTopTextView,
          middleActionSymbolInformationRightImageView, middleActionTextMarkedClosingTextView,
          middleActionTextTextView, middleActionsLinearLayout, resultContainerFrameLayout,
          resultLabelTextView, resultTextView, rightActionFirstFrameLayout,
          rightActionFirstImageChartTextTextView, rightActionFirstImageContainerFrameLayout,
          rightActionFirstImageImageView, rightActionFirstImageNotificationDotBackgroundImageView,
          rightActionFirstImageNotificationDotImageView, rightActionFirstTextTextView,
          rightActionSecondFrameLayout, rightActionSecondImageChartTextTextView,
          rightActionSecondImageContainerFrameLayout, rightActionSecondImageImageView,
          rightActionSecondImageNotificationDotBackgroundImageView,
          rightActionSecondImageNotificationDotImageView, rightActionSecondTextTextView,
          rightActionThirdFrameLayout, rightActionThirdImageChartTextTextView,
          rightActionThirdImageContainerFrameLayout, rightActionThirdImageImageView,
          rightActionThirdImageNotificationDotBackgroundImageView,
          rightActionThirdImageNotificationDotImageView, rightActionThirdTextTextView,
          rightActionsLinearLayout, topToolbarRelativeLayout);
    }
    // getResourceName turns the integer id back into its full "package:type/entry" form. For
    // example, R.id.divider_View becomes "com.garbelix.app:id/divider_View", which is the text
    // the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. bind has no path that returns null or a partial binding, so a
    // caller that wants to tolerate a missing view has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
