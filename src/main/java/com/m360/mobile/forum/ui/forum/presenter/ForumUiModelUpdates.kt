package com.m360.mobile.forum.ui.forum.presenter

import com.m360.mobile.forum.ui.forum.model.ForumUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Applies [transform] when the forum shows content; Loading and Error stay as they are.
 */
internal fun MutableStateFlow<ForumUiModel>.updateContent(
    transform: (ForumUiModel.Content) -> ForumUiModel.Content,
) = update { if (it is ForumUiModel.Content) transform(it) else it }
