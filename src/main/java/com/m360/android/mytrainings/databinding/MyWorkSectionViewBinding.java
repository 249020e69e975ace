/*
 * Binds the my_work_section_view layout. inflate creates the view and passes it to bind, which
 * finds the badge, item list and title views by id and wraps them with the ConstraintLayout root.
 * Any missing view aborts with a NullPointerException that names its resource, so a constructed
 * binding always holds three non-null children.
 */
package com.m360.android.mytrainings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.mytrainings.R;

public final class MyWorkSectionViewBinding implements ViewBinding {
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyWorkSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWorkSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the call returns the layout root, then added by hand when
    // attachToParent is true. A null parent with true throws from addView.
    View root = inflater.inflate(R.layout.my_work_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyWorkSectionViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Checks run badgeView, itemListView, then titleView. If only titleView is absent, id ends as
    // R.id.titleView and only that name appears in the message.
    missingId: {
      id = R.id.badgeView;
      TextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.itemListView;
      RecyclerView itemListView = ViewBindings.findChildViewById(rootView, id);
      if (itemListView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new MyWorkSectionViewBinding((ConstraintLayout) rootView, badgeView, itemListView,
          titleView);
    }
    // getResourceName itself throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private MyWorkSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeView, @NonNull RecyclerView itemListView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.itemListView = itemListView;
    this.titleView = titleView;
  }

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeView;

  @NonNull
  public final RecyclerView itemListView;

  @NonNull
  public final TextView titleView;
}
