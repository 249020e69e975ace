/*
 * Binds the twelve named children of the course_fragment layout, whose root is a
 * CoordinatorLayout, to typed fields. These include app-specific views such as ModuleView,
 * DownloadView and RichTextView. inflate builds the layout and passes its root to bind, which
 * searches for each child by id in field order. The binding is constructed only when all twelve
 * are present. The first absent child ends the search and is reported as a NullPointerException
 * carrying its resource name, so a removed or renamed id fails at bind time rather than at first
 * use.
 */
package com.m360.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.R;
import com.m360.android.design.module.ModuleView;
import com.m360.android.offline.ui.DownloadView;
import com.m360.android.richtext.RichTextView;

/**
 * A view binding for the course_fragment layout.
 */
public final class CourseFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree, reached through getRoot. Unlike the children, it is never looked
     * up by id.
     */
    private final CoordinatorLayout rootView;

    /**
     * A ConstraintLayout helper that draws nothing. It is still required and held like any other
     * child.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout bottomSheet;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final RichTextView descriptionView;

    @NonNull
    public final DownloadView downloadView;

    @NonNull
    public final RecyclerView elementsView;

    @NonNull
    public final View handleView;

    @NonNull
    public final LinearLayout headerView;

    @NonNull
    public final Button languageView;

    @NonNull
    public final ModuleView moduleView;

    @NonNull
    public final LinearLayout startView;

    @NonNull
    public final TextView textView;

    private CourseFragmentBinding(CoordinatorLayout rootView, Barrier barrier,
            ConstraintLayout bottomSheet, ImageView closeView, RichTextView descriptionView,
            DownloadView downloadView, RecyclerView elementsView, View handleView,
            LinearLayout headerView, Button languageView, ModuleView moduleView,
            LinearLayout startView, TextView textView) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.bottomSheet = bottomSheet;
        this.closeView = closeView;
        this.descriptionView = descriptionView;
        this.downloadView = downloadView;
        this.elementsView = elementsView;
        this.handleView = handleView;
        this.headerView = headerView;
        this.languageView = languageView;
        this.moduleView = moduleView;
        this.startView = startView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root stays detached and has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. Attaching is left to the step
        // below so every path reaches bind the same way.
        View root = inflater.inflate(R.layout.course_fragment, parent, false);
        // With attachToParent true, a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CourseFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Lookups run in field order, and id always holds the most recently attempted id, which on
        // a break is the one that failed. Example: if languageView is missing, barrier through
        // headerView pass, id is set to R.id.languageView, and the block exits before moduleView
        // is tried.
        missingId: {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.bottomSheet;
            ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.closeView;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            RichTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.downloadView;
            DownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
            if (downloadView == null) {
                break missingId;
            }

            id = R.id.elementsView;
            RecyclerView elementsView = ViewBindings.findChildViewById(rootView, id);
            if (elementsView == null) {
                break missingId;
            }

            id = R.id.handleView;
            View handleView = ViewBindings.findChildViewById(rootView, id);
            if (handleView == null) {
                break missingId;
            }

            id = R.id.headerView;
            LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.languageView;
            Button languageView = ViewBindings.findChildViewById(rootView, id);
            if (languageView == null) {
                break missingId;
            }

            id = R.id.moduleView;
            ModuleView moduleView = ViewBindings.findChildViewById(rootView, id);
            if (moduleView == null) {
                break missingId;
            }

            id = R.id.startView;
            LinearLayout startView = ViewBindings.findChildViewById(rootView, id);
            if (startView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast requires a CoordinatorLayout at the top of the layout. Any other root type
            // throws ClassCastException here, even after all twelve children were found.
            return new CourseFragmentBinding((CoordinatorLayout) rootView, barrier, bottomSheet, closeView, descriptionView, downloadView, elementsView, handleView, headerView, languageView, moduleView, startView, textView);
        }
        // Reached only through a break, so id names the first missing child in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
