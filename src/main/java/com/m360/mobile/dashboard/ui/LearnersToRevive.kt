/*
 * Summarises which learners of a session still need a reminder, for the dashboard. The companion's
 * build reports learners who have not started if there are any, otherwise learners who have not
 * finished, otherwise an all-finished state, so a result covers only one group. Both group
 * builders fill the same fields and differ only in the list and the message key. The percentage is
 * the share of all learners who fall outside the reported group.
 */
package com.m360.mobile.dashboard.ui

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Strings

import kotlin.collections.emptyList

internal data class LearnersToRevive(
    val userIds: List<Id<User>>,
    val highlight: String,
    val message: String,
    val percentage: Float,
    val canSendReminder: Boolean,
) {

    companion object {

        internal fun build(
            learnersToStart: List<Id<User>>,
            learnersToFinish: List<Id<User>>,
            learnersCount: Int
        ): LearnersToRevive {
            // Not-started takes precedence: when both lists are non-empty, the learners who have
            // not finished are left out of the result.
            return when {
                learnersToStart.isNotEmpty() -> buildStartLearnersToRevive(
                    learnersToStart = learnersToStart,
                    learnersCount = learnersCount
                )
                learnersToFinish.isNotEmpty() -> buildFinishUsersToRevive(
                    learnersToFinish = learnersToFinish,
                    learnersCount = learnersCount
                )
                else -> buildNoneLearnersToRevive()
            }
        }

        private fun buildStartLearnersToRevive(
            learnersToStart: List<Id<User>>,
            learnersCount: Int
        ): LearnersToRevive {
            // Assumes learnersCount is positive and includes every listed learner, which keeps the
            // percentage between 0 and 1; with 10 learners and 3 not started it is 0.7.
            return LearnersToRevive(
                userIds = learnersToStart,
                highlight = Strings.get("x_learners", learnersToStart.size),
                message = Strings.get("have_not_started_this_session"),
                percentage = (learnersCount - learnersToStart.size) * 1.0f / learnersCount,
                canSendReminder = true
            )
        }

        private fun buildFinishUsersToRevive(
            learnersToFinish: List<Id<User>>,
            learnersCount: Int
        ): LearnersToRevive {
            // Same formula as the not-started case: 8 learners with 2 unfinished gives 0.75.
            return LearnersToRevive(
                userIds = learnersToFinish,
                highlight = Strings.get("x_learners", learnersToFinish.size),
                message = Strings.get("have_not_finished_this_session"),
                percentage = (learnersCount - learnersToFinish.size) * 1.0f / learnersCount,
                canSendReminder = true
            )
        }

        private fun buildNoneLearnersToRevive(): LearnersToRevive {
            // Empty highlight and a full 1.0 percentage; reminders are disabled because no learner
            // is listed.
            return LearnersToRevive(
                userIds = emptyList(),
                highlight = "",
                message = Strings.get("all_learners_finished_the_session"),
                percentage = 1.0f,
                canSendReminder = false
            )
        }
    }
}
