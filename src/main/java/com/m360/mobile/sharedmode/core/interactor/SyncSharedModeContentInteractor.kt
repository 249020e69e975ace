/*
 * When shared mode is on, loads the shared-mode content for the signed-in account's company and
 * prefetches everything it lists: groups with their images, users with their portraits, and
 * programs and courses for offline use. invoke resolves the account, then the content, then sync
 * runs four inner helpers one after another, each returning one Either per chunk or item; these
 * are flattened and merged by combine into a single result. The program and course helpers share
 * DownloadCenter state: they announce a count, then for each item read its download state, delete
 * stale copies, start downloads, subscribe to callbacks and log an analytics event.
 */
package com.m360.mobile.sharedmode.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.offline.analytics.OnOfflineCourseDownloadEvent
import com.m360.mobile.offline.analytics.OnOfflineProgramDownloadEvent
import com.m360.mobile.offline.core.boundary.ProgramOfflineRepository
import com.m360.mobile.offline.core.entity.DownloadState.DOWNLOADABLE
import com.m360.mobile.offline.core.entity.DownloadState.DOWNLOADED
import com.m360.mobile.offline.core.entity.DownloadState.DOWNLOADING
import com.m360.mobile.offline.core.entity.DownloadState.UNKNOWN
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.entity.SharedModeContent
import com.m360.mobile.sharedmode.core.entity.SharedModeCourse
import com.m360.mobile.sharedmode.core.entity.SharedModeProgramSession
import com.m360.mobile.sharedmode.util.DownloadCenter
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.outcomeCatching
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIdSet
import com.m360.mobile.util.toIds
import kotlinx.coroutines.runBlocking
import kotlin.time.Duration

class SyncSharedModeContentInteractor(
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val groupRepository: GroupRepository,
    private val programOfflineRepository: ProgramOfflineRepository,
    private val courseRepository: CourseRepository,
    private val sharedModeRepository: SharedModeRepository,
    private val mediaContentRepository: MediaContentRepository,
    private val downloadCenter: DownloadCenter,
    private val analytics: AnalyticsManager,
) {

    private val syncGroups = SyncGroupsHelper()
    private val syncUsers = SyncUsersHelper()
    private val syncPrograms = SyncProgramsHelper()
    private val syncCourses = SyncCoursesHelper()

    /**
     * runBlocking holds the calling thread until every helper has returned; an inactive shared
     * mode returns an empty Success without touching any other repository, and a failed account or
     * content lookup keeps its error through mapFirst.
     */
    operator fun invoke(): Either<List<Unit>, Throwable> = runBlocking {
        if (!sharedModeRepository.isSharedModeActivated()) {
            return@runBlocking Success(emptyList())
        }

        val account = accountRepository.getAccountUser()
        val content = when (account) {
            is Either.First ->
                sharedModeRepository.getContent(account.value.companyId.raw, Duration.ZERO)

            is Either.Second -> return@runBlocking account.mapFirst { emptyList<Unit>() }
        }

        when (content) {
            is Either.First -> sync(content.value)
            is Either.Second -> content.mapFirst { emptyList() }
        }
    }

    private suspend fun sync(contents: SharedModeContent): Either<List<Unit>, Throwable> {
        // The helpers are called in list order, so groups and users finish before any program or
        // course download is started.
        val downloads = listOf(
            syncGroups(contents.visibleGroupIds),
            syncUsers(contents.companyId, contents.visibleUserIds),
            syncPrograms(contents.visibleProgramSessions),
            syncCourses(contents.visibleCourses)

        ).flatten()

        return downloads.combine()
    }

    private inner class SyncGroupsHelper {
        suspend operator fun invoke(groupIds: List<String>): List<Either<Unit, Throwable>> {
            // Each chunk makes one request and yields one result, so 250 ids give requests of 100,
            // 100 and 50 and three entries; an empty list gives none, and a failing chunk fails
            // only its own entry.
            return groupIds.chunked(ID_LIST_SIZE_LIMIT).map { ids ->
                groupRepository.getGroups(ids.toIds(), Duration.ZERO).flatMapFirst { groups ->
                    // Download group images one after another
                    groups.values.map { group ->
                        mediaContentRepository.downloadMediaThumbnail(
                            mediaContentRepository.getGroupImage(group.id, group.companyId)
                        )
                    }
                        .combine()
                        .mapFirst { }
                }
            }
        }
    }

    private inner class SyncUsersHelper {
        /**
         * The account users for a chunk must load first, because user details are fetched only
         * when that combined result succeeds; the empty mapFirst collapses the portrait results
         * into Unit.
         */
        suspend operator fun invoke(companyId: String, userIds: List<String>): List<Either<Unit, Throwable>> {
            // Retrieve users
            return userIds.chunked(ID_LIST_SIZE_LIMIT).map { ids ->

                accountRepository.getAccountUsers(ids.toIds(), companyId.toId(), Duration.ZERO).combine()
                    .flatMapFirst {
                        userRepository.getUsers(ids.toIdSet(), Duration.ZERO).combine()
                    }
                    .flatMapFirst { users ->
                        // Download portraits one after another
                        users.values.map { user ->
                            mediaContentRepository.downloadMediaThumbnail(
                                mediaContentRepository.getUserPortrait(user.id)
                            )
                        }
                            .combine()
                            .mapFirst { }
                    }
            }
        }
    }

    private inner class SyncProgramsHelper {
        operator fun invoke(sessions: List<SharedModeProgramSession>): List<Either<Unit, Throwable>> {
            // The expected count is announced before any session is handled, including a count of
            // zero for an empty list.
            downloadCenter.beginProgramSharedModeSync(sessions.size)

            return sessions.map { session ->
                outcomeCatching { // We return an Either.Failure if something fails
                    // The checks below fall through, so one session can move from DOWNLOADED to
                    // DOWNLOADABLE to DOWNLOADING in a single pass; a session in the UNKNOWN state
                    // gets no download step and only the analytics event.
                    var state = downloadCenter.getProgramDownloadState(session.id)

                    if (state == DOWNLOADED) {
                        // Removal fails both when the program is up to date and when deletion
                        // fails; in either case the state stays DOWNLOADED, finishSharedProgram is
                        // called and no download or subscription follows.
                        removeOutdatedProgram(session).onSuccess {
                            state = DOWNLOADABLE
                        }.onFailure {
                            downloadCenter.finishSharedProgram()
                        }
                    }

                    if (state == DOWNLOADABLE) {
                        downloadCenter.downloadProgram(session.id, null)
                        state = DOWNLOADING
                    }

                    if (state == DOWNLOADING) {
                        downloadCenter.subscribeProgramSharedModeCallback(session.id)
                    }

                    // Logged for every session whose steps did not throw, including sessions that
                    // needed no download.
                    analytics.logEvent(OnOfflineProgramDownloadEvent(isSharedMode = true))
                }
            }
        }

        private fun removeOutdatedProgram(
            session: SharedModeProgramSession,
        ): Either<Boolean, Throwable> = outcomeCatching {
            // The IllegalArgumentException from require becomes a failure, so flatMapFirst skips
            // the deletion for up-to-date programs.
            require(isOutdated(session)) { "Program is up-to-date" }
        }.flatMapFirst {
            downloadCenter.deleteProgram(session.id)
        }

        private fun isOutdated(session: SharedModeProgramSession): Boolean {
            val offlinedAt = programOfflineRepository.getOfflinedDate(session.id)
            // Either missing date counts as outdated; with a local date of 1000 ms and a session
            // date of 2000 ms the program is outdated, while equal dates keep it.
            return offlinedAt == null ||
                    session.offlinedAt == null ||
                    offlinedAt.milliseconds < session.offlinedAt.milliseconds
        }
    }

    private inner class SyncCoursesHelper {
        suspend operator fun invoke(
            courses: List<SharedModeCourse>,
        ): List<Either<Unit, Throwable>> {
            // As with programs, the course count is announced before any per-course work.
            downloadCenter.beginCourseSharedModeSync(courses.size)
            return courses.map { course -> launchCourseDownload(course) }
        }

        private suspend fun launchCourseDownload(course: SharedModeCourse): Either<Unit, Throwable> {
            return outcomeCatching { // We return an Either.Failure if something fails

                var state = downloadCenter.getCourseDownloadState(course.id)

                if (state == DOWNLOADED) {
                    // Unlike programs, a failed removal has no follow-up call here, and state
                    // simply stays DOWNLOADED.
                    removeOutdatedCourse(course)
                        .onSuccess { state = DOWNLOADABLE }
                }

                // UNKNOWN and DOWNLOADED also start a download, so a course left DOWNLOADED
                // because it was up to date is still passed to downloadCourse.
                if (state == DOWNLOADABLE || state == UNKNOWN || state == DOWNLOADED) {
                    downloadCenter.downloadCourse(course.id)
                    state = DOWNLOADING
                }

                if (state == DOWNLOADING) {
                    downloadCenter.subscribeCourseSharedModeCallback(course.id)
                }

                // Log Course download
                analytics.logEvent(OnOfflineCourseDownloadEvent(isSharedMode = true))
            }
        }

        private suspend fun removeOutdatedCourse(
            course: SharedModeCourse,
        ): Either<Boolean, Throwable> = outcomeCatching {
            // The exception from require turns an up-to-date course into a failure, so
            // deleteCourse is not called.
            require(isOutdated(course)) { "Course is up-to-date" }
        }
            .flatMapFirst {
                downloadCenter.deleteCourse(course.id)
            }

        private suspend fun isOutdated(course: SharedModeCourse): Boolean {
            // A null cached course or a missing offlinedAt on either side throws at the !! and
            // becomes a Failure, as does a failed cache lookup; a cached date of 1000 ms against a
            // shared date of 2000 ms gives true.
            val outdated = courseRepository.getCachedCourse(course.id.toId()).flatMapFirst { courseDetail ->
                try {
                    Success(courseDetail?.offlinedAt!!.milliseconds < course.offlinedAt!!.milliseconds)
                } catch (e: Throwable) {
                    Failure(e)
                }
            }
            // A course that can't be compared counts as outdated
            return when (outdated) {
                is Either.First -> outdated.value
                is Either.Second -> true
            }
        }
    }


    companion object {
        /**
         * Upper bound on ids per request in the group and user helpers.
         */
        private const val ID_LIST_SIZE_LIMIT = 100
    }

}
