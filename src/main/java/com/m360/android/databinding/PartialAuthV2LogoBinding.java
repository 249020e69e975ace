/*
 * Binds the partial_auth_v2_logo layout: a FrameLayout root holding one ImageView with id
 * logo_name, exposed as logoName. inflate builds the layout and calls bind, which throws a
 * NullPointerException naming logo_name when that image is absent.
 */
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
 * A view binding for the partial_auth_v2_logo layout.
 */
public final class PartialAuthV2LogoBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final ImageView logoName;

    private PartialAuthV2LogoBinding(FrameLayout rootView, ImageView logoName) {
        this.rootView = rootView;
        this.logoName = logoName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartialAuthV2LogoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartialAuthV2LogoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent informs layout params only. Attachment happens below, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.partial_auth_v2_logo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartialAuthV2LogoBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // With a single lookup, a break from this block can only mean logo_name was not found.
        missingId: {
            id = R.id.logo_name;
            ImageView logoName = ViewBindings.findChildViewById(rootView, id);
            if (logoName == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, and a root of another type throws
            // ClassCastException.
            return new PartialAuthV2LogoBinding((FrameLayout) rootView, logoName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
