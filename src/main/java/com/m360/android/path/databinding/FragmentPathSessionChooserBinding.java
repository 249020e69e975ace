/*
 * Binds the fragment_path_session_chooser layout. inflate always inflates without attaching, adds
 * the root to the parent only when asked, and then calls bind. bind looks up the close button,
 * error view, item list and loading bar in order, and builds the binding only when all four are
 * found. At the first absent view it throws a NullPointerException naming that view's resource.
 */
package com.m360.android.path.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.path.R;

/**
 * Typed handles to the views of the fragment_path_session_chooser layout; every handle is non-null once
 * construction succeeds.
 */
public final class FragmentPathSessionChooserBinding implements ViewBinding {
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPathSessionChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPathSessionChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, which bind
    // needs. The root is added by hand below.
    View root = inflater.inflate(R.layout.fragment_path_session_chooser, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPathSessionChooserBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each break leaves the labelled block with id still set to the failed lookup. If errorView is
    // absent, id is R.id.errorView when the message is built.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      PlaceholderView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.itemsRecycler;
      RecyclerView itemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecycler == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new FragmentPathSessionChooserBinding((LinearLayout) rootView, closeButton, errorView, itemsRecycler, loadingView);
    }
    // getResourceName gives the package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The constructor is private, so instances come only from bind with every view found.
   */
  private FragmentPathSessionChooserBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull PlaceholderView errorView, @NonNull RecyclerView itemsRecycler, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorView = errorView;
    this.itemsRecycler = itemsRecycler;
    this.loadingView = loadingView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final PlaceholderView errorView;

  @NonNull
  public final RecyclerView itemsRecycler;

  @NonNull
  public final ProgressBar loadingView;
}
