/*
 * Wraps the fragment_true_false_question layout, whose root is a FrameLayout, in a binding that
 * holds fourteen child references. bind looks the children up one by one in field order and stops
 * at the first one that is absent. The loader child is not kept as a plain view but wrapped in its
 * own LoaderBinding, so that binding's cast to ProgressBar also runs during bind. Both inflate
 * overloads funnel into bind, so every way of building the binding applies the same checks.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for fragment_true_false_question.
 */
public final class FragmentTrueFalseQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView answerCheck;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  @NonNull
  public final FrameLayout falseButton;

  @NonNull
  public final ProgressBar falseProgress;

  @NonNull
  public final TextView guidelines;

  /**
   * A nested binding rather than a view. It is built from the child with id loader by
   * LoaderBinding.bind, which casts that child to ProgressBar, so its root and its loader field
   * are the same ProgressBar.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView text;

  @NonNull
  public final FrameLayout trueButton;

  @NonNull
  public final ProgressBar trueProgress;

  @NonNull
  public final TextView uxGuidelines;

  /**
   * Only bind calls this, passing views already checked non-null. Several parameters share a type
   * (two FrameLayouts, two ProgressBars, four TextViews), so a swapped argument in the call from
   * bind would still compile and bind a view to the wrong field.
   */
  private FragmentTrueFalseQuestionBinding(@NonNull FrameLayout rootView, @NonNull ImageView answerCheck, @NonNull CardView card, @NonNull Button descriptionMediaButton, @NonNull PlaceholderView errorPlaceholder, @NonNull FrameLayout falseButton, @NonNull ProgressBar falseProgress, @NonNull TextView guidelines, @NonNull LoaderBinding loader, @NonNull MotionLayout motionLayout, @NonNull TextView readMore, @NonNull TextView text, @NonNull FrameLayout trueButton, @NonNull ProgressBar trueProgress, @NonNull TextView uxGuidelines) {
    this.rootView = rootView;
    this.answerCheck = answerCheck;
    this.card = card;
    this.descriptionMediaButton = descriptionMediaButton;
    this.errorPlaceholder = errorPlaceholder;
    this.falseButton = falseButton;
    this.falseProgress = falseProgress;
    this.guidelines = guidelines;
    this.loader = loader;
    this.motionLayout = motionLayout;
    this.readMore = readMore;
    this.text = text;
    this.trueButton = trueButton;
    this.trueProgress = trueProgress;
    this.uxGuidelines = uxGuidelines;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrueFalseQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for the root, so
    // the root element's layout_ attributes are dropped. Use the three-argument form when a
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrueFalseQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent before bind runs. If a child is missing, the exception is thrown
    // with the root already attached.
    View root = inflater.inflate(R.layout.fragment_true_false_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrueFalseQuestionBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.answerCheck;
      ImageView answerCheck = ViewBindings.findChildViewById(rootView, id);
      if (answerCheck == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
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

      id = R.id.falseButton;
      FrameLayout falseButton = ViewBindings.findChildViewById(rootView, id);
      if (falseButton == null) {
        break missingId;
      }

      id = R.id.falseProgress;
      ProgressBar falseProgress = ViewBindings.findChildViewById(rootView, id);
      if (falseProgress == null) {
        break missingId;
      }

      id = R.id.guidelines;
      TextView guidelines = ViewBindings.findChildViewById(rootView, id);
      if (guidelines == null) {
        break missingId;
      }

      id = R.id.loader;
      // Looked up as a plain View because its type is settled only by LoaderBinding.bind, which
      // throws ClassCastException if the view is not a ProgressBar.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.motionLayout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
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

      id = R.id.trueButton;
      FrameLayout trueButton = ViewBindings.findChildViewById(rootView, id);
      if (trueButton == null) {
        break missingId;
      }

      id = R.id.trueProgress;
      ProgressBar trueProgress = ViewBindings.findChildViewById(rootView, id);
      if (trueProgress == null) {
        break missingId;
      }

      id = R.id.uxGuidelines;
      TextView uxGuidelines = ViewBindings.findChildViewById(rootView, id);
      if (uxGuidelines == null) {
        break missingId;
      }

      // Example: if readMore is absent but every earlier child exists, id holds R.id.readMore at
      // the break and the message ends in ":id/readMore". Children after it, such as text, are
      // never searched. The cast here assumes the layout's root is a FrameLayout.
      return new FragmentTrueFalseQuestionBinding((FrameLayout) rootView, answerCheck, card, descriptionMediaButton, errorPlaceholder, falseButton, falseProgress, guidelines, binding_loader, motionLayout, readMore, text, trueButton, trueProgress, uxGuidelines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
