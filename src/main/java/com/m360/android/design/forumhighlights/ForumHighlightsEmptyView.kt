/*
 * Card that inflates the no-message forum layout into itself and exposes its avatar ImageView,
 * looked up once at construction, for callers to fill.
 */
package com.m360.android.design.forumhighlights

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.m360.android.design.R

class ForumHighlightsEmptyView(context: Context, attrs: AttributeSet) : CardView(context, attrs) {

    val avatar: ImageView

    init {
        inflate(context, R.layout.view_forum_highlighted_no_message, this)
        avatar = findViewById(R.id.avatar)
    }
}
