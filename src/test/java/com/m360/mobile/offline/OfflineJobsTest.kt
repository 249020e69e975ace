/*
 * Tests downloading for offline use, uploading attempts played offline, stored attempt options,
 * the Rustici player online and offline, storage cleaning and the shared-mode sync. All of them
 * run through the default container against the in-process server. Tests arrange state first (free
 * space through ShadowStatFs, edits to app.server.store, records in local repositories, a player
 * page on disk), call one interactor or presenter, then check both the server's records and the
 * device repositories. Constants.courseId is global state that the player tests set, and tearDown
 * clears it before stopping the container.
 */
package com.m360.mobile.offline

import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.android.offline.download.core.CourseDownloadInteractor
import com.m360.android.sharedmode.core.interactor.CleanOfflineContentInteractor
import com.m360.android.testing.StandInKoin
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.data.database.AttemptOptionsDao
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.media.data.FilePathProvider
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.core.interactor.UploadAttemptsInteractor
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.core.interactor.GetLaunchLinkInteractor
import com.m360.mobile.rustici.data.Constants
import com.m360.mobile.rustici.data.OfflineRusticiRepository
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.rustici.ui.OfflinePlayerPresenter
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.interactor.SyncSharedModeContentInteractor
import com.m360.mobile.sharedmode.util.DownloadCenter
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.getOrNull
import java.io.File
import kotlin.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubs.apiserver.string

/**
 * Jobs 42, 43, 44, 32 and 33 (download a course for offline use, upload the attempts played offline,
 * shared mode's background jobs, Rustici content online and offline), through the app's own Koin against the API stand-in, signed
 * in as the seeded learner. The course is the seeded "Fire drill" (6a0c00000000000000000005: a sheet, then seven
 * questions), given to the learner.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() {
        // Clears the global course id that the offline player tests set, so one test's value
        // cannot reach the next; it is not owned by the container that app.stop() tears down.
        Constants.courseId = null
        app.stop()
    }

    /**
     * Both getters resolve again from the container on every access.
     */
    private val offlineContents get() = app.koin.get<OfflineContentRepository>()
    private val attempts get() = app.koin.get<AttemptRepository>()

    private fun signIn() = runBlocking {
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
        )
    }

    /**
     * Gives the HTTP status only for M360Error.ApiRequest errors and null for any other throwable
     * or for null.
     */
    private fun statusOf(error: Throwable?) = (error as? M360Error.ApiRequest)?.statusCode

    // Job 42: the download screen's interactor, with the download center the app registers.
    private val courseDownload
        get() = CourseDownloadInteractor(app.koin.get<DownloadCenter>() as AndroidDownloadCenter, app.koin.get())

    /** The device's free space as the download checks it: ~400 MB in the app's files directory. */
    private fun freeSpace() = ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100_000, 100_000, 100_000)

    /**
     * Returns null when the course has no offline record, or when reading it fails.
     */
    private fun downloadedCourse(): OfflineContent? = offlineContents.get("6a0c00000000000000000005").getOrNull()

    @Test
    fun downloadingACourseKeepsItsElementsOnTheDeviceForTheLearner() = runBlocking {
        signIn()
        freeSpace()
        // Without the free space registered just before, this download would answer
        // NotEnoughSpace, as the next test shows.
        assertEquals(CourseDownloadInteractor.Response.Success, courseDownload.download("6a0c00000000000000000005"))

        val content = downloadedCourse()!!
        assertEquals(OfflineContent.Type.COURSE, content.type)
        // getValue throws if the record has no ELEMENT dependencies, which fails the test.
        val elements = content.dependencies.getValue(OfflineContent.Type.ELEMENT)
        // 8 is the sheet plus the course's seven questions.
        assertEquals(8, elements.size)
        assertTrue(elements.containsAll(listOf("sheet-1", "question-tf", "question-open")))
        // The record lists the signed-in learner as the one who downloaded it.
        assertEquals(listOf("user-1"), content.downloadedBy.map { it.raw })
    }

    @Test
    fun aDownloadNeedsFreeSpaceAndACourseOfTheLearner() = runBlocking {
        signIn()
        // freeSpace() has not been called yet, so the space check fails and nothing is stored.
        assertEquals(CourseDownloadInteractor.Response.NotEnoughSpace, courseDownload.download("6a0c00000000000000000005"))
        assertNull(downloadedCourse())

        freeSpace()
        // Course 04 is not one the learner was given, so with space available the download still
        // fails and stores nothing.
        assertEquals(CourseDownloadInteractor.Response.Failure, courseDownload.download("6a0c00000000000000000004"))
        assertNull(offlineContents.get("6a0c00000000000000000004").getOrNull())
    }

    @Test
    fun anElementThatFailsToDownloadDropsTheWholeCourse() = runBlocking {
        signIn()
        freeSpace()
        // Removing one question from the server store makes that element's fetch fail during the
        // download.
        app.server.store.getValue("questions").removeIf { it.string("_id") == "question-open" }

        // The download starts, then its failed element removes what was stored.
        assertEquals(CourseDownloadInteractor.Response.Success, courseDownload.download("6a0c00000000000000000005"))
        // Even though the response is Success, the course record is gone afterwards.
        assertNull(downloadedCourse())
    }

    // Job 43: what the offline player leaves in the device's attempts, uploaded by the background job.
    private fun offlineAttempt(courseId: String = "6a0c00000000000000000005", result: Attempt.Result? = Attempt.Result.SUCCESS) = Attempt(
        id = Id("${Attempt.OFFLINE_ID_PREFIX}1"),
        modifiedAt = Timestamp.now(),
        authorId = Id("user-1"),
        context = AttemptContext.Free(Id(courseId)),
        options = AttemptOptions(
            remainingAttempts = null,
            showCorrection = AttemptOptions.ShowCorrection.OnAnswer,
            showForum = AttemptOptions.ShowForum.Never,
            blockPrematureExit = false,
            canStartCourse = true,
            answerOpenQuestions = true,
            minTime = Duration.ZERO,
            maxTime = Duration.INFINITE,
            minScore = 50.0,
        ),
        elements = listOf(CourseElementSummary(Id("question-tf"), CourseElement.Type.QUESTION, "Lifts")),
        progress = 100,
        lastPlayedElementId = null,
        answers = listOf(Answer(Id("question-tf"), Answer.Content.TrueFalse(false))),
        result = result,
        onlineGlobalTime = null,
        offlineTimeLogs = listOf(Attempt.TimeLog(Timestamp(1_780_000_000_000), Timestamp(1_780_000_090_000))),
        isFinished = result != null,
        syncedAt = Timestamp.now(),
        language = "en",
        rusticiEngine = null,
        trainingName = "Fire drill",
        isUploaded = false,
    )

    /**
     * single() expects exactly one cached attempt for the learner. The second storeAttempt in the
     * refused test reuses the same id, so one cached attempt is still found.
     */
    private suspend fun cachedAttempt() = attempts.getCachedAttempts(Id("user-1")).getOrNull()!!.single()

    /**
     * Counts only the server attempts marked offline "true"; orEmpty covers a store with no
     * attempts collection yet.
     */
    private fun uploadedAttempts() = app.server.store["attempts"].orEmpty().filter { it.string("offline") == "true" }

    @Test
    fun finishedOfflineAttemptsAreUploadedOnce() = runBlocking {
        signIn()
        attempts.storeAttempt(offlineAttempt())
        val upload = app.koin.get<UploadAttemptsInteractor>()

        assertTrue(upload.upload() is Either.First)
        val uploaded = uploadedAttempts().single()
        assertEquals("user-1", uploaded.string("author"))
        assertEquals("6a0c00000000000000000005", uploaded.string("course"))
        // The single time log runs from 1_780_000_000_000 to 1_780_000_090_000 ms, which is 90 000
        // ms, so globalTime is "90".
        assertEquals("90", uploaded.string("globalTime"))
        // One answer in the attempt gives one entry in responses.
        assertEquals(1, (uploaded["responses"] as JsonArray).size)
        // The device copy is flagged as uploaded after the run.
        assertTrue(cachedAttempt().isUploaded)

        assertTrue(upload.upload() is Either.First)
        // The second run finds the attempt already uploaded and sends nothing, so the server still
        // has one.
        assertEquals(1, uploadedAttempts().size)
    }

    @Test
    fun unfinishedOrRefusedAttemptsStayOnTheDevice() = runBlocking {
        signIn()
        val upload = app.koin.get<UploadAttemptsInteractor>()
        // With result null, isFinished is false, so the attempt is not sent, yet the run still
        // ends in Either.First.
        attempts.storeAttempt(offlineAttempt(result = null))
        assertTrue(upload.upload() is Either.First)
        assertTrue(uploadedAttempts().isEmpty())
        assertFalse(cachedAttempt().isUploaded)

        // A course the learner was not given: the platform refuses it, the attempt waits for a later run.
        attempts.storeAttempt(offlineAttempt(courseId = "6a0c00000000000000000004"))
        // The server's refusal makes the whole run return Either.Second, and the attempt stays on
        // the device, not uploaded.
        assertTrue(upload.upload() is Either.Second)
        assertTrue(uploadedAttempts().isEmpty())
        assertFalse(cachedAttempt().isUploaded)
    }

    // What the course end reads offline: stored options keep that the course may not start again.
    @Test
    fun storedAttemptOptionsKeepThatTheCourseMayNotStart() = runBlocking {
        signIn()
        val options = app.koin.get<AttemptOptionsDao>()
        val context = AttemptContext.Free(Id("6a0c00000000000000000005"))
        // Stores a copy of the options with canStartCourse = false under the course's free
        // context.
        options.storeAttemptOptions(offlineAttempt().options.copy(canStartCourse = false), context)
        // Reading the options back for the same context keeps canStartCourse false.
        assertFalse(options.getAttemptOptions(context, Duration.INFINITE).getOrNull()!!.canStartCourse)
    }

    // Job 32: the online Rustici player opens the launch link of the attempt's registration.
    private fun serverAttempt(): String = app.server.insert("attempts", buildJsonObject {
        // The server assigns the _id of the inserted attempt, and the helper returns it.
        put("author", "user-1")
        put("course", "6a0c00000000000000000005")
    }).string("_id")!!

    @Test
    fun theLaunchLinkNeedsTheAttemptRegistration() = runBlocking {
        signIn()
        val attemptId = serverAttempt()
        val getLaunchLink = app.koin.get<GetLaunchLinkInteractor>()
        val request = GetLaunchLinkInteractor.Request(Id(attemptId), Id("6a0c00000000000000000005"))

        val refused = getLaunchLink.execute(request) as GetLaunchLinkInteractor.Response.Failure
        // Before any registration exists, the launch request is refused with status 400.
        assertEquals(400, statusOf(refused.exception))

        // Creating the registration writes a registrationId onto the server's attempt, which the
        // next line reads.
        assertTrue(app.koin.get<OnlineRusticiRepository>().createRegistration(attemptId) is Either.First)
        val registration = app.server.find("attempts", attemptId)!!.string("registrationId")!!
        val link = getLaunchLink.execute(request) as GetLaunchLinkInteractor.Response.Success
        // The launch link embeds that registration id and the course id.
        assertEquals("https://player.localhost/launch?registration=$registration&course=6a0c00000000000000000005", link.url)
    }

    // Job 33: the offline player opens the downloaded player's home page, and sends its saved progress.
    @Test
    fun theOfflinePlayerOpensOnlyADownloadedPlayer() = runBlocking {
        signIn()
        // Set before the presenter is resolved, so the player works on this course.
        Constants.courseId = Id("6a0c00000000000000000005")
        // parametersOf(this) hands the presenter the runBlocking coroutine scope to launch its
        // work in.
        val presenter = app.koin.get<OfflinePlayerPresenter> { parametersOf(this) }
        presenter.start().join()
        // No player home page exists on disk yet, so the ui model stays null.
        assertNull(presenter.uiModel.value)

        // Writes a page at the path the FilePathProvider gives, creating its parent directories
        // first.
        val homePage = File(app.koin.get<FilePathProvider>().getPlayerHomeWebPagePath())
        homePage.parentFile?.mkdirs()
        homePage.writeText("<html></html>")
        presenter.start().join()
        // Once the page exists, the ui model is that file's URI string.
        assertEquals(homePage.toURI().toString(), presenter.uiModel.value)
    }

    @Test
    fun closingTheOfflinePlayerSavesAndSendsTheProgress() {
        // Called outside runBlocking, since signIn runs its own.
        signIn()
        val attemptId = serverAttempt()
        runBlocking {
            // Creates the registration on the server, then saves the course locally under that
            // registration so the presenter can find it.
            app.koin.get<OnlineRusticiRepository>().createRegistration(attemptId)
            val registration = app.server.find("attempts", attemptId)!!.string("registrationId")!!
            // What the content download keeps for the learner's registration.
            app.koin.get<OfflineRusticiRepository>().saveCourse(
                RusticiCourse(Id("6a0c00000000000000000005"), registration, Id("user-1"), 1, null, null, Id(attemptId)),
            )
        }
        Constants.courseId = Id("6a0c00000000000000000005")

        // The presenter's work runs in the scope given to it, which runBlocking waits for.
        runBlocking {
            // Sends the JSON configuration and the runtime XML through update.
            app.koin.get<OfflinePlayerPresenter> { parametersOf(this) }.update("""{"progress":3}""", "<runtime/>")
        }

        // The server's attempt now holds the configuration string exactly as sent.
        assertEquals("""{"progress":3}""", app.server.find("attempts", attemptId)!!.string("rusticiConfiguration"))
        val saved = runBlocking { app.koin.get<OfflineRusticiRepository>().getCourseConfiguration(Id("user-1"), Id("6a0c00000000000000000005")) }
        // The same configuration is also kept on the device for this learner and course.
        assertEquals("""{"progress":3}""", saved.getOrNull())
    }

    // Job 44: the storage cleaning job removes the courses no learner of the device holds any more, and only them.
    @Test
    fun cleaningTheStorageRemovesOnlyCoursesNoLearnerHolds() = runBlocking {
        // Both courses share one element list; only who downloaded them differs.
        val elements = mapOf(OfflineContent.Type.ELEMENT to listOf("sheet-1"))
        // A course that no learner holds, and it is expected to be removed.
        offlineContents.store(OfflineContent("6a0c00000000000000000005", OfflineContent.Type.COURSE, elements, downloadedBy = emptyList()))
        // A course that the learner holds, and it is expected to stay.
        offlineContents.store(OfflineContent("6a0c00000000000000000001", OfflineContent.Type.COURSE, elements, downloadedBy = listOf(Id("user-1"))))

        val cleaned = app.koin.get<CleanOfflineContentInteractor>().clean()
        // clean returns Either.First holding a single true.
        assertEquals(listOf(true), (cleaned as Either.First).value)
        assertNull(offlineContents.get("6a0c00000000000000000005").getOrNull())
        // The kept course still lists the learner in downloadedBy.
        assertEquals(listOf("user-1"), offlineContents.get("6a0c00000000000000000001").getOrNull()!!.downloadedBy.map { it.raw })

        // A path and a program the learner downloaded stay, with their courses (job 42).
        signIn()
        freeSpace()
        // Downloads a path and a program through the registered download center, with null as the
        // second argument; freeSpace() is called first so the space check passes.
        app.koin.get<DownloadCenter>().downloadPath("6a0a00000000000000000001", null)
        app.koin.get<DownloadCenter>().downloadProgram("6a0b00000000000000000003", null)
        app.koin.get<CleanOfflineContentInteractor>().clean()
        // The path, the program and the two courses checked here each still list the learner after
        // cleaning.
        for (id in listOf("6a0a00000000000000000001", "6a0b00000000000000000003", "6a0c00000000000000000001", "6a0c00000000000000000003")) {
            assertEquals(listOf("user-1"), offlineContents.get(id).getOrNull()?.downloadedBy?.map { it.raw })
        }
    }

    @Test
    fun sharedModeSyncRunsOnlyWhenTheModeIsOnForASignedInDevice() {
        val sync = app.koin.get<SyncSharedModeContentInteractor>()
        // With shared mode off, the sync does nothing and returns Either.First of an empty list.
        assertEquals(Either.First<List<Unit>, Throwable>(emptyList()), sync())

        app.koin.get<SharedModeRepository>().setSharedModeActivated(true)
        // Once shared mode is on, the sync on this device, which is not signed in, returns
        // Either.Second.
        assertTrue(sync() is Either.Second)
    }
}
