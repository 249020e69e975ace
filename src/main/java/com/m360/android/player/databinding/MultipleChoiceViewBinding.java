/*
 * Wraps multiple_choice_view, a FrameLayout root holding a plain View with id background and a
 * ReadMoreTextView with id textView. bind finds both children below the root before constructing,
 * so the two public fields are set once and are never null. Both inflate overloads lead to bind.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.ReadMoreTextView;
import com.m360.android.player.R;

/**
 * View binding for multiple_choice_view.
 */
public final class MultipleChoiceViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as View, so bind accepts any widget with this id, and callers get no narrower type.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ReadMoreTextView textView;

  private MultipleChoiceViewBinding(@NonNull FrameLayout rootView, @NonNull View background, @NonNull ReadMoreTextView textView) {
    this.rootView = rootView;
    this.background = background;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleChoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleChoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiple_choice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleChoiceViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.textView;
      // The lookup is generic, so the found view is cast to ReadMoreTextView on assignment. A view
      // with this id of another type throws ClassCastException here instead of breaking out to the
      // missing-view message.
      ReadMoreTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new MultipleChoiceViewBinding((FrameLayout) rootView, background, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
