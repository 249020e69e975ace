/*
 * Binds the player_reaction_recap_view layout, whose ConstraintLayout root holds a count text,
 * four emoji image slots and their LinearLayout container. inflate creates the layout and calls
 * bind. bind looks up the six children by id in order and fails on the first missing one with a
 * NullPointerException naming it. The root is exposed both through getRoot and through
 * reactionsRecap, and both refer to the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.design.R;

/**
 * A view binding for the player_reaction_recap_view layout.
 */
public final class PlayerReactionRecapViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView countView;

    /**
     * One of four fixed emoji slots, each required. A layout with fewer slots fails bind at the
     * first missing one.
     */
    @NonNull
    public final ImageView emoji1View;

    @NonNull
    public final ImageView emoji2View;

    @NonNull
    public final ImageView emoji3View;

    @NonNull
    public final ImageView emoji4View;

    @NonNull
    public final LinearLayout emojiContainer;

    /**
     * Same object as rootView, assigned from the root rather than found as a child.
     */
    @NonNull
    public final ConstraintLayout reactionsRecap;

    private PlayerReactionRecapViewBinding(ConstraintLayout rootView, TextView countView,
            ImageView emoji1View, ImageView emoji2View, ImageView emoji3View, ImageView emoji4View,
            LinearLayout emojiContainer, ConstraintLayout reactionsRecap) {
        this.rootView = rootView;
        this.countView = countView;
        this.emoji1View = emoji1View;
        this.emoji2View = emoji2View;
        this.emoji3View = emoji3View;
        this.emoji4View = emoji4View;
        this.emojiContainer = emojiContainer;
        this.reactionsRecap = reactionsRecap;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerReactionRecapViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is detached and carries no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerReactionRecapViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attachment happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.player_reaction_recap_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerReactionRecapViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Example: if emoji3View is absent, countView, emoji1View and emoji2View pass. id then
        // becomes R.id.emoji3View, and control leaves the block before emoji4View and
        // emojiContainer are tried.
        missingId: {
            id = R.id.countView;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.emoji1View;
            ImageView emoji1View = ViewBindings.findChildViewById(rootView, id);
            if (emoji1View == null) {
                break missingId;
            }

            id = R.id.emoji2View;
            ImageView emoji2View = ViewBindings.findChildViewById(rootView, id);
            if (emoji2View == null) {
                break missingId;
            }

            id = R.id.emoji3View;
            ImageView emoji3View = ViewBindings.findChildViewById(rootView, id);
            if (emoji3View == null) {
                break missingId;
            }

            id = R.id.emoji4View;
            ImageView emoji4View = ViewBindings.findChildViewById(rootView, id);
            if (emoji4View == null) {
                break missingId;
            }

            id = R.id.emojiContainer;
            LinearLayout emojiContainer = ViewBindings.findChildViewById(rootView, id);
            if (emojiContainer == null) {
                break missingId;
            }

            // The root fills this field with no id lookup. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            ConstraintLayout reactionsRecap = (ConstraintLayout) rootView;

            return new PlayerReactionRecapViewBinding((ConstraintLayout) rootView, countView, emoji1View, emoji2View, emoji3View, emoji4View, emojiContainer, reactionsRecap);
        }
        // Reached only after a break, so id holds the id of the first missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
