package com.m360.mobile.player.courseelements.ui.description.model

import com.m360.mobile.richtext.RichText

/**
 * The optional description and linked media of a question, shown in a dialog from the question.
 */
data class QuestionDescriptionAndMedia(
    val description: RichText?,
    val linkedMediaId: String?,
)
