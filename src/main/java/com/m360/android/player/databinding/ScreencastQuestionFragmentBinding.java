/*
 * Wraps the screencast_question_fragment layout, a FrameLayout root, exposing six typed children,
 * one of which is a nested LoaderBinding built from an included loader view. Both inflate
 * overloads end in bind, which looks the children up in alphabetical order of id and calls the
 * private constructor only once all were found; otherwise it throws a NullPointerException naming
 * the first missing id.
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

import com.m360.android.design.AttachmentView;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for screencast_question_fragment.
 */
public final class ScreencastQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttachmentView attachmentView;

  @NonNull
  public final Button descriptionMediaButton;

  /**
   * A nested binding, not a view: bind wraps the found loader view with LoaderBinding.bind.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView question;

  @NonNull
  public final PlaceholderView screencastPlaceholder;

  @NonNull
  public final ViewFlipper viewFlipper;

  private ScreencastQuestionFragmentBinding(@NonNull FrameLayout rootView, @NonNull AttachmentView attachmentView, @NonNull Button descriptionMediaButton, @NonNull LoaderBinding loader, @NonNull TextView question, @NonNull PlaceholderView screencastPlaceholder, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.attachmentView = attachmentView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.loader = loader;
    this.question = question;
    this.screencastPlaceholder = screencastPlaceholder;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreencastQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreencastQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is this layout's root rather than the
    // parent, which is what bind expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.screencast_question_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreencastQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.attachmentView;
      AttachmentView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.loader;
      // Found as a plain View because only the binding wrapped around it is stored.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Runs before question, screencastPlaceholder and viewFlipper are checked, so a failure
      // inside LoaderBinding.bind would be reported before a missing one of those.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.screencastPlaceholder;
      PlaceholderView screencastPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (screencastPlaceholder == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Only reached when none of the six lookups broke out, so each child passed here is
      // non-null.
      return new ScreencastQuestionFragmentBinding((FrameLayout) rootView, attachmentView, descriptionMediaButton, binding_loader, question, screencastPlaceholder, viewFlipper);
    }
    // For a missing viewFlipper the message ends in id/viewFlipper, the package:type/entry name
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
