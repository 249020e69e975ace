/*
 * Gives typed access to the filter_sort_view layout: a RadioGroup root holding three required
 * radio buttons. Both inflate overloads delegate to bind. bind resolves all three ids before
 * building the binding, so a layout lacking any one of them is rejected as a whole with a
 * NullPointerException. The single-argument inflate returns a root with no parent.
 */
package com.m360.android.validations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.m360.android.validations.R;

/**
 * A view binding for the filter_sort_view layout.
 */
public final class FilterSortViewBinding implements ViewBinding {
    private final RadioGroup rootView;

    @NonNull
    public final RadioButton radioNewest;

    @NonNull
    public final RadioButton radioOldest;

    @NonNull
    public final RadioButton radioSession;

    private FilterSortViewBinding(RadioGroup rootView, RadioButton radioNewest, RadioButton radioOldest, RadioButton radioSession) {
        this.rootView = rootView;
        this.radioNewest = radioNewest;
        this.radioOldest = radioOldest;
        this.radioSession = radioSession;
    }

    @Override
    @NonNull
    public RadioGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterSortViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterSortViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the inflater build the root's layout params
        // from it, while attaching by hand keeps the bound root as the return value.
        View root = inflater.inflate(R.layout.filter_sort_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterSortViewBinding bind(@NonNull View rootView) {
        RadioButton radioNewest = ViewBindings.findChildViewById(rootView, R.id.radioNewest);
        RadioButton radioOldest = ViewBindings.findChildViewById(rootView, R.id.radioOldest);
        RadioButton radioSession = ViewBindings.findChildViewById(rootView, R.id.radioSession);
        // One check covers all three buttons, so the message names the layout but not which id was
        // missing.
        if (radioNewest == null || radioOldest == null || radioSession == null) {
            throw new NullPointerException("Missing required view in filter_sort_view");
        }
        // The cast limits this binding to layouts whose root is a RadioGroup.
        return new FilterSortViewBinding((RadioGroup) rootView, radioNewest, radioOldest, radioSession);
    }
}
