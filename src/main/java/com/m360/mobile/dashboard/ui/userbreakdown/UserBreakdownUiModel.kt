/*
 * Screen states of a session's learner list: loading, empty, error, or content in which each
 * learner row carries its own reminder selection.
 */
package com.m360.mobile.dashboard.ui.userbreakdown

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

sealed class UserBreakdownUiModel {
    data object Loading : UserBreakdownUiModel()
    data object Empty : UserBreakdownUiModel()
    data class Error(val error: ErrorUiModel) : UserBreakdownUiModel()
    /**
     * canSendReminder is derived from the rows and has to be recomputed whenever a selection
     * changes; the presenter does this in the same update.
     */
    data class Content(
        val users: List<UserProgress>,
        /** True when at least one learner is selected for a reminder. */
        val canSendReminder: Boolean,
    ) : UserBreakdownUiModel() {
        /**
         * userId identifies the row when its selection is toggled.
         */
        data class UserProgress(
            val userId: Id<User>,
            val portrait: UserPortrait,
            val name: String,
            /** Percentages, 0 to 100. */
            val progress: Int,
            val score: Int,
            val isSelectedForReminder: Boolean,
        )
    }
}
