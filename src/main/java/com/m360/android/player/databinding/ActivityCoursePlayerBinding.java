/*
 * Turns the inflated course player screen into typed references: inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id in a fixed order and either
 * builds the binding or throws. The binding holds only final references, so it is tied to the one
 * view tree it was bound to, reached through getRoot and the public fields.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.R;

/**
 * View binding for activity_course_player; the loader is an included layout bound through
 * LoaderBinding.
 */
public final class ActivityCoursePlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to FrameLayout, so a root of any other type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeView;

  @NonNull
  public final PlaceholderView errorPlaceholder;

  /**
   * Holds a nested binding rather than a View, so callers reach the loader's own children through
   * it.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final ProgressBar summaryProgress;

  @NonNull
  public final View summaryView;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityCoursePlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeView,
      @NonNull PlaceholderView errorPlaceholder, @NonNull LoaderBinding loader,
      @NonNull ImageButton nextButton, @NonNull ImageButton previousButton,
      @NonNull ProgressBar summaryProgress, @NonNull View summaryView,
      @NonNull ViewFlipper viewFlipper, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.errorPlaceholder = errorPlaceholder;
    this.loader = loader;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.summaryProgress = summaryProgress;
    this.summaryView = summaryView;
    this.viewFlipper = viewFlipper;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoursePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoursePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and the root is added by hand afterwards, so root is the
    // layout's own root, not the parent. A true attachToParent with a null parent ends in a
    // NullPointerException on addView.
    View root = inflater.inflate(R.layout.activity_course_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoursePlayerBinding bind(@NonNull View rootView) {
    int id;
    // The first child not found breaks out with its id, which the message below names.
    missingId: {
      // Ids are checked alphabetically; if closeView and viewPager were both absent, the message
      // would name only closeView, because the first miss leaves the block.
      id = R.id.closeView;
      ImageButton closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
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
      // Runs only after the loader view is known to exist, so LoaderBinding.bind never receives
      // null here.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.nextButton;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.summaryProgress;
      ProgressBar summaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (summaryProgress == null) {
        break missingId;
      }

      id = R.id.summaryView;
      View summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; findChildViewById searches only beneath the
      // root's children, never the root itself.
      return new ActivityCoursePlayerBinding((FrameLayout) rootView, closeView, errorPlaceholder,
          binding_loader, nextButton, previousButton, summaryProgress, summaryView, viewFlipper,
          viewPager);
    }
    // getResourceName yields a full name of the form package:id/entry, so the exception names the
    // missing view rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
