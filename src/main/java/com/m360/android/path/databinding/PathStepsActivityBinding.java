/*
 * Binds the path_steps_activity layout. inflate inflates detached, adds the root to the parent
 * when asked, and hands it to bind. bind looks up the back button, error view, fragment container
 * and loading bar, and builds the binding only when all four are found. Unlike a labelled-block
 * binder, it makes every lookup before checking, and its exception message names the layout, not
 * the missing view.
 */
package com.m360.android.path.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.list.PlaceholderView;
import com.m360.android.path.R;

/**
 * A view binding for the path_steps_activity layout.
 */
public final class PathStepsActivityBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backView;

    @NonNull
    public final PlaceholderView errorView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ProgressBar loadingView;

    private PathStepsActivityBinding(FrameLayout rootView, ImageView backView, PlaceholderView errorView,
            FrameLayout fragmentContainer, ProgressBar loadingView) {
        this.rootView = rootView;
        this.backView = backView;
        this.errorView = errorView;
        this.fragmentContainer = fragmentContainer;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PathStepsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, which leaves the root's XML layout params unresolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PathStepsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself, which bind expects, and attachment happens
        // by hand afterwards.
        View root = inflater.inflate(R.layout.path_steps_activity, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PathStepsActivityBinding bind(@NonNull View rootView) {
        ImageView backView = ViewBindings.findChildViewById(rootView, R.id.backView);
        PlaceholderView errorView = ViewBindings.findChildViewById(rootView, R.id.errorView);
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
        ProgressBar loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
        // A single check covers all four lookups, so the exception does not tell which view was
        // absent.
        if (backView == null || errorView == null || fragmentContainer == null || loadingView == null) {
            throw new NullPointerException("Missing required view in path_steps_activity");
        }
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new PathStepsActivityBinding((FrameLayout) rootView, backView, errorView, fragmentContainer, loadingView);
    }
}
