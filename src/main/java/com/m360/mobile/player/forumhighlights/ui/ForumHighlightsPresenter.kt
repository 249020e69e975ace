/*
 * Drives the forum highlights under a course element. start stores the request and the social
 * flag, and refresh loads the highlights into uiModel. User actions either emit a navigation event
 * or like or unlike a post. The loaded posts are kept in highlights next to the mapped view, and
 * both are read by the same index, so an action's index picks a post and its row together. A like
 * updates the view at once and restores the previous view if the server call fails.
 */
package com.m360.mobile.player.forumhighlights.ui

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.interactor.UpdateAchievementInteractor
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.design.forumhighlights.ForumHighlightsUiModel
import com.m360.mobile.forum.analytics.ForumAnalytics
import com.m360.mobile.forum.analytics.LikeOrigin
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.player.courseplayer.core.interactor.GetForumHighlightsInteractor
import com.m360.mobile.player.forumhighlights.navigation.ForumHighlightsNavigation
import com.m360.mobile.reactions.core.entity.Like
import com.m360.mobile.reactions.core.interactor.LikeInteractor
import com.m360.mobile.reactions.core.interactor.UnlikeInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The forum highlights under a course element: the most liked messages, which the learner can
 * like, answer (in the whole forum) or open the author of.
 */
class ForumHighlightsPresenter(
    coroutineScope: CoroutineScope,
    private val forumAnalytics: ForumAnalytics,
    private val getForumHighlightsInteractor: GetForumHighlightsInteractor,
    private val forumHighlightsUiModelMapper: ForumHighlightsUiModelMapper,
    private val likeInteractor: LikeInteractor,
    private val unlikeInteractor: UnlikeInteractor,
    private val updateAchievementInteractor: UpdateAchievementInteractor,
) : CoroutineScope by coroutineScope {

    private val _uiModel = MutableStateFlow<ForumHighlightsUiModel>(ForumHighlightsUiModel.Loading)
    val uiModel: KmpStateFlow<ForumHighlightsUiModel> = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ForumHighlightsNavigation>()
    val navigation: KmpFlow<ForumHighlightsNavigation> = KmpFlow(_navigation)

    /**
     * This is null until start, and refresh and the comments navigation do nothing while it is
     * unset.
     */
    private var request: GetForumHighlightsInteractor.Request? = null
    private var isSocialActionsEnabled = false
    /**
     * These are the posts of the last successful load, in the same order as the Content rows the
     * mapper builds from them.
     */
    private var highlights: List<Post> = emptyList()

    fun start(
        courseId: Id<Course>,
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        isSocialActionsEnabled: Boolean,
    ) {
        request = GetForumHighlightsInteractor.Request(courseId, elementId, elementType)
        this.isSocialActionsEnabled = isSocialActionsEnabled
        refresh()
    }

    fun refresh() {
        val request = request ?: return
        // With social actions disabled, the highlights show as an error and no request is made.
        if (!isSocialActionsEnabled) {
            _uiModel.value = ForumHighlightsUiModel.Error
            return
        }
        launch {
            _uiModel.value = when (val response = getForumHighlightsInteractor.execute(request)) {
                is GetForumHighlightsInteractor.Response.Success -> {
                    // The posts are stored from the same response as the mapped rows, so indexes
                    // line up.
                    highlights = response.highlights
                    forumHighlightsUiModelMapper.map(response)
                }
                else -> ForumHighlightsUiModel.Error
            }
        }
    }

    /**
     * A reply leads to the whole forum, so the index is not used.
     */
    fun replySelected(index: Int) = seeMoreCommentsClicked()

    fun seeMoreCommentsClicked() {
        val request = request ?: return
        launch { _navigation.emit(ForumHighlightsNavigation.ShowComments(request.elementId, request.elementType)) }
    }

    fun authorSelected(index: Int) {
        // An index outside the loaded posts, or a tap before any load succeeds, is ignored.
        val post = highlights.getOrNull(index) ?: return
        launch { _navigation.emit(ForumHighlightsNavigation.ShowUser(post.authorId.raw)) }
    }

    fun likeSelected(index: Int) {
        // This only acts on loaded content, and the Content captured here is the state restored on
        // failure.
        val content = _uiModel.value as? ForumHighlightsUiModel.Content ?: return
        val post = highlights.getOrNull(index) ?: return
        val highlight = content.highlights.getOrNull(index) ?: return
        // The new state is the opposite of the displayed one. For example, a row shown liked with
        // 5 likes becomes unliked with 4.
        val like = !highlight.liked
        _uiModel.value = content.copy(
            highlights = content.highlights.toMutableList().also {
                it[index] = forumHighlightsUiModelMapper.withLike(highlight, like)
            },
        )
        launch {
            val target = Like.Target.Post(post.id)
            // Only a successful like is logged and counts towards the reactions-given achievement;
            // an unlike does neither.
            val succeeded = if (like) {
                (likeInteractor.like(target) is LikeInteractor.Response.Success).also {
                    if (it) {
                        forumAnalytics.onLike(LikeOrigin.FORUM)
                        updateAchievementInteractor.execute(UpdateAchievementInteractor.Request(Achievement.Type.REACTIONS_GIVEN))
                    }
                }
            } else {
                unlikeInteractor.unlike(target) is UnlikeInteractor.Response.Success
            }
            // Puts back the view as it was before the tap.
            if (!succeeded) _uiModel.value = content
        }
    }
}
