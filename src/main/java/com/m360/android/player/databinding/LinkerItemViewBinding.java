/*
 * Wraps linker_item_view, a LinearLayout root with two TextViews, itemTextView and linkedItemView.
 * bind looks both up below the root and fails with a NullPointerException naming the first one
 * that is absent; otherwise it stores both along with the root. getRoot returns that same root,
 * typed as LinearLayout.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.player.R;

/**
 * View binding for linker_item_view.
 */
public final class LinkerItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTextView;

  @NonNull
  public final TextView linkedItemView;

  private LinkerItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTextView, @NonNull TextView linkedItemView) {
    this.rootView = rootView;
    this.itemTextView = itemTextView;
    this.linkedItemView = linkedItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false). The root comes back detached, and the caller
    // adds it to a container if one is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linker_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkerItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // The lookup goes through ViewBindings.findChildViewById, which searches the root's children
      // rather than the root itself. An id placed on the root element is therefore not matched.
      id = R.id.itemTextView;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      id = R.id.linkedItemView;
      TextView linkedItemView = ViewBindings.findChildViewById(rootView, id);
      if (linkedItemView == null) {
        break missingId;
      }

      return new LinkerItemViewBinding((LinearLayout) rootView, itemTextView, linkedItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
