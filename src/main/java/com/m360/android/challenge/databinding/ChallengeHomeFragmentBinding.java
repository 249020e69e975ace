/*
 * Inflates or wraps the challenge_home_fragment layout, whose root is a CoordinatorLayout. It
 * resolves four children: an extended floating action button, a PlaceholderView, a RecyclerView
 * and a SwipeRefreshLayout. Both inflate overloads pass the root to bind, which checks the ids in
 * order and either builds the binding or throws naming the first one missing.
 */
package com.m360.android.challenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.m360.android.challenge.R;
import com.m360.android.design.list.PlaceholderView;

/**
 * Typed handles to the views of the challenge_home_fragment layout; every handle is non-null once
 * construction succeeds.
 */
public final class ChallengeHomeFragmentBinding implements ViewBinding {
  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent yields a detached root whose layout parameters are not derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters during inflation; addView below does
    // the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.challenge_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeHomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A break from any of the four checks jumps to the throw after this block; if, say,
    // recyclerView is absent, the two earlier finds are discarded and id names recyclerView.
    missingId: {
      id = R.id.newChallengeButton;
      ExtendedFloatingActionButton newChallengeButton = ViewBindings.findChildViewById(rootView, id);
      if (newChallengeButton == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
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

      // The root must be a CoordinatorLayout, the type getRoot returns, or this cast throws
      // ClassCastException.
      return new ChallengeHomeFragmentBinding((CoordinatorLayout) rootView, newChallengeButton, placeholderView, recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ChallengeHomeFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull ExtendedFloatingActionButton newChallengeButton, @NonNull PlaceholderView placeholderView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.newChallengeButton = newChallengeButton;
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton newChallengeButton;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up independently of recyclerView, so the binding says nothing about which of the two
   * contains the other.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;
}
