/*
 * Forum destinations: a collection by its type and id, or a single post.
 */
package com.m360.mobile.forum.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class ForumNavigation : Navigation() {
  data class Collection(
    val collectionType: String,
    val collectionId: String,
  ) : ForumNavigation()

  /**
   * Reply mode is off unless the caller sets it.
   */
  data class Post(
    val postId: String,
    val isReplyMode: Boolean = false,
  ) : ForumNavigation()
}
