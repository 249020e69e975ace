/*
 * Finds the nine child views of the media preview layout and keeps them in final fields; the
 * binding is built only through bind. inflate puts the layout straight into the given parent and
 * binds that parent, so the binding's root is the parent itself rather than a new view. bind looks
 * up the children in a fixed order and stops at the first missing one, throwing an exception with
 * that view's resource name.
 */
package com.m360.android.media.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.media.ui.R;

/**
 * A view binding for the media_preview_view layout.
 */
public final class MediaPreviewViewBinding implements ViewBinding {
    /**
     * The view the children were looked up in; after inflate, this is the parent passed there.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout imageContainer;

    @NonNull
    public final ImageView imageView;

    /**
     * Typed as a plain View, so only View methods are reachable on it without a cast.
     */
    @NonNull
    public final View errorBar;

    @NonNull
    public final TextView errorTextView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final ImageButton shareMediaButton;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView nameView;

    /**
     * Private, so bind is the only way to build the binding, and every argument has been checked
     * non-null there.
     */
    private MediaPreviewViewBinding(@NonNull View rootView, @NonNull CardView cardView, @NonNull ConstraintLayout imageContainer, @NonNull ImageView imageView, @NonNull View errorBar, @NonNull TextView errorTextView, @NonNull ProgressBar loadingView, @NonNull ImageButton shareMediaButton, @NonNull TextView hintView, @NonNull TextView nameView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageContainer = imageContainer;
        this.imageView = imageView;
        this.errorBar = errorBar;
        this.errorTextView = errorTextView;
        this.loadingView = loadingView;
        this.shareMediaButton = shareMediaButton;
        this.hintView = hintView;
        this.nameView = nameView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaPreviewViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with a NullPointerException naming the parameter, before
        // anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This two-argument inflate attaches the layout to parent and returns parent, so the
        // result is not needed and parent is bound directly.
        inflater.inflate(R.layout.media_preview_view, parent);
        // Binding the parent makes the lookups run over all of parent's children, including any it
        // held before this inflate.
        return bind(parent);
    }

    @NonNull
    public static MediaPreviewViewBinding bind(@NonNull View rootView) {
        // Holds the id being searched, so after a break the message names the missing view.
        int id;
        // Lookups run in field order; the first null breaks out to the exception, and later views
        // are not searched.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.imageContainer;
            ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.errorBar;
            View errorBar = ViewBindings.findChildViewById(rootView, id);
            if (errorBar == null) {
                break missingId;
            }

            id = R.id.errorTextView;
            TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.shareMediaButton;
            ImageButton shareMediaButton = ViewBindings.findChildViewById(rootView, id);
            if (shareMediaButton == null) {
                break missingId;
            }

            id = R.id.hintView;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = R.id.nameView;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // No cast is made, so a root of any view type can be bound.
            return new MediaPreviewViewBinding(rootView, cardView, imageContainer, imageView, errorBar, errorTextView, loadingView, shareMediaButton, hintView, nameView);
        }
        // For example, if only nameView is missing, eight lookups succeed and the message ends in
        // the full resource name of nameView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
