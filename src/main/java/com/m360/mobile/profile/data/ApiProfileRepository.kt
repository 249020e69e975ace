/*
 * Adapts the profile boundary to the HTTP API: each call converts its domain argument into the
 * API's form and returns the API's Either as it is, with the JSON reply widened to Any.
 */
package com.m360.mobile.profile.data

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.profile.core.boundary.ProfileRepository
import com.m360.mobile.profile.core.model.UserProfileUpdate
import com.m360.mobile.profile.data.api.ApiProfileBody
import com.m360.mobile.profile.data.api.ProfileApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

class ApiProfileRepository(private val api: ProfileApi) : ProfileRepository {

    /**
     * Each field is copied one to one, so empty strings are sent as they are rather than dropped.
     */
    override suspend fun updateProfile(update: UserProfileUpdate): Either<Any, Throwable> =
        api.updateProfile(
            ApiProfileBody(
                firstName = update.firstName,
                lastName = update.lastName,
                biography = update.biography,
                job = update.job,
                organisationName = update.organisationName,
                phone = update.phone,
                twitterLink = update.twitterLink,
                linkedInLink = update.linkedInLink,
            ),
        )

    /**
     * Only the raw id string is sent; the typed Id is unwrapped here.
     */
    override suspend fun updateProfilePicture(mediaId: Id<Media>): Either<Any, Throwable> = api.updatePicture(mediaId.raw)

    override suspend fun updateBanner(mediaId: Id<Media>): Either<Any, Throwable> = api.updateBanner(mediaId.raw)
}
