/*
 * Wraps the select_linker_question_fragment layout, a FrameLayout root, holding seven typed
 * children, one of them a nested LoaderBinding made from an included loader view. Both inflate
 * overloads end in bind, which looks the children up by id in alphabetical order and calls the
 * private constructor only when all were found. Otherwise bind throws a NullPointerException
 * naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.NoMultiClickButton;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for select_linker_question_fragment.
 */
public final class SelectLinkerQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final Button descriptionMediaButton;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  @NonNull
  public final RecyclerView itemsView;

  /**
   * Stores the nested binding built by LoaderBinding.bind from the loader view, not the view
   * itself.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final NoMultiClickButton sendButton;

  private SelectLinkerQuestionFragmentBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView contentView, @NonNull Button descriptionMediaButton, @NonNull PlaceholderView errorPlaceholder, @NonNull RecyclerView itemsView, @NonNull LoaderBinding loader, @NonNull TextView questionView, @NonNull NoMultiClickButton sendButton) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.descriptionMediaButton = descriptionMediaButton;
    this.errorPlaceholder = errorPlaceholder;
    this.itemsView = itemsView;
    this.loader = loader;
    this.questionView = questionView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLinkerQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params generated from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLinkerQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's own root, which bind casts to
    // FrameLayout; attaching, when asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.select_linker_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLinkerQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // The order of these checks decides the message when several ids are missing: with both
      // itemsView and sendButton absent, it names itemsView.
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

      id = R.id.itemsView;
      RecyclerView itemsView = ViewBindings.findChildViewById(rootView, id);
      if (itemsView == null) {
        break missingId;
      }

      id = R.id.loader;
      // Looked up as a plain View since only the binding built from it is kept.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Runs before questionView and sendButton are checked, so an exception from
      // LoaderBinding.bind would surface ahead of a missing one of those.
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

      // Reached only if no lookup broke out, so all seven children passed here are non-null.
      return new SelectLinkerQuestionFragmentBinding((FrameLayout) rootView, contentView, descriptionMediaButton, errorPlaceholder, itemsView, binding_loader, questionView, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
