/*
 * Binds the bottom toolbar layout, made of a navigation view and a switch-account button, to typed
 * fields. inflate creates the layout and hands its root to bind. bind requires both children: it
 * looks them up by ID, navigation view first. If either is absent, it throws NullPointerException
 * naming the resource of the first ID not found.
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
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.CustomBottomNavigationView;

/**
 * Binds R.layout.view_bottom_toolbar (BottomToolbar).
 */
public final class ViewBottomToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomBottomNavigationView bottomNavigationView;

  @NonNull
  public final ColorButton switchToRealAccountColorButton;

  private ViewBottomToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBottomNavigationView bottomNavigationView,
      @NonNull ColorButton switchToRealAccountColorButton) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.switchToRealAccountColorButton = switchToRealAccountColorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the toolbar root itself. The optional
    // attach happens afterwards through addView.
    View root = inflater.inflate(R.layout.view_bottom_toolbar, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being searched. A break from this block leaves the missing
    // view's ID in it for the message below.
    missingId: {
      id = R.id.bottomNavigationView;
      CustomBottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.switchToRealAccount_ColorButton;
      ColorButton switchToRealAccountColorButton = ViewBindings.findChildViewById(rootView, id);
      if (switchToRealAccountColorButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or ClassCastException is thrown.
      return new ViewBottomToolbarBinding((ConstraintLayout) rootView, bottomNavigationView, switchToRealAccountColorButton);
    }
    // Runs only after a break out of missingId, so the name is always that of a view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
