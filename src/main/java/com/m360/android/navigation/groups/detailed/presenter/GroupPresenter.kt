/*
 * Runs the group page. The header comes from LoadGroupInteractor through the mapper, and a
 * Koin-provided FeedPresenterHelper sharing this coroutine scope runs the feed. start records the
 * id, starts collecting the helper's feed model and navigation into the view, loads the header and
 * then starts the helper. A refresh reloads both parts, and stop cancels the two collectors.
 */
package com.m360.android.navigation.groups.detailed.presenter

import com.m360.android.core.group.core.interactor.HideGroupMessageInteractor
import com.m360.android.core.group.core.interactor.LoadGroupInteractor
import com.m360.android.navigation.groups.detailed.GroupContract
import com.m360.android.navigation.groups.detailed.model.GroupDetailUiModel
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.ui.presenter.FeedPresenterHelper
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The page of a group: its header (loaded here) and its feed (the shared feed helper, started on
 * the group's source).
 */
class GroupPresenter @Inject constructor(
    private val view: GroupContract.View,
    private val scope: CoroutineScope,
    private val uiModelMapper: GroupUiModelMapper,
    private val loadGroupInteractor: LoadGroupInteractor,
    private val hideGroupMessageInteractor: HideGroupMessageInteractor,
) : GroupContract.Presenter, KoinComponent {

    /**
     * Resolved lazily by Koin on first use, which happens in start; the presenter's scope is
     * passed as a parameter so the helper's work runs in that same scope.
     */
    private val feedHelper: FeedPresenterHelper by inject { parametersOf(scope) }

    /**
     * Set by start; calling onRefresh before start throws, because loadGroup reads this field.
     */
    private lateinit var groupId: Id<Group>
    /**
     * The last header state sent to the view; loadGroup and onMessageDismiss read it to decide
     * what to do.
     */
    private var uiModel: GroupDetailUiModel = GroupDetailUiModel.Loading
    private val jobs = mutableListOf<Job>()

    override fun start(groupId: String) {
        this.groupId = groupId.toId()
        // The collectors are launched before the helper starts, and their jobs are kept so that
        // stop can cancel them; calling start again after stop launches a new pair.
        jobs += scope.launch { feedHelper.uiModel.collect { view.setFeedUiModel(it) } }
        jobs += scope.launch { feedHelper.navigation.collect { view.navigate(it) } }
        loadGroup()
        feedHelper.start(FeedSource.Group(this.groupId))
    }

    /**
     * Also reached through onFeedRefresh, so pulling the feed reloads the header too. It passes
     * Duration.ZERO as the freshness, whereas start uses the interactor's default call.
     */
    override fun onRefresh() {
        loadGroup(Duration.ZERO)
        feedHelper.onFeedRefresh()
    }

    override fun stop() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /** The message stays hidden for this user once dismissed. */
    override fun onMessageDismiss() {
        // Does nothing unless a header is shown; when the message is already null, it only
        // re-sends the same header.
        val content = uiModel as? GroupDetailUiModel.Content ?: return
        content.message?.let { hideGroupMessageInteractor.execute(groupId, it) }
        setUiModel(content.copy(message = null))
    }

    private fun loadGroup(freshness: Duration? = null) {
        // Loading is shown only while no header is on screen, so a refresh keeps the current
        // header until the result arrives: Content followed by onRefresh stays Content, while
        // Error followed by onRefresh passes through Loading.
        if (uiModel !is GroupDetailUiModel.Content) setUiModel(GroupDetailUiModel.Loading)
        scope.launch {
            val result = if (freshness == null) {
                loadGroupInteractor.execute(groupId.raw)
            } else {
                loadGroupInteractor.execute(groupId.raw, freshness)
            }
            // A failed load replaces even a header already shown with Error.
            setUiModel(
                when (result) {
                    is Either.First -> uiModelMapper.map(result.value)
                    is Either.Second -> GroupDetailUiModel.Error
                },
            )
        }
    }

    /**
     * The single place where both the stored state and the view are updated.
     */
    private fun setUiModel(uiModel: GroupDetailUiModel) {
        this.uiModel = uiModel
        view.setUiModel(uiModel)
    }

    override fun onFeedRefresh() = onRefresh()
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
