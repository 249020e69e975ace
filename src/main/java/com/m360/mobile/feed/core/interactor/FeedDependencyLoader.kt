/*
 * Gathers, from a list of feed items, the ids of the users, groups, courses, paths and programs
 * they refer to, and loads those entities in parallel into one FeedDependencies result. The public
 * loadDependencies first walks the items with the collectDependenciesToLoad extensions, which fill
 * the mutable sets of a fresh DependencyIds. It then hands that to the private loadDependencies,
 * which starts the repository calls as coroutines in one scope. Course and program visibility
 * lookups are awaited before courses and program sessions are requested, so ids found invisible
 * are left out of those requests. Results are Either values, First for success and Second for a
 * Throwable, and the first failure met while unwrapping becomes the whole result.
 */
package com.m360.mobile.feed.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.feed.core.entity.CourseFeedItem
import com.m360.mobile.feed.core.entity.FeedItem
import com.m360.mobile.feed.core.entity.PostFeedItem
import com.m360.mobile.feed.core.entity.ProgramFeedItem
import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.reactions.core.boundary.ReactionsCustomizationRepository
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.combine
import com.m360.mobile.util.extensions.filterNotNullValues
import com.m360.mobile.util.toId
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Keeps no mutable fields of its own; all per-call state lives in the DependencyIds built for that
 * call.
 */
class FeedDependencyLoader(
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val groupRepository: GroupRepository,
    private val courseRepository: CourseRepository,
    private val programRepository: ProgramRepository,
    private val pathRepository: PathRepository,
    private val blockedIdsRepository: BlockedIdsRepository,
    private val reactionsCustomizationRepository: ReactionsCustomizationRepository,
    private val customReactionImageFactory: CustomReactionImageFactory,
    private val reactionsRepository: ReactionsRepository,
) {

    /**
     * Id collection is plain synchronous code and finishes before any repository call starts.
     */
    suspend fun loadDependencies(
        feedItems: List<FeedItem>,
    ): Either<FeedDependencies, Throwable> {
        val dependenciesToLoad = collectDependenciesToLoad(feedItems)
        return loadDependencies(dependenciesToLoad)
    }

    private fun collectDependenciesToLoad(feedItems: List<FeedItem>): DependencyIds {
        // Sets collapse duplicates across items, so an author of ten posts is requested once.
        val dependencyIds = DependencyIds()
        feedItems.forEach { feedItem ->
            when (feedItem) {
                is CourseFeedItem -> dependencyIds.collectDependenciesToLoad(feedItem)

                is PostFeedItem -> dependencyIds.collectDependenciesToLoad(feedItem)

                is ProgramFeedItem -> dependencyIds.collectDependenciesToLoad(feedItem)
            }
        }
        return dependencyIds
    }

    /**
     * Course items add only to courseIds, not courseVisibilityIds, so their course is fetched
     * without a visibility check and survives the final filter, which keeps ids missing from the
     * visibility map.
     */
    private fun DependencyIds.collectDependenciesToLoad(feedItem: CourseFeedItem) {
        userIds.add(feedItem.authorId)
        feedItem.likes?.let { userIds.addAll(it.likingUserIds) }
        courseIds.add(feedItem.courseId)
    }

    private fun DependencyIds.collectDependenciesToLoad(feedItem: PostFeedItem) {
        userIds.add(feedItem.authorId)
        // targetId is read as a user id only for Users targets and as a group id only for Groups
        // targets; any other target type adds nothing.
        if (feedItem.targetType == PostCollectionType.Users) {
            feedItem.targetId
                ?.let { toId<User>(it) }
                ?.let { userIds.add(it) }
        }

        if (feedItem.targetType == PostCollectionType.Groups) {
            feedItem.targetId
                ?.let { toId<Group>(it) }
                ?.let { groupIds.add(it) }
        }
        feedItem.targetElementAuthorId?.let { userIds.add(it) }
        // A post's course is both fetched and visibility-checked, unlike the course of a
        // CourseFeedItem.
        feedItem.courseId?.let {
            courseIds.add(it)
            courseVisibilityIds.add(it)
        }

        feedItem.lastReply?.authorId?.let { userIds.add(it) }
        feedItem.previews.forEach { preview ->
            collectDependenciesToLoad(preview)
        }

        // Post likes are read without a null check, while course and program items treat likes as
        // optional.
        val likes = feedItem.likes
        userIds.addAll(likes.likingUserIds)

        feedItem.reactionsRecap?.let { userIds.addAll(it.reactedUsers) }

        feedItem.lastReply?.likes?.let { userIds.addAll(it.likingUserIds) }

        feedItem.reactionsRecap?.reactionTypes

    }

    /**
     * Only COURSE, PATH and PROGRAM previews turn idOrWebsiteUrl into an id, each added to both
     * the entity set and its visibility set; any other type is skipped, so its value is never
     * parsed as an id.
     */
    private fun DependencyIds.collectDependenciesToLoad(preview: PostFeedItem.Preview) {
        when (preview.type) {
            PostFeedItem.Preview.Type.COURSE -> {
                courseIds.add(toId(preview.idOrWebsiteUrl))
                courseVisibilityIds.add(toId(preview.idOrWebsiteUrl))
            }
            PostFeedItem.Preview.Type.PATH -> {
                pathIds.add(toId(preview.idOrWebsiteUrl))
                pathVisibilityIds.add(toId(preview.idOrWebsiteUrl))
            }
            PostFeedItem.Preview.Type.PROGRAM -> {
                programIds.add(toId(preview.idOrWebsiteUrl))
                programVisibilityIds.add(toId(preview.idOrWebsiteUrl))
            }
            else -> Unit
        }
    }

    /**
     * The program id goes only into programIds, so program items are not visibility-checked and
     * their sessions are kept by the final filter.
     */
    private fun DependencyIds.collectDependenciesToLoad(feedItem: ProgramFeedItem) {
        userIds.add(feedItem.authorId)
        programIds.add(feedItem.programId)
        feedItem.likes?.let { userIds.addAll(it.likingUserIds) }
    }

    /**
     * Inside coroutineScope each async child starts at once, an exception thrown by any child
     * cancels the others and is rethrown, and the scope returns only after every child has
     * finished, including after an early return of a failure.
     */
    private suspend fun loadDependencies(
        dependencyIds: DependencyIds,
    ): Either<FeedDependencies, Throwable> = coroutineScope {
        // Account user and blocked ids are loaded together and unwrapped as one pair, so a failure
        // of either fails the load.
        val accountUserAndBlockedIdsDeferred = async {
            combine(
                accountRepository.getAccountUser(),
                blockedIdsRepository.getBlockedIds()
            ) { user, blockedIds -> user to blockedIds }
        }
        // combine folds the returned per-user results into a single Either, unwrapped further
        // down.
        val usersDeferred = async {
            userRepository
                .getUsers(dependencyIds.userIds.toList())
                .combine()
        }
        val groupsDeferred = async {
            groupRepository
                .getGroups(groupIds = dependencyIds.groupIds.toList())
        }
        // One coroutine per course id, kept in a map keyed by that id so each result can be
        // matched back to its course.
        val courseVisibilityDeferreds = dependencyIds.courseVisibilityIds.associateWith { courseId ->
            async { courseRepository.getCourseVisibility(courseId) }
        }

        // Program visibility is asked for with a maximum cache age of zero, while the program
        // sessions below accept one day.
        val programVisibilityDeferreds = dependencyIds.programVisibilityIds.associateWith { programId ->
            async {
                programRepository
                    .getProgramVisibility(programSessionId = programId, maxTimeCached = Duration.ZERO)
            }
        }

        // Fetches the account user again on its own, so custom reactions do not wait for the pair
        // above; entries for which the image factory gives null are dropped by
        // filterNotNullValues.
        val customReactionsDeferred = async {
            accountRepository
                .getAccountUser()
                .flatMapFirst { user: AccountUser ->
                    reactionsCustomizationRepository.getCustomReactions(
                        user.lcaGroupId ?: Id(""),
                        1.days
                    )
                }
                .mapFirst { reactions ->
                    reactions
                        .toImageMap(customReactionImageFactory)
                        .filterNotNullValues()
                }
        }

        // Keeps only reaction types with a positive count: counts {like: 3, love: 0} give [like].
        // This covers every collected course id, invisible ones included.
        val courseReactionsDeferreds = dependencyIds.courseIds.associateWith { courseId ->
            async {
                reactionsRepository.getCourseReactions(courseId)
                    .mapFirst { it.filterValues { count -> count > 0 }.keys.toList() }
            }
        }

        // A failed visibility lookup counts as invisible
        val courseVisibilities = courseVisibilityDeferreds.mapValues { it.value.await() }
        // Example: {A: First(true), B: First(false), C: Second(error)} makes {B, C} invisible.
        val invisibleCourseIds = courseVisibilities.filterValues { visibility ->
            !(if (visibility is Either.First) visibility.value else false)
        }.keys

        // Awaiting every visibility lookup here is what holds back the course and program fetches
        // until their invisible ids are known.
        val programVisibilities = programVisibilityDeferreds.mapValues { it.value.await() }
        val invisibleProgramIds = programVisibilities.filterValues { visibility ->
            !(if (visibility is Either.First) visibility.value else false)
        }.keys

        // With courseIds {A, B, C} and invisible {B, C}, only [A] is requested.
        val coursesDeferred = async {
            courseRepository.getCourses(
                courseIds = (dependencyIds.courseIds - invisibleCourseIds).toList(),
            )
        }
        // Program ids are passed as a set, not a list, with a one-day cache age.
        val programsDeferred = async {
            programRepository.getProgramSessions(
                programIds = dependencyIds.programIds - invisibleProgramIds,
                maxTimeCached = 1.days,
            )
        }
        // Paths get no visibility filtering; every collected path id is requested.
        val pathsDeferred = async {
            pathRepository.getOptimisticPaths(
                pathIds = dependencyIds.pathIds.toList(),
                maxTimeCached = Duration.ZERO,
            )
        }

        // Unwrapping order decides which error is reported when several loads fail: account and
        // blocked ids first, custom reactions last.
        val (user, blockedIds) = accountUserAndBlockedIdsDeferred.await().getFirstOrReturn { return@coroutineScope Either.second(it) }

        val users = usersDeferred.await().getFirstOrReturn { return@coroutineScope Either.second(it) }
        val groups = groupsDeferred.await().getFirstOrReturn { return@coroutineScope Either.second(it) }
        // A lookup that failed was already left out of the course request, but combine still makes
        // it fail the whole load here.
        val courseVisibilityMap = courseVisibilities.combine().getFirstOrReturn { return@coroutineScope Either.second(it) }
        val programVisibilityMap = programVisibilities.combine().getFirstOrReturn { return@coroutineScope Either.second(it) }
        val courses = coursesDeferred.await().getFirstOrReturn { return@coroutineScope Either.second(it) }
        val programs = programsDeferred.await().getFirstOrReturn { return@coroutineScope Either.second(it) }
        val courseReactions = courseReactionsDeferreds.mapValues { it.value.await() }.combine()
            .getFirstOrReturn { return@coroutineScope Either.second(it) }

        val customReactions = customReactionsDeferred.await().getFirstOrReturn { return@coroutineScope Either.second(it) }
        // Paths are taken as returned, with no failure check.
        val paths = pathsDeferred.await()
        // Items without a known visibility are kept
        val visibleCourses = courses.filterKeys { courseVisibilityMap[it] ?: true }
        // Same rule for programs: with programVisibilityMap {P1: true} and sessions for P1 and P2,
        // where P2 came from a ProgramFeedItem and was never checked, both are kept.
        val visiblePrograms = programs.filterKeys { programVisibilityMap[it] ?: true }
        // courseVisibility and programVisibility hold every checked id, hidden ones included,
        // while courses and programs hold only the entries that passed the filter.
        return@coroutineScope Either.first(
            FeedDependencies(
                lcaUser = user,
                users = users,
                groups = groups,
                courses = visibleCourses,
                courseVisibility = courseVisibilityMap,
                paths = paths,
                programs = visiblePrograms,
                programVisibility = programVisibilityMap,
                blockedIds = blockedIds,
                customReactions = customReactions,
                courseReactions = courseReactions
            )
        )
    }

    /**
     * Every field defaults to a new empty set, so each DependencyIds() starts empty; the paired
     * visibility sets name the ids whose visibility must be looked up.
     */
    private data class DependencyIds(
        val userIds: MutableSet<Id<User>> = mutableSetOf<Id<User>>(),
        val groupIds: MutableSet<Id<Group>> = mutableSetOf<Id<Group>>(),
        val courseIds: MutableSet<Id<Course>> = mutableSetOf<Id<Course>>(),
        val courseVisibilityIds: MutableSet<Id<Course>> = mutableSetOf<Id<Course>>(),
        val pathIds: MutableSet<Id<Path>> = mutableSetOf<Id<Path>>(),
        val pathVisibilityIds: MutableSet<Id<Path>> = mutableSetOf<Id<Path>>(),
        val programIds: MutableSet<Id<ProgramSession>> = mutableSetOf<Id<ProgramSession>>(),
        val programVisibilityIds: MutableSet<Id<ProgramSession>> = mutableSetOf<Id<ProgramSession>>(),
    )
}

/** The First value, or else the result of [onSecond], which must leave the caller (return or throw). */
private inline fun <F, S> Either<F, S>.getFirstOrReturn(onSecond: (S) -> Nothing): F = when (this) {
    is Either.First -> value
    is Either.Second -> onSecond(value)
}
