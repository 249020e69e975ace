/*
 * Describes what the correction detail screen can show: a loading state, the loaded content
 * (question, learner, answer and each submission), or an error, as one sealed type.
 */
package com.m360.mobile.validations.ui.correction

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.M360Color
import com.m360.mobile.richtext.RichText
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image

sealed class CorrectionDetailUiModel {

    object Loading : CorrectionDetailUiModel()

    /**
     * The retry button has separate visibility and enabled flags, so it can be shown but disabled.
     * errorMessage defaults to null when no message is given.
     */
    data class Content(
        val trainingName: String,
        val courseName: String,
        val courseElementId: Id<CourseElement>,
        val questionType: CourseElement.QuestionType?,
        val answerId: Id<Answer>?,
        val courseId: Id<Course>,
        val userName: String,
        val answerDate: String,
        val userImage: Image,
        val questionTitle: String,
        val questionDescription: RichText?,
        val isRetryButtonVisible: Boolean,
        val isRetryButtonEnabled: Boolean,
        val errorMessage: String? = null,
        val instructions: RichText?,
        val submissions: List<Details>,
        val currentPage: Int,
    ) : CorrectionDetailUiModel() {

        /**
         * Holds one entry of submissions. starRating and result are nullable, and forumButtonText
         * defaults to null.
         */
        data class Details(
            val answerText: RichText?,
            val answerMediaIds: List<String>,
            val submissionText: String,
            val starRating: StarRatingUiModel?,
            val isEditable: Boolean,
            val result: Result?,
            val forumButtonText: String? = null,
        )

        /**
         * icon is a plain Int, shown together with text in color.
         */
        data class Result(
            val icon: Int,
            val text: String,
            val color: M360Color,
        )
    }

    /**
     * Wraps an ErrorUiModel so a failure is shown in place of Content.
     */
    data class Error(val error: ErrorUiModel) : CorrectionDetailUiModel()
}
