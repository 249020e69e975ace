/*
 * Inflates or wraps the challenge_creation_course_fragment layout and resolves its five child
 * views to typed public fields. Both inflate overloads end in bind, which looks up each required
 * id in a fixed order. It then either builds the binding through the private constructor or throws
 * naming the first id it could not find. The binding holds nothing beyond these view references
 * and the root that getRoot exposes.
 */
package com.m360.android.challenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.challenge.R;
import com.m360.android.design.list.PlaceholderView;

/**
 * Typed handles to the views of the challenge_creation_course_fragment layout; every handle is non-null once
 * construction succeeds.
 */
public final class ChallengeCreationCourseFragmentBinding implements ViewBinding {
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeCreationCourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeCreationCourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters; attaching
    // is done separately below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.challenge_creation_course_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeCreationCourseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A break from any lookup skips the return and lands on the throw, with id still holding the
    // id that failed; for example, if nextButton is found but placeholderView is not, the message
    // names placeholderView.
    missingId: {
      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ChallengeCreationCourseFragmentBinding((LinearLayout) rootView, nextButton, placeholderView, progressView, recyclerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ChallengeCreationCourseFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button nextButton, @NonNull PlaceholderView placeholderView, @NonNull ProgressBar progressView, @NonNull RecyclerView recyclerView, @NonNull EditText searchView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.placeholderView = placeholderView;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchView;
}
