package com.m360.android.forum.ui.createpost.view.mentions

import android.text.style.ForegroundColorSpan
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * Marks a mention inside the text being written; it carries the mentioned user or group.
 */
class MentionSpan(val mention: CreatePostUiModel.Mention, color: Int) : ForegroundColorSpan(color)
