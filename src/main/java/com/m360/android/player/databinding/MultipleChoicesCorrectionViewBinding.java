/*
 * Wraps multiple_choices_correction_view, a LinearLayout root with a RecyclerView, two Buttons and
 * a TextView. bind checks choicesView, descriptionMediaButton, nextButton and questionView in that
 * order and stops at the first one missing. Every inflate call ends in bind, so a binding is built
 * only when all four exist.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.player.R;

/**
 * View binding for multiple_choices_correction_view.
 */
public final class MultipleChoicesCorrectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView is exposed exactly as found. This class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView choicesView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView questionView;

  private MultipleChoicesCorrectionViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView choicesView, @NonNull Button descriptionMediaButton, @NonNull Button nextButton, @NonNull TextView questionView) {
    this.rootView = rootView;
    this.choicesView = choicesView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.nextButton = nextButton;
    this.questionView = questionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleChoicesCorrectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleChoicesCorrectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout
    // parameters from parent without adding the root. With a null parent those layout_ attributes
    // are dropped.
    View root = inflater.inflate(R.layout.multiple_choices_correction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleChoicesCorrectionViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.choicesView;
      RecyclerView choicesView = ViewBindings.findChildViewById(rootView, id);
      if (choicesView == null) {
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

      id = R.id.questionView;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      // With all four children present, the binding holds them plus the root cast to LinearLayout.
      // If nextButton were absent, the lookup would stop there, questionView would never be
      // searched, and the message would name nextButton.
      return new MultipleChoicesCorrectionViewBinding((LinearLayout) rootView, choicesView, descriptionMediaButton, nextButton, questionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
