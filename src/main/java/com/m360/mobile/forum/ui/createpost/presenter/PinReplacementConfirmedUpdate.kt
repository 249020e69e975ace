/*
 * Dismisses only the pin-replacement prompt, so a bulk-message prompt shown alongside it stays
 * open for its own answer.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object PinReplacementConfirmedUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            pinReplacementPrompt = null,
        )
}
