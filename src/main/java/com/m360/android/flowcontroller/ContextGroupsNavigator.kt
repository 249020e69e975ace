package com.m360.android.flowcontroller

import android.content.Context
import com.m360.android.navigation.GroupsNavigator
import com.m360.android.navigation.groups.mygroups.view.MyGroupsActivity

/**
 * Opens the groups of the logged-in user from [context].
 */
internal class ContextGroupsNavigator(
    private val context: Context,
) : GroupsNavigator {

    override fun navigateToGroups() {
        context.startActivity(MyGroupsActivity.createIntent(context))
    }
}
