package com.m360.android.design

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout

/**
 * A text view that shows at most [collapsedLines] lines followed by "Read more"; a tap expands
 * the whole text followed by "Read less", and another tap collapses it again.
 */
class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var collapsedLines: Int = DEFAULT_COLLAPSED_LINES

    private var fullText: CharSequence = ""
    private var isExpanded = false
    private var onCollapseListener: ((isCollapsed: Boolean) -> Boolean)? = null

    init {
        setOnClickListener {
            // The listener gets the state about to be shown; returning true keeps the current one.
            if (onCollapseListener?.invoke(isExpanded) == true) return@setOnClickListener
            isExpanded = !isExpanded
            render()
        }
    }

    fun setCollapsed(isCollapsed: Boolean) {
        isExpanded = !isCollapsed
        render()
    }

    fun setOnCollapseListener(listener: (isCollapsed: Boolean) -> Boolean) {
        onCollapseListener = listener
    }

    fun setText(text: String) {
        fullText = text
        isExpanded = false
        render()
    }

    private fun render() {
        // The collapsed cut is measured once the view is laid out.
        if (!isLaidOut) {
            super.setText(fullText, BufferType.NORMAL)
            doOnLayout { render() }
            return
        }
        super.setText(fullText, BufferType.NORMAL)
        val layout = layout ?: return
        if (layout.lineCount <= collapsedLines) return
        val label = context.getString(if (isExpanded) R.string.read_less else R.string.read_more)
        val shown = if (isExpanded) {
            fullText
        } else {
            // Leave room on the last line for the label.
            val end = (layout.getLineEnd(collapsedLines - 1) - label.length - ELLIPSIS.length)
                .coerceIn(0, fullText.length)
            fullText.subSequence(0, end).toString().trimEnd() + ELLIPSIS
        }
        val result = SpannableStringBuilder(shown).append(' ')
        val start = result.length
        result.append(label)
        result.setSpan(StyleSpan(Typeface.BOLD), start, result.length, 0)
        result.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.doveGray)),
            start,
            result.length,
            0,
        )
        super.setText(result, BufferType.SPANNABLE)
    }

    private companion object {
        const val DEFAULT_COLLAPSED_LINES = 3
        const val ELLIPSIS = "…"
    }
}
