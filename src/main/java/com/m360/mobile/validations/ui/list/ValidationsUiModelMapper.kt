/*
 * Turns the result of fetching validations into the list screen's UI model. A failed fetch becomes
 * an error state. A fetch with no items at all becomes the empty state. Otherwise, open
 * corrections and assessments fill the pending tab and archived ones fill the done tab. Each of
 * the two lists is ordered by the chosen sorting before it is wrapped, and every row's author is
 * looked up in the users map sent with the response.
 */
package com.m360.mobile.validations.ui.list

import com.m360.mobile.design.Colors
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.design.M360Color
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.validations.core.entity.Assessment
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.entity.Correction
import com.m360.mobile.validations.core.entity.ValidationSorting
import com.m360.mobile.validations.core.interactor.GetValidationsInteractor

class ValidationsUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {

    /**
     * A successful response with at least one item in any of its four lists always yields Content,
     * even if one tab ends up empty.
     */
    fun map(
        response: GetValidationsInteractor.Response,
        sortingStrategy: ValidationSorting,
        activeTab: Tab,
    ): ValidationsUiModel = when (response) {
        is GetValidationsInteractor.Response.Failure -> ValidationsUiModel.Error(
            errorUiModelMapper.mapError(response.error),
        )

        is GetValidationsInteractor.Response.Success ->
            if (isEmpty(response)) ValidationsUiModel.Empty else map(response, sortingStrategy, activeTab)
    }

    /**
     * Only true when all four lists are empty. Nonempty archived lists alone are enough to show
     * Content with an empty pending tab.
     */
    private fun isEmpty(success: GetValidationsInteractor.Response.Success) =
        success.assessments.isEmpty() && success.archivedAssessments.isEmpty() && success.corrections.isEmpty() && success.archivedCorrections.isEmpty()

    /**
     * The local extensions read response.users, so they only work inside this call. Corrections
     * are concatenated before assessments, and both sorts are stable, so on equal keys corrections
     * keep their place ahead of assessments.
     */
    fun map(
        response: GetValidationsInteractor.Response.Success,
        sortingStrategy: ValidationSorting,
        activeTab: Tab,
    ): ValidationsUiModel.Content {
        fun List<Correction>.modelsBySessionForCorrections(mapper: ValidationsUiModelMapper): List<Pair<String, OpenQuestionUiModel>> {
            return map { Pair(it.sessionId, mapper.toUiModel(it, response.users)) }
        }

        fun List<Assessment>.modelsBySessionForAssessments(mapper: ValidationsUiModelMapper): List<Pair<String, OpenQuestionUiModel>> {
            // An assessment without a session gets an empty key, which sorts after every nonempty
            // session id in descending order.
            return map { Pair(it.sessionId.orEmpty(), mapper.toUiModel(it, response.users)) }
        }

        // Session ids are compared as strings, so descending puts "s9" before "s10".
        fun List<Pair<String, OpenQuestionUiModel>>.sortedBySession(): List<OpenQuestionUiModel> {
            return sortedByDescending { it.first }.map { it.second }
        }

        fun List<Correction>.modelsByDateForCorrections(mapper: ValidationsUiModelMapper): List<Pair<Timestamp, OpenQuestionUiModel>> {
            return map { Pair(it.answerDate, mapper.toUiModel(it, response.users)) }
        }

        fun List<Assessment>.modelsByDateForAssessments(mapper: ValidationsUiModelMapper): List<Pair<Timestamp, OpenQuestionUiModel>> {
            return map { Pair(it.dateReached, mapper.toUiModel(it, response.users)) }
        }

        // Compares raw milliseconds. For example, answers at 2000 and 5000 come out as 5000 then
        // 2000, and sortedByDateAscending below gives the reverse.
        fun List<Pair<Timestamp, OpenQuestionUiModel>>.sortedByDateDescending(): List<OpenQuestionUiModel> {
            return sortedByDescending { it.first.milliseconds }.map { it.second }
        }

        fun List<Pair<Timestamp, OpenQuestionUiModel>>.sortedByDateAscending(): List<OpenQuestionUiModel> {
            return sortedBy { it.first.milliseconds }.map { it.second }
        }

        val incoming = when (sortingStrategy) {
            ValidationSorting.Oldest -> (
                response.corrections.modelsByDateForCorrections(this) + response.assessments.modelsByDateForAssessments(
                    this
                )
            ).sortedByDateAscending()

            ValidationSorting.Newest -> (
                response.corrections.modelsByDateForCorrections(this) + response.assessments.modelsByDateForAssessments(
                    this
                )
            ).sortedByDateDescending()

            ValidationSorting.Session -> (
                response.corrections.modelsBySessionForCorrections(this) + response.assessments.modelsBySessionForAssessments(
                    this
                )
            ).sortedBySession()
        }

        // Uses the same sorting as the pending list, applied to the archived corrections and
        // assessments only.
        val archived = when (sortingStrategy) {
            ValidationSorting.Oldest -> (
                response.archivedCorrections.modelsByDateForCorrections(this) + response.archivedAssessments.modelsByDateForAssessments(
                    this
                )
            ).sortedByDateAscending()

            ValidationSorting.Newest -> (
                response.archivedCorrections.modelsByDateForCorrections(this) + response.archivedAssessments.modelsByDateForAssessments(
                    this
                )
            ).sortedByDateDescending()

            ValidationSorting.Session -> (
                response.archivedCorrections.modelsBySessionForCorrections(this) + response.archivedAssessments.modelsBySessionForAssessments(
                    this
                )
            ).sortedBySession()
        }

        // Each tab is marked Empty on its own, so one tab can hold rows while the other shows its
        // empty state.
        return ValidationsUiModel.Content(
            pending = if (incoming.isEmpty()) ValidationTabUiModel.Empty else ValidationTabUiModel.Content(
                incoming,
            ),
            done = if (archived.isEmpty()) ValidationTabUiModel.Empty else ValidationTabUiModel.Content(
                archived,
            ),
            activeTab = activeTab,
        )
    }

    private fun toUiModel(correction: Correction, users: Map<String, User>): OpenQuestionUiModel {
        // getValue throws if the author id is missing from the users map, so the response must
        // include every author it references.
        val author = users.getValue(correction.authorId)
        // Branches are checked in order. An unset result that is not awaiting assessment shows the
        // retry icon. An unset result that is still awaiting assessment falls through to no icon.
        val (icon, color) = when {
            correction.isSuccess == true -> Pair(Drawables.getRes("ic_check"), Colors.correctAnswer)

            correction.isSuccess == null && !correction.toAssess -> Pair(
                Drawables.getRes("ic_stroke_retry"),
                Colors.waitingAnswer,
            )

            correction.isSuccess == false -> Pair(Drawables.getRes("ic_cross"), Colors.wrongAnswer)

            else -> Pair(null, null)
        }

        return OpenQuestionUiModel(
            elementId = correction.id,
            userName = author.name.orEmpty(),
            userImage = userImageFactory.getPortrait(author.id),
            title = correction.questionTitle,
            resultIcon = icon,
            resultIconColor = color,
        )
    }

    private fun toUiModel(assessment: Assessment, users: Map<String, User>): OpenQuestionUiModel {
        // Like the correction mapping, this fails if the author is absent from users.
        val author = users.getValue(assessment.authorId)

        // The explicit nullable type arguments let the no-icon branch share one pair type with the
        // icon branches.
        val (icon, color) = when (assessment.result) {
            AssessmentResult.NotAssessed -> Pair<Int?, M360Color?>(null, null)
            is AssessmentResult.Assessed -> if (assessment.isSuccessful() != false) Pair(
                Drawables.getRes("ic_check"),
                Colors.correctAnswer,
            ) else Pair(Drawables.getRes("ic_cross"), Colors.wrongAnswer)
        }

        return OpenQuestionUiModel(
            elementId = assessment.id,
            userName = author.name.orEmpty(),
            userImage = userImageFactory.getPortrait(author.id),
            title = assessment.title,
            resultIcon = icon,
            resultIconColor = color,
        )
    }
}
