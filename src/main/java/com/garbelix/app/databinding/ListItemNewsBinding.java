/*
 * Binds the news list item layout, exposing its root ConstraintLayout, a shapeable image, a
 * subject text and a time-and-date text. The inflate overloads inflate that layout and pass the
 * root to bind. bind looks up the three children in order, returns the binding once all are found,
 * and otherwise throws naming the first id it could not resolve.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ShapeableImageView, so a view with this id must be of that type in the layout.
   */
  @NonNull
  public final ShapeableImageView imageImageView;

  @NonNull
  public final FontTextView subjectTextView;

  @NonNull
  public final FontTextView timeAndDateTextView;

  /**
   * Only bind calls this, after confirming all three views exist, so none of the public fields is
   * null.
   */
  private ListItemNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageImageView, @NonNull FontTextView subjectTextView,
      @NonNull FontTextView timeAndDateTextView) {
    this.rootView = rootView;
    this.imageImageView = imageImageView;
    this.subjectTextView = subjectTextView;
    this.timeAndDateTextView = timeAndDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's layout params; the false argument leaves attaching
    // to the explicit step below.
    View root = inflater.inflate(R.layout.list_item_news, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since attachToParent being true adds the root to it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The image is checked first, then subject, then time and date. If the image and subject are
    // both absent, only the image id is reported.
    missingId: {
      id = R.id.image_ImageView;
      ShapeableImageView imageImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageImageView == null) {
        break missingId;
      }

      // The messages binding looks up ids with these same names, but each lookup searches only
      // below the root passed to bind.
      id = R.id.subject_TextView;
      FontTextView subjectTextView = ViewBindings.findChildViewById(rootView, id);
      if (subjectTextView == null) {
        break missingId;
      }

      id = R.id.timeAndDate_TextView;
      FontTextView timeAndDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeAndDateTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemNewsBinding((ConstraintLayout) rootView, imageImageView, subjectTextView,
          timeAndDateTextView);
    }
    // For example, "com.garbelix.app:id/image_ImageView" is reported when the image view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
