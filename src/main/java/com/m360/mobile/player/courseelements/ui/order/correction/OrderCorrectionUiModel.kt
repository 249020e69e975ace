/*
 * Holds what a correction screen shows for an ordering question: the learner's sequence and the
 * correct sequence as colored numbered chips, plus the item labels.
 */
package com.m360.mobile.player.courseelements.ui.order.correction

import com.m360.mobile.design.M360Color
import com.m360.mobile.player.correction.ui.CorrectionUiModel
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia

public data class OrderCorrectionUiModel(
    val question: String,
    val descriptionAndMedia: QuestionDescriptionAndMedia?,
    val userOrderText: List<ColoredItem>,
    val correctionTitle: String,
    val correctionOrderText: List<ColoredItem>,
    val items: List<Item>,
) : CorrectionUiModel.BodyUiModel {

    public data class Item(val displayedIndex: String, val text: String)

    /**
     * The index is 1-based, because the mapper adds one to each zero-based position.
     */
    public data class ColoredItem(val color: M360Color, val index: Int)
}
