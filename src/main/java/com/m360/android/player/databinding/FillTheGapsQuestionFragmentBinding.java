/*
 * Collects the fill-the-gaps question screen's views into one holder: a FrameLayout root with a
 * card, a scrolling content area, question and text views, a media button, edit and error
 * placeholders and a nested loader binding. inflate builds the tree and gives its root to bind,
 * which looks up eight child ids in alphabetical order, binds the loader once its view is found,
 * and either constructs the holder or throws naming the first id missing.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for fill_the_gaps_question_fragment.
 */
public final class FillTheGapsQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final Button descriptionMediaButton;

  /**
   * Typed as plain View, so bind only checks that some view carries this id, whatever its class.
   */
  @NonNull
  public final View editPlaceholder;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final TextView textView;

  /**
   * Private, reached only from bind with all eight references already confirmed.
   */
  private FillTheGapsQuestionFragmentBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView, @NonNull NestedScrollView contentView, @NonNull Button descriptionMediaButton, @NonNull View editPlaceholder, @NonNull PlaceholderView errorPlaceholder, @NonNull LoaderBinding loader, @NonNull TextView questionView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentView = contentView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.editPlaceholder = editPlaceholder;
    this.errorPlaceholder = errorPlaceholder;
    this.loader = loader;
    this.questionView = questionView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FillTheGapsQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FillTheGapsQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout root; a true attachToParent then adds it via
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fill_the_gaps_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FillTheGapsQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // Ids run alphabetically from cardView to textView; if cardView and textView were both
      // missing, the exception would name cardView alone.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      id = R.id.editPlaceholder;
      View editPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (editPlaceholder == null) {
        break missingId;
      }

      id = R.id.errorPlaceholder;
      PlaceholderView errorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (errorPlaceholder == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Built only after the loader view passed its null check, and before questionView and
      // textView are looked up.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.questionView;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException on the cast.
      return new FillTheGapsQuestionFragmentBinding((FrameLayout) rootView, cardView, contentView, descriptionMediaButton, editPlaceholder, errorPlaceholder, binding_loader, questionView, textView);
    }
    // id holds the value set just before the failed lookup, and getResourceName turns it into a
    // readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
