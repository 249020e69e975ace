/*
 * Gives the bongo question screen typed access to its question text, media button, placeholder,
 * view flipper and an embedded loader binding. inflate creates the FrameLayout-rooted tree and
 * passes it to bind, which resolves the five children in alphabetical id order; the first one
 * missing stops the lookup and is named in the exception, otherwise all are wrapped in a new
 * binding.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for bongo_question_fragment.
 */
public final class BongoQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button descriptionMediaButton;

  /**
   * A nested binding built in bind from the view with id loader, not the raw view.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final PlaceholderView placeholder;

  @NonNull
  public final TextView question;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private, so every instance comes through bind with all references already checked.
   */
  private BongoQuestionFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button descriptionMediaButton, @NonNull LoaderBinding loader, @NonNull PlaceholderView placeholder, @NonNull TextView question, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.loader = loader;
    this.placeholder = placeholder;
    this.question = question;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BongoQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BongoQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; the root is attached afterwards, and only
    // if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.bongo_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BongoQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // LoaderBinding.bind runs before placeholder, question and viewFlipper are looked up, so
      // anything it raises comes first.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.placeholder;
      PlaceholderView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new BongoQuestionFragmentBinding((FrameLayout) rootView, descriptionMediaButton, binding_loader, placeholder, question, viewFlipper);
    }
    // Resolved only on the failure path; id still holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
