/*
 * Turns a User into the profile header; both images are built from the user's id and modification
 * time, and each optional text becomes null when it is missing or blank.
 */
package com.m360.mobile.profile.ui

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory

class UserHeaderUiModelMapper(
    private val userImageFactory: UserImageFactory,
) {

    /** Blank texts count as not filled. */
    fun map(user: User): UserHeaderUiModel = UserHeaderUiModel(
        bannerImage = userImageFactory.getBanner(user.id, user.modifiedAt),
        portraitImage = userImageFactory.getPortrait(user.id, user.modifiedAt),
        name = user.name,
        title = user.job?.takeIf { it.isNotBlank() },
        twitterUrl = user.twitterLink?.takeIf { it.isNotBlank() },
        linkedInUrl = user.linkedInLink?.takeIf { it.isNotBlank() },
        biography = user.biography?.takeIf { it.isNotBlank() },
    )
}
