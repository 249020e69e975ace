/*
 * Inflates download_view into a given parent and finds its image, progress bar and text views by
 * id. inflate needs a non-null parent and binds from that parent. bind can also wrap a view whose
 * children already exist. Every child is looked up before the binding is built, and the first id
 * not found ends in an exception naming it.
 */
package com.m360.android.offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.offline.R;

/**
 * A view binding for the download_view layout.
 */
public final class DownloadViewBinding implements ViewBinding {
    /**
     * The layout is a merge, so the root is the parent passed to inflate.
     */
    private final View rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final TextView textView;

    private DownloadViewBinding(View rootView, ImageView imageView, ProgressBar progressView,
            TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.progressView = progressView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation does not stop Java callers from passing null, so this check fails early
        // with the argument's name.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.download_view, parent);
        return bind(parent);
    }

    @NonNull
    public static DownloadViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching. Breaking out therefore leaves id set to the
        // view that is missing, for the message below.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new DownloadViewBinding(rootView, imageView, progressView, textView);
        }
        // Exactly one of the three views is absent here. getResourceName turns its id into a
        // readable resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
