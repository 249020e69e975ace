package com.m360.mobile.player.forumhighlights.navigation

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id

/**
 * Where the forum highlights lead: the element's whole forum, or a message author's profile.
 */
sealed class ForumHighlightsNavigation {
    data class ShowComments(
        val questionId: Id<CourseElement>,
        val elementType: CourseElement.Type,
    ) : ForumHighlightsNavigation()

    data class ShowUser(val userId: String) : ForumHighlightsNavigation()
}
