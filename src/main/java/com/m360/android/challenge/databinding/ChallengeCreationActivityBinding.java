package com.m360.android.challenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.challenge.R;

/**
 * Typed handles to the views of the challenge_creation_activity layout; every handle is non-null once
 * construction succeeds.
 */
public final class ChallengeCreationActivityBinding implements ViewBinding {
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeCreationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeCreationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.challenge_creation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeCreationActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.creatingView;
      LinearLayout creatingView = ViewBindings.findChildViewById(rootView, id);
      if (creatingView == null) {
        break missingId;
      }

      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      ChallengeCreationHeaderBinding binding_header = ChallengeCreationHeaderBinding.bind(headerView);

      return new ChallengeCreationActivityBinding((FrameLayout) rootView, creatingView, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ChallengeCreationActivityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout creatingView, @NonNull ChallengeCreationHeaderBinding header) {
    this.rootView = rootView;
    this.creatingView = creatingView;
    this.header = header;
  }

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout creatingView;

  @NonNull
  public final ChallengeCreationHeaderBinding header;
}
