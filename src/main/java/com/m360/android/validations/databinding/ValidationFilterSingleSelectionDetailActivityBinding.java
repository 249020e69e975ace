/*
 * Binds the validation_filter_single_selection_detail_activity layout: a LinearLayout root with a
 * back button, a title, a ViewFlipper and a RecyclerView for the choices. bind looks up the four
 * ids, throws NullPointerException naming the layout when any is missing, and casts the root to
 * LinearLayout. Both inflate overloads end there, so a binding exists only once all four views are
 * present.
 */
package com.m360.android.validations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.m360.android.validations.R;

/**
 * A view binding for the validation_filter_single_selection_detail_activity layout.
 */
public final class ValidationFilterSingleSelectionDetailActivityBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final ViewFlipper viewFlipper;

    @NonNull
    public final RecyclerView singleSelectionRecycler;

    private ValidationFilterSingleSelectionDetailActivityBinding(LinearLayout rootView, ImageView backButton, TextView title, ViewFlipper viewFlipper, RecyclerView singleSelectionRecycler) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.title = title;
        this.viewFlipper = viewFlipper;
        this.singleSelectionRecycler = singleSelectionRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValidationFilterSingleSelectionDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes from the XML are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ValidationFilterSingleSelectionDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is still passed so the root gets layout params from it, while attaching stays
        // under this method's control.
        View root = inflater.inflate(R.layout.validation_filter_single_selection_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidationFilterSingleSelectionDetailActivityBinding bind(@NonNull View rootView) {
        ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, R.id.viewFlipper);
        RecyclerView singleSelectionRecycler = ViewBindings.findChildViewById(rootView, R.id.singleSelectionRecycler);
        // All four views are required; a layout variant missing any one of these ids cannot be
        // bound.
        if (backButton == null || title == null || viewFlipper == null || singleSelectionRecycler == null) {
            throw new NullPointerException("Missing required view in validation_filter_single_selection_detail_activity");
        }
        return new ValidationFilterSingleSelectionDetailActivityBinding((LinearLayout) rootView, backButton, title, viewFlipper, singleSelectionRecycler);
    }
}
