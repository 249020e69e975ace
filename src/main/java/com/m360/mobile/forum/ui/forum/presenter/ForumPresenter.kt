/*
 * Drives a forum screen: it loads posts either for one post or for a collection target, and
 * exposes screen state plus one-shot navigation, keyboard and reply-sent events. It also forwards
 * composer input to an embedded CreatePostPresenter. One of the start overloads must be called
 * first. It picks the forum request, begins collecting the create-post presenter's state and
 * navigation, and triggers the first load. Loaded posts pass through ForumUiModelMapper into
 * ForumListManager, whose change callback writes the items back into the Content state. Reactions
 * are applied to the list optimistically and rolled back on failure, and published posts and
 * replies are added locally rather than by reloading.
 */
package com.m360.mobile.forum.ui.forum.presenter

import com.m360.mobile.account.core.interactor.GetAccountUserInteractor
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.interactor.UpdateAchievementInteractor
import com.m360.mobile.forum.analytics.ForumAnalytics
import com.m360.mobile.forum.analytics.LikeOrigin
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.entity.Reply
import com.m360.mobile.forum.core.interactor.GetForumInteractor
import com.m360.mobile.forum.ui.createpost.model.CreatePostNavigation
import com.m360.mobile.forum.ui.createpost.model.CreatePostParams
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.forum.ui.createpost.presenter.CreatePostPresenter
import com.m360.mobile.forum.ui.forum.model.ForumItemUiModel
import com.m360.mobile.forum.ui.forum.model.ForumUiModel
import com.m360.mobile.forum.ui.forum.model.KeyboardEvent
import com.m360.mobile.forum.ui.forum.model.ReplySentEvent
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.navigation.GroupNavigation
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.interactor.LoadMediaInteractor
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.player.navigation.CourseElementNavigation
import com.m360.mobile.reactions.core.entity.Like
import com.m360.mobile.reactions.core.interactor.LikeInteractor
import com.m360.mobile.reactions.core.interactor.UnlikeInteractor
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.navigation.UserNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.raws
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.ui.Image
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Implements CoroutineScope by delegating to uiScope, so every bare launch in this class runs in
 * that scope and is cancelled with it.
 */
class ForumPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: ForumUiModelMapper,
    private val createPostPresenter: CreatePostPresenter,
    private val getForumInteractor: GetForumInteractor,
    private val getAccountUserInteractor: GetAccountUserInteractor,
    private val getMediaViewerNavigationInteractor: GetMediaViewerNavigationInteractor,
    private val updateAchievement: UpdateAchievementInteractor,
    private val likeInteractor: LikeInteractor,
    private val unlikeInteractor: UnlikeInteractor,
    private val loadMediaInteractor: LoadMediaInteractor,
    private val analytics: ForumAnalytics,
) : CoroutineScope by uiScope {

    /**
     * Starts as Loading and becomes Content only after the first successful load. It is replaced
     * wholesale by the mapped error when a load or the account user lookup fails.
     */
    private val _uiModel = MutableStateFlow<ForumUiModel>(ForumUiModel.Loading)
    val uiModel: KmpStateFlow<ForumUiModel> = KmpStateFlow(_uiModel)

    /**
     * Shared flows without replay: an event emitted while nobody collects is not kept for a later
     * collector.
     */
    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    private val _replySentEvent = MutableSharedFlow<ReplySentEvent>()
    val replySentEvent: KmpFlow<ReplySentEvent> = KmpFlow(_replySentEvent)

    private val _keyboardEvent = MutableSharedFlow<KeyboardEvent>()
    val keyboardEvent: KmpFlow<KeyboardEvent> = KmpFlow(_keyboardEvent)

    /**
     * Holds the latest load and is assigned by every refreshForum call. onCreatePostGroupSelected
     * joins it, so it requires start to have run first.
     */
    private lateinit var initJob: Job

    /**
     * Item changes from the list manager are written only into a Content state; while Loading or
     * in error they are dropped. This is why onRefreshForumSuccess sets an empty Content before
     * calling setPosts.
     */
    private val listManager = ForumListManager().apply {
        setOnForumItemsChange { items, courseElementContext ->
            _uiModel.update {
                if (it is ForumUiModel.Content) {
                    it.copy(items = items, courseElementContext = courseElementContext)
                } else {
                    it
                }
            }
        }
    }

    /**
     * The post the composer will reply to; null means the composer publishes a new post (see
     * onPublish). Every assignment, even of the same value, refreshes the composer part of the
     * state and empties the composer bar.
     */
    private var answerablePost: CreatePostPresenter.AnswerablePost? = null
        private set(value) {
            field = value
            _uiModel.updateContent {
                uiModelMapper.copyWithCreatePostUpdated(
                    it,
                    value?.originalPostId,
                    isReplyOnly
                )
            }
            clearCreatePostBar()
        }

    private lateinit var forumRequest: GetForumInteractor.Request
    private var createPostParams: CreatePostParams? = null

    /**
     * True when started on a single post. The composer then only replies, and onPostRequested and
     * onReplyPublished keep answerablePost instead of clearing it.
     */
    private var isReplyOnly = false

    /**
     * When false, user profile, liking users and group selections emit no navigation. Media and
     * activity context navigation do not check it.
     */
    private var isRedirectionAllowed = true

    /**
     * Mirrors every create-post state into the Content state, passing the current reply target and
     * mode so the mapper can tell replying from posting.
     */
    private fun collectCreatePostUiModel(): Job = launch {
        createPostPresenter.uiModel.collect { uiModel ->
            _uiModel.updateContent {
                uiModelMapper.copyWithCreatePostUpdated(
                    it,
                    uiModel,
                    answerablePost?.originalPostId,
                    isReplyOnly,
                )
            }
        }
    }

    /**
     * Reply and post publications are handled here to update the list locally; any other
     * create-post navigation is forwarded unchanged to this presenter's navigation flow.
     */
    private fun collectCreatePostNavigation(): Job = launch {
        createPostPresenter.navigation.collect { navigation ->
            when (navigation) {
                is CreatePostNavigation.ReplyPublished -> onReplyPublished(navigation)

                is CreatePostNavigation.PostPublished -> onPostPublished(navigation)

                else -> _navigation.emit(navigation)
            }
        }
    }

    /**
     * Single-post mode sets reply-only mode and the reply target before loading. It does not set
     * createPostParams, so refreshData falls back to deriving them from the loaded post.
     */
    fun start(postId: Id<Post>, isRedirectionAllowed: Boolean) {
        isReplyOnly = true
        this.isRedirectionAllowed = isRedirectionAllowed
        answerablePost = CreatePostPresenter.AnswerablePost(postId)

        forumRequest = GetForumInteractor.Request.ByPost(postId)

        collectCreatePostUiModel()
        collectCreatePostNavigation()

        refreshData()
    }

    /**
     * In collection mode the composer parameters are known upfront, so refreshData can start the
     * create-post presenter without looking at the response.
     */
    fun start(
        collectionId: String,
        collectionType: PostCollectionType,
        isRedirectionAllowed: Boolean,
        courseId: String?,
        programId: String?,
        pathSessionId: String?,
    ) {
        isReplyOnly = false
        this.isRedirectionAllowed = isRedirectionAllowed
        forumRequest = GetForumInteractor.Request.ByTarget(
            target = collectionType,
            targetId = collectionId,
            pathId = pathSessionId,
        )

        createPostParams = CreatePostParams(
            collectionType = collectionType,
            targetId = collectionId,
            courseId = courseId,
            programId = programId,
            pathSessionId = pathSessionId,
        )

        collectCreatePostUiModel()
        collectCreatePostNavigation()

        refreshData()
    }

    fun onRefreshForum() {
        refreshData()
    }

    /**
     * Every successful load restarts the create-post presenter. Its params come from start, or
     * else from the first loaded post; if neither exists, for example a by-post load that returns
     * no posts, the presenter is not started.
     */
    private fun refreshData() {
        refreshForum { response ->
            val finalCreatePostParams =
                createPostParams ?: createPostsParamsFromPost(response) ?: return@refreshForum
            createPostPresenter.start(finalCreatePostParams)
        }
    }

    /**
     * A post only provides the collection type and target id, so the course, program and path
     * session ids stay at their defaults.
     */
    private fun createPostsParamsFromPost(
        response: GetForumInteractor.Response.Success,
    ): CreatePostParams? =
        response.posts.firstOrNull()?.let { post ->
            CreatePostParams(
                collectionType = post.target.collectionType,
                targetId = post.target.id.raw,
            )
        }

    /**
     * A refresh over existing content keeps the list visible with isRefreshing set; otherwise the
     * screen shows Loading. onSuccess runs after the success state is built and is skipped on
     * failure, where the error model replaces any shown content.
     */
    private fun refreshForum(
        onSuccess: (GetForumInteractor.Response.Success) -> Unit = {},
    ) {

        _uiModel.update {
            if (it is ForumUiModel.Content) {
                it.copy(isRefreshing = true)
            } else {
                ForumUiModel.Loading
            }
        }
        initJob = launch {
            when (val response = getForumInteractor.getForum(forumRequest)) {
                is GetForumInteractor.Response.Success -> {
                    onRefreshForumSuccess(response)
                    onSuccess(response)
                }

                is GetForumInteractor.Response.Failure -> {
                    _uiModel.update { uiModelMapper.mapError(response.error) }
                }
            }
        }
    }

    private fun onRefreshForumSuccess(response: GetForumInteractor.Response.Success) {
        // Set only for a by-post request. It selects which replies to open and blocks best-group
        // updates in the composer.
        val highlightedPostId = (forumRequest as? GetForumInteractor.Request.ByPost)?.postId

        // Only an existing reply target is updated, so a returned answerable post is ignored in
        // collection mode with no reply in progress. The assignment also triggers the setter's
        // composer refresh.
        response.answerablePost?.let { answerablePost = answerablePost?.copy(answerablePostId = it.id) }

        // The response's best group is applied to the composer, and later best-group updates are
        // allowed only for collection loads.
        response.bestGroup?.let { group ->
            createPostPresenter.onGroupChanged(group.id)
        }
        createPostPresenter.canUpdateBestGroup = highlightedPostId == null

        // Content is reset to an empty list first, so the listManager callback fired by setPosts
        // has a Content state to fill.
        _uiModel.value =
            uiModelMapper.getEmptyContent(
                postToReplyId = answerablePost?.originalPostId,
                isReplyOnly = isReplyOnly,
                createPost = createPostPresenter.uiModel.value,
            )
        listManager.setPosts(
            list = uiModelMapper.mapPosts(
                posts = response.posts,
                authors = response.authors,
            ),
            activity = uiModelMapper.map(
                courseElementContext = response.courseElementContext,
                post = response.posts.firstOrNull()
            ),
        )

        // Example: started on post P, the list opens P's replies; started on a collection, it
        // opens the most up-voted posts instead.
        if (highlightedPostId != null) {
            listManager.openRepliesOfPost(highlightedPostId)
        } else {
            listManager.openMostUpVotedPosts()
        }

        // Launched separately because emitting to a shared flow with no buffer waits for
        // collectors, and the success path should not wait on it.
        launch { _keyboardEvent.emit(KeyboardEvent.Close) }
    }

    /**
     * In reply-only mode the reply target is fixed, so a request to write a new post leaves it in
     * place.
     */
    fun onPostRequested() {
        if (!isReplyOnly) {
            answerablePost = null
        }
    }

    /**
     * Pointing the composer at another post opens the keyboard. The bar is cleared both by the
     * setter and again here.
     */
    fun onReplyRequested(postId: Id<Post>) {
        answerablePost = CreatePostPresenter.AnswerablePost(postId)
        launch { _keyboardEvent.emit(KeyboardEvent.Open) }
        clearCreatePostBar()
    }

    /**
     * Optimistic like: the list is updated before the server call and reverted on failure. The
     * analytics event is sent before the result, so failed likes are counted too. The reaction
     * achievement is updated only after a successful like.
     */
    fun onPostLike(postId: Id<Post>) {
        analytics.onLike(LikeOrigin.FORUM)
        launch {
            listManager.likePost(postId)

            when (likeInteractor.like(Like.Target.Post(postId))) {
                is LikeInteractor.Response.Success -> {
                    _uiModel.updateContent {
                        it.copy(reportedMessage = uiModelMapper.getReactionMessage())
                    }

                    updateAchievements()
                }

                is LikeInteractor.Response.Failure -> {
                    listManager.unlikePost(postId)
                    _uiModel.updateContent {
                        it.copy(message = uiModelMapper.getOfflineReactionMessage())
                    }
                }
            }
        }
    }

    /**
     * Same optimistic pattern as onPostLike, but without analytics or an achievement update; on
     * failure the like is restored.
     */
    fun onPostUnlike(postId: Id<Post>) {
        launch {
            listManager.unlikePost(postId)

            when (unlikeInteractor.unlike(Like.Target.Post(postId))) {
                is UnlikeInteractor.Response.Success -> {
                    _uiModel.updateContent {
                        it.copy(reportedMessage = uiModelMapper.getReactionMessage())
                    }
                }

                is UnlikeInteractor.Response.Failure -> {
                    listManager.likePost(postId)
                    _uiModel.updateContent {
                        it.copy(message = uiModelMapper.getOfflineReactionMessage())
                    }
                }
            }
        }
    }

    /**
     * Reply counterpart of onPostLike, in the same order: list first, then the server call, then a
     * revert and the offline message on failure.
     */
    fun onReplyLike(replyId: Id<Reply>) {
        analytics.onLike(LikeOrigin.FORUM)
        launch {
            listManager.likeReply(replyId)

            when (likeInteractor.like(Like.Target.Reply(replyId))) {
                is LikeInteractor.Response.Success -> {
                    _uiModel.updateContent {
                        it.copy(reportedMessage = uiModelMapper.getReactionMessage())
                    }

                    updateAchievements()
                }

                is LikeInteractor.Response.Failure -> {
                    listManager.unlikeReply(replyId)
                    _uiModel.updateContent {
                        it.copy(message = uiModelMapper.getOfflineReactionMessage())
                    }
                }
            }
        }
    }

    /**
     * Reply counterpart of onPostUnlike: the list is unliked first, and the like is restored if
     * the server call fails.
     */
    fun onReplyUnlike(replyId: Id<Reply>) {
        launch {
            listManager.unlikeReply(replyId)

            when (unlikeInteractor.unlike(Like.Target.Reply(replyId))) {
                is UnlikeInteractor.Response.Success -> {
                    _uiModel.updateContent {
                        it.copy(reportedMessage = uiModelMapper.getReactionMessage())
                    }
                }

                is UnlikeInteractor.Response.Failure -> {
                    listManager.likeReply(replyId)
                    _uiModel.updateContent {
                        it.copy(message = uiModelMapper.getOfflineReactionMessage())
                    }
                }
            }
        }
    }

    /**
     * Called only after a successful like, never after an unlike.
     */
    private suspend fun updateAchievements() =
        updateAchievement.execute(
            UpdateAchievementInteractor.Request(Achievement.Type.REACTIONS_GIVEN),
        )

    /**
     * With a reply target the composer publishes a reply to it, otherwise a new post. The outcome
     * comes back through collectCreatePostNavigation.
     */
    fun onPublish() {
        launch { _keyboardEvent.emit(KeyboardEvent.Close) }

        answerablePost
            ?.let { createPostPresenter.onPublishReply(it) }
            ?: run { createPostPresenter.onPublishPost() }
    }

    /**
     * The reply is built from the navigation data and the account user and added to the list,
     * rather than reloading the forum.
     */
    private fun onReplyPublished(
        navigation: CreatePostNavigation.ReplyPublished,
    ) {
        if (!isReplyOnly) {
            answerablePost = null
        }

        // If the account user cannot be loaded, the reply is not added, the bar is not cleared,
        // and the state becomes the mapped error.
        getAccountUser { accountUser ->
            val newReply = uiModelMapper.createReply(
                author = accountUser,
                replyId = navigation.replyId,
                postId = navigation.repliedPostId,
                body = navigation.content,
                mentions = navigation.mentions,
                attachmentId = navigation.attachmentId,
            )

            listManager.addReply(navigation.repliedPostId, newReply)

            // Read after addReply, so the count sent with ReplySentEvent comes from a list that
            // already holds the new reply.
            val postRepliesCount = listManager.getPostReplyCount(navigation.repliedPostId)

            launch {
                _replySentEvent.emit(ReplySentEvent(navigation.repliedPostId, postRepliesCount))
            }

            launch {
                _keyboardEvent.emit(KeyboardEvent.Close)
            }

            clearCreatePostBar()
        }
    }

    /**
     * The composer bar is cleared at once, while the new post is added only after the account user
     * loads. answerablePost is left as it is.
     */
    private fun onPostPublished(
        navigation: CreatePostNavigation.PostPublished,
    ) {
        getAccountUser { accountUser ->
            listManager.addPost(
                uiModelMapper.createPost(
                    author = accountUser,
                    postId = navigation.postId,
                    body = navigation.content,
                    mentions = navigation.mentions,
                    attachmentId = navigation.attachmentId,
                )
            )
        }

        clearCreatePostBar()
    }

    /**
     * Resets the composer to an empty message with no mentions and drops any attachment.
     */
    private fun clearCreatePostBar() {
        createPostPresenter.onMessageChanged(CreatePostUiModel.Message(text = "", mentions = emptyList()))
        createPostPresenter.onRemoveAttachment()
    }

    /**
     * Runs onSuccess inside a new coroutine. On failure the whole state is replaced by the error
     * model, not just a message.
     */
    private fun getAccountUser(onSuccess: (User) -> Unit) {
        launch {
            when (val response = getAccountUserInteractor.execute()) {
                is GetAccountUserInteractor.Response.Success -> {
                    onSuccess(response.user)
                }

                is GetAccountUserInteractor.Response.Failure -> {
                    _uiModel.value = uiModelMapper.mapError(response.error)
                }
            }
        }
    }

    fun onOpenRepliesOfPost(postId: Id<Post>) {
        listManager.openRepliesOfPost(postId)
    }

    fun onOpenNext(collapsedNextReplies: ForumItemUiModel.CollapsedNextReplies) {
        listManager.openNext(collapsedNextReplies)
    }

    fun onOpenPrevious(collapsedPreviousReplies: ForumItemUiModel.CollapsedPreviousReplies) {
        listManager.openPrevious(collapsedPreviousReplies)
    }

    /**
     * Waits for the current load to finish, so this choice is applied after any best group the
     * response sets and is not overwritten by it.
     */
    fun onCreatePostGroupSelected(selectedGroupId: Id<Group>) {
        launch {
            initJob.join()
            createPostPresenter.onGroupChanged(selectedGroupId)
        }
    }

    fun onCreatePostGroupSelectionCancelled() {
        createPostPresenter.onGroupChangeCancelled()
    }

    /**
     * Post and reply reports both show the post-reported message; onPostReportedMessageDisplayed
     * clears it once shown.
     */
    fun onPostReported(postId: Id<Post>) {
        analytics.onPostReported(postId)
        _uiModel.updateContent {
            it.copy(reportedMessage = uiModelMapper.getPostReportedMessage())
        }
    }

    fun onReplyReported(replyId: Id<Reply>) {
        analytics.onReplyReported(replyId)
        _uiModel.updateContent {
            it.copy(reportedMessage = uiModelMapper.getPostReportedMessage())
        }
    }

    fun onPostReportedMessageDisplayed() {
        _uiModel.updateContent {
            it.copy(reportedMessage = null)
        }
    }

    fun onUserSelected(userId: String) {
        if (!isRedirectionAllowed) return

        launch {
            _navigation.emit(UserNavigation.Profile(userId = userId))
        }
    }

    /**
     * Needs a Content state with a course element context. The raw element type must map to a
     * navigation type, as the non-null assertion demands.
     */
    fun onActivityContextSelected() {
        val activityContext =
            (_uiModel.value as? ForumUiModel.Content)?.courseElementContext ?: return
        val type = CourseElementNavigation.Type.init(activityContext.courseElementType.raw)!!
        val courseElement = CourseElementNavigation.CourseElement(
            id = activityContext.id.raw,
            type = type,
            parentId = activityContext.courseId.raw,
        )
        launch {
            _navigation.emit(courseElement)
        }
    }

    fun onLikingUsersSelected(likingUserIds: List<Id<User>>) {
        if (!isRedirectionAllowed) return

        val title = uiModelMapper.getLikingUserListTitle()
        // The subtitle is built from the count; for example, three liking users give
        // getLikingUserListSubtitle(3).
        val subtitle = uiModelMapper.getLikingUserListSubtitle(likingUserIds.size)
        val list = UserNavigation.List(
            userIds = likingUserIds.raws,
            title = title,
            subtitle = subtitle,
        )

        launch {
            _navigation.emit(list)
        }
    }

    fun onGroupSelected(groupId: String) {
        if (!isRedirectionAllowed) return

        launch {
            _navigation.emit(GroupNavigation(groupId))
        }
    }

    /**
     * Looks the post up among the currently shown items; nothing happens if it is not displayed or
     * has no attachment.
     */
    fun onMediaNeededForPost(postId: Id<Post>) {
        val post =
            (_uiModel.value as? ForumUiModel.Content)
                ?.items
                ?.filterIsInstance<ForumItemUiModel.Post>()
                ?.firstOrNull { it.id == postId }
                ?: return

        updateMediaImage<ForumItemUiModel.Post>(
            itemId = postId,
            mediaId = post.attachmentId ?: return,
        ) { item, image ->
            item.copy(attachmentImage = image)
        }
    }

    fun onMediaNeededForReply(replyId: Id<Reply>) {
        val reply =
            (_uiModel.value as? ForumUiModel.Content)
                ?.items
                ?.filterIsInstance<ForumItemUiModel.Reply>()
                ?.firstOrNull { it.id == replyId }
                ?: return

        updateMediaImage<ForumItemUiModel.Reply>(
            itemId = replyId,
            mediaId = reply.attachmentId ?: return,
        ) { item, image ->
            item.copy(attachmentImage = image)
        }
    }

    /**
     * The reified type keeps posts and replies apart when matching by id. Items are read when the
     * media arrives, not when the request started, so list changes made in between are kept. A
     * failed media load leaves the item untouched.
     */
    private inline fun <reified Item : ForumItemUiModel> updateMediaImage(
        itemId: Id<*>,
        mediaId: Id<Media>,
        crossinline updateAttachmentImage: (Item, Image?) -> Item,
    ) = launch {
        val media = loadMedia(mediaId) ?: return@launch

        _uiModel.updateContent { content ->
            val updatedItems = content.items.map { item ->
                if (item is Item && item.id == itemId) {
                    updateAttachmentImage(item, uiModelMapper.getAttachmentImage(media))
                } else {
                    item
                }
            }
            content.copy(items = updatedItems)
        }
    }

    /**
     * Both the media and its viewer navigation must load; if either fails, no navigation is
     * emitted.
     */
    fun onOpenMedia(mediaId: Id<Media>) {
        launch {
            val media = loadMedia(mediaId) ?: return@launch
            val navigation = loadMediaNavigation(media) ?: return@launch

            _navigation.emit(navigation)
        }
    }

    /**
     * Accepts a cached copy up to one day old. Any non-success response becomes null, so callers
     * do nothing.
     */
    private suspend fun loadMedia(mediaId: Id<Media>): Media? {
        val response = loadMediaInteractor.load(
            LoadMediaInteractor.Request(
                id = mediaId,
                maxCacheAgeAfterTransmission = 1.toDuration(DurationUnit.DAYS),
            )
        )

        return (response as? LoadMediaInteractor.Response.Success)?.media
    }

    private suspend fun loadMediaNavigation(media: Media): Navigation? {
        val response = getMediaViewerNavigationInteractor.get(
            GetMediaViewerNavigationInteractor.Request(media)
        )

        return (response as? GetMediaViewerNavigationInteractor.Response.Success)?.navigation
    }

    /**
     * From here on, composer input is passed straight to the create-post presenter, whose
     * resulting state returns through collectCreatePostUiModel.
     */
    fun onChangeGroup() {
        createPostPresenter.onChangeGroup()
    }

    fun onMessageChanged(message: CreatePostUiModel.Message) {
        createPostPresenter.onMessageChanged(message)
    }

    fun onPossibleMentionStarted(word: String, cursorPosition: Int) {
        createPostPresenter.onPossibleMentionStarted(word, cursorPosition)
    }

    fun onMentionSuggestionHidden() {
        createPostPresenter.onMentionSuggestionHidden()
    }

    fun onMentionSuggestionSelected(suggestion: CreatePostUiModel.MentionSuggestion) {
        createPostPresenter.onMentionSuggestionSelected(suggestion)
    }

    fun onAttachmentPicked(filePath: String, fileName: String) {
        createPostPresenter.onAttachmentPicked(filePath, fileName)
    }

    fun onRemoveAttachment() {
        createPostPresenter.onRemoveAttachment()
    }

    fun onRetryAttachmentUpload() {
        createPostPresenter.onRetryAttachmentUpload()
    }

    fun onAttachmentPermissionDenied() {
        createPostPresenter.onAttachmentPermissionDenied()
    }

    fun refreshCreatePost() {
        createPostPresenter.refresh()
    }

    fun onBulkMessageConfirmed() {
        createPostPresenter.onBulkMessageConfirmed()
    }

    fun onBulkMessageCancelled() {
        createPostPresenter.onBulkMessageCancelled()
    }
}
