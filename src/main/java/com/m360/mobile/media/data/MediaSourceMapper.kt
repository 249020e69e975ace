/*
 * Maps a media source to its API form, keeping the id and turning each collection into the API's
 * matching plural collection value.
 */
package com.m360.mobile.media.data

import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.data.api.ApiMediaSource

internal fun MediaSource.toApi(): ApiMediaSource = ApiMediaSource(
    _id = id,
    collection = when (collection) {
        MediaSource.Collection.User -> ApiMediaSource.Collection.users
        MediaSource.Collection.Group -> ApiMediaSource.Collection.groups
        MediaSource.Collection.Course -> ApiMediaSource.Collection.courses
    },
)
