package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.group.core.entity.Group

/**
 * Update the content with the name of the given group.
 */
private class BetterGroupNameUpdate(
    private val group: Group,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * Only the name is replaced; every other field of the content is kept as is.
     */
    override fun invoke(initialContent: CreatePostUiModel.Content) =
        initialContent.copy(
            groupName = group.name,
        )
}
