/*
 * Drives the state of a feed screen. start fixes the FeedSource, reload fetches the first page
 * through GetFeedInteractor, and onEndOfFeedReached then appends pages using the returned
 * Feed.State. The unmapped items, the paging state and the account user id are kept in private
 * fields. setItems is the one place that replaces the items and maps them through the post and
 * program mappers into uiModel. All async work runs in the given scope. Only page loads are
 * tracked in loadJob, while likes, media and post actions each launch on their own.
 */
package com.m360.mobile.feed.ui.presenter

import com.m360.mobile.feed.core.boundary.FeedRepository
import com.m360.mobile.feed.core.entity.Feed
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.core.entity.fat.FatFeedItem
import com.m360.mobile.feed.core.entity.fat.FatLikes
import com.m360.mobile.feed.core.entity.fat.PostFatFeedItem
import com.m360.mobile.feed.core.entity.fat.ProgramFatFeedItem
import com.m360.mobile.feed.core.interactor.BlockedIdsInteractor
import com.m360.mobile.feed.core.interactor.GetFeedInteractor
import com.m360.mobile.feed.ui.model.FeedItemUiModel
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.feed.ui.presenter.mapper.PostFeedItemUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.ProgramFeedItemUiModelMapper
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.pin.core.boundary.PinFeedRepository
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.ui.Strings
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The feed logic shared by every screen that shows a feed: pages, refresh, likes, post actions
 * (report, block, pin) and media opening. Screens forward their FeedPresenter events here.
 */
class FeedPresenterHelper internal constructor(
    private val scope: CoroutineScope,
    private val getFeedInteractor: GetFeedInteractor,
    private val feedRepository: FeedRepository,
    private val pinFeedRepository: PinFeedRepository,
    private val reactionsRepository: ReactionsRepository,
    private val blockedIdsInteractor: BlockedIdsInteractor,
    private val mediaRepository: MediaRepository,
    private val getMediaViewerNavigationInteractor: GetMediaViewerNavigationInteractor,
    private val postMapper: PostFeedItemUiModelMapper,
    private val programMapper: ProgramFeedItemUiModelMapper,
    private val userImageFactory: UserImageFactory,
) {

    /**
     * Because this starts with isLoading true, the screen shows loading until the first reload
     * ends.
     */
    private val _uiModel = MutableStateFlow(FeedUiModel())
    val uiModel: KmpStateFlow<FeedUiModel> = KmpStateFlow(_uiModel)

    /**
     * There is no replay, so an event emitted while nothing collects is dropped, and the one-slot
     * buffer lets an emit go through while a collector is still busy.
     */
    private val _navigation = MutableSharedFlow<MediaViewerNavigation>(extraBufferCapacity = 1)
    val navigation: KmpFlow<MediaViewerNavigation> = KmpFlow(_navigation)

    private var source: FeedSource? = null
    /**
     * This is the paging cursor from the last successful load, and it stays null until one
     * succeeds, which keeps onEndOfFeedReached from paging.
     */
    private var state: Feed.State? = null
    /**
     * These are the unmapped items the ui model is built from; likes, reply counts and blocking
     * rewrite this list and map it again.
     */
    private var items: List<FatFeedItem> = emptyList()
    /**
     * Set only by reload, this value is needed for likes, for the create-post image and for
     * deciding whether a post is deletable.
     */
    private var accountUserId: Id<User>? = null
    /**
     * This tracks the running first-page or next-page load, so reload can cancel it and paging
     * never overlaps another load.
     */
    private var loadJob: Job? = null

    fun start(source: FeedSource) {
        this.source = source
        reload()
    }

    fun onFeedRefresh() = reload()

    /**
     * Returns early when nothing has loaded yet, when the last page reported no more items, or
     * when any load is running, including a reload.
     */
    fun onEndOfFeedReached() {
        val source = source ?: return
        val state = state ?: return
        if (!state.hasMoreItemsToLoad || loadJob?.isActive == true) return
        _uiModel.update { it.copy(isLoadingMore = true) }
        loadJob = scope.launch {
            // Passes the current state as the cursor, and on success the new state replaces it and
            // the page is appended. On failure only isLoadingMore is cleared, so the next
            // end-of-feed event retries from the same state.
            when (val result = getFeedInteractor.execute(source, state)) {
                is Either.First -> {
                    this@FeedPresenterHelper.state = result.value.state
                    setItems(items + result.value.items, hasError = false)
                }
                is Either.Second -> _uiModel.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /**
     * Cancels the running load first so its result does not follow the fresh one; hasError is
     * reset at once.
     */
    private fun reload() {
        val source = source ?: return
        loadJob?.cancel()
        _uiModel.update { it.copy(isLoading = true, hasError = false) }
        loadJob = scope.launch {
            // A null state requests the first page. On failure the current feed stays on screen
            // with hasError raised and both loading flags cleared.
            when (val result = getFeedInteractor.execute(source, null)) {
                is Either.First -> {
                    state = result.value.state
                    accountUserId = result.value.accountUserId
                    setItems(result.value.items, hasError = false)
                }
                is Either.Second -> _uiModel.update { it.copy(isLoading = false, isLoadingMore = false, hasError = true) }
            }
        }
    }

    /**
     * Every item is mapped again on each call, so feed always matches items. userImage stays null
     * until a reload has set accountUserId.
     */
    private fun setItems(items: List<FatFeedItem>, hasError: Boolean) {
        this.items = items
        _uiModel.update {
            it.copy(
                feed = items.map(::map),
                isLoading = false,
                isLoadingMore = false,
                hasError = hasError,
                userImage = accountUserId?.let(userImageFactory::getPortrait),
            )
        }
    }

    /**
     * The when has no else branch, so any new FatFeedItem subtype needs a branch here.
     */
    private fun map(item: FatFeedItem): FeedItemUiModel = when (item) {
        is PostFatFeedItem -> postMapper.map(item)
        is ProgramFatFeedItem -> programMapper.map(item)
    }

    /**
     * Passes a one-day duration to getMedia and takes its first result. A missing media or a
     * response other than Success emits nothing.
     */
    fun onShowMedia(mediaId: Id<Media>) {
        scope.launch {
            val media = mediaRepository.getMedia(mediaId, 1.days).firstOrNull ?: return@launch
            val response = getMediaViewerNavigationInteractor.get(GetMediaViewerNavigationInteractor.Request(media))
            (response as? GetMediaViewerNavigationInteractor.Response.Success)?.let { _navigation.emit(it.navigation) }
        }
    }

    /** The like shows at once; a failed request puts the previous state back. */
    fun onLiked(likeId: String, likeCollection: String) = toggleLike(likeId, likeCollection, true)

    fun onUnlike(likeId: String, likeCollection: String) = toggleLike(likeId, likeCollection, false)

    /**
     * Does nothing before the first successful reload, because the liking user is unknown until
     * then. The rollback is applied to the items current at that time, so changes made meanwhile
     * are kept.
     */
    private fun toggleLike(likeId: String, likeCollection: String, liked: Boolean) {
        val userId = accountUserId ?: return
        setItems(items.map { it.withLike(likeId, likeCollection, liked, userId) }, hasError = false)
        scope.launch {
            val result = if (liked) {
                reactionsRepository.like(likeCollection, likeId)
            } else {
                reactionsRepository.unlike(likeCollection, likeId)
            }
            if (result is Either.Second) {
                setItems(items.map { it.withLike(likeId, likeCollection, !liked, userId) }, hasError = false)
            }
        }
    }

    /**
     * Only likes that match both likeId and collection and are not already in the wanted state
     * change, so repeating a toggle is harmless. For example, with likingUserIds [B], liking by
     * user A gives [A, B] and unliking gives [B] again. On a post, the post's likes and its last
     * reply's likes are both checked.
     */
    private fun FatFeedItem.withLike(likeId: String, collection: String, liked: Boolean, userId: Id<User>): FatFeedItem {
        fun FatLikes.toggled(): FatLikes =
            if (this.likeId != likeId || likeCollection != collection || isLiked == liked) {
                this
            } else {
                copy(
                    isLiked = liked,
                    likingUserIds = if (liked) listOf(userId) + likingUserIds else likingUserIds - userId,
                )
            }
        return when (this) {
            is PostFatFeedItem -> copy(likes = likes.toggled(), lastReplyLikes = lastReplyLikes?.toggled())
            is ProgramFatFeedItem -> copy(likes = likes?.toggled())
        }
    }

    /**
     * A post matches by either its feed item id or its post id. Only the raw reply count changes,
     * and the mapper rebuilds the count text from it.
     */
    fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) {
        setItems(
            items.map { item ->
                if (item is PostFatFeedItem && (item.id == feedItemId || item.post.postId == feedItemId)) {
                    item.copy(post = item.post.copy(replyCount = commentCount))
                } else {
                    item
                }
            },
            hasError = false,
        )
    }

    /** A new post is at the top of the feed once it is read again. */
    fun onPostPublished(postId: String) = reload()

    /**
     * Does nothing for a post that is not among the loaded items. The pin row appears only on
     * group feeds, and delete is offered when the post's author is the account user.
     */
    fun onOpenPostActions(postId: String) {
        val post = items.filterIsInstance<PostFatFeedItem>().firstOrNull { it.post.postId == postId }?.post ?: return
        val canPin = source is FeedSource.Group
        _uiModel.update {
            it.copy(
                postActions = FeedUiModel.PostActions(
                    postId = postId,
                    pinStatusChangeText = when {
                        !canPin -> null
                        post.isPinned -> Strings["news_feed_unpin_post"]
                        else -> Strings["news_feed_pin_post"]
                    },
                    isDeletable = post.authorId == accountUserId,
                ),
            )
        }
    }

    fun onPostReport(postId: String) {
        _uiModel.update { it.copy(postActions = null) }
        scope.launch {
            feedRepository.reportPost(postId)
            _uiModel.update { it.copy(bannerMessage = Strings["post_reported"]) }
        }
    }

    /** A blocked post leaves the feed at once. */
    fun onPostBlock(postId: String) {
        _uiModel.update { it.copy(postActions = null) }
        scope.launch {
            // Once the id is stored as blocked, every loaded post with that post id is removed.
            blockedIdsInteractor.execute(BlockedIdsInteractor.Request.Insert(postId))
            setItems(items.filterNot { it is PostFatFeedItem && it.post.postId == postId }, hasError = false)
        }
    }

    /**
     * Pinning replaces the group's pinned post, so it is confirmed first when another post is
     * pinned; unpinning needs no confirmation.
     */
    fun onPostPinStateToggle(postId: String, confirmed: Boolean) {
        // The post is read as loaded, so isPinned is the state the user saw. The actions sheet and
        // any open confirmation close before the request.
        val post = items.filterIsInstance<PostFatFeedItem>().firstOrNull { it.post.postId == postId }?.post ?: return
        _uiModel.update { it.copy(postActions = null, pinConfirmation = null) }
        scope.launch {
            // Unpinning goes through PinFeedRepository and then reloads, so the pinned posts are
            // read again.
            if (post.isPinned) {
                pinFeedRepository.unpinPost(postId)
                reload()
                return@launch
            }
            // For example, if B is pinned and the user pins A with confirmed false, otherPinned is
            // true, so the dialog shows and nothing is sent. A later call with confirmed true
            // sends the pin.
            val otherPinned = items.any { it is PostFatFeedItem && it.post.isPinned && it.post.postId != postId }
            if (otherPinned && !confirmed) {
                _uiModel.update {
                    it.copy(
                        pinConfirmation = FeedUiModel.PinConfirmation(
                            postId = postId,
                            title = Strings["news_feed_pin_post"],
                            message = Strings["news_feed_pin_replace_message"],
                            confirmText = Strings["news_feed_pin_post"],
                            cancelText = Strings["cancel"],
                        ),
                    )
                }
                return@launch
            }
            // Pinning goes through FeedRepository, and the reload brings the new pinned post to
            // the screen.
            feedRepository.pinPost(postId)
            reload()
        }
    }

    fun onCancelPinConfirmation() = _uiModel.update { it.copy(pinConfirmation = null) }

    fun onClosePostActions() = _uiModel.update { it.copy(postActions = null) }

    fun onBannerDismiss() = _uiModel.update { it.copy(bannerMessage = null) }

    /** The pinned posts are at the top of the feed: the footer reloads it from there. */
    fun onPinnedPostsFooterClick() = reload()
}
