/*
 * Wraps openended_correction_view, a LinearLayout root, in a binding of eight children: a
 * RecyclerView, two Buttons, an ImageView, three TextViews and a RichTextView. bind searches for
 * them in field order and constructs the binding only when each one is found, so a built instance
 * never has a null field. Both inflate overloads go through bind.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.player.R;
import com.m360.android.richtext.RichTextView;

/**
 * View binding for openended_correction_view.
 */
public final class OpenendedCorrectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachmentsView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusExplanation;

  /**
   * bind casts the view found under userAnswerRichTextView to RichTextView on assignment. A
   * different widget type with that id throws ClassCastException.
   */
  @NonNull
  public final RichTextView userAnswerRichTextView;

  /**
   * questionView, status and statusExplanation are adjacent TextView parameters, and the two
   * Buttons share a type too. A reordering in the call from bind would compile yet bind views to
   * the wrong fields.
   */
  private OpenendedCorrectionViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView attachmentsView, @NonNull Button descriptionMediaButton, @NonNull ImageView icon, @NonNull Button nextButton, @NonNull TextView questionView, @NonNull TextView status, @NonNull TextView statusExplanation, @NonNull RichTextView userAnswerRichTextView) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.icon = icon;
    this.nextButton = nextButton;
    this.questionView = questionView;
    this.status = status;
    this.statusExplanation = statusExplanation;
    this.userAnswerRichTextView = userAnswerRichTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenendedCorrectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A binding made this way is detached: its root has no parent until the caller adds getRoot()
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenendedCorrectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. attachToParent only controls the explicit addView below, which
    // requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.openended_correction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenendedCorrectionViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.attachmentsView;
      RecyclerView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusExplanation;
      TextView statusExplanation = ViewBindings.findChildViewById(rootView, id);
      if (statusExplanation == null) {
        break missingId;
      }

      id = R.id.userAnswerRichTextView;
      RichTextView userAnswerRichTextView = ViewBindings.findChildViewById(rootView, id);
      if (userAnswerRichTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout. Any other root type throws
      // ClassCastException even after every child has been found.
      return new OpenendedCorrectionViewBinding((LinearLayout) rootView, attachmentsView, descriptionMediaButton, icon, nextButton, questionView, status, statusExplanation, userAnswerRichTextView);
    }
    // getResourceName turns the int id into the package:type/entry form. A missing status child is
    // therefore reported as "...:id/status" rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
