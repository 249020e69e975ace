/*
 * The four states a member list screen can show; only Content carries users, grouped by section
 * label.
 */
package com.m360.android.navigation.user.members.model

import com.m360.mobile.design.UserUiModel

sealed class MemberListUiModel {

    object Loading : MemberListUiModel()
    data class Content(val users: Map<String, List<UserUiModel>>, val loading: Boolean) : MemberListUiModel()
    object Empty : MemberListUiModel()
    object Error : MemberListUiModel()
}
