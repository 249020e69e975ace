package com.m360.mobile.player.courseelements.ui.linker.question

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

/**
 * A linker question: the left and right items, and the links (left to right) given so far.
 */
sealed class LinkerQuestionUiModel {
    data class Content(
        val question: String,
        val descriptionAndMedia: QuestionDescriptionAndMedia?,
        val linkedMediaId: String?,
        val items: Pair<List<Item>, List<Item>>,
        val choices: List<Pair<Item, Item>>,
        val isComplete: Boolean,
        val isEditable: Boolean,
    ) : LinkerQuestionUiModel() {
        /**
         * One item of a side; [index] is its place in that side's list.
         */
        data class Item(
            val index: Int,
            val item: String,
        )
    }

    data class Error(val placeholderContent: ErrorUiModel) : LinkerQuestionUiModel()

    data object Loading : LinkerQuestionUiModel()
}
