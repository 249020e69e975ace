/*
 * Binds the four text views of the attachment dialog layout (picture, video, gallery, file) under
 * a LinearLayout root. Both inflate overloads inflate the layout without attaching it. They add
 * the root to the parent only when asked, then pass it to bind. bind looks up each child by id in
 * a fixed order and builds the binding only when every one is found. The first missing child stops
 * the lookup and throws, naming that child's resource.
 */
package com.m360.android.forum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.m360.android.forum.R;

/**
 * A view binding for the forum_attachment_dialog layout.
 */
public final class ForumAttachmentDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView picture;

    @NonNull
    public final TextView video;

    @NonNull
    public final TextView gallery;

    @NonNull
    public final TextView file;

    private ForumAttachmentDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView picture, @NonNull TextView video, @NonNull TextView gallery, @NonNull TextView file) {
        this.rootView = rootView;
        this.picture = picture;
        this.video = video;
        this.gallery = gallery;
        this.file = file;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ForumAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root attributes have no parent to resolve against and the
        // view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForumAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and then calling addView makes inflate return the
        // layout's own root, so bind gets the LinearLayout itself. When attachToParent is true,
        // parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.forum_attachment_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForumAttachmentDialogBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup break out while id still holds the missing id,
        // so the exception after the block can name that view.
        missingId: {
            id = R.id.picture;
            TextView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.video;
            TextView video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }

            id = R.id.gallery;
            TextView gallery = ViewBindings.findChildViewById(rootView, id);
            if (gallery == null) {
                break missingId;
            }

            id = R.id.file;
            TextView file = ViewBindings.findChildViewById(rootView, id);
            if (file == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ForumAttachmentDialogBinding((LinearLayout) rootView, picture, video, gallery, file);
        }
        // getResourceName turns the numeric id into its resource name, so the message says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
