/*
 * Binds the watchlist page item to typed fields: a SmoothRecyclerView for the list, plus an icon,
 * a text and a button for an empty watchlist. Both inflate overloads create the root, attach it
 * only on request, and pass it to bind. bind checks all four children in a fixed order, throws
 * with the first missing view's resource name, and otherwise builds the binding on a
 * ConstraintLayout root. How the empty views and the list are shown or hidden is left to callers,
 * since the binding sets no visibility.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.SmoothRecyclerView;

public final class ListItemWatchlistsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ColorButton is a custom view class; bind's assignment cast requires the XML element under this
   * ID to be that class.
   */
  @NonNull
  public final ColorButton addInstrumentsColorButton;

  @NonNull
  public final ImageView emptyWatchlistIconImageView;

  @NonNull
  public final FontTextView emptyWatchlistTextTextView;

  /**
   * The list itself; the binding only hands out the reference, and any adapter or layout manager
   * must be set by the caller.
   */
  @NonNull
  public final SmoothRecyclerView watchlistSmoothRecyclerView;

  private ListItemWatchlistsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton addInstrumentsColorButton,
      @NonNull ImageView emptyWatchlistIconImageView,
      @NonNull FontTextView emptyWatchlistTextTextView,
      @NonNull SmoothRecyclerView watchlistSmoothRecyclerView) {
    this.rootView = rootView;
    this.addInstrumentsColorButton = addInstrumentsColorButton;
    this.emptyWatchlistIconImageView = emptyWatchlistIconImageView;
    this.emptyWatchlistTextTextView = emptyWatchlistTextTextView;
    this.watchlistSmoothRecyclerView = watchlistSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWatchlistsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no LayoutParams come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWatchlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; false keeps the returned view the item root,
    // which is what bind must search and cast.
    View root = inflater.inflate(R.layout.list_item_watchlists, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWatchlistsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID left in id.
    int id;
    // Lookups run in declaration order, so when several views are missing, the error names the
    // first one, addInstruments_ColorButton being checked first.
    missingId: {
      id = R.id.addInstruments_ColorButton;
      ColorButton addInstrumentsColorButton = ViewBindings.findChildViewById(rootView, id);
      if (addInstrumentsColorButton == null) {
        break missingId;
      }

      id = R.id.emptyWatchlistIcon_ImageView;
      ImageView emptyWatchlistIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyWatchlistIconImageView == null) {
        break missingId;
      }

      id = R.id.emptyWatchlistText_TextView;
      FontTextView emptyWatchlistTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyWatchlistTextTextView == null) {
        break missingId;
      }

      // Example: if only watchlist_SmoothRecyclerView is missing, the first three lookups succeed,
      // id is left at this ID, and the throw names it.
      id = R.id.watchlist_SmoothRecyclerView;
      SmoothRecyclerView watchlistSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (watchlistSmoothRecyclerView == null) {
        break missingId;
      }

      // Every required child exists at this point; the root must still be a ConstraintLayout for
      // the cast to succeed.
      return new ListItemWatchlistsBinding((ConstraintLayout) rootView, addInstrumentsColorButton,
          emptyWatchlistIconImageView, emptyWatchlistTextTextView, watchlistSmoothRecyclerView);
    }
    // id always holds a required ID here, because each break comes right after that ID was stored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
