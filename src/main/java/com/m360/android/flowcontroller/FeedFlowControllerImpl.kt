package com.m360.android.flowcontroller

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.forum.ui.forum.view.ForumFragment
import com.m360.android.forum.ui.forum.view.NewsFeedForumActivity
import com.m360.android.media.ui.navigator.MediaPreviewStarter
import com.m360.android.navigation.groups.detailed.view.GroupActivity
import com.m360.android.navigation.program.main.view.ProgramActivity
import com.m360.android.navigation.user.list.view.UserListActivity
import com.m360.android.navigation.userprofile.view.UserProfileActivity
import com.m360.android.path.ui.description.view.PathDescriptionActivity
import com.m360.android.player.elementviewer.ui.view.ElementViewerActivity
import com.m360.android.player.reactions.summary.ui.view.ReactionSummaryDialogFragment
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent

/**
 * Opens the screens a feed links to, from the delegate's context. The forum is opened for a
 * result, so the reply count of the feed item is updated when the user comes back.
 */
class FeedFlowControllerImpl(
    private val delegate: Delegate,
    private val mediaPreviewStarter: MediaPreviewStarter,
) : FeedFlowController {

    /**
     * The screen hosting the feed.
     */
    interface Delegate {
        fun requireContext(): Context
        fun showDialogFragment(dialogFragment: DialogFragment)
        fun startActivityForResult(intent: Intent, requestCode: Int)
        fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int)
    }

    private val context: Context get() = delegate.requireContext()

    override fun routeToUser(userId: Id<User>) {
        context.startActivity(UserProfileActivity.createIntent(context, userId.raw))
    }

    override fun routeToUserList(title: String, subtitle: String, userIds: List<Id<User>>) {
        context.startActivity(UserListActivity.createIntent(context, title, subtitle, userIds.map { it.raw }))
    }

    override fun routeToGroup(groupId: String) {
        context.startActivity(GroupActivity.createIntent(context, groupId))
    }

    override fun routeToCourse(courseId: Id<Course>) {
        val activity = context as? Activity ?: return
        KoinJavaComponent.getKoin()
            .get<CourseNavigator> { parametersOf(activity) }
            .navigate(CourseNavigation.FreeCourse(courseId.raw))
    }

    override fun routeToPath(pathId: Id<Path>) {
        context.startActivity(PathDescriptionActivity.createIntent(context, pathId.raw))
    }

    override fun routeToProgram(programId: Id<ProgramSession>) {
        context.startActivity(ProgramActivity.createIntent(context, programId.raw))
    }

    override fun routeToCourseElement(elementId: Id<CourseElement>, elementType: CourseElement.Type, courseId: Id<Course>) {
        context.startActivity(
            ElementViewerActivity.createIntent(
                context = context,
                courseId = courseId.raw,
                elementId = elementId.raw,
                elementType = elementType,
            ),
        )
    }

    /** A link without scheme is opened as http; without a browser the tap does nothing. */
    override fun routeToWebsite(url: String) {
        val uri = Uri.parse(if (url.contains("://")) url else "http://$url")
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // no browser
        }
    }

    override fun routeToReactionSummary(elementId: Id<CourseElement>, elementType: CourseElement.Type) {
        delegate.showDialogFragment(ReactionSummaryDialogFragment.newInstance(elementType, elementId))
    }

    /**
     * Opens the thread of the post; the forum gives back the new reply count of the feed item.
     */
    override fun routeToComments(targetId: String, targetType: PostCollectionType?, postId: String, isReplyMode: Boolean) {
        delegate.startActivityForResult(
            NewsFeedForumActivity.newIntent(context, postId, isReplyMode),
            REQUEST_CODE_COMMENTS,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_COMMENTS || resultCode != Activity.RESULT_OK || data == null) return
        val feedItemId = data.getStringExtra(ForumFragment.EXTRA_FEED_ITEM_ID) ?: return
        if (!data.hasExtra(ForumFragment.EXTRA_NEW_POST_COUNT)) return
        delegate.onFeedItemCommentCountUpdate(feedItemId, data.getIntExtra(ForumFragment.EXTRA_NEW_POST_COUNT, 0))
    }

    private companion object {
        const val REQUEST_CODE_COMMENTS = 4721
    }
}
