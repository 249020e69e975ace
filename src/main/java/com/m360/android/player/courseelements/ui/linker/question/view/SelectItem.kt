package com.m360.android.player.courseelements.ui.linker.question.view

import com.m360.mobile.player.courseelements.ui.linker.question.LinkerQuestionUiModel.Content.Item

/**
 * A row of the linker question: an item of the left column, the item of the right column linked to
 * it if any, and what a click on it does (null when the answer can't be edited).
 */
internal data class SelectItem(
    val item: Item,
    val linkedChoice: Pair<Item, Item>?,
    val onItemClick: ((Item) -> Unit)?,
)

/**
 * A possible answer of the select dialog: an item of the right column, and whether another item
 * of the left column is already linked to it.
 */
internal data class SelectAnswerItem(
    val item: Item,
    val isLinkedElsewhere: Boolean,
)
