package com.m360.android.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.catalog.R;
import com.m360.android.design.list.PlaceholderView;

/**
 * Typed handles to the views of the fragment_discover layout.
 */
public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      ComposeView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      TextView searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchEditTextV2;
      TextView searchEditTextV2 = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextV2 == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new FragmentDiscoverBinding((LinearLayout) rootView, banner, placeholderView,
          refreshLayout, searchEditText, searchEditTextV2, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private FragmentDiscoverBinding(@NonNull LinearLayout rootView, @NonNull ComposeView banner,
      @NonNull PlaceholderView placeholderView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView searchEditText, @NonNull TextView searchEditTextV2,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.banner = banner;
    this.placeholderView = placeholderView;
    this.refreshLayout = refreshLayout;
    this.searchEditText = searchEditText;
    this.searchEditTextV2 = searchEditTextV2;
    this.viewFlipper = viewFlipper;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView banner;

  @NonNull
  public final PlaceholderView placeholderView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView searchEditText;

  @NonNull
  public final TextView searchEditTextV2;

  @NonNull
  public final ViewFlipper viewFlipper;
}
