/*
 * Turns the correction interactor's result into the screen model: a success becomes Content with
 * one Details page per detailed submission, and an error becomes Error through the shared error
 * mapper. The question description, the instructions and each submission text go through the rich
 * text mapper. Each page's star rating is built read-only with the learner's first name. The
 * opening page is the last submission, so with three submissions currentPage is 2, and with none
 * it is -1.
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
import com.m360.mobile.validations.core.entity.DetailedSubmission
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.core.entity.mapSubmissionText
import com.m360.mobile.validations.core.interactor.GetCorrectionInteractor

class LearnerCorrectionDetailUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val uiModelMapper: ErrorUiModelMapper,
    private val starRatingUiModelMapper: StarRatingUiModelMapper,
    private val richTextUiModelMapper: RichTextUiModelMapper,
) {
    fun map(
        success: GetCorrectionInteractor.Response.Success,
        showForumButton: Boolean
    ): CorrectionDetailUiModel = CorrectionDetailUiModel.Content(
        trainingName = success.trainingName,
        courseName = success.courseName,
        courseElementId = success.correction.questionId.toId(),
        questionType = success.correction.questionType,
        answerId = success.answerId,
        courseId = success.correction.courseId.toId(),
        userName = success.user.name ?: "",
        answerDate = Strings.format(
            "correction_answered_format",
            success.correction.answerDate.formatShortDate()
        ),
        userImage = userImageFactory.getPortrait(success.user.id),
        questionTitle = success.correction.questionTitle,
        questionDescription = success.questionDescription?.let { richTextUiModelMapper.map(it) },
        isRetryButtonVisible = !success.correction.toAssess,
        isRetryButtonEnabled = success.correction.isSuccess == null,
        instructions = success.instructions?.let { richTextUiModelMapper.map(it) },
        submissions = success.detailedSubmissions.toDetails(
            userFirstName = success.user.firstName.orEmpty(),
            commentCount = success.commentCount,
            showForumButton = showForumButton
        ),
        currentPage = success.detailedSubmissions.size - 1
    )

    private fun List<DetailedSubmission>.toDetails(
        userFirstName: String,
        commentCount: Int,
        showForumButton: Boolean
    ): List<CorrectionDetailUiModel.Content.Details> {
        // The ids are collected once, so each page's label comes from mapSubmissionText with its
        // 1-based position: index 0 gives 1 and index 2 gives 3.
        val submissionIds = map { it.submission.id }
        return mapIndexed { index, submission ->
            CorrectionDetailUiModel.Content.Details(
                submission.submission.text?.let(richTextUiModelMapper::map),
                submission.submission.mediaIds,
                submissionIds.mapSubmissionText(index + 1),
                starRatingUiModelMapper.map(
                    criteria = submission.criteria,
                    isEditable = false,
                    firstName = userFirstName,
                    generalFeedback = submission.generalFeedback,
                ),
                false,
                submission.submission.status.getResult(),
                getForumButtonText(commentCount, showForumButton),
            )
        }
    }

    /**
     * Maps a submission status to a colored result badge. ToAssess and a missing status both give
     * no badge.
     */
    private fun Submission.Status?.getResult() = when (this) {
        Submission.Status.Failure -> CorrectionDetailUiModel.Content.Result(
            icon = Drawables.getRes("ic_failure"),
            text = Strings.format("rejected"),
            color = Colors.foregroundCritical,
        )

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

        Submission.Status.ToAssess, null -> null
    }

    /**
     * Returns null to hide the button when the forum is off. Zero comments uses a fixed string.
     * Any other count uses a plural string in which the count both picks the form and fills the
     * text, so 3 gives the form for 3 with 3 inserted.
     */
    private fun getForumButtonText(commentCount: Int, showForumButton: Boolean): String? =
        if (!showForumButton) {
            null
        } else {
            when (commentCount) {
                0 -> Strings.get("corrections_forum_button_no_comment")
                else -> Strings.formatQuantity("corrections_forum_button", commentCount, commentCount)
            }
        }

    fun map(error: M360Error): CorrectionDetailUiModel.Error =
        CorrectionDetailUiModel.Error(
            error = uiModelMapper.mapError(error)
        )
}
