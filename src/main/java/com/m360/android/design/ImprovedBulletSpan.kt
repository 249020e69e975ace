package com.m360.android.design

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * A bullet span whose round bullet has the given [bulletRadius] (px) and is followed by [gapWidth]
 * px before the text, centred on the first line of its paragraph.
 */
class ImprovedBulletSpan(
    private val bulletRadius: Int,
    private val gapWidth: Int,
    private val color: Int? = null,
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        first: Boolean, layout: Layout?,
    ) {
        if ((text as? Spanned)?.getSpanStart(this) != start) return
        val oldStyle = paint.style
        val oldColor = paint.color
        paint.style = Paint.Style.FILL
        color?.let { paint.color = it }
        val lineTop = layout?.getLineTop(layout.getLineForOffset(start))?.toFloat() ?: top.toFloat()
        val lineBottom = layout?.getLineBottom(layout.getLineForOffset(start))?.toFloat() ?: bottom.toFloat()
        val cy = (lineTop + lineBottom) / 2f
        val cx = x + dir * bulletRadius.toFloat()
        canvas.drawCircle(cx, cy, bulletRadius.toFloat(), paint)
        paint.style = oldStyle
        paint.color = oldColor
    }
}
