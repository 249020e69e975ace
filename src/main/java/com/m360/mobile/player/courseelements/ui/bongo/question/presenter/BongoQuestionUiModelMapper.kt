/*
 * Turns a loaded Bongo question into the content of its screen: the question text, the optional
 * description and media, and a placeholder whose icon, title and text come from fixed resource
 * keys.
 */
package com.m360.mobile.player.courseelements.ui.bongo.question.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.ui.bongo.question.BongoQuestionUiModel
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class BongoQuestionUiModelMapper(
    private val descriptionAndMediaUiModelMapper: DescriptionAndMediaUiModelMapper,
) {

    /**
     * The cast throws if the loaded element is not a Bongo question.
     */
    fun map(response: GetCourseElementInteractor.Response.Success): BongoQuestionUiModel.Content {
        // Only courseElement is read from the response; the attempt, user answer, edit flag and
        // media play no part in this model.
        val question = response.courseElement as CourseElement.Question.Bongo
        return BongoQuestionUiModel.Content(
            question = question.question,
            descriptionAndMedia = descriptionAndMediaUiModelMapper.map(question.description, question.linkedMediaId),
            placeholderContent = ErrorUiModel(
                icon = Drawables.getRes("ic_bongo_placeholder"),
                title = Strings.get("bongo_question_placeholder_title"),
                errorDescription = Strings.get("bongo_question_placeholder_text"),
            ),
        )
    }
}
