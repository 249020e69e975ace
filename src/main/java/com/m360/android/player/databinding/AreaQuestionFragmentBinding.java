/*
 * Gives typed access to the views of the area_question_fragment layout, whose root is a
 * FrameLayout. inflate builds the layout and calls bind. bind finds eight required children by id,
 * wraps the one with id loader in its own LoaderBinding, and hands them all to the private
 * constructor. The first id that cannot be found aborts with an exception naming it, so a returned
 * binding never has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.AreaImageView;
import com.m360.android.design.NoMultiClickButton;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

public final class AreaQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AreaImageView areaImageView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  /**
   * Unlike the other fields this is not a view but a nested binding over the subtree found under
   * the loader id; that subtree's views are reached through it.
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
   * Private so that only bind, after checking each view, can create a binding.
   */
  private AreaQuestionFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AreaImageView areaImageView, @NonNull NestedScrollView contentView,
      @NonNull Button descriptionMediaButton, @NonNull PlaceholderView errorPlaceholder,
      @NonNull LoaderBinding loader, @NonNull TextView questionView,
      @NonNull NoMultiClickButton sendButton, @NonNull TextView uxGuidelinesView) {
    this.rootView = rootView;
    this.areaImageView = areaImageView;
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
  public static AreaQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The caller must place
    // getRoot in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root instead of parent. A
    // given parent only supplies layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.area_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaQuestionFragmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, which the error path after the block reports.
    int id;
    missingId: {
      id = R.id.areaImageView;
      AreaImageView areaImageView = ViewBindings.findChildViewById(rootView, id);
      if (areaImageView == null) {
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
      // Looked up as a plain View because only the nested binding needs its type.
      // LoaderBinding.bind then resolves the views inside it, and any exception it throws
      // propagates out of this method before the later lookups run.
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

      // Casting to FrameLayout throws ClassCastException when bind gets a root of another type.
      return new AreaQuestionFragmentBinding((FrameLayout) rootView, areaImageView, contentView,
          descriptionMediaButton, errorPlaceholder, binding_loader, questionView, sendButton,
          uxGuidelinesView);
    }
    // Reached only through a break, with id left at the first view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
