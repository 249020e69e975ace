package com.m360.android.navigation.groups.mygroups.model

import com.m360.mobile.design.GroupUiModel

sealed class MyGroupsUiModel {

    object Loading : MyGroupsUiModel()

    object Empty : MyGroupsUiModel()

    object Error : MyGroupsUiModel()

    /**
     * loading keeps the refresh spinner showing over the listed groups.
     */
    data class Content(val groups: List<GroupUiModel>, val loading: Boolean) : MyGroupsUiModel()
}
