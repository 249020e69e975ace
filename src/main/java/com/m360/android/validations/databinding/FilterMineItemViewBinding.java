/*
 * Holds typed references into the filter_mine_item_view layout, a LinearLayout root with one
 * required SwitchCompat. Both inflate overloads end in bind, which looks the switch up by id and
 * throws if it is absent, so a constructed binding always has its switch set.
 */
package com.m360.android.validations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.m360.android.validations.R;

/**
 * A view binding for the filter_mine_item_view layout.
 */
public final class FilterMineItemViewBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat switchButton;

    private FilterMineItemViewBinding(LinearLayout rootView, SwitchCompat switchButton) {
        this.rootView = rootView;
        this.switchButton = switchButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterMineItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterMineItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching, then adding by hand, keeps the returned root the inflated
        // view rather than the parent.
        View root = inflater.inflate(R.layout.filter_mine_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterMineItemViewBinding bind(@NonNull View rootView) {
        SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, R.id.switchButton);
        if (switchButton == null) {
            throw new NullPointerException("Missing required view in filter_mine_item_view");
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new FilterMineItemViewBinding((LinearLayout) rootView, switchButton);
    }
}
