/*
 * Inflates or wraps the challenge_creation_expirydate_fragment layout and resolves five child
 * views: a button, a LinearLayout container and three TextViews. Both inflate overloads end in
 * bind, which checks the ids in a fixed order and either constructs the binding or throws naming
 * the first absent id.
 */
package com.m360.android.challenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.challenge.R;

/**
 * Typed handles to the views of the challenge_creation_expirydate_fragment layout; every handle is non-null once
 * construction succeeds.
 */
public final class ChallengeCreationExpirydateFragmentBinding implements ViewBinding {
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeCreationExpirydateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeCreationExpirydateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; addView attaches it afterwards, so
    // attachToParent true with a null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.challenge_creation_expirydate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeCreationExpirydateFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The ids are checked in the order written, so only the first missing one is reported; if
    // dateView and errorView were both absent, the message would name dateView alone.
    missingId: {
      id = R.id.createButton;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.dateView;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ChallengeCreationExpirydateFragmentBinding((LinearLayout) rootView, createButton, dateContainer, dateView, descriptionView, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ChallengeCreationExpirydateFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button createButton, @NonNull LinearLayout dateContainer, @NonNull TextView dateView, @NonNull TextView descriptionView, @NonNull TextView errorView) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.dateContainer = dateContainer;
    this.dateView = dateView;
    this.descriptionView = descriptionView;
    this.errorView = errorView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button createButton;

  /**
   * A nested container found below the root, separate from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView errorView;
}
