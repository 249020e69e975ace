/*
 * Supplies the span lists that FillTheGapsSpanBuilder applies to a corrected text: getAnswerSpans
 * picks the look from isCorrect alone, ignoring the answer, index and selection, and
 * getCorrectionSpan styles the expected answer the same way as a right one. Every list ends with a
 * new line-spacing span.
 */
package com.m360.android.player.courseelements.ui.fillthegaps.correction.view

import android.content.Context
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.m360.android.design.fillthegaps.FillTheGapsSpanBuilder
import com.m360.android.player.R

/**
 * Spans of a corrected fill-the-gaps text: right answers in green, wrong ones struck through in
 * red and followed by the expected answer in green; lines get [lineSpacing] more room below.
 */
class FillTheGapsCorrectionSpanProvider(
    context: Context,
    private val lineSpacing: Float,
) : FillTheGapsSpanBuilder.SpanProvider {

    /**
     * Colours are resolved once from the context, so a theme change needs a new provider.
     */
    private val correctColor = ContextCompat.getColor(context, R.color.fill_the_gaps_correct)
    private val wrongColor = ContextCompat.getColor(context, R.color.fill_the_gaps_wrong)

    override fun getAnswerSpans(answer: String?, gapIndex: Int, isSelected: Boolean, isCorrect: Boolean): List<Any> =
        if (isCorrect) {
            listOf(ForegroundColorSpan(correctColor), StyleSpan(Typeface.BOLD), lineSpacingSpan())
        } else {
            listOf(ForegroundColorSpan(wrongColor), StrikethroughSpan(), lineSpacingSpan())
        }

    override fun getCorrectionSpan(): List<Any> =
        listOf(ForegroundColorSpan(correctColor), StyleSpan(Typeface.BOLD), lineSpacingSpan())

    override fun shouldAddExtraLine(): Boolean = false

    /**
     * A new span is made for each list rather than shared; it widens descent and bottom by
     * lineSpacing truncated to whole pixels, e.g. 4.7f adds 4 px under each line it covers.
     */
    private fun lineSpacingSpan() = LineHeightSpan { _, _, _, _, _, fontMetrics ->
        fontMetrics.descent += lineSpacing.toInt()
        fontMetrics.bottom += lineSpacing.toInt()
    }
}
