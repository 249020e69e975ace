/*
 * Holds the three states of the user list screen: loading, failed, or showing the users in order.
 */
package com.m360.android.navigation.user.list.model

import com.m360.mobile.design.UserUiModel

sealed class UserListUiModel {
    object Loading : UserListUiModel()
    object Error : UserListUiModel()
    data class Content(val users: List<UserUiModel>) : UserListUiModel()
}
