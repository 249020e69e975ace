/*
 * Declares suspending writes for profile details, profile picture and banner, each yielding an
 * Either of an untyped value or a Throwable.
 */
package com.m360.mobile.profile.core.boundary

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.profile.core.model.UserProfileUpdate
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface ProfileRepository {

    suspend fun updateProfile(update: UserProfileUpdate): Either<Any, Throwable>

    /**
     * Picture and banner updates take only a Media id, not image data.
     */
    suspend fun updateProfilePicture(mediaId: Id<Media>): Either<Any, Throwable>

    suspend fun updateBanner(mediaId: Id<Media>): Either<Any, Throwable>
}
