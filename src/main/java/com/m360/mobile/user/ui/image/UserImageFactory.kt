package com.m360.mobile.user.ui.image

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

class UserImageFactory(
    private val mediaContentRepository: MediaContentRepository,
) {
    fun getPortrait(userId: Id<User>): UserPortrait =
        UserPortrait(mediaContentRepository.getUserPortrait(userId))

    fun getBanner(userId: Id<User>): UserBanner =
        UserBanner(mediaContentRepository.getUserBanner(userId))
}
