/*
 * Plays the seeded course end to end through the player's interactors, resolved from the app's
 * Koin graph, against the test server. Each test signs in first, usually through open(), which
 * starts or resumes the attempt and loads the player. It then drives the player's interactors and
 * checks both their responses and the records in app.server.store. The helpers answer, graded and
 * checked send an answer and compare the server's grade with the app's own QuestionChecker run on
 * the correction. A tearDown stops the Koin app after each test.
 */
package com.m360.mobile.player

import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.config.data.DebugConfigSource
import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.config.PlayerConfig
import com.m360.mobile.player.courseelements.core.interactor.GetCorrectionInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.LoadCourseEndElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor
import com.m360.mobile.player.courseplayer.core.interactor.LoadCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StartCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StopCoursePlayerInteractor
import com.m360.mobile.player.rating.core.interactor.RatingPromptInteractor
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.core.interactor.PostReactionInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.apiserver.string

/**
 * Jobs 24, 25 and 27-29 (play a course, read a sheet, answer each kind of question, see the
 * correction, finish, rate and react), through the player's own shared modules against the API
 * stand-in, signed in as the seeded learner playing the seeded "Fire drill" course (6a0c00000000000000000005: a
 * sheet, then seven questions).
 */
@RunWith(RobolectricTestRunner::class)
class CoursePlayerJobsTest {

    // The app's own Koin (KoinInitializer). The integrated build's rusticiCommonModule lacks the
    // checker the online attempt starter asks for (added in /work/main); registered here until then.
    private val app = StandInKoin()

    /** The player's mode parameter: these jobs play online. */
    private val online get() = parametersOf(false)
    /**
     * Id of the course every test plays; the same raw string is matched against each stored
     * attempt's "course" field.
     */
    private val course = Id<com.m360.mobile.course.core.entity.Course>("6a0c00000000000000000005")
    /**
     * A getter rather than a stored value, so each use resolves the interactor again with the
     * online parameter; whether that gives a new instance depends on how the module declares it.
     */
    private val player get() = app.koin.get<LoadCoursePlayerInteractor> { online }
    private val send get() = app.koin.get<SendUserAnswerInteractor> { online }

    /**
     * Runs after every test, so each test begins with its own app and server state from the
     * StandInKoin created with the test instance.
     */
    @After
    fun tearDown() = app.stop()

    /**
     * Asserts the login Success, so a failure later in a test is never just a missing session; it
     * blocks because most callers here are not suspending.
     */
    private fun signIn() = runBlocking {
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
        )
    }

    /** Signs in and opens the course in the player, as the course page does; gives the attempt. */
    private fun open(): PlayerAttempt = runBlocking {
        // Signing in comes first because the start request is made for the signed-in user, whose
        // id ("user-1") later tests look for in the stored attempt's "author".
        signIn()
        // No attemptId is passed, so the interactor picks the attempt itself;
        // reopeningTheCourseResumesTheRunningAttempt shows it reuses a running one instead of
        // creating a second.
        val started = app.koin.get<StartCoursePlayerInteractor> { online }
            .execute(StartCoursePlayerInteractor.Request(attemptId = null, attemptContext = AttemptContext.Free(course)))
        // The cast throws if start returned Failure, which ends the test at once.
        val attempt = (started as StartCoursePlayerInteractor.Response.Success).playerAttempt
        // Start must come before this Request.Start load, which opens the player on the attempt
        // just started; its Success is asserted before the attempt is handed back.
        assertTrue(player.execute(LoadCoursePlayerInteractor.Request.Start(externalContentPlatform = null)) is LoadCoursePlayerInteractor.Response.Success)
        attempt
    }

    /**
     * Sends one answer for questionId in the given attempt and returns the answer as the
     * interactor sends it back, with isSent and isCorrect filled in; a Failure response breaks the
     * cast and fails the test.
     */
    private fun answer(attempt: PlayerAttempt, questionId: String, content: Answer.Content): Answer = runBlocking {
        val sent = send.execute(Answer(Id(questionId), content), Id<Attempt>(attempt.id))
        (sent as SendUserAnswerInteractor.Response.Success).answer
    }

    /**
     * Reads the server's record afresh on each call, so repeated calls see later changes; the !!
     * fails the test if the attempt was never stored.
     */
    private fun storedAttempt(attempt: PlayerAttempt) = app.server.find("attempts", attempt.id)!!

    // Job 24: starting creates the attempt on the server; the player shows the first element, heartbeats
    // count the time played, and leaving a course that doesn't block exit needs no confirmation.
    @Test
    fun openingACourseStartsAnAttemptAndHeartbeatsCountTheTime() = runBlocking {
        // open() both starts and loads, so the attempt here already holds the course's element
        // list.
        val attempt = open()
        // Eight elements in play order: the sheet, then the seven questions; later tests rely on
        // these ids and on index 1 being "question-tf".
        assertEquals(
            listOf("sheet-1", "question-tf", "question-mc", "question-gaps", "question-order", "question-area", "question-linker", "question-open"),
            attempt.elements.map { it.id.raw },
        )
        // The attempt is stored on the server, owned by the signed-in user and positioned on the
        // first element.
        assertEquals("user-1", storedAttempt(attempt).string("author"))
        assertEquals("sheet-1", storedAttempt(attempt).string("lastPlayedElement"))

        // Backdates the last heartbeat by 90 s, so the next heartbeat has a known gap to count.
        app.server.update("attempts", attempt.id) { it["lastHeartbeatAt"] = JsonPrimitive(Instant.now().minusSeconds(90).toString()) }
        val beat = app.koin.get<HeartbeatInteractor> { online }.execute() as HeartbeatInteractor.Response.Success
        // The bounds leave up to 30 s of slack for the time the test itself takes between the
        // update and the heartbeat.
        assertTrue(beat.spentTime >= 90.seconds && beat.spentTime < 120.seconds)
        // An infinite max time means the course sets no time limit.
        assertEquals(Duration.INFINITE, beat.maxTime)
        // The repository's cached attempt carries the same spent time as the heartbeat response.
        assertEquals(beat.spentTime, app.koin.get<CoursePlayerRepository>().attempt?.spentTime)

        // A non-forced stop on a course that does not block exit succeeds without closing the
        // attempt.
        val stop = app.koin.get<StopCoursePlayerInteractor> { online }.execute(StopCoursePlayerInteractor.Request(forceClose = false))
        assertEquals(StopCoursePlayerInteractor.Response.Success(isAttemptClosedInPlayer = false), stop)
        // Stopping leaves the attempt open: no completion time is written.
        assertNull(storedAttempt(attempt).string("completedAt"))
    }

    // The player screen as the course page opens it: its launch arguments are read and the attempt starts.
    @Test
    fun thePlayerScreenStartsTheCourse() {
        // Not a runBlocking test, since the activity is driven on the main looper; signIn blocks
        // on its own.
        signIn()
        val params = CoursePlayerActivity.Params(null, AttemptContext.Free(course), null, false, null, null)
        // setup() runs the activity through its lifecycle, which should start the attempt from the
        // intent's Params.
        val screen = Robolectric.buildActivity(CoursePlayerActivity::class.java, CoursePlayerActivity.newIntent(RuntimeEnvironment.getApplication(), params)).setup().get()
        // Idles the main looper, for at most 100 steps, until the server holds an attempt by this
        // user on this course.
        idleMainLooperUntil(steps = 100) { app.server.store["attempts"].orEmpty().any { it.string("author") == "user-1" && it.string("course") == course.raw } }
        // Exactly one, so the screen starts the attempt once and not again on later lifecycle
        // steps.
        assertEquals(1, app.server.store.getValue("attempts").count { it.string("author") == "user-1" && it.string("course") == course.raw })
        assertFalse(screen.isFinishing)
    }

    @Test
    fun reopeningTheCourseResumesTheRunningAttempt() {
        // A second start with no attemptId while the first attempt is still running.
        val first = open()
        val again = runBlocking {
            app.koin.get<StartCoursePlayerInteractor> { online }
                .execute(StartCoursePlayerInteractor.Request(attemptId = null, attemptContext = AttemptContext.Free(course)))
        }
        // The same attempt id comes back and no new record is added.
        assertEquals(first.id, (again as StartCoursePlayerInteractor.Response.Success).playerAttempt.id)
        assertEquals(1, app.server.store.getValue("attempts").count { it.string("author") == "user-1" && it.string("course") == course.raw })
    }

    @Test
    fun aCourseOutsideTheLearnerTrainingsFailsToStart() = runBlocking {
        signIn()
        // A different seeded course id; per the test name, it lies outside the learner's
        // trainings, and the start fails with FAILED_TO_START_PLAYER.
        val started = app.koin.get<StartCoursePlayerInteractor> { online }
            .execute(StartCoursePlayerInteractor.Request(attemptId = null, attemptContext = AttemptContext.Free(Id("6a0c00000000000000000004"))))
        assertEquals(StartCoursePlayerInteractor.Response.Failure(StartCoursePlayerInteractor.Error.FAILED_TO_START_PLAYER), started)
    }

    // Job 25: the sheet of the running attempt, with its body and whether it can be downloaded.
    @Test
    fun theSheetIsReadInTheRunningAttempt() = runBlocking {
        val attempt = open()
        // Asks for the sheet as an element of the running attempt (isActive = true), by id, type
        // and attempt id.
        val request = GetCourseElementInteractor.Request(Id("sheet-1"), CourseElement.Type.SHEET, Id(attempt.id), isActive = true)
        val shown = app.koin.get<GetCourseElementInteractor>().execute(request) as GetCourseElementInteractor.Response.Success
        val sheet = shown.courseElement as CourseElement.Sheet
        assertEquals("Before the drill", sheet.title)
        assertTrue(sheet.htmlBody!!.contains("nearest exit"))
        // The sheet is flagged downloadable, and no media comes with it.
        assertTrue(sheet.isDownloadable)
        assertNull(shown.media)
    }

    // Job 27: each kind of answer is graded by the server, the same way the app's checker grades it
    // against the correction.
    @Test
    fun trueFalseAndMultipleChoicesAreGraded() {
        val attempt = open()
        assertEquals(false, graded(attempt, "question-tf", Answer.Content.TrueFalse(true)))
        // Right even though the choices are listed in another order than in the finishing test,
        // which sends 0 then 2.
        assertEquals(true, graded(attempt, "question-mc", Answer.Content.MultipleChoices(listOf(2, 0))))
        // Only the local checker runs, since the question may be answered once; it reuses the
        // correction made readable by the answer sent on the line above.
        assertEquals(false, checked("question-mc", Answer.Content.MultipleChoices(listOf(0))))
    }

    @Test
    fun fillTheGapsAcceptsAlternativesWhateverTheCaseAndSpaces() {
        val attempt = open()
        // Leading, trailing and inner case differences still count as right.
        assertEquals(true, graded(attempt, "question-gaps", Answer.Content.FillTheGaps(listOf(" One One Two "))))
        // A gap left empty (null) is wrong.
        assertEquals(false, checked("question-gaps", Answer.Content.FillTheGaps(listOf(null))))
    }

    @Test
    fun orderAndLinkerMustMatchTheWholeSolution() {
        val attempt = open()
        // The position of each item: "Leave the building" second, "Raise the alarm" first.
        assertEquals(true, graded(attempt, "question-order", Answer.Content.Order(listOf(1, 0, 2))))
        assertEquals(false, graded(attempt, "question-linker", Answer.Content.Linker(listOf(2, 1, 0))))
        // The items in their given order do not match the solution.
        assertEquals(false, checked("question-order", Answer.Content.Order(listOf(0, 1, 2))))
        assertEquals(true, checked("question-linker", Answer.Content.Linker(listOf(2, 0, 1))))
    }

    @Test
    fun areaIsRightInsideTheZoneEdgesIncluded() {
        val attempt = open()
        assertEquals(true, graded(attempt, "question-area", Answer.Content.Area(Answer.Content.Area.Point(720f, 60f))))
        assertEquals(false, checked("question-area", Answer.Content.Area(Answer.Content.Area.Point(400f, 120f))))
    }

    @Test
    fun anOpenAnswerWithAttachmentsWaitsForTheTrainer() {
        val attempt = open()
        // The open answer carries text and one attachment given by media id.
        val sent = answer(attempt, "question-open", Answer.Content.Open("By the car park", listOf(Attachment("media-photo"))))
        assertTrue(sent.isSent)
        // A null grade: open answers are not graded at sending, and the finishing test leaves them
        // out of the score.
        assertNull(sent.isCorrect)
        // The attempt holds exactly this one response, stored with its question type and the
        // learner's own text under "self".
        val stored = (storedAttempt(attempt)["responses"] as JsonArray).single().jsonObject
        assertEquals("open", stored.string("qtype"))
        assertEquals("By the car park", stored["self"]!!.jsonObject.string("text"))
    }

    @Test
    fun aQuestionIsAnsweredOnlyOnce() {
        val attempt = open()
        answer(attempt, "question-tf", Answer.Content.TrueFalse(false))
        // Sending to an answered question fails, and the server still holds only the first
        // response.
        val again = runBlocking { send.execute(Answer(Id("question-tf"), Answer.Content.TrueFalse(true)), Id<Attempt>(attempt.id)) }
        assertEquals(SendUserAnswerInteractor.Response.Failure(SendUserAnswerInteractor.Error.FAILED_TO_SEND_ANSWER), again)
        assertEquals(1, (storedAttempt(attempt)["responses"] as JsonArray).size)
    }

    // Job 28: once answered, the player stays on the question to show its correction with the answer.
    @Test
    fun theCorrectionShowsTheSolutionNextToTheAnswer() = runBlocking {
        val attempt = open()
        // Moves past the sheet, so the player is on "question-tf".
        player.execute(LoadCoursePlayerInteractor.Request.Next("sheet-1"))
        answer(attempt, "question-tf", Answer.Content.TrueFalse(true))
        // After QuestionAnswered the player stays on index 1, the same question, so its correction
        // can be shown.
        val next = player.execute(LoadCoursePlayerInteractor.Request.QuestionAnswered("question-tf")) as LoadCoursePlayerInteractor.Response.Success
        assertEquals(1, next.activeStepIndex)

        val shown = app.koin.get<GetCorrectionInteractor>().execute(GetCorrectionInteractor.Request("question-tf"))
            as GetCorrectionInteractor.Response.Success
        // The correction holds the solution (false) and its explanation text.
        assertEquals(Correction.TrueFalse(Id("question-tf"), "Take the stairs.", answer = false), shown.correction)
        assertEquals(Answer.Content.TrueFalse(true), shown.userAnswer.content)
        // The learner sent true against the solution false, so the stored answer is graded wrong.
        assertEquals(false, shown.userAnswer.isCorrect)
    }

    @Test
    fun noCorrectionBeforeAnswering() = runBlocking {
        open()
        // Asked before any answer, the correction is refused with FAILED_TO_GET_CORRECTION.
        val shown = app.koin.get<GetCorrectionInteractor>().execute(GetCorrectionInteractor.Request("question-mc"))
        assertEquals(GetCorrectionInteractor.Response.Failure(GetCorrectionInteractor.Error.FAILED_TO_GET_CORRECTION), shown)
    }

    // Job 29: going past the last element closes the attempt with its result; the end screen shows
    // it, the rating prompt comes on the configured finished course, and the learner reacts.
    @Test
    fun finishingTheCourseClosesTheAttemptWithItsResult() = runBlocking {
        val attempt = open()
        // Leaves the sheet first; each Next in the loop then moves past the question just
        // answered.
        player.execute(LoadCoursePlayerInteractor.Request.Next("sheet-1"))
        val answers = listOf(
            "question-tf" to Answer.Content.TrueFalse(false),
            "question-mc" to Answer.Content.MultipleChoices(listOf(0, 2)),
            "question-gaps" to Answer.Content.FillTheGaps(listOf("112")),
            "question-order" to Answer.Content.Order(listOf(1, 0, 2)),
            "question-area" to Answer.Content.Area(Answer.Content.Area.Point(0.7f, 0.3f)),
            "question-linker" to Answer.Content.Linker(listOf(0, 1, 2)),
            "question-open" to Answer.Content.Open("By the car park", emptyList()),
        )
        // Keeps only the last Next response, the one that moves past the final question.
        var last: LoadCoursePlayerInteractor.Response? = null
        for ((questionId, content) in answers) {
            // Each question is answered before the Next that leaves it, since the end cannot be
            // reached with a question unanswered.
            answer(attempt, questionId, content)
            last = player.execute(LoadCoursePlayerInteractor.Request.Next(questionId))
        }
        val end = last as LoadCoursePlayerInteractor.Response.Success
        // Index 8 is one past the last element (indexes 0 to 7), and the player is no longer
        // active.
        assertEquals(8, end.activeStepIndex)
        assertFalse(end.isActive)
        // Five of the six gradable questions are right: 83 % against the 50 % required.
        assertEquals("success", storedAttempt(attempt).string("result"))
        assertEquals(PlayerAttempt.Result.SUCCESS, app.koin.get<CoursePlayerRepository>().attempt?.result)

        // The end screen reads the closed attempt's result and allows another try.
        val endScreen = app.koin.get<LoadCourseEndElementInteractor>().load() as LoadCourseEndElementInteractor.Response.Success
        assertEquals(PlayerAttempt.Result.SUCCESS, endScreen.result)
        assertTrue(endScreen.canRetry)
        // The attempt options for the same course report two remaining attempts after this one.
        assertEquals(2, app.koin.get<com.m360.mobile.attempt.core.boundary.AttemptRepository>()
            .getAttemptOptions(AttemptContext.Free(course), Duration.ZERO).let { (it as Either.First).value.remainingAttempts })

        // With the attempt closed, corrections are no longer served in the player:
        // OUTSIDE_OF_PLAYER.
        val outside = app.koin.get<GetCorrectionInteractor>().execute(GetCorrectionInteractor.Request("question-tf"))
        assertEquals(GetCorrectionInteractor.Response.Failure(GetCorrectionInteractor.Error.OUTSIDE_OF_PLAYER), outside)
    }

    @Test
    fun theEndCannotBeReachedWithAQuestionLeftUnanswered() = runBlocking {
        open()
        // Asking for the end straight after opening, with every question unanswered, fails and
        // leaves the stored attempt without a completion time.
        val end = player.execute(LoadCoursePlayerInteractor.Request.End)
        assertTrue(end is LoadCoursePlayerInteractor.Response.Failure)
        assertNull(app.server.store.getValue("attempts").single { it.string("author") == "user-1" && it.string("course") == course.raw }.string("completedAt"))
    }

    @Test
    fun theRatingPromptComesOnTheThirdFinishedCourseAndOnlyUntilAnswered() {
        // The prompt is off by default; switched on as the debug screen does it.
        app.koin.get<DebugConfigSource>().setValue(PlayerConfig.isRatingPromptEnabled, true)
        // No sign-in is needed; the prompt only counts finished courses.
        val rating = app.koin.get<RatingPromptInteractor>()
        // The first two finished courses give false, and the third gives true.
        assertEquals(listOf(false, false, true), List(3) { rating.onCourseFinished() })
        // Once the learner has answered the prompt, no later finished course brings it back.
        rating.onRatingAnswered()
        assertEquals(listOf(false, false, false), List(3) { rating.onCourseFinished() })
    }

    // Each reaction type the learner gives is kept.
    @Test
    fun theLearnerReactsToTheCourse() = runBlocking {
        signIn()
        val react = app.koin.get<PostReactionInteractor>()
        // A LEARNED reaction to the course, with the course id as both the first and third
        // arguments.
        val request = PostReactionInteractor.Request("6a0c00000000000000000005", Reactions.TargetCollection.COURSE, "6a0c00000000000000000005", Reactions.Type.LEARNED, null)
        assertEquals(PostReactionInteractor.Response.Success, react.post(request))
        // A second reaction of another type is accepted too, rather than refused or merged.
        assertEquals(PostReactionInteractor.Response.Success, react.post(request.copy(reactionType = Reactions.Type.USEFUL)))
        // Both are stored for this author and target, in the order they were posted.
        val mine = app.server.store.getValue("reactions").filter { it.string("author") == "user-1" && it.string("target") == "6a0c00000000000000000005" }
        assertEquals(listOf("learned", "useful"), mine.map { it.string("type") })
    }

    /** Sends the answer; the server's grade must be the one the app's checker gives with the correction. */
    private fun graded(attempt: PlayerAttempt, questionId: String, content: Answer.Content): Boolean? {
        // The server's grade, taken from the answer it sends back.
        val isCorrect = answer(attempt, questionId, content).isCorrect
        // The app's checker must give the same result on the same content, so both graders agree
        // case by case.
        assertEquals(checked(questionId, content), isCorrect)
        return isCorrect
    }

    /** The app's own check of [content] against the correction of the (answered) question. */
    private fun checked(questionId: String, content: Answer.Content): Boolean? = runBlocking {
        // Reads the question's correction through the app's repository (not a poll, zero
        // freshness); the Either.First cast fails the test if no correction is available.
        val correction = app.koin.get<CorrectionRepository>().getCorrection(Id(questionId), isPoll = false, freshness = Duration.ZERO)
        app.koin.get<QuestionChecker>().check(content, (correction as Either.First).value)
    }
}
