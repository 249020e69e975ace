/*
 * Describes the session-selection screen as one of three states: loading, an error, or a list of
 * sessions ready to show. Each session carries display-ready text, a summary of where it stands in
 * time, its classrooms with their slots, and one Action telling which enrolment case applies.
 */
package com.m360.mobile.path.ui.sessionselection

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.util.Id

/**
 * The sessions of a path the learner can pick from.
 */
sealed class SessionSelectionUiModel {

    data object Loading : SessionSelectionUiModel()

    data class Error(val error: ErrorUiModel) : SessionSelectionUiModel()

    /**
     * isRefreshing defaults to false; a refresh can set it while the current sessions stay in the
     * model.
     */
    data class Content(
        val sessions: List<Session>,
        val isRefreshing: Boolean = false,
    ) : SessionSelectionUiModel() {

        /**
         * remainingSeats is preformatted text and may be null, as may a slot's address.
         */
        data class Session(
            val id: Id<PathSession>,
            val summary: Summary,
            val remainingSeats: String?,
            val action: Action,
            val classrooms: List<Classroom>,
        ) {
            data class Summary(
                val title: String,
                val date: String,
                val hasStarted: Boolean,
                val hasEnded: Boolean,
                val timeBeforeStartingText: String,
            )

            data class Classroom(
                val title: String,
                val slots: List<Slot>,
            ) {
                data class Slot(
                    val date: String,
                    val time: String,
                    val address: String?,
                    val isAvailable: Boolean,
                )
            }

            enum class Action {
                Register,
                EnrollmentRequest,
                PluginEnrollmentRequest,
                FullSession,
            }
        }
    }
}
