/*
 * Binds the view_forum_highlighted_message layout to twelve typed child views plus its root
 * LinearLayout. The two inflate overloads build the layout, optionally add it to a parent, and
 * then call bind. bind looks up every child by id and either returns a complete binding or throws
 * a NullPointerException naming the first id it could not find. The fields are final and public,
 * so callers read the views directly and cannot replace them.
 */
package com.m360.android.design.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.R;

/**
 * A view binding for the view_forum_highlighted_message layout.
 */
public final class ViewForumHighlightedMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView authorAvatar;

    @NonNull
    public final TextView authorJob;

    /**
     * Typed as a plain View, so only View members are reachable through this field.
     */
    @NonNull
    public final View authorJobDateSeparator;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final TextView elapsedTime;

    @NonNull
    public final ImageView like;

    @NonNull
    public final LinearLayout likeContainer;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final TextView message;

    @NonNull
    public final ImageView reply;

    @NonNull
    public final LinearLayout replyContainer;

    @NonNull
    public final TextView replyCount;

    /**
     * Private, so instances come only from bind, after all twelve lookups have succeeded.
     */
    private ViewForumHighlightedMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView authorAvatar, @NonNull TextView authorJob, @NonNull View authorJobDateSeparator, @NonNull TextView authorName, @NonNull TextView elapsedTime, @NonNull ImageView like, @NonNull LinearLayout likeContainer, @NonNull TextView likeCount, @NonNull TextView message, @NonNull ImageView reply, @NonNull LinearLayout replyContainer, @NonNull TextView replyCount) {
        this.rootView = rootView;
        this.authorAvatar = authorAvatar;
        this.authorJob = authorJob;
        this.authorJobDateSeparator = authorJobDateSeparator;
        this.authorName = authorName;
        this.elapsedTime = elapsedTime;
        this.like = like;
        this.likeContainer = likeContainer;
        this.likeCount = likeCount;
        this.message = message;
        this.reply = reply;
        this.replyContainer = replyContainer;
        this.replyCount = replyCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewForumHighlightedMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root tag's layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewForumHighlightedMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build layout params; attaching happens separately below.
        View root = inflater.inflate(R.layout.view_forum_highlighted_message, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewForumHighlightedMessageBinding bind(@NonNull View rootView) {
        // Always holds the id being looked up, so on failure it tells which view is missing.
        int id;
        // A labeled block: a failed lookup breaks out of it, skips the constructor and falls
        // through to the throw below. Only a full set of twelve views reaches the return.
        missingId: {
            // Lookups run in field order, so when several ids are missing only the first one,
            // authorAvatar before authorJob and so on, is reported.
            id = R.id.authorAvatar;
            ImageView authorAvatar = ViewBindings.findChildViewById(rootView, id);
            if (authorAvatar == null) {
                break missingId;
            }

            id = R.id.authorJob;
            TextView authorJob = ViewBindings.findChildViewById(rootView, id);
            if (authorJob == null) {
                break missingId;
            }

            id = R.id.authorJobDateSeparator;
            View authorJobDateSeparator = ViewBindings.findChildViewById(rootView, id);
            if (authorJobDateSeparator == null) {
                break missingId;
            }

            id = R.id.authorName;
            TextView authorName = ViewBindings.findChildViewById(rootView, id);
            if (authorName == null) {
                break missingId;
            }

            id = R.id.elapsedTime;
            TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
            if (elapsedTime == null) {
                break missingId;
            }

            id = R.id.like;
            ImageView like = ViewBindings.findChildViewById(rootView, id);
            if (like == null) {
                break missingId;
            }

            id = R.id.likeContainer;
            // findChildViewById is generic, so the declared variable type decides the cast; a view
            // of another class under this id fails with ClassCastException.
            LinearLayout likeContainer = ViewBindings.findChildViewById(rootView, id);
            if (likeContainer == null) {
                break missingId;
            }

            id = R.id.likeCount;
            TextView likeCount = ViewBindings.findChildViewById(rootView, id);
            if (likeCount == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.reply;
            ImageView reply = ViewBindings.findChildViewById(rootView, id);
            if (reply == null) {
                break missingId;
            }

            id = R.id.replyContainer;
            LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
            if (replyContainer == null) {
                break missingId;
            }

            id = R.id.replyCount;
            TextView replyCount = ViewBindings.findChildViewById(rootView, id);
            if (replyCount == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ViewForumHighlightedMessageBinding((LinearLayout) rootView, authorAvatar, authorJob, authorJobDateSeparator, authorName, elapsedTime, like, likeContainer, likeCount, message, reply, replyContainer, replyCount);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
