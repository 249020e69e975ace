/*
 * Wraps the true_false_correction_view layout, whose root is a NestedScrollView, holding five
 * typed children: an ImageView, two Buttons and two TextViews. Both inflate overloads pass the
 * inflated root to bind, which finds each child by id and calls the private constructor only after
 * all five were found, throwing a NullPointerException that names the first missing id otherwise.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.player.R;

/**
 * View binding for true_false_correction_view.
 */
public final class TrueFalseCorrectionViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to NestedScrollView, so a different root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView answerCheck;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView text;

  private TrueFalseCorrectionViewBinding(@NonNull NestedScrollView rootView, @NonNull ImageView answerCheck, @NonNull Button descriptionMediaButton, @NonNull Button nextButton, @NonNull TextView readMore, @NonNull TextView text) {
    this.rootView = rootView;
    this.answerCheck = answerCheck;
    this.descriptionMediaButton = descriptionMediaButton;
    this.nextButton = nextButton;
    this.readMore = readMore;
    this.text = text;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrueFalseCorrectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrueFalseCorrectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's root for bind; the parent, if
    // given, only supplies layout params, and attaching happens below with a non-null parent
    // required.
    View root = inflater.inflate(R.layout.true_false_correction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrueFalseCorrectionViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // answerCheck is checked first, so with both it and text missing the message names
      // answerCheck.
      id = R.id.answerCheck;
      ImageView answerCheck = ViewBindings.findChildViewById(rootView, id);
      if (answerCheck == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.readMore;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new TrueFalseCorrectionViewBinding((NestedScrollView) rootView, answerCheck, descriptionMediaButton, nextButton, readMore, text);
    }
    // getResourceName returns the package:type/entry name, so a missing readMore yields a message
    // ending in id/readMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
