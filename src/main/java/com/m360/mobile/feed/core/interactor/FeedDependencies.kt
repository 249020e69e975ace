package com.m360.mobile.feed.core.interactor

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Everything the feed items of one page name, loaded by [FeedDependencyLoader]: the logged-in
 * user, the users, groups and trainings referred to, their visibility, the blocked ids and the
 * reactions. [paths] is kept as loaded, so a failure there does not fail the feed.
 */
data class FeedDependencies(
    val lcaUser: AccountUser,
    val users: Map<Id<User>, User>,
    val groups: Map<Id<Group>, Group>,
    val courses: Map<Id<Course>, Course>,
    val courseVisibility: Map<Id<Course>, Boolean>,
    val paths: Either<Map<Id<Path>, Path>, Throwable>,
    val programs: Map<Id<ProgramSession>, ProgramSession>,
    val programVisibility: Map<Id<ProgramSession>, Boolean>,
    val blockedIds: List<String>,
    val customReactions: Map<Reactions.Type, CustomReactionImage>,
    val courseReactions: Map<Id<Course>, List<Reactions.Type>>,
)
