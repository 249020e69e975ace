package com.m360.android.player.courseelements.ui.fillthegaps.question.view

import android.content.Context
import android.text.style.BackgroundColorSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import com.m360.android.design.fillthegaps.FillTheGapsSpanBuilder
import com.m360.android.player.R

/**
 * Spans of a fill-the-gaps question being answered: each gap is underlined on a light background,
 * a darker one for the selected gap; an extra line leaves room under the last line.
 */
class FillTheGapsQuestionSpanProvider(context: Context) : FillTheGapsSpanBuilder.SpanProvider {

    private val gapColor = ContextCompat.getColor(context, R.color.fill_the_gaps_gap_background)
    private val selectedGapColor = ContextCompat.getColor(context, R.color.fill_the_gaps_gap_selected_background)

    override fun getAnswerSpans(answer: String?, gapIndex: Int, isSelected: Boolean, isCorrect: Boolean): List<Any> =
        listOf(BackgroundColorSpan(if (isSelected) selectedGapColor else gapColor), UnderlineSpan())

    override fun shouldAddExtraLine(): Boolean = true
}
