/*
 * Wraps the portrait and banner sources the media repository gives for a user into UserPortrait
 * and UserBanner values. The optional timestamp is passed through unchanged and defaults to null.
 */
package com.m360.mobile.user.ui.image

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

class UserImageFactory(
    private val mediaContentRepository: MediaContentRepository,
) {
    fun getPortrait(userId: Id<User>, timestamp: Timestamp? = null): UserPortrait =
        UserPortrait(mediaContentRepository.getUserPortrait(userId, timestamp))

    fun getBanner(userId: Id<User>, timestamp: Timestamp? = null): UserBanner =
        UserBanner(mediaContentRepository.getUserBanner(userId, timestamp))
}
