package com.m360.mobile.player.courseplayer.ui

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.PlayerProgressSummaryUiModel
import com.m360.mobile.util.Id
import kotlin.time.Duration
import com.m360.mobile.course.core.entity.CourseElement as CourseElementEntity

/**
 * The course player: loading, the pages of the course being played, or a failure screen.
 */
sealed class CoursePlayerUiModel {
    data object Loading : CoursePlayerUiModel()

    /**
     * [progress] is in percent; previous and next tell whether the pages beside the active one can
     * be reached.
     */
    data class Content(
        val spentTime: Duration,
        val progress: Int,
        val summary: PlayerProgressSummaryUiModel,
        val pages: List<Page>,
        val isPreviousAccessible: Boolean,
        val isNextAccessible: Boolean,
    ) : CoursePlayerUiModel() {
        sealed class Page {
            /** An element to play: a media, a sheet, or a question not answered yet. */
            data class CourseElement(
                val courseElement: CourseElementEntity,
                val courseId: Id<Course>,
                val attemptId: Id<Attempt>,
                val isActive: Boolean,
                val isSocialActionsEnabled: Boolean,
            ) : Page()

            /** An element of a course played by the Rustici engine. */
            data class RusticiElement(
                val attemptId: Id<Attempt>,
                val courseElement: CourseElementEntity,
                val isActive: Boolean,
                val courseId: Id<Course>,
            ) : Page()

            /** The correction of an answered question. */
            data class Correction(
                val courseElement: CourseElementEntity.Question,
                val courseId: Id<Course>,
                val isSocialActionsEnabled: Boolean,
            ) : Page()

            /**
             * The end of the course, once every step is completed; [isForPreviewPurpose] when the
             * course is not played for real.
             */
            data class End(
                val courseId: Id<Course>,
                val isSocialActionsEnabled: Boolean,
                val isForPreviewPurpose: Boolean,
                val pathSessionId: String?,
            ) : Page() {
                /** The course was finished in a real attempt, not a preview. */
                val isFinished: Boolean get() = !isForPreviewPurpose
            }
        }
    }

    data class Failed(val placeholderContent: ErrorUiModel) : CoursePlayerUiModel()
}
