/*
 * Opens forum screens from forum highlight events and adds the course, program and path session
 * ids held in `Params`. Only showing comments starts an activity.
 */
package com.m360.android.player.forumhighlights.navigation

import android.content.Context
import android.content.Intent
import android.util.Log

import com.m360.android.forum.ui.forum.view.PlayerForumActivity
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.forumhighlights.navigation.ForumHighlightsNavigation
import com.m360.mobile.util.Id

class ForumHighlightsNavigator(
    val context: Context,
    val params: Params
) {

    fun navigate(navigation: ForumHighlightsNavigation) {
        when (navigation) {
            is ForumHighlightsNavigation.ShowComments -> showComments(navigation.questionId, navigation.elementType)
            is ForumHighlightsNavigation.ShowUser -> showUser(navigation.userId)
        }
    }

    /**
     * The question id and element type come from the event, while the rest of the intent data
     * comes from `params`. The program and path session ids can be null.
     */
    private fun showComments(questionId: Id<CourseElement>, elementType: CourseElement.Type) {
        val intent = PlayerForumActivity.Factory.newIntent(
            context,
            questionId,
            elementType,
            params.courseId,
            params.programId,
            params.pathSessionId
        )
        context.startActivity(intent)
    }

    /**
     * Only writes a debug log and does not navigate anywhere.
     */
    private fun showUser(userId: String) {
        Log.d("tag", "show User $userId")
    }

    data class Params(
        val courseId: String,
        val programId: String?,
        val pathSessionId: String?,
    )
}
