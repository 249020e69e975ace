/*
 * The groups screen's view receives ui models, and its presenter is driven through start,
 * onRefresh and stop.
 */
package com.m360.android.navigation.groups.mygroups

import com.m360.android.navigation.groups.mygroups.model.MyGroupsUiModel

interface MyGroupsContract {
    interface View {
        fun setUiModel(uiModel: MyGroupsUiModel)
    }

    interface Presenter {
        fun start()
        fun onRefresh()
        fun stop()
    }
}
