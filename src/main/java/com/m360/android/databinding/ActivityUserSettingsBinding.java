/*
 * Gives typed access to the views of one inflated settings layout. The static inflate overloads
 * inflate the layout and hand the root to bind. bind looks up each required child by id in a fixed
 * order, and either builds the binding or throws naming the first id it could not find. The
 * private constructor only stores what bind found, so every instance holds non-null references to
 * the views of a single layout, and getRoot returns the FrameLayout that bind was given.
 */
package com.m360.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.m360.android.R;
import com.m360.android.design.list.ListItemView;

/**
 * A view binding for the activity_user_settings layout.
 */
public final class ActivityUserSettingsBinding implements ViewBinding {
    /**
     * Stored as a FrameLayout because bind casts the root to it; a layout whose root is another
     * type fails there with a ClassCastException.
     */
    private final FrameLayout rootView;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ListItemView clearBlocked;
    @NonNull
    public final ListItemView debug;
    @NonNull
    public final ListItemView disconnect;
    @NonNull
    public final FrameLayout loadingState;
    @NonNull
    public final ListItemView mobileTermsOfUse;
    @NonNull
    public final ListItemView moderationCharter;
    @NonNull
    public final ListItemView platformTermsOfUse;
    @NonNull
    public final ListItemView privacyPolicy;
    @NonNull
    public final ListItemView pushNotifications;
    @NonNull
    public final ListItemView sharedMode;
    @NonNull
    public final ListItemView uploadOfflineStats;
    @NonNull
    public final TextView versionText;
    /**
     * Private: the only way to get an instance is bind, which passes each argument only after
     * checking it is not null.
     */
    private ActivityUserSettingsBinding(FrameLayout rootView, ImageView back, ListItemView clearBlocked, ListItemView debug, ListItemView disconnect, FrameLayout loadingState, ListItemView mobileTermsOfUse, ListItemView moderationCharter, ListItemView platformTermsOfUse, ListItemView privacyPolicy, ListItemView pushNotifications, ListItemView sharedMode, ListItemView uploadOfflineStats, TextView versionText) {
        this.rootView = rootView;
        this.back = back;
        this.clearBlocked = clearBlocked;
        this.debug = debug;
        this.disconnect = disconnect;
        this.loadingState = loadingState;
        this.mobileTermsOfUse = mobileTermsOfUse;
        this.moderationCharter = moderationCharter;
        this.platformTermsOfUse = platformTermsOfUse;
        this.privacyPolicy = privacyPolicy;
        this.pushNotifications = pushNotifications;
        this.sharedMode = sharedMode;
        this.uploadOfflineStats = uploadOfflineStats;
        this.versionText = versionText;
    }

    /**
     * Returns the same root view passed to bind, typed as FrameLayout so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater ignores the root's layout_ attributes and the
     * view is attached nowhere.
     */
    @NonNull
    public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params built from its layout_ attributes.
        // Attaching is left false and done by hand below, because inflating with attach true would
        // return the parent, and bind must receive the layout root.
        View root = inflater.inflate(R.layout.activity_user_settings, parent, false);
        // A true attachToParent requires a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserSettingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A labelled block: each failed lookup breaks out of it to the error path below, and only
        // the final return leaves with a binding.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.clearBlocked;
            ListItemView clearBlocked = ViewBindings.findChildViewById(rootView, id);
            if (clearBlocked == null) {
                break missingId;
            }

            id = R.id.debug;
            ListItemView debug = ViewBindings.findChildViewById(rootView, id);
            if (debug == null) {
                break missingId;
            }

            id = R.id.disconnect;
            ListItemView disconnect = ViewBindings.findChildViewById(rootView, id);
            if (disconnect == null) {
                break missingId;
            }

            id = R.id.loadingState;
            FrameLayout loadingState = ViewBindings.findChildViewById(rootView, id);
            if (loadingState == null) {
                break missingId;
            }

            id = R.id.mobileTermsOfUse;
            ListItemView mobileTermsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (mobileTermsOfUse == null) {
                break missingId;
            }

            id = R.id.moderationCharter;
            ListItemView moderationCharter = ViewBindings.findChildViewById(rootView, id);
            if (moderationCharter == null) {
                break missingId;
            }

            id = R.id.platformTermsOfUse;
            ListItemView platformTermsOfUse = ViewBindings.findChildViewById(rootView, id);
            if (platformTermsOfUse == null) {
                break missingId;
            }

            id = R.id.privacyPolicy;
            ListItemView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.pushNotifications;
            ListItemView pushNotifications = ViewBindings.findChildViewById(rootView, id);
            if (pushNotifications == null) {
                break missingId;
            }

            id = R.id.sharedMode;
            ListItemView sharedMode = ViewBindings.findChildViewById(rootView, id);
            if (sharedMode == null) {
                break missingId;
            }

            id = R.id.uploadOfflineStats;
            ListItemView uploadOfflineStats = ViewBindings.findChildViewById(rootView, id);
            if (uploadOfflineStats == null) {
                break missingId;
            }

            id = R.id.versionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded, so every field of the new binding
            // is non-null.
            return new ActivityUserSettingsBinding((FrameLayout) rootView, back, clearBlocked, debug, disconnect, loadingState, mobileTermsOfUse, moderationCharter, platformTermsOfUse, privacyPolicy, pushNotifications, sharedMode, uploadOfflineStats, versionText);
        }
        // id still holds the lookup that failed. For example, if back and clearBlocked were found
        // and debug was not, the message names the debug id. A NullPointerException is thrown
        // rather than returning a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
