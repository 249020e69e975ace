/*
 * Binds the path_description_activity layout. inflate inflates detached, optionally adds the root
 * to the parent, and calls bind. bind finds the empty-view close button, the banner ComposeView,
 * the error view, the list and the swipe-refresh container, and constructs the binding only when
 * all five are present. A missing view ends the search at once, and its resource name goes into
 * the NullPointerException.
 */
package com.m360.android.path.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.path.R;

/**
 * Typed handles to the views of the path_description_activity layout; every handle is non-null once
 * construction succeeds.
 */
public final class PathDescriptionActivityBinding implements ViewBinding {
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PathDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses a null parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PathDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the inflater return the layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.path_description_activity, parent, false);
    // The parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PathDescriptionActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // id always holds the lookup in progress, so a break reaches the throw with the missing view's
    // id. With no swipeRefreshLayout, the first four lookups succeed and id is
    // R.id.swipeRefreshLayout.
    missingId: {
      id = R.id.closeEmptyViewButton;
      ImageView closeEmptyViewButton = ViewBindings.findChildViewById(rootView, id);
      if (closeEmptyViewButton == null) {
        break missingId;
      }

      id = R.id.composeViewForBanner;
      ComposeView composeViewForBanner = ViewBindings.findChildViewById(rootView, id);
      if (composeViewForBanner == null) {
        break missingId;
      }

      id = R.id.errorView;
      PlaceholderView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // This is reached only after all five lookups succeed. The root must be a FrameLayout, or
      // the cast throws ClassCastException.
      return new PathDescriptionActivityBinding((FrameLayout) rootView, closeEmptyViewButton, composeViewForBanner, errorView, recyclerView, swipeRefreshLayout);
    }
    // The message carries the full resource name rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Being private, this constructor only runs from bind with every view found.
   */
  private PathDescriptionActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeEmptyViewButton, @NonNull ComposeView composeViewForBanner, @NonNull PlaceholderView errorView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.closeEmptyViewButton = closeEmptyViewButton;
    this.composeViewForBanner = composeViewForBanner;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeEmptyViewButton;

  @NonNull
  public final ComposeView composeViewForBanner;

  @NonNull
  public final PlaceholderView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;
}
