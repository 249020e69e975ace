package com.m360.mobile.design

/**
 * The course summary shown in the player: one [Element] per course element (plus the end), and
 * the index of the element being played.
 */
data class PlayerProgressSummaryUiModel(
    val elements: List<Element>,
    val activeIndex: Int,
) {
    /**
     * [type] gives the element's icon (drawable resource) and the colour of a finished element.
     */
    data class Element(
        val id: String,
        val title: String,
        val type: Type,
        val isHighlight: Boolean,
        val isActive: Boolean,
        val isFinished: Boolean,
    )

    data class Type(
        val iconRes: Int,
        val finishedColor: M360Color,
    )
}
