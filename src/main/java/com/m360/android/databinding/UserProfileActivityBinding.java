/*
 * Gives typed access to the views of one inflated user profile layout whose root is a
 * LinearLayout. inflate builds the view tree and passes its root to bind. bind finds nine required
 * children by id, in declaration order, and either returns a binding holding them all or throws a
 * NullPointerException naming the first id it could not find. Callers reach the views only through
 * the public final fields, which are fixed at bind time.
 */
package com.m360.android.databinding;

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
import com.m360.android.R;
import com.m360.android.design.list.PlaceholderView;
import com.m360.android.forum.ui.createpost.view.CreatePostBar;
import com.m360.android.profile.UserHeaderView;

/**
 * A view binding for the user_profile_activity layout.
 */
public final class UserProfileActivityBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView report;

    @NonNull
    public final UserHeaderView userHeader;

    /**
     * achievementsView and bannerView host Compose content inside this view layout; whoever holds
     * the binding sets that content.
     */
    @NonNull
    public final ComposeView achievementsView;

    @NonNull
    public final ComposeView bannerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final PlaceholderView emptyView;

    @NonNull
    public final CreatePostBar createPostBar;

    /**
     * Only bind calls this, and only after checking each argument is non-null, which is what the
     * NonNull annotations promise callers.
     */
    private UserProfileActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull ImageView report, @NonNull UserHeaderView userHeader, @NonNull ComposeView achievementsView, @NonNull ComposeView bannerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView, @NonNull PlaceholderView emptyView, @NonNull CreatePostBar createPostBar) {
        this.rootView = rootView;
        this.back = back;
        this.report = report;
        this.userHeader = userHeader;
        this.achievementsView = achievementsView;
        this.bannerView = bannerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.createPostBar = createPostBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the root take layout params from it while bind
        // still gets the layout root. Inflating with attach true would return the parent instead.
        View root = inflater.inflate(R.layout.user_profile_activity, parent, false);
        // A true attachToParent needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserProfileActivityBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that, after a break, it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.report;
            ImageView report = ViewBindings.findChildViewById(rootView, id);
            if (report == null) {
                break missingId;
            }

            id = R.id.userHeader;
            UserHeaderView userHeader = ViewBindings.findChildViewById(rootView, id);
            if (userHeader == null) {
                break missingId;
            }

            id = R.id.achievementsView;
            ComposeView achievementsView = ViewBindings.findChildViewById(rootView, id);
            if (achievementsView == null) {
                break missingId;
            }

            id = R.id.bannerView;
            ComposeView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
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

            id = R.id.emptyView;
            PlaceholderView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.createPostBar;
            CreatePostBar createPostBar = ViewBindings.findChildViewById(rootView, id);
            if (createPostBar == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new UserProfileActivityBinding((LinearLayout) rootView, back, report, userHeader, achievementsView, bannerView, swipeRefreshLayout, recyclerView, emptyView, createPostBar);
        }
        // getResourceName turns the failed id into its package:type/name form for the message. For
        // example, a missing report view after back was found names the report id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
