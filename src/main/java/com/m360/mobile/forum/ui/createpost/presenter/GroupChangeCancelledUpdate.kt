/*
 * Dismisses the group-selection prompt without touching groupName, so the previously chosen group
 * remains on the draft.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object GroupChangeCancelledUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            groupSelectionPrompt = null,
        )
}
