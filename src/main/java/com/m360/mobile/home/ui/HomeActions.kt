/*
 * Bundles the home screen's event handlers; search text, a chosen group or tab id each reach their
 * own lambda.
 */
package com.m360.mobile.home.ui

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

data class HomeActions(
    val onGroupSearchChange: (String) -> Unit,
    val onHomeSelected: () -> Unit,
    val onGroupSelected: (Id<Group>) -> Unit,
    val onOpenMenu: () -> Unit,
    val onUserImageSelected: () -> Unit,
    val onTabSelected: (HomeUiModel.Tab.Id) -> Unit,
    val onRetry: () -> Unit,
)
