/*
 * Binds the player_reaction_view layout to typed fields. inflate builds the layout, then bind
 * looks up three child views by id and wraps them together with the root LinearLayout. The lookup
 * fails fast: if any id is absent, bind throws a NullPointerException naming that id rather than
 * returning a partial binding.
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
 * A view binding for the player_reaction_view layout.
 */
public final class PlayerReactionViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customEmojiView;

    @NonNull
    public final ImageView emojiReactionView;

    @NonNull
    public final TextView reactionTextView;

    /**
     * Private, so instances come only from bind, which checks every field for null first.
     */
    private PlayerReactionViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView customEmojiView, @NonNull ImageView emojiReactionView, @NonNull TextView reactionTextView) {
        this.rootView = rootView;
        this.customEmojiView = customEmojiView;
        this.emojiReactionView = emojiReactionView;
        this.reactionTextView = reactionTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerReactionViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root tag's layout params are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerReactionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent so layout params are built for it, but does not attach; the view is
        // added below only when asked.
        View root = inflater.inflate(R.layout.player_reaction_view, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerReactionViewBinding bind(@NonNull View rootView) {
        // Always holds the id looked up last, so after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.customEmojiView;
            ImageView customEmojiView = ViewBindings.findChildViewById(rootView, id);
            if (customEmojiView == null) {
                break missingId;
            }

            id = R.id.emojiReactionView;
            ImageView emojiReactionView = ViewBindings.findChildViewById(rootView, id);
            if (emojiReactionView == null) {
                break missingId;
            }

            id = R.id.reactionTextView;
            TextView reactionTextView = ViewBindings.findChildViewById(rootView, id);
            if (reactionTextView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new PlayerReactionViewBinding((LinearLayout) rootView, customEmojiView, emojiReactionView, reactionTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
