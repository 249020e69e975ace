/*
 * Wraps the linker_answer_item_view layout, a FrameLayout root holding one CheckedTextView that
 * bind looks up under the id answerView. Both inflate overloads inflate without attaching,
 * optionally add the root to parent, and then call bind, so a binding never holds a null
 * answerView.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.player.R;

/**
 * View binding for linker_answer_item_view.
 */
public final class LinkerAnswerItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckedTextView answerView;

  private LinkerAnswerItemViewBinding(@NonNull FrameLayout rootView, @NonNull CheckedTextView answerView) {
    this.rootView = rootView;
    this.answerView = answerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkerAnswerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkerAnswerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linker_answer_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkerAnswerItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.answerView;
      CheckedTextView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A layout whose root element is another type fails here
      // with ClassCastException even when answerView exists.
      return new LinkerAnswerItemViewBinding((FrameLayout) rootView, answerView);
    }
    // With only one lookup, id can only be R.id.answerView at this point, so the message always
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
