/*
 * Builds the correction detail screen state from a successful correction response or an error, and
 * provides immutable edits for the star rating of the newest submission. The first map call
 * converts every detailed submission into a Details entry through toDetails, and opens the page on
 * the last one. updateAverage, updateElement and updateGeneralFeedback each work from the last
 * submission's star rating and return their result through updateSubmission. That helper copies
 * the content with only the last submission replaced. It therefore needs a non-empty submission
 * list.
 */
package com.m360.mobile.validations.ui.correction

import com.m360.mobile.design.Colors
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.richtext.RichTextUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatShortDate
import com.m360.mobile.validations.core.entity.Criterion
import com.m360.mobile.validations.core.entity.DetailedSubmission
import com.m360.mobile.validations.core.entity.GeneralFeedback
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.core.entity.mapSubmissionText
import com.m360.mobile.validations.core.interactor.GetCorrectionInteractor

class CorrectionDetailUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val uiModelMapper: ErrorUiModelMapper,
    private val starRatingUiModelMapper: StarRatingUiModelMapper,
    private val richTextUiModelMapper: RichTextUiModelMapper,
) {

    /**
     * The retry button starts hidden and disabled. currentPage is the index of the newest
     * submission: with three submissions it is 2, and an empty list gives -1.
     */
    fun map(success: GetCorrectionInteractor.Response.Success): CorrectionDetailUiModel.Content {
        // A missing first name becomes an empty string before it is passed to every submission's
        // star rating.
        val details = success.detailedSubmissions.toDetails(success.user.firstName.orEmpty())
        return CorrectionDetailUiModel.Content(
            trainingName = success.trainingName,
            courseName = success.courseName,
            courseElementId = success.correction.questionId.toId(),
            questionType = success.correction.questionType,
            answerId = success.answerId,
            courseId = success.correction.courseId.toId(),
            answerDate = Strings.format(
                "correction_answered_format",
                success.correction.answerDate.formatShortDate(),
            ),
            userName = success.user.name.orEmpty(),
            userImage = userImageFactory.getPortrait(success.user.id),
            questionTitle = success.correction.questionTitle,
            questionDescription = success.questionDescription?.let { richTextUiModelMapper.map(it) },
            instructions = success.instructions?.let { richTextUiModelMapper.map(it) },
            isRetryButtonVisible = false,
            isRetryButtonEnabled = false,
            submissions = details,
            currentPage = details.size - 1,
        )
    }

    /**
     * The ids are collected once, so each label is built from the full id list plus a 1-based
     * position (index 0 gives displayIndex 1). Only a ToAssess submission is editable, and that
     * one flag controls both the details and the star rating's editability.
     */
    private fun List<DetailedSubmission>.toDetails(firstName: String): List<CorrectionDetailUiModel.Content.Details> {
        val ids = map { it.submission.id }
        return mapIndexed { index, detailedSubmission ->
            val displayIndex = index + 1
            val isSubmittable = detailedSubmission.submission.status == Submission.Status.ToAssess
            CorrectionDetailUiModel.Content.Details(
                answerText = detailedSubmission.submission.text?.let { richTextUiModelMapper.map(it) },
                answerMediaIds = detailedSubmission.submission.mediaIds,
                submissionText = ids.mapSubmissionText(displayIndex),
                starRating = mapStarRating(
                    criteria = detailedSubmission.criteria,
                    generalFeedback = detailedSubmission.generalFeedback,
                    isEditable = isSubmittable,
                    firstName = firstName,
                ),
                isEditable = isSubmittable,
                result = getResult(detailedSubmission.submission.status),
            )
        }
    }

    // Submissions still waiting for assessment have no result yet
    fun getResult(status: Submission.Status?) = when (status) {
        // A missing status is treated like ToAssess and shows no result.
        null -> null

        Submission.Status.ToAssess -> null

        // Each settled status has its own icon, label and foreground colour: success, warning for
        // a retry, critical for a rejection.
        Submission.Status.Success -> CorrectionDetailUiModel.Content.Result(
            icon = Drawables.getRes("ic_success"),
            text = Strings.format("validated"),
            color = Colors.foregroundSuccess,
        )

        Submission.Status.ToRetry -> CorrectionDetailUiModel.Content.Result(
            icon = Drawables.getRes("ic_retry"),
            text = Strings.format("try_again"),
            color = Colors.foregroundWarning,
        )

        Submission.Status.Failure -> CorrectionDetailUiModel.Content.Result(
            icon = Drawables.getRes("ic_failure"),
            text = Strings.format("rejected"),
            color = Colors.foregroundCritical,
        )
    }

    /**
     * Only reorders the arguments into the order that starRatingUiModelMapper.map takes.
     */
    fun mapStarRating(
        criteria: List<Criterion>,
        generalFeedback: GeneralFeedback,
        isEditable: Boolean,
        firstName: String,
    ) = starRatingUiModelMapper.map(criteria, isEditable, firstName, generalFeedback)

    /**
     * Wraps the shared error mapping in this screen's Error state.
     */
    fun map(error: M360Error) = CorrectionDetailUiModel.Error(uiModelMapper.mapError(error))

    /**
     * Only the newest submission is recalculated. If it has no star rating, it stays null.
     */
    fun updateAverage(content: CorrectionDetailUiModel.Content): CorrectionDetailUiModel.Content {
        val starRating = content.submissions.last().starRating
        return content.updateSubmission(
            starRatingUiModel = starRating?.let { starRatingUiModelMapper.updateAverage(it) },
        )
    }

    /**
     * Replaces every criterion whose id equals the updated one. If no id matches, the criteria
     * list keeps its old contents.
     */
    fun updateElement(
        content: CorrectionDetailUiModel.Content,
        updated: StarRatingUiModel.CriterionUiModel,
    ): CorrectionDetailUiModel.Content {
        val starRating = content.submissions.last().starRating
        return content.updateSubmission(
            starRatingUiModel = starRating?.copy(
                criteria = starRating.criteria.map {
                    if (it.id == updated.id) {
                        updated
                    } else {
                        it
                    }
                },
            ),
        )
    }

    /**
     * Only the feedback text changes. Any other fields of generalFeedback are carried over by
     * copy.
     */
    fun updateGeneralFeedback(
        content: CorrectionDetailUiModel.Content,
        newValue: String,
    ): CorrectionDetailUiModel.Content {
        val starRating = content.submissions.last().starRating
        return content.updateSubmission(
            starRatingUiModel = starRating?.copy(
                generalFeedback = starRating.generalFeedback.copy(feedback = newValue),
            ),
        )
    }

    /**
     * last() throws on an empty submission list. dropLast(1) plus the new entry keeps the size and
     * order the same and leaves earlier submissions untouched. For example, [a, b, c] becomes [a,
     * b, c'].
     */
    private fun CorrectionDetailUiModel.Content.updateSubmission(
        starRatingUiModel: StarRatingUiModel?,
    ): CorrectionDetailUiModel.Content {
        val submission = submissions.last().copy(
            starRating = starRatingUiModel,
        )
        return copy(
            submissions = this.submissions.dropLast(1) + submission,
        )
    }
}
