package com.m360.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.R;

/**
 * A view binding class that wraps the view for the auth email logo partial layout.
 * This class implements the ViewBinding interface to provide access to the root view and 
 * the logo image within it.
 */
public final class PartialAuthEmailLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logoName;

  private PartialAuthEmailLogoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView logoName) {
    this.rootView = rootView;
    this.logoName = logoName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialAuthEmailLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialAuthEmailLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so the returned root is always
    // the layout's own root rather than the parent; bind() needs that root to cast it to
    // FrameLayout.
    View root = inflater.inflate(R.layout.partial_auth_email_logo, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialAuthEmailLogoBinding bind(@NonNull View rootView) {
    // Looks up the required child view and fails with its resource name if it is absent.
    int id;
    // The labeled block lets a missing child jump to one shared failure path that reports the
    // resource name of the last id looked up.
    missingId: {
      id = R.id.logo_name;
      ImageView logoName = ViewBindings.findChildViewById(rootView, id);
      if (logoName == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout.
      return new PartialAuthEmailLogoBinding((FrameLayout) rootView, logoName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
