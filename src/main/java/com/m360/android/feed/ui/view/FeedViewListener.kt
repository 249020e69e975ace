/*
 * Implements FeedView's screen callbacks and the adapter's row callbacks in one object. Once set
 * on FeedView, the same object also reaches its adapter and any post actions sheet opened
 * afterwards. Each method forwards straight away with no checks. The view holder arguments are
 * ignored, so a click takes the same route whichever row it came from. Refresh, paging, banner,
 * report, block, pin, like, actions and media events go to the presenter. Profile, group, content,
 * website, reaction-summary and comment clicks go to the flow controller.
 */
package com.m360.android.feed.ui.view

import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.feed.ui.view.viewholder.PostFeedItemViewHolder
import com.m360.android.feed.ui.view.viewholder.ProgramFeedItemViewHolder
import com.m360.android.feed.ui.view.viewholder.component.AuthorViewHolder
import com.m360.android.feed.ui.view.viewholder.component.HeadbandViewHolder
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.feed.ui.FeedPresenter
import com.m360.mobile.forum.core.entity.Mention
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import javax.inject.Inject

/**
 * Turns the feed's clicks into presenter events (state changes) or flow controller routes (other
 * screens).
 */
class FeedViewListener @Inject constructor(
    private val presenter: FeedPresenter,
    private val flowController: FeedFlowController,
    private val resourcesRepository: ResourcesRepository,
) : FeedView.Listener {

    override fun onRefresh() = presenter.onFeedRefresh()

    override fun onEndOfFeedReached() = presenter.onEndOfFeedReached()

    override fun onBannerDismiss() = presenter.onBannerDismiss()

    override fun onPostReport(postId: String) = presenter.onPostReport(postId)

    override fun onPostBlock(postId: String) = presenter.onPostBlock(postId)

    /**
     * FeedView passes true here from the pin dialog's confirm button.
     */
    override fun onPostPinStateToggle(postId: String, confirmed: Boolean) =
        presenter.onPostPinStateToggle(postId, confirmed)

    override fun onCancelPinConfirmation() = presenter.onCancelPinConfirmation()

    override fun onClosePostActions() = presenter.onClosePostActions()

    override fun onPinnedPostsFooterClicked() = presenter.onPinnedPostsFooterClick()

    override fun onLiked(likeId: String, likeCollection: String) = presenter.onLiked(likeId, likeCollection)

    /**
     * Unlikes reach the presenter's onUnlike with the same id and collection as likes.
     */
    override fun onUnliked(likeId: String, likeCollection: String) = presenter.onUnlike(likeId, likeCollection)

    /**
     * Author, headband and post-row user clicks all open the same profile route.
     */
    override fun onAuthorClicked(authorViewHolder: AuthorViewHolder, userId: Id<User>) =
        flowController.routeToUser(userId)

    override fun onUserClicked(headbandViewHolder: HeadbandViewHolder, userId: Id<User>) =
        flowController.routeToUser(userId)

    override fun onUserListClicked(
        headbandViewHolder: HeadbandViewHolder,
        title: String,
        subtitle: String,
        userIds: List<Id<User>>,
    ) = flowController.routeToUserList(title, subtitle, userIds)

    /**
     * Program clicks from program rows and from post rows are two overloads that share one route.
     */
    override fun onProgramClicked(viewHolder: ProgramFeedItemViewHolder, programId: Id<ProgramSession>) =
        flowController.routeToProgram(programId)

    /**
     * Mention ids are plain strings, converted to typed user ids here; group mentions keep the
     * string because routeToGroup takes one.
     */
    override fun onUserMentionClick(mention: Mention) = flowController.routeToUser(mention.id.toId())

    override fun onGroupMentionClick(mention: Mention) = flowController.routeToGroup(mention.id)

    override fun onReactionsRecapClick(elementId: Id<CourseElement>, courseElementType: CourseElement.Type) =
        flowController.routeToReactionSummary(elementId, courseElementType)

    override fun onCourseElementClicked(
        postFeedItemViewHolder: PostFeedItemViewHolder,
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        courseId: Id<Course>,
        programId: Id<ProgramSession>,
    ) = flowController.routeToCourseElement(elementId, elementType, courseId)

    override fun onCourseClicked(postFeedItemViewHolder: PostFeedItemViewHolder, courseId: Id<Course>) =
        flowController.routeToCourse(courseId)

    override fun onPathClicked(postFeedItemViewHolder: PostFeedItemViewHolder, pathId: Id<Path>) =
        flowController.routeToPath(pathId)

    override fun onProgramClicked(postFeedItemViewHolder: PostFeedItemViewHolder, programId: Id<ProgramSession>) =
        flowController.routeToProgram(programId)

    override fun onWebsitePreviewClicked(websiteUrl: String) = flowController.routeToWebsite(websiteUrl)

    /**
     * Media clicks become a presenter event rather than a route.
     */
    override fun onMediaClicked(postFeedItemViewHolder: PostFeedItemViewHolder, mediaId: Id<Media>) =
        presenter.onShowMedia(mediaId)

    /**
     * elementId becomes the comment target and highlightedPostId the post id of routeToComments; a
     * null type is passed on as null.
     */
    override fun onCommentClicked(
        postFeedItemViewHolder: PostFeedItemViewHolder,
        elementId: String,
        type: PostCollectionType?,
        highlightedPostId: String,
        isReplyMode: Boolean,
    ) = flowController.routeToComments(elementId, type, highlightedPostId, isReplyMode)

    /**
     * FeedView shows the sheet only once a model carrying postActions for this post reaches it.
     */
    override fun onActionsClicked(postFeedItemViewHolder: PostFeedItemViewHolder, postId: String) =
        presenter.onOpenPostActions(postId)

    override fun onGroupClicked(postFeedItemViewHolder: PostFeedItemViewHolder, groupId: String) =
        flowController.routeToGroup(groupId)

    /**
     * Same profile route as the author and headband clicks.
     */
    override fun onUserClicked(postFeedItemViewHolder: PostFeedItemViewHolder, userId: Id<User>) =
        flowController.routeToUser(userId)
}
