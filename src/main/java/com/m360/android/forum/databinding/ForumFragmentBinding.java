/*
 * Binds the forum screen layout: the banner compose view, the swipe-to-refresh container with its
 * list, the placeholder, the mention suggestion list, the attachment view, the close-reply button
 * and the create-post bar, all under a LinearLayout root. The inflate overloads inflate without
 * attaching, optionally add the root to the parent, and then call bind. bind resolves the eight
 * children by id one after another and builds the binding only if all are present. Otherwise it
 * throws with the resource name of the first child it could not find.
 */
package com.m360.android.forum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.m360.android.design.AttachmentView;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.forum.R;
import com.m360.android.forum.ui.createpost.view.CreatePostBar;

/**
 * A view binding for the forum_fragment layout.
 */
public final class ForumFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ComposeView composeViewForBanner;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final PlaceholderView placeholderView;

    @NonNull
    public final RecyclerView mentionSuggestionsView;

    @NonNull
    public final AttachmentView attachmentView;

    @NonNull
    public final ImageView closeReplyButton;

    @NonNull
    public final CreatePostBar createPostBar;

    /**
     * Private, so the only instances come from bind, after every child has been found.
     */
    private ForumFragmentBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeViewForBanner, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView, @NonNull PlaceholderView placeholderView, @NonNull RecyclerView mentionSuggestionsView, @NonNull AttachmentView attachmentView, @NonNull ImageView closeReplyButton, @NonNull CreatePostBar createPostBar) {
        this.rootView = rootView;
        this.composeViewForBanner = composeViewForBanner;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.placeholderView = placeholderView;
        this.mentionSuggestionsView = mentionSuggestionsView;
        this.attachmentView = attachmentView;
        this.closeReplyButton = closeReplyButton;
        this.createPostBar = createPostBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ForumFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the returned root is detached until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForumFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not handed to inflate; the root is added by hand afterwards, so bind
        // always gets the layout root rather than the parent. A true flag with a null parent fails
        // in addView.
        View root = inflater.inflate(R.layout.forum_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForumFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in declaration order and stop at the first failure. If both the recycler
        // view and the create-post bar were missing, only the recycler view's id would be
        // reported.
        missingId: {
            id = R.id.composeViewForBanner;
            ComposeView composeViewForBanner = ViewBindings.findChildViewById(rootView, id);
            if (composeViewForBanner == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.placeholderView;
            PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) {
                break missingId;
            }

            id = R.id.mentionSuggestionsView;
            RecyclerView mentionSuggestionsView = ViewBindings.findChildViewById(rootView, id);
            if (mentionSuggestionsView == null) {
                break missingId;
            }

            id = R.id.attachmentView;
            AttachmentView attachmentView = ViewBindings.findChildViewById(rootView, id);
            if (attachmentView == null) {
                break missingId;
            }

            id = R.id.closeReplyButton;
            ImageView closeReplyButton = ViewBindings.findChildViewById(rootView, id);
            if (closeReplyButton == null) {
                break missingId;
            }

            id = R.id.createPostBar;
            CreatePostBar createPostBar = ViewBindings.findChildViewById(rootView, id);
            if (createPostBar == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout, matching the declared
            // rootView type; another root throws ClassCastException.
            return new ForumFragmentBinding((LinearLayout) rootView, composeViewForBanner, swipeRefreshLayout, recyclerView, placeholderView, mentionSuggestionsView, attachmentView, closeReplyButton, createPostBar);
        }
        // id still holds the lookup that failed, because every break happens right after its own
        // assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
