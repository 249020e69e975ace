/*
 * Binds the response_retry_activity layout: a FrameLayout root with a back image, a container
 * frame, an error placeholder, a ViewFlipper and an included loader layout. bind finds every view
 * by id and throws NullPointerException if any is missing. Only after that check does it wrap the
 * included loader view in its own LoaderBinding. Both inflate overloads funnel into bind.
 */
package com.m360.android.validations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.player.databinding.LoaderBinding;
import com.m360.android.validations.R;

/**
 * A view binding for the response_retry_activity layout.
 */
public final class ResponseRetryActivityBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final FrameLayout courseElementContainer;

    @NonNull
    public final PlaceholderView errorView;

    /**
     * A nested binding rather than a view, so the loader's views are reached through this field's
     * own fields.
     */
    @NonNull
    public final LoaderBinding loader;

    @NonNull
    public final ViewFlipper viewFlipper;

    private ResponseRetryActivityBinding(FrameLayout rootView, ImageView backView, FrameLayout courseElementContainer,
            PlaceholderView errorView, LoaderBinding loader, ViewFlipper viewFlipper) {
        this.rootView = rootView;
        this.backView = backView;
        this.courseElementContainer = courseElementContainer;
        this.errorView = errorView;
        this.loader = loader;
        this.viewFlipper = viewFlipper;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResponseRetryActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResponseRetryActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.response_retry_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResponseRetryActivityBinding bind(@NonNull View rootView) {
        ImageView backView = ViewBindings.findChildViewById(rootView, R.id.backView);
        FrameLayout courseElementContainer = ViewBindings.findChildViewById(rootView, R.id.courseElementContainer);
        PlaceholderView errorView = ViewBindings.findChildViewById(rootView, R.id.errorView);
        // Found as a plain View, since it is the root of the included layout; it gets its typed
        // wrapper only when LoaderBinding.bind runs below.
        View loaderView = ViewBindings.findChildViewById(rootView, R.id.loader);
        ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, R.id.viewFlipper);
        if (backView == null || courseElementContainer == null || errorView == null || loaderView == null
                || viewFlipper == null) {
            throw new NullPointerException("Missing required view in response_retry_activity");
        }
        // Runs after the null check, so a missing loader id surfaces as this layout's error rather
        // than inside the loader's binding.
        LoaderBinding loader = LoaderBinding.bind(loaderView);
        return new ResponseRetryActivityBinding((FrameLayout) rootView, backView, courseElementContainer, errorView,
                loader, viewFlipper);
    }
}
