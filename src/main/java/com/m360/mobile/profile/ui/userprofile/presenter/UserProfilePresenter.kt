/*
 * Drives a user profile screen by merging three asynchronous sources into one UI state flow: the
 * user profile, an achievements summary, and a feed owned by an injected feed helper. Calling
 * start first stores the user id and begins copying the helper's feed model into the state; it
 * then loads the user and, once that answer arrives, loads achievements and starts the feed. Each
 * load writes its own fields through atomic updates, so coroutines that finish in any order do not
 * overwrite each other. Every other public method needs start to have run, because they all read
 * the user id.
 */
package com.m360.mobile.profile.ui.userprofile.presenter

import com.m360.mobile.achievements.core.interactor.GetAchievementsSummaryInteractor
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.core.interactor.BlockedIdsInteractor
import com.m360.mobile.feed.ui.FeedPresenter
import com.m360.mobile.feed.ui.presenter.FeedPresenterHelper
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.profile.core.interactor.LoadUserProfileInteractor
import com.m360.mobile.profile.ui.userprofile.model.UserProfileUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class UserProfilePresenter(
    private val uiScope: CoroutineScope,
    private val detailedUserLoader: LoadUserProfileInteractor,
    private val getAchievements: GetAchievementsSummaryInteractor,
    private val analytics: AnalyticsManager,
    private val blockedIdsInteractor: BlockedIdsInteractor,
    private val uiModelMapper: UserProfileUiModelMapper,
) : KoinComponent, FeedPresenter {

    /**
     * Set only by start; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userId: Id<User>
    /**
     * Injected lazily with uiScope as its parameter, but the navigation initializer below reads
     * it, so it is resolved while the presenter is being constructed.
     */
    private val feedHelper: FeedPresenterHelper by inject { parametersOf(uiScope) }

    /**
     * Starts in the mapper's loading state until the user and achievements loads replace their
     * parts.
     */
    private val _uiModel = MutableStateFlow(uiModelMapper.loadingUiModel)
    val uiModel: KmpStateFlow<UserProfileUiModel> = KmpStateFlow(_uiModel)

    val navigation: KmpFlow<MediaViewerNavigation> = feedHelper.navigation

    fun start(userId: Id<User>) {
        this.userId = userId

        launchFeedUiModelCollection()
        loadUserAndAchievementsAndFeed()

        analytics.logEvent(
            analytics.createChangeAppEvent("profile")
        )
    }

    /**
     * The collection lives as long as uiScope, so calling start twice would copy the feed model
     * into the state twice.
     */
    private fun launchFeedUiModelCollection() = uiScope.launch {
        feedHelper.uiModel.collect { feedUiModel ->
            _uiModel.update { it.copy(feedUiModel = feedUiModel) }
        }
    }

    /**
     * Achievements and the feed start only after the user answer arrives, because that answer says
     * whether the user is blocked.
     */
    private fun loadUserAndAchievementsAndFeed() {
        loadUser { response ->
            uiScope.launch { loadAchievements() }
            // The feed of a blocked user is not shown
            if (response is LoadUserProfileInteractor.Response.Success && !response.isBlocked) {
                feedHelper.start(FeedSource.User(userId))
            }
        }
    }

    private suspend fun loadAchievements() {
        // Shadows the property with its raw value for the request.
        val userId = userId.raw
        when (val response = getAchievements.execute(GetAchievementsSummaryInteractor.Request(userId))) {
            is GetAchievementsSummaryInteractor.Response.Success -> {
                _uiModel.update { it.copy(achievements = uiModelMapper.mapAchievements(response)) }
            }

            is GetAchievementsSummaryInteractor.Response.Failure -> {
                _uiModel.update {
                    it.copy(achievements = uiModelMapper.mapAchievementsError(response.error))
                }
            }
        }
    }

    /**
     * Reloads the user as well as achievements, and may start the feed again if the user loads and
     * is not blocked.
     */
    fun onAchievementsRetry() {
        loadUserAndAchievementsAndFeed()
    }

    fun reportProfile() {
        analytics.logEvent("Mobile - User report", mapOf("userId" to userId.raw))
        _uiModel.update { it.copy(bannerMessage = uiModelMapper.reportedMessage) }
    }

    /**
     * loadUser returns right after launching its own coroutine, so the feed refresh on the next
     * line runs before the new profile (and its blocked state) has arrived.
     */
    fun blockProfile() {
        uiScope.launch {
            blockedIdsInteractor.execute(
                BlockedIdsInteractor.Request.Insert(userId.raw)
            )
            loadUser()
            feedHelper.onFeedRefresh()
        }
    }

    /**
     * The header check reads the state before the user load launched above has finished.
     */
    override fun onFeedRefresh() {
        loadUser()
        // A null header means no user has loaded yet, so the feed may never have been started and
        // is started now rather than refreshed.
        if (_uiModel.value.userHeader == null) {
            feedHelper.start(FeedSource.User(userId))
        } else {
            feedHelper.onFeedRefresh()
        }
    }

    /**
     * The state is updated before onResponse runs, so the callback always sees the new user or
     * error state; the default callback does nothing.
     */
    private fun loadUser(onResponse: (LoadUserProfileInteractor.Response) -> Unit = {}) =
        uiScope.launch {
            val response = detailedUserLoader.load(LoadUserProfileInteractor.Request(userId))
            when (response) {
                is LoadUserProfileInteractor.Response.Success -> {
                    _uiModel.update { uiModelMapper.updateOnUserLoaded(it, response) }
                }

                is LoadUserProfileInteractor.Response.Failure -> {
                    _uiModel.update { uiModelMapper.updateOnUserError(it, response.error) }
                }
            }
            onResponse(response)
        }

    fun onBannerMessageDisplayed() {
        _uiModel.update { it.copy(bannerMessage = null) }
    }

    /**
     * These overrides pass feed events unchanged to the helper, which owns the feed state and
     * navigation.
     */
    override fun onEndOfFeedReached() {
        feedHelper.onEndOfFeedReached()
    }

    override fun onShowMedia(mediaId: Id<Media>) {
        feedHelper.onShowMedia(mediaId)
    }

    override fun onLiked(likeId: String, likeCollection: String) {
        feedHelper.onLiked(likeId, likeCollection)
    }

    override fun onUnlike(likeId: String, likeCollection: String) {
        feedHelper.onUnlike(likeId, likeCollection)
    }

    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) {
        feedHelper.onFeedItemCommentCountUpdate(feedItemId, commentCount)
    }

    override fun onPostPublished(postId: String) = feedHelper.onPostPublished(postId)
    override fun onOpenPostActions(postId: String) = feedHelper.onOpenPostActions(postId)

    override fun onPostReport(postId: String) = feedHelper.onPostReport(postId)

    override fun onPostBlock(postId: String) = feedHelper.onPostBlock(postId)

    override fun onPostPinStateToggle(postId: String, confirmed: Boolean) =
        feedHelper.onPostPinStateToggle(postId, confirmed)

    override fun onCancelPinConfirmation() = feedHelper.onCancelPinConfirmation()

    override fun onClosePostActions() = feedHelper.onClosePostActions()

    override fun onBannerDismiss() = feedHelper.onBannerDismiss()

    override fun onPinnedPostsFooterClick() = feedHelper.onPinnedPostsFooterClick()
}
