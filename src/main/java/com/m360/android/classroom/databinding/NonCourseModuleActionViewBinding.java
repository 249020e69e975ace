/*
 * Binds the views of the non_course_module_action_view layout to typed fields, so callers reach
 * them without repeated lookups. Both inflate overloads create the layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order and builds the binding only when
 * every one is found. The root itself serves as redirectToProgramContainer, so the root must be a
 * ConstraintLayout. The first absent child stops the lookup and is reported as a
 * NullPointerException naming that id.
 */
package com.m360.android.classroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.classroom.R;

/**
 * A view binding for the non_course_module_action_view layout.
 */
public final class NonCourseModuleActionViewBinding implements ViewBinding {
    /**
     * Root of the inflated layout. getRoot returns it, and redirectToProgramContainer refers to
     * the same object.
     */
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView addToCalendarButton;

    @NonNull
    public final ImageView addressImageView;

    @NonNull
    public final TextView addressTextView;

    @NonNull
    public final ImageView datesImageView;

    @NonNull
    public final TextView datesTextView;

    /**
     * Same object as rootView: bind assigns the root here instead of searching for a child with
     * this id.
     */
    @NonNull
    public final ConstraintLayout redirectToProgramContainer;

    @NonNull
    public final TextView startButton;

    private NonCourseModuleActionViewBinding(ConstraintLayout rootView, TextView addToCalendarButton,
            ImageView addressImageView, TextView addressTextView, ImageView datesImageView,
            TextView datesTextView, ConstraintLayout redirectToProgramContainer,
            TextView startButton) {
        this.rootView = rootView;
        this.addToCalendarButton = addToCalendarButton;
        this.addressImageView = addressImageView;
        this.addressTextView = addressTextView;
        this.datesImageView = datesImageView;
        this.datesTextView = datesTextView;
        this.redirectToProgramContainer = redirectToProgramContainer;
        this.startButton = startButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NonCourseModuleActionViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached and gets no layout params derived
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NonCourseModuleActionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attachment stays false here and is done by hand below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.non_course_module_action_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NonCourseModuleActionViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each check breaks out of this block on the first absent view, leaving id set to that
        // view's id for the error below. When every view is found, the method returns from inside
        // the block.
        missingId: {
            id = R.id.addToCalendarButton;
            TextView addToCalendarButton = ViewBindings.findChildViewById(rootView, id);
            if (addToCalendarButton == null) {
                break missingId;
            }

            id = R.id.addressImageView;
            ImageView addressImageView = ViewBindings.findChildViewById(rootView, id);
            if (addressImageView == null) {
                break missingId;
            }

            id = R.id.addressTextView;
            TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }

            id = R.id.datesImageView;
            ImageView datesImageView = ViewBindings.findChildViewById(rootView, id);
            if (datesImageView == null) {
                break missingId;
            }

            id = R.id.datesTextView;
            TextView datesTextView = ViewBindings.findChildViewById(rootView, id);
            if (datesTextView == null) {
                break missingId;
            }

            // The root fills this field, so no lookup or null check is made. A root of any other
            // type throws ClassCastException at this cast.
            ConstraintLayout redirectToProgramContainer = (ConstraintLayout) rootView;

            id = R.id.startButton;
            TextView startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            return new NonCourseModuleActionViewBinding((ConstraintLayout) rootView, addToCalendarButton, addressImageView, addressTextView, datesImageView, datesTextView, redirectToProgramContainer, startButton);
        }
        // Reached only after a break. getResourceName turns the numeric id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
