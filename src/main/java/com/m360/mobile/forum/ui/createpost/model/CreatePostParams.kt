/*
 * Settings for creating a post: a collection type plus optional target, course, program and path
 * session ids.
 */
package com.m360.mobile.forum.ui.createpost.model

import com.m360.mobile.forum.core.entity.PostCollectionType

/**
 * Training previews are left out unless this is set.
 */
data class CreatePostParams(
    val collectionType: PostCollectionType,
    val targetId: String?,
    val courseId: String? = null,
    val programId: String? = null,
    val pathSessionId: String? = null,
    val shouldIncludeTrainingPreviews: Boolean = false,
)
