/*
 * Inflates or wraps the challenge_list_activity layout and resolves five children: an ImageView, a
 * PlaceholderView, a ProgressBar, a RecyclerView and a TextView. Both inflate overloads finish in
 * bind, which checks the ids in a fixed order and either builds the binding or throws naming the
 * first one not found.
 */
package com.m360.android.challenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.challenge.R;
import com.m360.android.design.list.PlaceholderView;

/**
 * Typed handles to the views of the challenge_list_activity layout; every handle is non-null once
 * construction succeeds.
 */
public final class ChallengeListActivityBinding implements ViewBinding {
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached with no layout parameters derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView after inflation; a true attachToParent therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.challenge_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeListActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Lookups run backView, placeholderView, progressView, recyclerView, titleView; the first null
    // breaks out with id set to that view's id, so a layout missing both progressView and
    // titleView reports progressView.
    missingId: {
      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Only reached when all five finds succeed; a root that is not a LinearLayout makes the cast
      // throw ClassCastException.
      return new ChallengeListActivityBinding((LinearLayout) rootView, backView, placeholderView, progressView, recyclerView, titleView);
    }
    // The resource name of the failed id makes the NullPointerException message readable instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ChallengeListActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView, @NonNull PlaceholderView placeholderView, @NonNull ProgressBar progressView, @NonNull RecyclerView recyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backView = backView;
    this.placeholderView = placeholderView;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;
}
