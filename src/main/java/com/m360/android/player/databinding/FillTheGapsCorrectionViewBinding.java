/*
 * Binds the fill-the-gaps correction views after merging them straight into a container the caller
 * owns, so getRoot returns that container. inflate adds the children, then bind searches the
 * container for four required ids and throws naming the first one not found.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.player.R;

/**
 * View binding for fill_the_gaps_correction_view; a <merge> layout, so it inflates into a required parent.
 */
public final class FillTheGapsCorrectionViewBinding implements ViewBinding {
  /**
   * Plain View because the root is whatever container was passed in; bind stores it without
   * casting.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final TextView fillTheGapsView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView questionView;

  private FillTheGapsCorrectionViewBinding(@NonNull View rootView, @NonNull Button descriptionMediaButton, @NonNull TextView fillTheGapsView, @NonNull Button nextButton, @NonNull TextView questionView) {
    this.rootView = rootView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.fillTheGapsView = fillTheGapsView;
    this.nextButton = nextButton;
    this.questionView = questionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FillTheGapsCorrectionViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Explicit null guard despite the annotation; without it the merge inflation would fail inside
    // the inflater instead.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching into parent is the only way a merge layout inflates; the returned view is ignored
    // and bind is given parent directly.
    inflater.inflate(R.layout.fill_the_gaps_correction_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FillTheGapsCorrectionViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.fillTheGapsView;
      TextView fillTheGapsView = ViewBindings.findChildViewById(rootView, id);
      if (fillTheGapsView == null) {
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

      // Every reference lives under the caller's container; a second inflate into the same parent
      // would leave bind returning the first set.
      return new FillTheGapsCorrectionViewBinding(rootView, descriptionMediaButton, fillTheGapsView, nextButton, questionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
