/*
 * Only dismisses the group-selection prompt, as the cancel update does; groupName and userCanPin
 * are set by GroupSelectedUpdate.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object GroupChangedUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            groupSelectionPrompt = null,
        )
}
