package com.m360.android.forum.ui.mentions

import com.m360.mobile.forum.core.entity.Mention

/**
 * Receives the clicks on the mentions of a post's text.
 */
interface OnMentionClickListener {
    fun onUserMentionClick(mention: Mention)
    fun onGroupMentionClick(mention: Mention)
}
