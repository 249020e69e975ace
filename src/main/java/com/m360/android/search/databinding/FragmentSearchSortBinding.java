/*
 * Binds the fragment_search_sort layout, a RadioGroup root holding four RadioButtons, to typed
 * fields. inflate inflates the layout, optionally adds it to a parent, then hands the root to
 * bind. bind finds each button by id and fails with the resource name of the first one missing.
 */
package com.m360.android.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.search.R;

public final class FragmentSearchSortBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton aToZ;

  @NonNull
  public final RadioButton mostRecent;

  @NonNull
  public final RadioButton mostRelevant;

  /**
   * Same object as rootView, exposed as a public field since the group is the layout's root.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton zToA;

  private FragmentSearchSortBinding(@NonNull RadioGroup rootView, @NonNull RadioButton aToZ,
      @NonNull RadioButton mostRecent, @NonNull RadioButton mostRelevant,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton zToA) {
    this.rootView = rootView;
    this.aToZ = aToZ;
    this.mostRecent = mostRecent;
    this.mostRelevant = mostRelevant;
    this.radioGroup = radioGroup;
    this.zToA = zToA;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params, while attaching is done
    // by addView below. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSortBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still set.
    int id;
    // Lookups run in the order a_to_z, most_recent, most_relevant, z_to_a, and id is reassigned
    // before each. If most_relevant is missing, for example, id still holds R.id.most_relevant at
    // the break, so the error names that view and the z_to_a lookup never runs.
    missingId: {
      id = R.id.a_to_z;
      RadioButton aToZ = ViewBindings.findChildViewById(rootView, id);
      if (aToZ == null) {
        break missingId;
      }

      id = R.id.most_recent;
      RadioButton mostRecent = ViewBindings.findChildViewById(rootView, id);
      if (mostRecent == null) {
        break missingId;
      }

      id = R.id.most_relevant;
      RadioButton mostRelevant = ViewBindings.findChildViewById(rootView, id);
      if (mostRelevant == null) {
        break missingId;
      }

      // The root itself is the radio group, so no child lookup is needed. The cast throws
      // ClassCastException if the layout's root is another view type.
      RadioGroup radioGroup = (RadioGroup) rootView;

      id = R.id.z_to_a;
      RadioButton zToA = ViewBindings.findChildViewById(rootView, id);
      if (zToA == null) {
        break missingId;
      }

      return new FragmentSearchSortBinding((RadioGroup) rootView, aToZ, mostRecent, mostRelevant,
          radioGroup, zToA);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
