package com.m360.android.flowcontroller

import android.content.Context
import com.m360.android.navigation.groups.detailed.view.GroupActivity
import com.m360.mobile.group.navigation.GroupNavigation
import com.m360.mobile.group.navigation.GroupNavigator

/**
 * Opens the page of a group from [context].
 */
internal class ContextGroupNavigator(
    private val context: Context,
) : GroupNavigator {

    override fun navigate(navigation: GroupNavigation) {
        context.startActivity(GroupActivity.createIntent(context, navigation.groupId))
    }
}
