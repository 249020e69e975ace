/*
 * Turns a fill-the-gaps exercise from HTML into styled text where each gap holds the learner's
 * answer, followed by its correction when there is one. The HTML gaps become a placeholder and the
 * text is split on it. Between consecutive pieces, the answer and then the correction are appended
 * and styled with spans supplied by the SpanProvider, which alone decides their look and whether a
 * trailing newline is added.
 */
package com.m360.android.design.fillthegaps

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.m360.mobile.design.FillTheGaps

class FillTheGapsSpanBuilder(private val spanProvider: SpanProvider) {

    fun build(fillTheGaps: FillTheGaps): Spannable {
        val list = convertHtmlToText(fillTheGaps).split(PLACEHOLDER)
        val builder = SpannableStringBuilder()

        list.forEachIndexed { index, text ->
            builder.append(text)
            // The gap index equals the piece index: text with two gaps splits into three pieces,
            // so gaps 0 and 1 follow pieces 0 and 1, and nothing follows piece 2.
            if (index < list.lastIndex) {
                appendAnswerWithSpan(builder, index, fillTheGaps)
                appendCorrectionWithSpan(builder, index, fillTheGaps)
            }
        }

        if (spanProvider.shouldAddExtraLine()) {
            builder.append("\n")
        }

        return SpannableString.valueOf(builder)
    }

    // Gaps are underlined numbers in the HTML; they are separated, then replaced by a placeholder
    private fun convertHtmlToText(fillTheGaps: FillTheGaps): Spanned {
        // The digit run may be empty, so <u></u> also counts as a gap, while underlined text that
        // is not numeric stays as an underline.
        return HtmlCompat.fromHtml(
            fillTheGaps.htmlText
                .replace("</u><u>", "</u> <u>")
                .replace("""<u>[0-9]*</u>""".toRegex(), PLACEHOLDER),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    private fun appendAnswerWithSpan(builder: SpannableStringBuilder, index: Int, fillTheGaps: FillTheGaps) {
        val start = builder.length
        // A missing answer shows as six non-breaking spaces, so the gap still takes width and can
        // carry its spans.
        val text = fillTheGaps.answers[index] ?: NO_ANSWER
        // A gap counts as correct whenever it has no correction, including when it has no answer.
        val isCorrect = fillTheGaps.corrections[index] == null
        val isSelected = index == fillTheGaps.selectedGapIndex

        builder.append(text)

        // The provider receives the raw answer, which may be null, so it can tell a blank gap from
        // an answered one.
        val spans = spanProvider.getAnswerSpans(
            answer = fillTheGaps.answers[index],
            gapIndex = index,
            isSelected = isSelected,
            isCorrect = isCorrect,
        )
        // Exclusive bounds keep these spans from spreading onto text appended afterwards, such as
        // the correction.
        spans.forEach { span ->
            builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun appendCorrectionWithSpan(builder: SpannableStringBuilder, index: Int, fillTheGaps: FillTheGaps) {
        // If there is no correction, or the provider returns null from getCorrectionSpan, the
        // correction text is not appended at all.
        val correction = fillTheGaps.corrections[index] ?: return
        spanProvider.getCorrectionSpan()?.let { span ->
            val start = builder.length
            builder.append(correction)
            span.forEach {
                builder.setSpan(it, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    interface SpanProvider {
        fun getAnswerSpans(
            answer: String?,
            gapIndex: Int,
            isSelected: Boolean,
            isCorrect: Boolean,
        ): List<Any>

        fun getCorrectionSpan(): List<Any>? = null
        fun shouldAddExtraLine(): Boolean
    }

    companion object {
        private const val NO_ANSWER = "\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0"
        /**
         * If this text occurs in the exercise itself, split creates extra pieces, which shifts the
         * gap indexes.
         */
        private const val PLACEHOLDER = "##{}##"
    }
}
