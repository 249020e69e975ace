/*
 * Holds typed references to the close button and the web view of the external plugin layout, whose
 * root is a FrameLayout. The inflate() overloads build the layout and pass its root to bind(),
 * which looks up each required child by id. If a child is absent, bind() throws with the resource
 * name of the missing id. So a binding, once made, never holds a null view.
 */
package com.m360.android.externalplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.externalplugin.R;

/**
 * A view binding for the activity_external_plugin layout.
 */
public final class ActivityExternalPluginBinding implements ViewBinding {
    private final FrameLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final WebView webView;

    private ActivityExternalPluginBinding(FrameLayout rootView, ImageView closeButton,
            WebView webView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExternalPluginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExternalPluginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; attaching happens
        // separately below, which means parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_external_plugin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExternalPluginBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump to the one error path, with id left set
        // to the view that was not found.
        missingId: {
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so bind() expects a root of that type.
            return new ActivityExternalPluginBinding((FrameLayout) rootView, closeButton, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
