package com.m360.mobile.design

/**
 * A fill-the-gaps text: the HTML in which each gap is an underlined number, the learner's answer
 * per gap index, the correction per gap index (null when the gap is right) and the gap being
 * edited, if any.
 */
data class FillTheGaps(
    val htmlText: String,
    val answers: Map<Int, String?>,
    val corrections: Map<Int, String?> = emptyMap(),
    val selectedGapIndex: Int? = null,
) {
    /**
     * The number of gaps: the underlined numbers of the HTML, adjacent ones counted apart.
     */
    val gapCount: Int
        get() = Regex("<u>[0-9]*</u>").findAll(htmlText.replace("</u><u>", "</u> <u>")).count()
}
