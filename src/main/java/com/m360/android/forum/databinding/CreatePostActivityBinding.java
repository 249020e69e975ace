package com.m360.android.forum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.m360.android.design.AttachmentView;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.forum.R;

/**
 * A view binding for the create_post_activity layout.
 */
public final class CreatePostActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView userImageView;

    @NonNull
    public final TextView groupView;

    @NonNull
    public final Button publishButton;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final TextView errorView;

    @NonNull
    public final PlaceholderView errorPlaceholderView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final MentionsEditText messageView;

    @NonNull
    public final AttachmentView attachmentView;

    @NonNull
    public final RecyclerView mentionSuggestionsView;

    @NonNull
    public final LinearLayout pinView;

    @NonNull
    public final CheckBox pinCheckBox;

    @NonNull
    public final ImageView addPictureButton;

    @NonNull
    public final ImageView addVideoButton;

    @NonNull
    public final ImageView addFileButton;

    @NonNull
    public final ComposeView composeViewForBanner;

    @NonNull
    public final TextView publishedView;

    private CreatePostActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull ImageView userImageView, @NonNull TextView groupView, @NonNull Button publishButton, @NonNull ProgressBar loadingView, @NonNull TextView errorView, @NonNull PlaceholderView errorPlaceholderView, @NonNull LinearLayout contentLayout, @NonNull NestedScrollView scrollView, @NonNull MentionsEditText messageView, @NonNull AttachmentView attachmentView, @NonNull RecyclerView mentionSuggestionsView, @NonNull LinearLayout pinView, @NonNull CheckBox pinCheckBox, @NonNull ImageView addPictureButton, @NonNull ImageView addVideoButton, @NonNull ImageView addFileButton, @NonNull ComposeView composeViewForBanner, @NonNull TextView publishedView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.userImageView = userImageView;
        this.groupView = groupView;
        this.publishButton = publishButton;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.errorPlaceholderView = errorPlaceholderView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.messageView = messageView;
        this.attachmentView = attachmentView;
        this.mentionSuggestionsView = mentionSuggestionsView;
        this.pinView = pinView;
        this.pinCheckBox = pinCheckBox;
        this.addPictureButton = addPictureButton;
        this.addVideoButton = addVideoButton;
        this.addFileButton = addFileButton;
        this.composeViewForBanner = composeViewForBanner;
        this.publishedView = publishedView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreatePostActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreatePostActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_post_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreatePostActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.userImageView;
            ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
            if (userImageView == null) {
                break missingId;
            }

            id = R.id.groupView;
            TextView groupView = ViewBindings.findChildViewById(rootView, id);
            if (groupView == null) {
                break missingId;
            }

            id = R.id.publishButton;
            Button publishButton = ViewBindings.findChildViewById(rootView, id);
            if (publishButton == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.errorView;
            TextView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.errorPlaceholderView;
            PlaceholderView errorPlaceholderView = ViewBindings.findChildViewById(rootView, id);
            if (errorPlaceholderView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.messageView;
            MentionsEditText messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.attachmentView;
            AttachmentView attachmentView = ViewBindings.findChildViewById(rootView, id);
            if (attachmentView == null) {
                break missingId;
            }

            id = R.id.mentionSuggestionsView;
            RecyclerView mentionSuggestionsView = ViewBindings.findChildViewById(rootView, id);
            if (mentionSuggestionsView == null) {
                break missingId;
            }

            id = R.id.pinView;
            LinearLayout pinView = ViewBindings.findChildViewById(rootView, id);
            if (pinView == null) {
                break missingId;
            }

            id = R.id.pinCheckBox;
            CheckBox pinCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (pinCheckBox == null) {
                break missingId;
            }

            id = R.id.addPictureButton;
            ImageView addPictureButton = ViewBindings.findChildViewById(rootView, id);
            if (addPictureButton == null) {
                break missingId;
            }

            id = R.id.addVideoButton;
            ImageView addVideoButton = ViewBindings.findChildViewById(rootView, id);
            if (addVideoButton == null) {
                break missingId;
            }

            id = R.id.addFileButton;
            ImageView addFileButton = ViewBindings.findChildViewById(rootView, id);
            if (addFileButton == null) {
                break missingId;
            }

            id = R.id.composeViewForBanner;
            ComposeView composeViewForBanner = ViewBindings.findChildViewById(rootView, id);
            if (composeViewForBanner == null) {
                break missingId;
            }

            id = R.id.publishedView;
            TextView publishedView = ViewBindings.findChildViewById(rootView, id);
            if (publishedView == null) {
                break missingId;
            }

            return new CreatePostActivityBinding((FrameLayout) rootView, backButton, userImageView, groupView, publishButton, loadingView, errorView, errorPlaceholderView, contentLayout, scrollView, messageView, attachmentView, mentionSuggestionsView, pinView, pinCheckBox, addPictureButton, addVideoButton, addFileButton, composeViewForBanner, publishedView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
