/*
 * Decides whether a Rustici course should be downloaded and carries out that download. The
 * download fetches the course zip as media content, refreshes every stored local copy of the
 * course with the latest online version and configuration, and then adds a copy for the current
 * user, starting an attempt for it if none exists. Local copies are shared through
 * offlineRusticiRepository, and the current content language from localeRepository is used for
 * every online lookup. Every step returns an Either, with First as the result and Second as a
 * Throwable, and the first failure is returned at once.
 */
package com.m360.mobile.rustici.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.data.OfflineRusticiRepository
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.toId
import kotlin.time.Duration

class CourseContentDownloader(
    private val onlineRusticiRepository: OnlineRusticiRepository,
    private val offlineRusticiRepository: OfflineRusticiRepository,
    private val mediaContentRepository: MediaContentRepository,
    private val accountRepository: AccountRepository,
    private val courseRepository: CourseRepository,
    private val localeRepository: LocaleRepository,
    private val attemptStarter: RusticiAttemptStarter,
    private val courseImportStatusChecker: CourseImportStatusChecker,
) {
    // A course is downloaded when it is imported and available offline, and the current user
    // either has no local copy yet or the local copy is outdated.
    suspend fun shouldDownloadCourse(courseId: String): Either<Boolean, Throwable> {
        // All four checks run before any result is examined, so each one makes its repository
        // calls even when an earlier check has already failed. Failures are then reported in this
        // order: imported, available, downloaded, outdated.
        val importComplete = isCourseImported(courseId.toId())
        val isAvailable = isCourseAvailableOffline(courseId.toId())
        val isDownloaded = isCourseDownloadedByCurrentUser(courseId.toId())
        val outdated = isCourseOutdated(courseId.toId())
        val imported = when (importComplete) {
            is Either.First -> importComplete.value
            is Either.Second -> return Either.second(importComplete.value)
        }
        val available = when (isAvailable) {
            is Either.First -> isAvailable.value
            is Either.Second -> return Either.second(isAvailable.value)
        }
        val downloaded = when (isDownloaded) {
            is Either.First -> isDownloaded.value
            is Either.Second -> return Either.second(isDownloaded.value)
        }
        val isOutdated = when (outdated) {
            is Either.First -> outdated.value
            is Either.Second -> return Either.second(outdated.value)
        }
        // Example: imported and available with a local copy that is not outdated gives false. With
        // no copy for this user, the result is true whatever the version check says.
        return Either.first(
            imported
                && available
                && (!downloaded || isOutdated)
        )
    }

    /**
     * Only copies whose userId matches the account user count, so copies stored for other users do
     * not. An empty list of copies gives false.
     */
    private suspend fun isCourseDownloadedByCurrentUser(courseId: Id<RusticiCourse>): Either<Boolean, Throwable> {
        val user = when (val account = accountRepository.getAccountUser()) {
            is Either.First -> account.value
            is Either.Second -> return Either.second(account.value)
        }
        val alreadyDownload = when (val courses = offlineRusticiRepository.getCourses(courseId)) {
            is Either.First -> courses.value
            is Either.Second -> return Either.second(courses.value)
        }
        return Either.first(alreadyDownload.any { it.userId == user.id })
    }

    private suspend fun isCourseImported(courseId: Id<Course>): Either<Boolean, Throwable> =
        courseImportStatusChecker.isImportComplete(courseId)

    private suspend fun isCourseAvailableOffline(courseId: Id<Course>): Either<Boolean, Throwable> {
        // The check uses the same content language that downloadCourseContentZipFile later uses to
        // fetch the zip.
        return courseRepository.checkCourseCanBeOffline(
            courseId,
            localeRepository.currentContentLanguage,
            Duration.ZERO,
        )
    }

    private suspend fun isCourseOutdated(courseId: Id<RusticiCourse>): Either<Boolean, Throwable> {
        val online = when (val versions = onlineRusticiRepository.getCoursesVersion(listOf(courseId), localeRepository.currentContentLanguage)) {
            is Either.First -> versions.value
            is Either.Second -> return Either.second(versions.value)
        }
        // Only the second element of the first returned pair is used as the online version. It is
        // null when the online list is empty.
        val onlineLastVersion = online.firstOrNull()?.second
        val local = when (val courses = offlineRusticiRepository.getCourses(courseId)) {
            is Either.First -> courses.value
            is Either.Second -> return Either.second(courses.value)
        }
        // Sorting ascending and taking the first item gives the lowest version across all stored
        // copies. Example: local versions 3 and 5 with online version 5 give 3 ≠ 5, so the course
        // is outdated. With no local copies the value is null, which also counts as outdated.
        val localLastVersion = local.sortedBy { it.version }.firstOrNull()?.version
        return Either.first(onlineLastVersion != localLastVersion || localLastVersion == null)
    }

    suspend fun updateExistingCourses(courseId: Id<RusticiCourse>): Either<List<Unit>, Throwable> {
        val online = when (val versions = onlineRusticiRepository.getCoursesVersion(listOf(courseId), localeRepository.currentContentLanguage)) {
            is Either.First -> versions.value
            is Either.Second -> return Either.second(versions.value)
        }
        val onlineLastVersion = online.firstOrNull()?.second
        val local = when (val courses = offlineRusticiRepository.getCourses(courseId)) {
            is Either.First -> courses.value
            is Either.Second -> return Either.second(courses.value)
        }
        // Copies are processed one after another, and each refetches its configuration with its
        // own attempt, user and registration ids. A copy without an attemptId gets a null
        // configuration saved over its old one. The version falls back to the stored one when the
        // online list is empty. The per-copy results are merged by combine, and saves done before
        // a failing copy remain stored.
        return local.map { localCourse ->
            when (val configuration = getCourseConfiguration(
                localCourse.attemptId,
                localCourse.userId,
                localCourse.courseId.raw,
                localCourse.registrationId
            )) {
                is Either.First -> localCourse
                    .copy(
                        version = onlineLastVersion ?: localCourse.version,
                        configuration = configuration.value
                    )
                    .let { offlineRusticiRepository.saveCourse(it) }
                is Either.Second -> Either.second(configuration.value)
            }
        }.combine()
    }

    private suspend fun createCurrentUserCourse(attemptContext: AttemptContext): Either<Unit, Throwable> {
        val user = when (val account = accountRepository.getAccountUser()) {
            is Either.First -> account.value
            is Either.Second -> return Either.second(account.value)
        }
        val existingCourses = when (val courses = offlineRusticiRepository.getCourses(attemptContext.courseId.toId())) {
            is Either.First -> courses.value
            is Either.Second -> return Either.second(courses.value)
        }
        // Returning early here keeps a second attempt from being started for a user who already
        // has a local copy.
        if (existingCourses.any { it.userId == user.id }) return Success(Unit)
        val attempt = when (val started = startAttempt(attemptContext)) {
            is Either.First -> started.value
            is Either.Second -> return Either.second(started.value)
        }
        // The account is read a second time after the attempt starts, and this second user's id is
        // the one used for the configuration and for the saved record.
        val loggedUser = when (val account = accountRepository.getAccountUser()) {
            is Either.First -> account.value
            is Either.Second -> return Either.second(account.value)
        }
        val configuration = when (val result = getCourseConfiguration(
            attempt.id,
            loggedUser.id,
            attemptContext.courseId.raw,
            registrationId = attempt.rusticiEngine?.registrationId,
        )) {
            is Either.First -> result.value
            is Either.Second -> return Either.second(result.value)
        }
        // getCourseVersion fails when no online version exists. So, unlike updateExistingCourses,
        // which falls back to the stored version, a missing version stops the new copy from being
        // created.
        val version = when (val result = getCourseVersion(attemptContext.courseId, localeRepository.currentContentLanguage)) {
            is Either.First -> result.value
            is Either.Second -> return Either.second(result.value)
        }
        return saveCourse(
            id = attemptContext.courseId.raw,
            userId = loggedUser.id,
            attempt = attempt,
            version = version,
            configuration = configuration
        )
    }

    private suspend fun saveCourse(id: String, userId: Id<User>, attempt: Attempt, version: Int, configuration: String?): Either<Unit, Throwable> {
        // The registration id comes from the attempt's engine data. The !! throws a
        // NullPointerException instead of returning a Failure when that data is absent.
        val course = RusticiCourse(id.toId(), attempt.rusticiEngine!!.registrationId, userId, version, configuration, null, attempt.id)
        return offlineRusticiRepository.saveCourse(course)
    }

    private suspend fun startAttempt(attemptContext: AttemptContext): Either<Attempt, Throwable> {
        // Turns the starter's two response cases into Success or Failure, so callers can use the
        // same when-based unwrapping as elsewhere.
        return when (val response = attemptStarter.execute(RusticiAttemptStarter.Request(attemptContext))) {
            is RusticiAttemptStarter.Response.Failure -> Failure(response.error)
            is RusticiAttemptStarter.Response.Success -> Success(response.attempt)
        }
    }

    private suspend fun getCourseConfiguration(attemptId: Id<Attempt>?, userId: Id<User>, courseId: String, registrationId: String?): Either<String?, Throwable> {
        // Without an attempt id no online request is made, and the configuration is Success(null).
        return attemptId?.let {
            onlineRusticiRepository.getCourseConfiguration(it, userId, courseId.toId(), registrationId)
        } ?: Success(null)
    }

    /**
     * The zip is downloaded first, so a failed download leaves the stored copies untouched.
     * Existing copies are updated before the current user's copy is created, so a freshly created
     * copy is not updated again in the same call. If the update or creation fails after the zip
     * has downloaded, the media is not returned.
     */
    suspend fun downloadCourse(attemptContext: AttemptContext, courseId: String): Either<MediaContent, Throwable> {
        val media = when (val downloaded = downloadCourseContentZipFile(courseId)) {
            is Either.First -> downloaded.value
            is Either.Second -> return Either.second(downloaded.value)
        }
        when (val updated = updateExistingCourses(courseId.toId())) {
            is Either.First -> Unit
            is Either.Second -> return Either.second(updated.value)
        }
        return when (val created = createCurrentUserCourse(attemptContext)) {
            is Either.First -> Either.first(media)
            is Either.Second -> Either.second(created.value)
        }
    }


    /**
     * The zip is looked up in the current content language. The lookup result is passed as is to
     * downloadMediaContent, which produces the returned Either.
     */
    suspend fun downloadCourseContentZipFile(courseId: String): Either<MediaContent, Throwable> {
        return mediaContentRepository
            .getRusticiCourseZipFile(courseId, localeRepository.currentContentLanguage)
            .let { mediaContentRepository.downloadMediaContent(it) }
    }

    /**
     * The course id is retyped with toId for the online version query. An empty list becomes a
     * NoSuchElementException that names the course.
     */
    private suspend fun getCourseVersion(courseId: Id<Course>, lang: String): Either<Int, Throwable> =
        when (val versions = onlineRusticiRepository.getCoursesVersion(listOf(courseId.toId()), lang)) {
            is Either.First -> versions.value.firstOrNull()?.let { Either.first(it.second) }
                ?: Either.second(NoSuchElementException("No online version of course $courseId"))
            is Either.Second -> Either.second(versions.value)
        }
}
