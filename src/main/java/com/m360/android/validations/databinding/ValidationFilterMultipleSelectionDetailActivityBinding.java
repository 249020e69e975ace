/*
 * Binds the validation_filter_multiple_selection_detail_activity layout: a LinearLayout root with
 * a back button, a title, a ViewFlipper, an ActionEditText search box, a RecyclerView for the
 * choices and a placeholder view. Both inflate overloads delegate to bind. bind resolves the six
 * ids and throws a single NullPointerException naming the layout if any is absent, so every public
 * field of a constructed binding is non-null.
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
import com.m360.android.design.input.ActionEditText;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.validations.R;

/**
 * A view binding for the validation_filter_multiple_selection_detail_activity layout.
 */
public final class ValidationFilterMultipleSelectionDetailActivityBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final ViewFlipper viewFlipper;

    @NonNull
    public final ActionEditText searchBox;

    @NonNull
    public final RecyclerView multipleSelectionRecycler;

    @NonNull
    public final PlaceholderView placeholderView;

    private ValidationFilterMultipleSelectionDetailActivityBinding(LinearLayout rootView, ImageView backButton, TextView title, ViewFlipper viewFlipper, ActionEditText searchBox, RecyclerView multipleSelectionRecycler, PlaceholderView placeholderView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.title = title;
        this.viewFlipper = viewFlipper;
        this.searchBox = searchBox;
        this.multipleSelectionRecycler = multipleSelectionRecycler;
        this.placeholderView = placeholderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValidationFilterMultipleSelectionDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ValidationFilterMultipleSelectionDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding by hand keeps the return value the inflated root
        // rather than the parent, while the parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.validation_filter_multiple_selection_detail_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidationFilterMultipleSelectionDetailActivityBinding bind(@NonNull View rootView) {
        ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, R.id.viewFlipper);
        // The lookup's generic result is assigned to ActionEditText, so a view of another type
        // under this id fails here with ClassCastException.
        ActionEditText searchBox = ViewBindings.findChildViewById(rootView, R.id.searchBox);
        RecyclerView multipleSelectionRecycler = ViewBindings.findChildViewById(rootView, R.id.multipleSelectionRecycler);
        PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, R.id.placeholderView);
        // The check stops at the first missing view, but the message names only the layout, not
        // the id.
        if (backButton == null || title == null || viewFlipper == null || searchBox == null || multipleSelectionRecycler == null || placeholderView == null) {
            throw new NullPointerException("Missing required view in validation_filter_multiple_selection_detail_activity");
        }
        // The root cast requires the layout's root to be a LinearLayout.
        return new ValidationFilterMultipleSelectionDetailActivityBinding((LinearLayout) rootView, backButton, title, viewFlipper, searchBox, multipleSelectionRecycler, placeholderView);
    }
}
