/*
 * Wraps the select_linker_dialog layout, whose root is a LinearLayout, holding seven typed
 * children: three ImageButtons, a RecyclerView, a TextSwitcher, a NoMultiClickButton and a
 * TextView. Both inflate overloads pass the inflated root to bind, which finds each child by id
 * and reaches the private constructor only after all seven were found; a missing one ends in a
 * NullPointerException naming its id.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.NoMultiClickButton;
import com.m360.android.player.R;

/**
 * View binding for select_linker_dialog.
 */
public final class SelectLinkerDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView itemsView;

  @NonNull
  public final ImageButton nextView;

  @NonNull
  public final ImageButton previousView;

  @NonNull
  public final TextSwitcher questionView;

  @NonNull
  public final NoMultiClickButton sendButton;

  @NonNull
  public final TextView stepView;

  private SelectLinkerDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull RecyclerView itemsView, @NonNull ImageButton nextView, @NonNull ImageButton previousView, @NonNull TextSwitcher questionView, @NonNull NoMultiClickButton sendButton, @NonNull TextView stepView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.itemsView = itemsView;
    this.nextView = nextView;
    this.previousView = previousView;
    this.questionView = questionView;
    this.sendButton = sendButton;
    this.stepView = stepView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLinkerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLinkerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root that bind needs; with
    // attachToParent true the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.select_linker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLinkerDialogBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.itemsView;
      RecyclerView itemsView = ViewBindings.findChildViewById(rootView, id);
      if (itemsView == null) {
        break missingId;
      }

      id = R.id.nextView;
      ImageButton nextView = ViewBindings.findChildViewById(rootView, id);
      if (nextView == null) {
        break missingId;
      }

      id = R.id.previousView;
      ImageButton previousView = ViewBindings.findChildViewById(rootView, id);
      if (previousView == null) {
        break missingId;
      }

      id = R.id.questionView;
      // findChildViewById is generic, so the result is cast to TextSwitcher at this assignment; a
      // view of another class carrying this id fails here with a ClassCastException rather than
      // reaching the null check.
      TextSwitcher questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      NoMultiClickButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.stepView;
      TextView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      return new SelectLinkerDialogBinding((LinearLayout) rootView, closeButton, itemsView, nextView, previousView, questionView, sendButton, stepView);
    }
    // getResourceName turns the int into its package:type/entry name; a missing stepView, checked
    // last, yields a message ending in id/stepView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
