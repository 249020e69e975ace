/*
 * Wraps the correction detail layout, whose one referenced view is its own root FrameLayout.
 * inflate creates the tree, optionally attaches it, and bind returns both references without any
 * id lookup.
 */
package com.m360.android.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.m360.android.player.R;

/**
 * View binding for correction_detail_view; the root is the container the correction body is added to.
 */
public final class CorrectionDetailViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout correctionBodyContainer;

  private CorrectionDetailViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout correctionBodyContainer) {
    this.rootView = rootView;
    this.correctionBodyContainer = correctionBodyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorrectionDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorrectionDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.correction_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorrectionDetailViewBinding bind(@NonNull View rootView) {
    // The only check, since there are no children to look up; a null root fails here with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same view fills both fields, so getRoot and correctionBodyContainer return one object; a
    // root that is not a FrameLayout throws ClassCastException.
    return new CorrectionDetailViewBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
