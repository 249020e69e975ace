/*
 * Inflates or wraps the challenge_creation_header layout and resolves five children: an ImageView,
 * a ProgressBar and three TextViews. Both inflate overloads converge on bind, which checks each id
 * in turn and either constructs the binding or throws naming the first absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.challenge.R;

/**
 * Typed handles to the views of the challenge_creation_header layout; every handle is non-null once
 * construction succeeds.
 */
public final class ChallengeCreationHeaderBinding implements ViewBinding {
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeCreationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and without layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeCreationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView after inflation, so attachToParent true must come
    // with a non-null parent.
    View root = inflater.inflate(R.layout.challenge_creation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeCreationHeaderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The labelled block lets every failed lookup exit to one shared throw; each break follows its
    // own id assignment, so id holds exactly the id that was missing.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ChallengeCreationHeaderBinding((LinearLayout) rootView, backButton, progressBar, progressTextView, subtitleView, titleView);
    }
    // The message ends with the full resource name of the failed id, such as the titleView entry
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ChallengeCreationHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull ProgressBar progressBar, @NonNull TextView progressTextView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;
}
