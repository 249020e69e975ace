/*
 * Binds the area correction views after they have been merged into a caller-supplied container, so
 * the binding has no root of its own. inflate adds the children and then calls bind on that same
 * parent, which finds each of the four required views by id or throws naming the first one
 * missing.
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

import com.m360.android.design.AreaImageView;
import com.m360.android.player.R;

/**
 * View binding for area_correction_view; a <merge> layout, so it inflates into a required parent.
 */
public final class AreaCorrectionViewBinding implements ViewBinding {
  /**
   * Typed as View, not a layout class, because bind accepts whatever container the children were
   * merged into; no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AreaImageView areaImageView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView questionView;

  private AreaCorrectionViewBinding(@NonNull View rootView, @NonNull AreaImageView areaImageView, @NonNull Button descriptionMediaButton, @NonNull Button nextButton, @NonNull TextView questionView) {
    this.rootView = rootView;
    this.areaImageView = areaImageView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.nextButton = nextButton;
    this.questionView = questionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaCorrectionViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Guards callers that ignore the annotation, failing before inflation with the parameter name
    // as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches to parent, which a merge layout requires; calling it
    // twice on one parent adds a second set of children, and bind then returns the views of the
    // first set.
    inflater.inflate(R.layout.area_correction_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AreaCorrectionViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.areaImageView;
      AreaImageView areaImageView = ViewBindings.findChildViewById(rootView, id);
      if (areaImageView == null) {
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

      // rootView here is the parent passed to inflate, so getRoot hands back the caller's
      // container.
      return new AreaCorrectionViewBinding(rootView, areaImageView, descriptionMediaButton, nextButton, questionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
