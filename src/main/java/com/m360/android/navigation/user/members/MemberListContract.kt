package com.m360.android.navigation.user.members

import com.m360.android.navigation.user.members.model.MemberListUiModel

interface MemberListContract {
    interface View {
        fun setUiModel(uiModel: MemberListUiModel)
    }

    interface Presenter {
        /** id is the group's or the program session's. */
        fun start(id: String)
        fun onRefresh()
    }
}
