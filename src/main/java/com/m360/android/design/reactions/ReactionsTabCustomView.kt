/*
 * Inflates view_reactions_tab into a horizontal row and exposes the icon view directly, so the
 * caller sets its image, while the count goes through setContent.
 */
package com.m360.android.design.reactions

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.m360.android.design.R

/**
 * The content of a reactions tab: the reaction's [icon] and its count.
 */
class ReactionsTabCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val icon: ImageView
    private val countView: TextView

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_reactions_tab, this)
        icon = findViewById(R.id.reactionsTabIcon)
        countView = findViewById(R.id.reactionsTabCount)
    }

    /**
     * The count is shown as given; any formatting is the caller's.
     */
    fun setContent(count: String) {
        countView.text = count
    }
}
