/*
 * The view receives each user list state. The presenter is started with user ids and can reload
 * them.
 */
package com.m360.android.navigation.user.list

import com.m360.android.navigation.user.list.model.UserListUiModel

interface UserListContract {
    interface View {
        fun setUiModel(uiModel: UserListUiModel)
    }

    interface Presenter {
        fun start(userIds: List<String>)
        fun refresh()
    }
}
