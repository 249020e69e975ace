/*
 * Applies a chosen group to the draft by recording its display name and recomputing, through the
 * presenter, whether the user may pin in it.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.group.core.entity.Group

internal class GroupSelectedUpdate(
    private val selectedGroupName: String,
    private val presenter: CreatePostPresenter,
    private val selectedGroup: Group,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * The presenter is asked each time invoke runs, not at construction, and the name comes from
     * selectedGroupName rather than from selectedGroup.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            groupName = selectedGroupName,
            userCanPin = presenter.getPinAuthorization(selectedGroup),
        )
}
