/*
 * Wraps multiple_choices_question_fragment, a FrameLayout root, in a binding of eight children,
 * one of them the nested LoaderBinding for loader. bind walks the ids in field order. At loader it
 * hands the found view to LoaderBinding.bind before moving on, so a loader that is not a
 * ProgressBar fails there even if later ids are also missing. Both inflate overloads end in bind.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.NoMultiClickButton;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for multiple_choices_question_fragment.
 */
public final class MultipleChoicesQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView choicesView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  /**
   * Through this nested binding, loader.loader and loader.getRoot() return the same ProgressBar.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final NoMultiClickButton sendButton;

  @NonNull
  public final TextView uxGuidelinesView;

  /**
   * questionView and uxGuidelinesView share the TextView type, so swapping them in the call from
   * bind would compile silently and attach each field to the wrong view.
   */
  private MultipleChoicesQuestionFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView choicesView, @NonNull NestedScrollView contentView, @NonNull Button descriptionMediaButton, @NonNull PlaceholderView errorPlaceholder, @NonNull LoaderBinding loader, @NonNull TextView questionView, @NonNull NoMultiClickButton sendButton, @NonNull TextView uxGuidelinesView) {
    this.rootView = rootView;
    this.choicesView = choicesView;
    this.contentView = contentView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.errorPlaceholder = errorPlaceholder;
    this.loader = loader;
    this.questionView = questionView;
    this.sendButton = sendButton;
    this.uxGuidelinesView = uxGuidelinesView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleChoicesQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleChoicesQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.multiple_choices_question_fragment, parent, false);
    // The attach happens before bind. When a child is missing, inflate throws but the root stays
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleChoicesQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.choicesView;
      RecyclerView choicesView = ViewBindings.findChildViewById(rootView, id);
      if (choicesView == null) {
        break missingId;
      }

      id = R.id.contentView;
      NestedScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.errorPlaceholder;
      PlaceholderView errorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (errorPlaceholder == null) {
        break missingId;
      }

      id = R.id.loader;
      // Kept as a View because the type check is left to LoaderBinding.bind, which casts it to
      // ProgressBar.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.questionView;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      NoMultiClickButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.uxGuidelinesView;
      TextView uxGuidelinesView = ViewBindings.findChildViewById(rootView, id);
      if (uxGuidelinesView == null) {
        break missingId;
      }

      // Example: if sendButton is missing, id holds R.id.sendButton at the break, uxGuidelinesView
      // is never searched, and the message reads "Missing required view with ID:
      // ...:id/sendButton".
      return new MultipleChoicesQuestionFragmentBinding((FrameLayout) rootView, choicesView, contentView, descriptionMediaButton, errorPlaceholder, binding_loader, questionView, sendButton, uxGuidelinesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
