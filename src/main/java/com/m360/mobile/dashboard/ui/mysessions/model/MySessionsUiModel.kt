/*
 * Screen states of the sessions list: loading, empty, error, or content with one row per session
 * and a flag for a refresh in progress.
 */
package com.m360.mobile.dashboard.ui.mysessions.model

import com.m360.mobile.dashboard.core.entity.Session as SessionEntity
import com.m360.mobile.dashboard.ui.EndDate
import com.m360.mobile.dashboard.ui.LearnersToRevive
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.util.Id

sealed class MySessionsUiModel {
    data object Loading : MySessionsUiModel()
    data object Empty : MySessionsUiModel()
    data class Error(val error: ErrorUiModel) : MySessionsUiModel()
    data class Content(
        val sessions: List<Session>,
        val isRefreshing: Boolean,
    ) : MySessionsUiModel() {
        /**
         * With an internal constructor, rows are built only inside the module from the session
         * entity; learnersToRevive is internal too and is read by the presenter to address
         * reminders.
         */
        data class Session internal constructor(
            val identifier: Id<SessionEntity>,
            val title: String,
            val endDate: EndDate,
            internal val learnersToRevive: LearnersToRevive,
        )
    }
}
