/*
 * Binds the view_forum_highlighted_no_message layout: a CardView root holding a ShapeableImageView
 * avatar and a seeMore text. inflate creates the layout, optionally attaches it, and calls bind.
 * bind requires both children and reports the first missing one, checking avatar before seeMore,
 * as a NullPointerException with its resource name.
 */
package com.m360.android.design.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.m360.android.design.R;

/**
 * A view binding for the view_forum_highlighted_no_message layout.
 */
public final class ViewForumHighlightedNoMessageBinding implements ViewBinding {
    /**
     * Root card returned by getRoot. It is taken as given and never looked up by id.
     */
    private final CardView rootView;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final TextView seeMore;

    private ViewForumHighlightedNoMessageBinding(CardView rootView, ShapeableImageView avatar,
            TextView seeMore) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.seeMore = seeMore;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewForumHighlightedNoMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewForumHighlightedNoMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.view_forum_highlighted_no_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewForumHighlightedNoMessageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Two lookups. If both views are missing, only avatar is reported, because the block exits
        // on the first null.
        missingId: {
            id = R.id.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.seeMore;
            TextView seeMore = ViewBindings.findChildViewById(rootView, id);
            if (seeMore == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a CardView; any other root type throws
            // ClassCastException.
            return new ViewForumHighlightedNoMessageBinding((CardView) rootView, avatar, seeMore);
        }
        // Only a break reaches this point, so id names the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
