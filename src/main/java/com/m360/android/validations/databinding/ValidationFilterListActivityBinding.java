/*
 * Binds the validation_filter_list_activity layout: a LinearLayout root with a back button, a
 * ViewFlipper, a RecyclerView, a placeholder view, and two included rows bound through
 * FilterSortViewBinding and FilterMineItemViewBinding. bind resolves all six ids first and throws
 * one NullPointerException if any is missing. It then binds the two included roots, so their own
 * checks run only once the outer layout is complete. The sort radio buttons and the switch are
 * reached through the nested bindings.
 */
package com.m360.android.validations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.validations.R;

/**
 * A view binding for the validation_filter_list_activity layout.
 */
public final class ValidationFilterListActivityBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ViewFlipper viewFlipper;

    /**
     * Nested binding over the view with id sortItemView, whose root must be a RadioGroup holding
     * the three sort buttons.
     */
    @NonNull
    public final FilterSortViewBinding sortItemView;

    /**
     * Nested binding over the view with id mineItemView, whose root must be a LinearLayout holding
     * the switch.
     */
    @NonNull
    public final FilterMineItemViewBinding mineItemView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final PlaceholderView placeholderView;

    private ValidationFilterListActivityBinding(LinearLayout rootView, ImageView backButton, ViewFlipper viewFlipper, FilterSortViewBinding sortItemView, FilterMineItemViewBinding mineItemView, RecyclerView recyclerView, PlaceholderView placeholderView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.viewFlipper = viewFlipper;
        this.sortItemView = sortItemView;
        this.mineItemView = mineItemView;
        this.recyclerView = recyclerView;
        this.placeholderView = placeholderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValidationFilterListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ValidationFilterListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.validation_filter_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidationFilterListActivityBinding bind(@NonNull View rootView) {
        ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, R.id.viewFlipper);
        // Included roots are found as plain Views; the nested bind calls cast them and can throw
        // ClassCastException or their own NullPointerException.
        View sortItemViewView = ViewBindings.findChildViewById(rootView, R.id.sortItemView);
        View mineItemViewView = ViewBindings.findChildViewById(rootView, R.id.mineItemView);
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, R.id.placeholderView);
        if (backButton == null || viewFlipper == null || sortItemViewView == null || mineItemViewView == null || recyclerView == null || placeholderView == null) {
            throw new NullPointerException("Missing required view in validation_filter_list_activity");
        }
        // When both included layouts are incomplete, the sort row is bound first, so its error is
        // the one that surfaces.
        FilterSortViewBinding sortItemView = FilterSortViewBinding.bind(sortItemViewView);
        FilterMineItemViewBinding mineItemView = FilterMineItemViewBinding.bind(mineItemViewView);
        return new ValidationFilterListActivityBinding((LinearLayout) rootView, backButton, viewFlipper, sortItemView, mineItemView, recyclerView, placeholderView);
    }
}
