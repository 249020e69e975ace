/*
 * Presents one user's wall by handing all the feed work to a FeedPresenterHelper. start turns the
 * user id into a FeedSource.User and triggers the first load, and every FeedPresenter event is
 * forwarded unchanged. The screen observes uiModel for state and navigation for one-shot media
 * viewer events. Both are the helper's own flows, so no copy or sync step sits between presenter
 * and helper.
 */
package com.m360.mobile.feed.ui

import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.feed.ui.presenter.FeedPresenterHelper
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.toId

/**
 * A user's wall: the feed of that user.
 */
class UserFeedPresenter(
    private val feedHelper: FeedPresenterHelper,
) : FeedPresenter {

    /**
     * This starts at the FeedUiModel defaults, with isLoading true, until the first load ends.
     */
    val uiModel: KmpStateFlow<FeedUiModel> = feedHelper.uiModel
    val navigation: KmpFlow<MediaViewerNavigation> = feedHelper.navigation

    /**
     * start must come first: until it runs the helper has no source, so refresh, paging and likes
     * do nothing.
     */
    fun start(userId: String) {
        // Calling start again switches the source and reloads, which cancels any load still
        // running.
        feedHelper.start(FeedSource.User(userId.toId()))
    }

    /**
     * Each override below passes its arguments straight through, and the behavior lives in
     * FeedPresenterHelper.
     */
    override fun onFeedRefresh() = feedHelper.onFeedRefresh()
    override fun onEndOfFeedReached() = feedHelper.onEndOfFeedReached()
    override fun onShowMedia(mediaId: Id<Media>) = feedHelper.onShowMedia(mediaId)
    override fun onLiked(likeId: String, likeCollection: String) = feedHelper.onLiked(likeId, likeCollection)
    override fun onUnlike(likeId: String, likeCollection: String) = feedHelper.onUnlike(likeId, likeCollection)
    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) =
        feedHelper.onFeedItemCommentCountUpdate(feedItemId, commentCount)
    override fun onPostPublished(postId: String) = feedHelper.onPostPublished(postId)
    override fun onOpenPostActions(postId: String) = feedHelper.onOpenPostActions(postId)
    override fun onPostReport(postId: String) = feedHelper.onPostReport(postId)
    override fun onPostBlock(postId: String) = feedHelper.onPostBlock(postId)
    override fun onPostPinStateToggle(postId: String, confirmed: Boolean) = feedHelper.onPostPinStateToggle(postId, confirmed)
    override fun onCancelPinConfirmation() = feedHelper.onCancelPinConfirmation()
    override fun onClosePostActions() = feedHelper.onClosePostActions()
    override fun onBannerDismiss() = feedHelper.onBannerDismiss()
    override fun onPinnedPostsFooterClick() = feedHelper.onPinnedPostsFooterClick()
}
