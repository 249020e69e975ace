/*
 * Binds the thirteen children of the module_view layout, which is inflated straight into a
 * caller-supplied parent rather than under a root of its own. inflate adds the layout's views to
 * parent and then binds parent itself. As a result, getRoot returns that parent, and rootView is
 * typed as a plain View. bind looks up each child by id in field order and builds the binding only
 * when all are found; the first absent id is reported as a NullPointerException with its resource
 * name. There is no inflate overload without a parent, because the layout has no standalone root.
 */
package com.m360.android.design.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.R;
import com.m360.android.design.user.UserAvatarsView;

/**
 * A view binding for the module_view layout.
 */
public final class ModuleViewBinding implements ViewBinding {
    /**
     * The view passed to bind. When the binding comes from inflate, this is the caller's parent,
     * which holds the layout's views directly.
     */
    private final View rootView;

    @NonNull
    public final FrameLayout actionContainer;

    @NonNull
    public final TextView authorNameView;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final View imageOverlay;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView moduleNameView;

    /**
     * A ComposeView, letting Compose content sit inside this view-based layout. It is required
     * like the other children.
     */
    @NonNull
    public final ComposeView optionChips;

    @NonNull
    public final Button showDescriptionButton;

    @NonNull
    public final ImageView triangleOverlay;

    @NonNull
    public final LinearLayout unplayableContainer;

    @NonNull
    public final TextView unplayableText;

    @NonNull
    public final TextView unplayableTitle;

    @NonNull
    public final UserAvatarsView userAvatarsView;

    private ModuleViewBinding(View rootView, FrameLayout actionContainer, TextView authorNameView,
            ImageView iconImageView, View imageOverlay, ImageView imageView, TextView moduleNameView,
            ComposeView optionChips, Button showDescriptionButton, ImageView triangleOverlay,
            LinearLayout unplayableContainer, TextView unplayableText, TextView unplayableTitle,
            UserAvatarsView userAvatarsView) {
        this.rootView = rootView;
        this.actionContainer = actionContainer;
        this.authorNameView = authorNameView;
        this.iconImageView = iconImageView;
        this.imageOverlay = imageOverlay;
        this.imageView = imageView;
        this.moduleNameView = moduleNameView;
        this.optionChips = optionChips;
        this.showDescriptionButton = showDescriptionButton;
        this.triangleOverlay = triangleOverlay;
        this.unplayableContainer = unplayableContainer;
        this.unplayableText = unplayableText;
        this.unplayableTitle = unplayableTitle;
        this.userAvatarsView = userAvatarsView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check stops a null parent before inflation, because this layout's views
        // need a container to be added to. The message names the argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent attaches the inflated views to parent,
        // so they become children of parent rather than of a new root.
        inflater.inflate(R.layout.module_view, parent);
        // Binding parent works because the layout's views now live directly under it, so every
        // lookup searches beneath parent.
        return bind(parent);
    }

    @NonNull
    public static ModuleViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Thirteen lookups run in field order. id keeps the last attempted id, so a break leaves
        // it naming the missing view; for example, a missing optionChips is reported after the
        // first six views are found.
        missingId: {
            id = R.id.actionContainer;
            FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            id = R.id.authorNameView;
            TextView authorNameView = ViewBindings.findChildViewById(rootView, id);
            if (authorNameView == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.imageOverlay;
            View imageOverlay = ViewBindings.findChildViewById(rootView, id);
            if (imageOverlay == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.moduleNameView;
            TextView moduleNameView = ViewBindings.findChildViewById(rootView, id);
            if (moduleNameView == null) {
                break missingId;
            }

            id = R.id.optionChips;
            ComposeView optionChips = ViewBindings.findChildViewById(rootView, id);
            if (optionChips == null) {
                break missingId;
            }

            id = R.id.showDescriptionButton;
            Button showDescriptionButton = ViewBindings.findChildViewById(rootView, id);
            if (showDescriptionButton == null) {
                break missingId;
            }

            id = R.id.triangleOverlay;
            ImageView triangleOverlay = ViewBindings.findChildViewById(rootView, id);
            if (triangleOverlay == null) {
                break missingId;
            }

            id = R.id.unplayableContainer;
            LinearLayout unplayableContainer = ViewBindings.findChildViewById(rootView, id);
            if (unplayableContainer == null) {
                break missingId;
            }

            id = R.id.unplayableText;
            TextView unplayableText = ViewBindings.findChildViewById(rootView, id);
            if (unplayableText == null) {
                break missingId;
            }

            id = R.id.unplayableTitle;
            TextView unplayableTitle = ViewBindings.findChildViewById(rootView, id);
            if (unplayableTitle == null) {
                break missingId;
            }

            id = R.id.userAvatarsView;
            UserAvatarsView userAvatarsView = ViewBindings.findChildViewById(rootView, id);
            if (userAvatarsView == null) {
                break missingId;
            }

            // No cast is made because the root is kept as a plain View, so a parent of any type is
            // accepted.
            return new ModuleViewBinding(rootView, actionContainer, authorNameView, iconImageView, imageOverlay, imageView, moduleNameView, optionChips, showDescriptionButton, triangleOverlay, unplayableContainer, unplayableText, unplayableTitle, userAvatarsView);
        }
        // Reached only via a break. The id is converted to its resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
