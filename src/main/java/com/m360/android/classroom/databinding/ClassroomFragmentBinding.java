/*
 * Looks up the three views of the classroom_fragment layout by id and keeps them together with the
 * root, which must be a CoordinatorLayout. inflate inflates the layout, adds it to the parent if
 * asked, then calls bind. bind checks each id in turn and stops at the first one missing, throwing
 * a NullPointerException that names that id's resource. Callers then read bottomSheet,
 * descriptionView and moduleView as fields.
 */
package com.m360.android.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.classroom.R;
import com.m360.android.design.module.ModuleView;
import com.m360.android.richtext.RichTextView;

/**
 * A view binding for the classroom_fragment layout.
 */
public final class ClassroomFragmentBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout bottomSheet;

    @NonNull
    public final RichTextView descriptionView;

    @NonNull
    public final ModuleView moduleView;

    private ClassroomFragmentBinding(CoordinatorLayout rootView, LinearLayout bottomSheet,
            RichTextView descriptionView, ModuleView moduleView) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.descriptionView = descriptionView;
        this.moduleView = moduleView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClassroomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClassroomFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view itself, so the returned root is the
        // layout's root and not the parent. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.classroom_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClassroomFragmentBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so after a break it names the missing view.
        int id;
        // A labelled block: a break jumps to the error path below, while a complete set of views
        // returns from inside.
        missingId: {
            id = R.id.bottomSheet;
            LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            RichTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.moduleView;
            ModuleView moduleView = ViewBindings.findChildViewById(rootView, id);
            if (moduleView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
            return new ClassroomFragmentBinding((CoordinatorLayout) rootView, bottomSheet, descriptionView, moduleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
