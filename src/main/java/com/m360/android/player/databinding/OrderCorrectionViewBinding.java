/*
 * Turns the order_correction_view layout into an object with typed, non-null references to its
 * seven child views and its LinearLayout root. Both inflate overloads funnel into bind, which
 * looks each child up by id and only then calls the private constructor, so an instance exists
 * only when all children were found. A missing child makes bind throw a NullPointerException
 * instead of returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.player.R;

/**
 * View binding for order_correction_view.
 */
public final class OrderCorrectionViewBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; bind casts the given view to LinearLayout, so a layout
   * whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView correctionOrderView;

  @NonNull
  public final TextView correctionTitleView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final TextView itemsView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final TextView userOrderView;

  private OrderCorrectionViewBinding(@NonNull LinearLayout rootView, @NonNull TextView correctionOrderView, @NonNull TextView correctionTitleView, @NonNull Button descriptionMediaButton, @NonNull TextView itemsView, @NonNull Button nextButton, @NonNull TextView questionView, @NonNull TextView userOrderView) {
    this.rootView = rootView;
    this.correctionOrderView = correctionOrderView;
    this.correctionTitleView = correctionTitleView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.itemsView = itemsView;
    this.nextButton = nextButton;
    this.questionView = questionView;
    this.userOrderView = userOrderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCorrectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build layout params from, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderCorrectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach, so the call returns the layout's own root rather
    // than the parent, which is what bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.order_correction_view, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderCorrectionViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // Lookups run in alphabetical order of id name; with both itemsView and userOrderView
      // absent, the exception names itemsView because it is checked first.
      id = R.id.correctionOrderView;
      TextView correctionOrderView = ViewBindings.findChildViewById(rootView, id);
      if (correctionOrderView == null) {
        break missingId;
      }

      id = R.id.correctionTitleView;
      TextView correctionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (correctionTitleView == null) {
        break missingId;
      }

      id = R.id.descriptionMediaButton;
      Button descriptionMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionMediaButton == null) {
        break missingId;
      }

      id = R.id.itemsView;
      TextView itemsView = ViewBindings.findChildViewById(rootView, id);
      if (itemsView == null) {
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

      id = R.id.userOrderView;
      TextView userOrderView = ViewBindings.findChildViewById(rootView, id);
      if (userOrderView == null) {
        break missingId;
      }

      return new OrderCorrectionViewBinding((LinearLayout) rootView, correctionOrderView, correctionTitleView, descriptionMediaButton, itemsView, nextButton, questionView, userOrderView);
    }
    // getResourceName gives the package:type/entry form, so a missing nextButton yields a message
    // ending in id/nextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
