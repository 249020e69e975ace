/*
 * Binds the fragment_correction layout, a ConstraintLayout root with five required children, to
 * final typed fields. inflate creates the tree and passes it to bind. bind looks up errorView,
 * loader, reactions, scrollDownButton and viewPager in that order and wraps loader in a
 * LoaderBinding. It stops with an exception naming the first id not found.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.NestedRecyclerView;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.design.reactions.PlayerReactionsBar;
import com.m360.android.player.R;

public final class FragmentCorrectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlaceholderView errorView;

  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final PlayerReactionsBar reactions;

  @NonNull
  public final Button scrollDownButton;

  /**
   * Typed as NestedRecyclerView, so its API is that class's, whatever the field name suggests.
   */
  @NonNull
  public final NestedRecyclerView viewPager;

  private FragmentCorrectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlaceholderView errorView, @NonNull LoaderBinding loader,
      @NonNull PlayerReactionsBar reactions, @NonNull Button scrollDownButton,
      @NonNull NestedRecyclerView viewPager) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loader = loader;
    this.reactions = reactions;
    this.scrollDownButton = scrollDownButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCorrectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCorrectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attaching is done afterwards so the method still
    // binds the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_correction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCorrectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below breaks out on null, and the order decides which id is reported when
    // several are missing. For example, with both reactions and viewPager absent, only reactions
    // is named.
    missingId: {
      id = R.id.errorView;
      PlaceholderView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested binding is built before the later lookups, so an exception from it surfaces
      // ahead of any missing reactions, scrollDownButton or viewPager.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.reactions;
      PlayerReactionsBar reactions = ViewBindings.findChildViewById(rootView, id);
      if (reactions == null) {
        break missingId;
      }

      id = R.id.scrollDownButton;
      Button scrollDownButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollDownButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NestedRecyclerView viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentCorrectionBinding((ConstraintLayout) rootView, errorView,
          binding_loader, reactions, scrollDownButton, viewPager);
    }
    // Builds the message from the resource name of the id that failed, which is still in id after
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
