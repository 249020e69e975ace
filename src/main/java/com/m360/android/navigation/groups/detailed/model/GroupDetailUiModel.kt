package com.m360.android.navigation.groups.detailed.model

import com.m360.mobile.util.ui.Image

/**
 * The header of a group page; the feed under it has its own ui model.
 */
sealed class GroupDetailUiModel {

    object Loading : GroupDetailUiModel()

    object Error : GroupDetailUiModel()

    /**
     * message is the group's HTML message, null once dismissed or when there is none.
     */
    data class Content(
        val groupId: String,
        val name: String,
        val logo: Image,
        val image: Image,
        val membersCount: String,
        val memberPortraits: List<Image>,
        val message: String?,
        val isAdmin: Boolean,
    ) : GroupDetailUiModel()
}
