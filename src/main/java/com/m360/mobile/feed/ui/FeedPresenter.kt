package com.m360.mobile.feed.ui

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

/**
 * What a feed screen reports to its presenter; screens that show a feed (main feed, group, program,
 * user wall, user profile) implement it, mostly by forwarding to the shared feed helper.
 */
interface FeedPresenter {
    fun onFeedRefresh()
    fun onEndOfFeedReached()
    fun onShowMedia(mediaId: Id<Media>)
    fun onLiked(likeId: String, likeCollection: String)
    fun onUnlike(likeId: String, likeCollection: String)
    fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int)
    fun onPostPublished(postId: String)
    fun onOpenPostActions(postId: String)
    fun onPostReport(postId: String)
    fun onPostBlock(postId: String)
    fun onPostPinStateToggle(postId: String, confirmed: Boolean)
    fun onCancelPinConfirmation()
    fun onClosePostActions()
    fun onBannerDismiss()
    fun onPinnedPostsFooterClick()
}
