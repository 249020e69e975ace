/*
 * Binds the element viewer screen, a CoordinatorLayout holding a bottom sheet container, a course
 * element container, an error placeholder, a loader and a view flipper. inflate produces the tree
 * and hands the root to bind, which confirms each child in alphabetical id order, wraps the loader
 * in its nested binding, and returns one holder of final references or throws naming the first
 * missing id.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for element_viewer_activity; the loader is an included layout bound through
 * LoaderBinding.
 */
public final class ElementViewerActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts it to CoordinatorLayout, so another root type throws.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FrameLayout courseElementContainer;

  @NonNull
  public final PlaceholderView errorView;

  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private; bind is the only caller, and by then all five references are non-null.
   */
  private ElementViewerActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull FrameLayout courseElementContainer,
      @NonNull PlaceholderView errorView, @NonNull LoaderBinding loader,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.courseElementContainer = courseElementContainer;
    this.errorView = errorView;
    this.loader = loader;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementViewerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementViewerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so root is the layout root; attaching is a separate step that needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.element_viewer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementViewerActivityBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // The lookup order decides the message: with both bottomSheet and viewFlipper gone, only
      // bottomSheet is reported.
      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.courseElementContainer;
      FrameLayout courseElementContainer = ViewBindings.findChildViewById(rootView, id);
      if (courseElementContainer == null) {
        break missingId;
      }

      id = R.id.errorView;
      PlaceholderView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Reached only once loader is non-null; the nested binding is built before viewFlipper is
      // checked.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new ElementViewerActivityBinding((CoordinatorLayout) rootView, bottomSheet,
          courseElementContainer, errorView, binding_loader, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
