/*
 * Downloads courses for offline use: each course is fetched and its dependencies collected (media
 * from the description, plus either its elements or Rustici content ids), an OfflineContent record
 * is stored, and only then are the files, the Rustici player and content, and the thumbnail
 * downloaded. Every child download reports to a per-course tracker registered with the download
 * manager. A callback handles the result: on finish it adds the current user to the record's
 * downloaders, and on error it force-deletes the course, which is also what cancelling does.
 * getDownloadState derives a state from the download manager, the cached course and the offline
 * record.
 */
package com.m360.android.offline.download.downloaders

import com.m360.android.offline.download.notification.AndroidTracker
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.notification.NotificationTypeWrapper
import com.m360.android.offline.download.utils.BaseDownloadCallback
import com.m360.android.offline.download.utils.DiskSpaceWatcher
import com.m360.android.offline.download.utils.DownloadCallback
import com.m360.android.offline.download.utils.InvalidServerResponseException
import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.course.config.CourseConfig
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.isRusticiCourse
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.Dependencies
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.util.CannotBeDeletedException
import com.m360.mobile.offline.util.Tracker
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.log.log
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.util.toId
import java.io.IOException
import kotlin.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * Every public method blocks the calling thread, either directly through runBlocking or through
 * helpers that use it.
 */
class CourseDownloader(
    urlConfigProvider: UrlConfigProvider,
    richTextParser: RichTextParser,
    private val courseRepository: CourseRepository,
    private val elementDownloader: ElementDownloader,
    private val rusticiPlayerDownloader: RusticiPlayerDownloader,
    private val rusticiCourseContentDownloader: RusticiCourseContentDownloader,
    private val mediaContentRepository: MediaContentRepository,
    downloadManager: DownloadManager,
    notificationHandler: GlobalDownloadNotificationHandler,
    accountRepository: AccountRepository,
    localeRepository: LocaleRepository,
    offlineContentRepository: OfflineContentRepository,
    deleteOfflineCourse: DeleteOfflineCourse,
    configRepository: ConfigRepository,
    diskSpaceWatcher: DiskSpaceWatcher,
) : Downloader(
    urlConfigProvider,
    richTextParser,
    downloadManager,
    notificationHandler,
    diskSpaceWatcher,
) {
    /**
     * Each download() call overwrites this with its own callback, so it refers to the most
     * recently started course.
     */
    private var downloadCallback: DownloadCallback? = null
    /**
     * Constructor arguments kept as fields so the callback, cancel and state methods can reach
     * them.
     */
    private val accountRepository = accountRepository
    private val offlineContentRepository = offlineContentRepository
    private val localeRepository = localeRepository
    private val deleteOfflineCourse = deleteOfflineCourse
    private val configRepository = configRepository

    // Logs through the global printer, tagged with this class' name.
    private inline fun logMessage(level: Logger.Level, message: () -> String) {
        // With no printer installed nothing is logged, and the message lambda only runs when the
        // level is loggable.
        val printer = Logger.printer ?: return
        if (printer.isLoggable(level)) {
            printer.log(level, Logger.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this), null, message())
        }
    }

    @Throws(IOException::class, NotEnoughSpaceException::class)
    fun downloadCourses(
        attemptContexts: List<AttemptContext>,
        notDownloadableCourses: List<String>,
        parentTracker: Tracker?,
    ) {
        // Full downloads run first, then info-only fetches; an exception from any course ends the
        // loop, so later courses are not processed.
        for (attemptContext in attemptContexts) {
            logMessage(Logger.Level.INFO) { "downloadCourses(${attemptContext.courseId})" }
            download(attemptContext, parentTracker)
        }
        for (courseId in notDownloadableCourses) {
            downloadInfo(courseId, parentTracker)
        }
    }

    @Throws(IOException::class, NotEnoughSpaceException::class)
    fun download(attemptContext: AttemptContext, parentTracker: Tracker?) {
        val id = attemptContext.courseId.raw
        // The per-id lock from the base class serialises concurrent calls for the same course; the
        // early return below also releases it.
        synchronized(locker.getLocker(id), {
            logMessage(Logger.Level.INFO) { "download(final String $id)" }
            // If the manager already downloads this id, nothing new is started and no tracker or
            // callback is created.
            if (downloadManager.isAlreadyDownloading(id, parentTracker)) return
            val courseTracker =
                AndroidTracker(
                    id,
                    downloadManager,
                    NotificationTypeWrapper.CourseNotificationWrapper(notificationHandler, id),
                )
            val callback = CourseDownloadCallback()
            downloadCallback = callback
            try {
                // The course fetch, dependency collection and record store all happen before the
                // tracker is registered with the manager.
                val course = downloadCourse(id, parentTracker)
                // The extra child is the thumbnail, which reports through childHasFinished or
                // failed at the end; with a dependenciesCount of 7, the tracker waits for 8
                // children.
                courseTracker.runningChildNumber = course.second.dependenciesCount + 1
                courseTracker.addFatherTracker(parentTracker)
                downloadManager.startDownload(id, courseTracker, callback)
                // Rustici courses download player and content instead of medias and elements, so
                // their description media ids are recorded but not downloaded here.
                if (isRusticiCourse(course.first)) {
                    downloadRustici(attemptContext, courseTracker)
                } else {
                    downloadDependencies(courseTracker, course.second)
                }
                downloadThumbnail(course.first, courseTracker)
            } catch (e: IOException) {
                courseTracker.failed(e)
                throw e
            } catch (e: NotEnoughSpaceException) {
                courseTracker.failed(e)
                throw e
            }
        })
    }

    @Throws(IOException::class, NotEnoughSpaceException::class)
    private fun downloadCourse(courseId: String, parentTracker: Tracker?): Pair<Course, Dependencies> {
        logMessage(Logger.Level.WARN) { "download($courseId)" }
        // The base class disk-space check runs before any network fetch or record write.
        checkDiskSpace()
        val dependencies = Dependencies()
        val course = getCourse(courseId, parentTracker)
        addDescriptionDependencies(dependencies, course)
        if (isRusticiCourse(course)) {
            addRusticiDependencies(dependencies, course)
        } else {
            addCourseElementsDependencies(dependencies, course)
        }
        storeDependencies(dependencies, courseId)
        return Pair(course, dependencies)
    }

    private fun addDescriptionDependencies(
        dependencies: Dependencies,
        course: Course,
    ) {
        // The main media comes first, followed by every media referenced in the rich-text
        // description.
        course.mainMediaId?.let { dependencies.mediaIds += it }
        dependencies.mediaIds += getMediasInRichText(course.description)
    }
    private fun addCourseElementsDependencies(
        dependencies: Dependencies,
        course: Course,
    ) {
        course.elements.forEach { summary ->
            dependencies.elements += Dependencies.Element(summary.id.raw, summary.type)
        }
    }

    private fun addRusticiDependencies(
        dependencies: Dependencies,
        course: Course,
    ) {
        // Each element adds an id built from the course id alone, so every entry is the same
        // value, and a course with no elements adds none.
        course.elements.forEach { ignored ->
            dependencies.rusticiCourseContentIds += listOf(
                OfflineContent.createRusticiId(
                    course.id.raw,
                ),
            )
        }
    }

    private fun storeDependencies(
        dependencies: Dependencies,
        courseId: String,
    ) {
        // The existing downloadedBy list is kept so re-storing the record drops no users; a
        // missing record or failed read gives an empty list.
        val downloaders = offlineContentRepository.get(courseId).getOrNull()?.downloadedBy.orEmpty()
        val offlineContent = toCourseOfflineContent(dependencies, courseId, downloaders)
        offlineContentRepository.store(offlineContent)
    }

    @Throws(IOException::class, NotEnoughSpaceException::class)
    private fun downloadRustici(
        attemptContext: AttemptContext,
        courseTracker: Tracker,
    ) {
        // The player is downloaded before the course content, and both report to the same course
        // tracker.
        rusticiPlayerDownloader.downloadPlayer(courseTracker)
        rusticiCourseContentDownloader.downloadCourseContent(attemptContext, courseTracker)
    }

    @Throws(IOException::class, NotEnoughSpaceException::class)
    private fun downloadDependencies(
        courseTracker: Tracker,
        dependencies: Dependencies,
    ) {
        // Medias are downloaded before elements; both report to the course tracker and count
        // toward its running children.
        elementDownloader.downloadMedias(dependencies.mediaIds, courseTracker)
        elementDownloader.downloadElements(dependencies.elements, courseTracker)
    }

    @Throws(IOException::class)
    private fun downloadInfo(courseId: String, parentTracker: Tracker?) {
        val course = getCourse(courseId, parentTracker)
        downloadThumbnail(course, parentTracker)
    }

    @Throws(IOException::class)
    private fun getCourse(courseId: String, parentTracker: Tracker?): Course {
        // Any error result from the repository becomes null, which fails the parent tracker with
        // no cause and throws InvalidServerResponseException.
        val course = runBlocking { courseRepository.getCourse(courseId.toId(), Duration.ZERO).getOrNull() }
        if (course == null) {
            logMessage(Logger.Level.INFO) { "download : course null" }
            parentTracker?.failed(null)
            throw InvalidServerResponseException("Course not downloaded")
        } else {
            return course
        }
    }

    private fun downloadThumbnail(course: Course, parentTracker: Tracker?) {
        // The download runs on the IO dispatcher: a First result counts as a finished child, a
        // Second fails the tracker with its value if that is an Exception, or with null otherwise.
        runBlocking(Dispatchers.IO) {
            val courseMedia = mediaContentRepository.getCourseImage(course.id, course.companyId)
            val result = mediaContentRepository.downloadMediaThumbnail(courseMedia, mediaDownloadCallback)
            when (result) {
                is Either.First -> {
                    parentTracker?.childHasFinished()
                }
                is Either.Second -> {
                    parentTracker?.failed(result.value as? Exception)
                }
            }
            result
        }
    }

    @Throws(CannotBeDeletedException::class)
    private fun forceDelete(id: String): Boolean {
        logMessage(Logger.Level.INFO) { "deleteCourse : $id" }
        // getOrThrow rethrows the deletion failure; both callers catch only
        // CannotBeDeletedException.
        return runBlocking { deleteOfflineCourse.forceDelete(id) }.getOrThrow()
    }

    override fun cancel(id: String) {
        logMessage(Logger.Level.INFO) { "cancelCourseDownload : $id" }
        // The manager is told about the cancellation before the stored content is deleted; a
        // deletion failure is logged, not rethrown.
        downloadManager.hasBeenCancelled(id)
        try {
            forceDelete(id)
        } catch (e: CannotBeDeletedException) {
            log(e)
        }
    }

    /**
     * The course is now held offline by the current user, who is added to its downloaders.
     */
    private suspend fun courseDownloadFinished(id: String) {
        logMessage(Logger.Level.INFO) { "courseDownloadFinished : $id" }
        addCurrentUserToDownloaders(id, accountRepository, offlineContentRepository)
    }

    /**
     * An inner class, so it can call the enclosing forceDelete and courseDownloadFinished.
     */
    inner class CourseDownloadCallback : BaseDownloadCallback() {

        override fun finished(id: String) {
            // The synchronous callback bridges to the suspend function by blocking on the IO
            // dispatcher.
            runBlocking(Dispatchers.IO) { courseDownloadFinished(id) }
        }

        /**
         * Any reported error removes the partially downloaded course; the inner catch parameter
         * shadows e, and only deletion failures are logged.
         */
        override fun error(e: Exception?, id: String) {
            try {
                forceDelete(id)
            } catch (e: CannotBeDeletedException) {
                log(e)
            }
        }
    }

    fun getDownloadState(id: String): DownloadState = runBlocking {
        val courseId = id.toId<Course>()
        // An in-progress download wins over every other check, even when an offline record already
        // exists.
        if (downloadManager.currentDownloads.containsKey(id)) return@runBlocking DownloadState.DOWNLOADING

        // A missing cached course or a failed read gives UNKNOWN.
        val course = when (val result = courseRepository.getCachedCourse(courseId)) {
            is Either.First -> result.value ?: return@runBlocking DownloadState.UNKNOWN
            is Either.Second -> return@runBlocking Either.Second<DownloadState, Throwable>(result.value).getOrDefault(DownloadState.UNKNOWN)
        }
        val currentLanguage = localeRepository.getCurrentContentLanguage()
        // For Rustici courses the config flag must also be on; a failure from
        // checkCourseCanBeOffline throws out of this method instead of giving UNKNOWN.
        val canBeOffline =
            courseRepository.checkCourseCanBeOffline(course.id, currentLanguage, Duration.ZERO).getOrThrow() &&
                (!isRusticiCourse(course) || configRepository.getConfigValue(CourseConfig.isRusticOfflineEnabled))
        return@runBlocking Either.First<DownloadState, Throwable>(
            if (canBeOffline) {
                // With no stored record the course is DOWNLOADABLE, otherwise DOWNLOADED; an
                // ineligible course is NOT_DOWNLOADABLE even if a record exists.
                if (offlineContentRepository.get(id).getOrNull() == null) DownloadState.DOWNLOADABLE else DownloadState.DOWNLOADED
            } else {
                DownloadState.NOT_DOWNLOADABLE
            },
        ).getOrDefault(DownloadState.UNKNOWN)
    }

    private fun toCourseOfflineContent(
        dependencies: Dependencies,
        id: String,
        downloadedBy: List<Id<User>>,
    ): OfflineContent {
        // Element ids and media ids share the ELEMENT key; for elements e1 and e2 and media m1 it
        // maps to the list e1, e2, m1.
        val elementIds = dependencies.elements.map { it.id } + dependencies.mediaIds
        val children =
            mapOf(
                OfflineContent.Type.ELEMENT to elementIds,
                OfflineContent.Type.RUSTICI_COURSE_CONTENT to dependencies.rusticiCourseContentIds,
            )
        return OfflineContent(id, OfflineContent.Type.COURSE, children, downloadedBy)
    }
}

/**
 * The downloaded content [id] (a course, path or program) is now held offline by the current user, who is added
 * to its downloaders.
 */
internal suspend fun addCurrentUserToDownloaders(
    id: String,
    accountRepository: AccountRepository,
    offlineContentRepository: OfflineContentRepository,
) {
    // With no account user or no stored record, nothing changes.
    val userId = accountRepository.getAccountUser().getOrNull()?.id ?: return
    val content = offlineContentRepository.get(id).getOrNull() ?: return
    // The membership check keeps each user in the list only once.
    if (userId !in content.downloadedBy) {
        offlineContentRepository.store(content.copy(downloadedBy = content.downloadedBy + userId))
    }
}
