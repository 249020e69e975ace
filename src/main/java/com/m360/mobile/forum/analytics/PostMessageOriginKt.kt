/*
 * Maps a post collection type to the analytics origin of a posted message. Any type other than the
 * five listed falls back to FORUM, the same as Posts.
 */
@file:JvmName("PostMessageOriginKt")

package com.m360.mobile.forum.analytics

import com.m360.mobile.forum.core.entity.PostCollectionType

internal fun PostCollectionType.toPostMessageOrigin(): PostMessageOrigin {
  return when (this) {
    PostCollectionType.Posts -> PostMessageOrigin.FORUM
    PostCollectionType.Groups -> PostMessageOrigin.GROUP
    PostCollectionType.Users -> PostMessageOrigin.USER
    PostCollectionType.ProgramSession -> PostMessageOrigin.PROGRAM
    PostCollectionType.PathSessions -> PostMessageOrigin.PATH
    else -> PostMessageOrigin.FORUM
  }
}
