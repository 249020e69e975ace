/*
 * Runs the app's own Koin graph from StandInKoin under Robolectric against an in-memory API
 * server, signing in first in every test. Each test drives interactors, repositories and
 * presenters, then checks both their responses and the JSON the server stored through
 * `app.server`. Presenters get a screen scope as a Koin parameter, and `settle` blocks until the
 * work they launched in it has finished, so `uiModel` can then be read. Some steps depend on call
 * order. Assessment detail and scoring need `validations()` to have loaded the list first. Without
 * it, both fail.
 */
package com.m360.mobile.validations

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.m360.android.challenge.R
import com.m360.android.challenge.ui.home.ChallengeHomeFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.challenge.core.interactor.CreateChallengeInteractor
import com.m360.mobile.challenge.core.interactor.GetChallengeCreationCoursesInteractor
import com.m360.mobile.challenge.ui.home.model.ChallengeHomeUiModel
import com.m360.mobile.challenge.ui.home.presenter.ChallengeHomePresenter
import com.m360.mobile.challenge.ui.list.model.ChallengeListUiModel
import com.m360.mobile.challenge.ui.list.presenter.ChallengeListPresenter
import com.m360.mobile.challenge.ui.presenter.ChallengeUiModelMapper
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.externalplugin.core.ExternalPluginRepository
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toIso8601String
import com.m360.mobile.util.ui.ContextStringProvider
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.AssessmentOwner
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.core.interactor.GetAssessmentInteractor
import com.m360.mobile.validations.core.interactor.GetCorrectionsInteractor
import com.m360.mobile.validations.core.interactor.GetValidationsInteractor
import com.m360.mobile.validations.core.interactor.SendValidationResultInteractor
import com.m360.mobile.validations.ui.responseretry.ResponseRetryPresenter
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.apiserver.string

/**
 * Jobs 51 (reviewing learners' answers and assessments), 52 (the learner's own corrections and the
 * retry of an answer sent back), 54 (challenges) and 40 (the web plugin's API bridge), through the
 * app's own Koin against the API stand-in, signed in as the seeded learner Ada, who reviews the
 * seeded answers of Katherine and Grace and whose own answers Grace reviews.
 */
@RunWith(RobolectricTestRunner::class)
class ValidationsAndChallengesJobsTest {

    /**
     * There is one app per test instance, and `tearDown` stops it after every test. JUnit creates
     * a new instance for each test method.
     */
    private val app = StandInKoin()

    /**
     * Expiry dates are rendered as ISO-8601 text so tests can compare exact strings such as
     * "2030-01-01T00:00:00Z".
     */
    private val expiryFormatter = object : ChallengeUiModelMapper.PlatformDelegate {
        override fun formatExpiryDate(expiryDate: Timestamp): String = expiryDate.toIso8601String()
    }

    @Before
    fun setUp() {
        // Strings and Drawables are shared globals. They are pointed at the Robolectric
        // application before each test so any code reading them has a context.
        Strings.stringProvider = ContextStringProvider(ApplicationProvider.getApplicationContext())
        Drawables.context = ApplicationProvider.getApplicationContext()
    }

    @After
    fun tearDown() = app.stop()

    /**
     * The sign-in result is asserted, so refused seeded credentials fail here rather than as a
     * confusing data mismatch later.
     */
    private suspend fun signIn() {
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
        )
    }

    /** A screen's scope: the presenters launch their work in it, and [settle] waits for that work. */
    private fun CoroutineScope.screenScope() = CoroutineScope(coroutineContext + Job())

    /**
     * This runs in passes. Joining the active children can let that work launch more coroutines in
     * the same scope, so the loop returns only when a pass finds none active.
     */
    private suspend fun CoroutineScope.settle() {
        while (true) {
            // `coroutineContext.job` is the screen scope's own Job. It replaces runBlocking's job
            // rather than being its child, so runBlocking itself doesn't wait for presenter work;
            // this loop does.
            val running = coroutineContext.job.children.filter { it.isActive }.toList()
            if (running.isEmpty()) return
            running.joinAll()
        }
    }

    /**
     * The cast to Success makes a failed load end the test with a ClassCastException. Detail and
     * scoring tests call this first so that the list is loaded.
     */
    private suspend fun validations(showOnlyMine: Boolean = false, filters: List<MultipleSelectionFilter> = emptyList()) =
        app.koin.get<GetValidationsInteractor>().execute(GetValidationsInteractor.Request(showOnlyMine, filters))
            as GetValidationsInteractor.Response.Success

    /**
     * Reads the server store directly, bypassing the app, so assertions see what requests actually
     * changed. The `!!` fails the test if the record is missing.
     */
    private fun stored(collection: String, id: String): JsonObject = app.server.find(collection, id)!!

    // Job 51: the list holds pending then archived answers and assessments (programs before paths), with their people.
    @Test
    fun validationsListTheAnswersAndAssessmentsTheLearnerReviews() = runBlocking {
        signIn()
        val all = validations()
        // Pending answers and archived answers come back as separate lists. Each list is compared
        // in order.
        assertEquals(listOf(OPEN_ANSWER, GRACE_ANSWER), all.corrections.map { it.id })
        assertEquals(listOf(CORRECTED_ANSWER), all.archivedCorrections.map { it.id })
        assertEquals(listOf(FIRE_DRILL, RISK_AUDIT, LADDER_CHECK), all.assessments.map { it.id })
        assertEquals(listOf(EXTINGUISHER), all.archivedAssessments.map { it.id })
        // `users` maps raw user ids to people and covers both the answers' authors and the
        // signed-in learner, user-1.
        assertEquals("Katherine Johnson", all.users["user-3"]?.name)
        assertEquals("Ada Lovelace", all.users["user-1"]?.name)
        assertEquals(AssessmentOwner.Path, all.assessments.last().belongsTo)
    }

    // Job 51: "only mine" keeps what the learner is assigned to; a program filter keeps that program's assessments and no answers.
    @Test
    fun validationFiltersKeepAssignedItemsAndTheChosenPrograms() = runBlocking {
        signIn()
        // With `showOnlyMine`, one of the two pending answers remains, and two of the three
        // pending assessments remain.
        val mine = validations(showOnlyMine = true)
        assertEquals(listOf(OPEN_ANSWER), mine.corrections.map { it.id })
        assertEquals(listOf(FIRE_DRILL, LADDER_CHECK), mine.assessments.map { it.id })

        // A Program filter drops every answer, pending and archived, and keeps that program's
        // assessments in both the pending and archived lists.
        val safety = validations(filters = listOf(MultipleSelectionFilter("6a0b00000000000000000001", "Safety program", MultipleSelectionFilter.Type.Program)))
        assertTrue(safety.corrections.isEmpty() && safety.archivedCorrections.isEmpty())
        assertEquals(listOf(FIRE_DRILL), safety.assessments.map { it.id })
        assertEquals(listOf(EXTINGUISHER), safety.archivedAssessments.map { it.id })
    }

    // Job 51: correcting an answer stores the verdict on the submission and moves the answer to the archives.
    @Test
    fun correctingAnAnswerArchivesItWithTheVerdict() = runBlocking {
        signIn()
        validations()
        val sent = app.koin.get<SendValidationResultInteractor>()
            .execute(SendValidationResultInteractor.Request.CorrectionResult(OPEN_ANSWER, OPEN_SUBMISSION, Submission.Status.Success))
        assertEquals(SendValidationResultInteractor.Response.Success, sent)
        // The verdict reaches the server as the submission's status string "success".
        assertEquals("success", stored("submissions", OPEN_SUBMISSION).string("status"))

        // Either.First is the success side, so a load error fails the cast. The corrector recorded
        // is the signed-in user.
        val detail = (app.koin.get<ValidationsRepository>().getCorrection(OPEN_ANSWER, forceRefresh = true) as Either.First).value
        assertEquals(true, detail.isSuccess)
        assertEquals("user-1", detail.correctorId?.raw)
        val after = validations()
        assertEquals(listOf(GRACE_ANSWER), after.corrections.map { it.id })
        // The archived answers are compared as a set, since the test doesn't pin their order after
        // the change.
        assertEquals(setOf(OPEN_ANSWER, CORRECTED_ANSWER), after.archivedCorrections.map { it.id }.toSet())
    }

    // Job 51: "to assess" is no verdict: the app refuses it before any request.
    @Test
    fun toAssessIsNotAValidCorrectionResult() = runBlocking {
        signIn()
        val sent = app.koin.get<SendValidationResultInteractor>()
            .execute(SendValidationResultInteractor.Request.CorrectionResult(OPEN_ANSWER, OPEN_SUBMISSION, Submission.Status.ToAssess))
        assertTrue(sent is SendValidationResultInteractor.Response.Failure)
        // Checking the store, not only the response, shows nothing reached the server: the
        // correction still has no `correctedBy`.
        assertNull(stored("corrections", OPEN_ANSWER).string("correctedBy"))
    }

    // Job 51: the assessment detail comes from the loaded list, with its learner; a path assessment's score goes to the path endpoint.
    @Test
    fun assessmentDetailAndScoringAPathAssessment() = runBlocking {
        signIn()
        // The list is loaded first because the detail is read from it. The next test shows the
        // same call failing without it.
        validations()
        val detail = app.koin.get<GetAssessmentInteractor>().execute(LADDER_CHECK) as GetAssessmentInteractor.Response.Success
        assertEquals("Ladder check", detail.assessment.title)
        assertEquals("Working at height", detail.assessment.programOrPathName)
        assertEquals("Katherine Johnson", detail.user.name)
        assertEquals(AssessmentResult.NotAssessed, detail.assessment.result)

        val sent = app.koin.get<SendValidationResultInteractor>()
            .execute(SendValidationResultInteractor.Request.AssessmentResultRequest(LADDER_CHECK, AssessmentResult.Assessed.Score(14)))
        assertEquals(SendValidationResultInteractor.Response.Success, sent)
        // `string()` returns a primitive's content, so a stored number 14 and a string "14" both
        // match, and likewise for true.
        assertEquals("14", stored("pathAssessments", LADDER_CHECK).string("score"))
        assertEquals("true", stored("pathAssessments", LADDER_CHECK).string("success"))
        // Once scored, LADDER_CHECK leaves the pending assessments, and only the two program ones
        // remain.
        assertEquals(listOf(FIRE_DRILL, RISK_AUDIT), validations().assessments.map { it.id })
    }

    // Job 51: an assessment the list has not loaded can be neither shown nor assessed.
    @Test
    fun anAssessmentNotLoadedByTheListIsNotFound() = runBlocking {
        signIn()
        // There is no `validations()` call here, so both the detail request and the result request
        // fail.
        assertTrue(app.koin.get<GetAssessmentInteractor>().execute(FIRE_DRILL) is GetAssessmentInteractor.Response.Failure)
        val sent = app.koin.get<SendValidationResultInteractor>()
            .execute(SendValidationResultInteractor.Request.AssessmentResultRequest(FIRE_DRILL, AssessmentResult.Assessed.YesNo(true)))
        assertTrue(sent is SendValidationResultInteractor.Response.Failure)
        // `string()` gives null for a missing key or a JSON null, so this shows success was never
        // written.
        assertNull(stored("programAssessments", FIRE_DRILL).string("success"))
    }

    // Job 52: the learner's own answers with their correctors; an answer nobody corrected yet shows its author under "".
    @Test
    fun myCorrectionsListTheLearnerAnswersWithTheirCorrectors() = runBlocking {
        signIn()
        val mine = app.koin.get<GetCorrectionsInteractor>().execute() as GetCorrectionsInteractor.Response.Success
        assertEquals(listOf(SENT_BACK_ANSWER, WAITING_ANSWER), mine.corrections.map { it.id })
        assertEquals("Grace Hopper", mine.users["user-2"]?.name)
        assertEquals("Ada Lovelace", mine.users[""]?.name)
        val sentBack = mine.corrections.first()
        // The sent-back answer has no verdict (`isSuccess` is null). Its status lives on its one
        // submission instead. `single()` fails the test if there are zero or several submissions.
        assertNull(sentBack.isSuccess)
        val submission = app.koin.get<ValidationsRepository>().getSubmission(sentBack.submissionIds.single())
        assertEquals(Submission.Status.ToRetry, (submission as Either.First).value.status)
    }

    // Job 52: retrying an answer sent back replays its question, and the new answer is sent.
    @Test
    fun retryingAnAnswerShowsItsQuestion() = runBlocking {
        signIn()
        val scope = screenScope()
        // The presenter gets the test's screen scope, so its launched work runs there and `settle`
        // can wait for it.
        val retry = app.koin.get<ResponseRetryPresenter> { parametersOf(scope) }
        retry.start(Id("question-open"))
        scope.settle()
        // After `settle`, the model must already be Content. The cast fails the test otherwise.
        val content = retry.uiModel.value as ResponseRetryPresenter.UiModel.Content
        assertEquals("question-open", content.courseElement.id.raw)
        val answer = Answer(Id("question-open"), Answer.Content.Open("Stairs C to the yard", emptyList()))
        // The new answer uses the same question id the presenter just loaded and is sent against
        // the sent-back answer's id.
        assertTrue(app.koin.get<SendUserAnswerInteractor> { parametersOf(false) }.execute(answer, SENT_BACK_ANSWER) is SendUserAnswerInteractor.Response.Success)

        // Reusing the same presenter with an unknown question replaces the earlier Content with
        // Error.
        retry.start(Id("question-unknown"))
        scope.settle()
        assertEquals(ResponseRetryPresenter.UiModel.Error, retry.uiModel.value)
    }

    // Job 54: the challenge home shows the learner's challenges in progress then finished; an expired one has no expiry text.
    @Test
    fun challengeHomeSortsChallengesIntoSections() = runBlocking {
        signIn()
        val scope = screenScope()
        val home = app.koin.get<ChallengeHomePresenter> { parametersOf(scope, expiryFormatter) }
        // `start(null)` passes no group id. The other-group test below passes one and gets Error.
        home.start(null)
        scope.settle()
        val content = home.uiModel.value as ChallengeHomeUiModel.Content
        assertTrue(content.isCreateChallengeButtonVisible)
        assertEquals(
            listOf(ChallengeHomeUiModel.Section.Type.IN_PROGRESS, ChallengeHomeUiModel.Section.Type.FINISHED),
            content.sections.map { it.type },
        )
        assertEquals(listOf("6a0e00000000000000000001"), content.sections[0].challenges.map { it.id })
        // The in-progress challenge's expiry is formatted by `expiryFormatter`, so it is plain
        // ISO-8601 text.
        assertEquals("2030-01-01T00:00:00Z", content.sections[0].challenges[0].expiryDateText)
        // The finished challenge is paired with a null expiry text.
        assertEquals(listOf("6a0e00000000000000000002" to null), content.sections[1].challenges.map { it.id to it.expiryDateText })
    }

    // Job 54: the challenges tab's screen comes up in the app's theme, its sections listed.
    @Test
    fun theChallengeHomeScreenShowsTheChallenges() {
        // Only the sign-in runs in runBlocking. The rest drives the Robolectric main looper
        // directly.
        runBlocking { signIn() }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ChallengeHomeFragment()
        // `commitNow` adds the fragment synchronously, so `requireView` works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills asynchronously. This waits on the main looper, bounded by `steps = 100`,
        // for items. The assertion after it still checks in case the wait ended without any.
        idleMainLooperUntil(steps = 100) { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
    }

    // Job 54: a group the learner is not in gives the error state.
    @Test
    fun challengeHomeOfAnotherGroupFails() = runBlocking {
        signIn()
        val scope = screenScope()
        val home = app.koin.get<ChallengeHomePresenter> { parametersOf(scope, expiryFormatter) }
        home.start(Id("6a0d00000000000000000003"))
        scope.settle()
        // Passing that group id leaves the presenter in Error rather than an empty Content.
        assertEquals(ChallengeHomeUiModel.Error, home.uiModel.value)
    }

    // Job 54: creating a challenge on a course of the chosen group, then opening it in the list.
    @Test
    fun creatingAChallengeAndListingIt() = runBlocking {
        signIn()
        val courses = app.koin.get<GetChallengeCreationCoursesInteractor>()
            .get(GetChallengeCreationCoursesInteractor.Request(listOf(Id("6a0d00000000000000000001"))))
        // These are the courses offered for creation in the chosen group, in this exact order. The
        // course ending in 04 isn't among them, and the next test is refused when it uses that
        // course.
        assertEquals(listOf("6a0c00000000000000000001", "6a0c00000000000000000002", "6a0c00000000000000000003", "6a0c00000000000000000005", "6a0c00000000000000000006", "6a0c00000000000000000007", "6a0c00000000000000000008"), (courses as GetChallengeCreationCoursesInteractor.Response.Success).courseIds.map { it.raw })

        // Seven days ahead keeps the expiry in the future whenever the test runs.
        val expiry = Timestamp.now() + 7.days
        val created = app.koin.get<CreateChallengeInteractor>()
            .execute(CreateChallengeInteractor.Request(listOf(Id("6a0d00000000000000000001")), Id("6a0c00000000000000000002"), expiry)) as CreateChallengeInteractor.Response.Success
        val stored = stored("challenges", created.challengeId.raw)
        assertEquals("6a0c00000000000000000002", stored.string("courseId"))
        // The stored challenge records the signed-in user, user-1, as its author.
        assertEquals("user-1", stored.string("author"))

        val scope = screenScope()
        val list = app.koin.get<ChallengeListPresenter> { parametersOf(scope, expiryFormatter) }
        list.start(listOf(created.challengeId, Id("6a0e00000000000000000001")))
        scope.settle()
        val shown = (list.uiModel.value as ChallengeListUiModel.Content).challenges
        // Challenges are shown in the order their ids were given, the new one first.
        assertEquals(listOf(created.challengeId.raw, "6a0e00000000000000000001"), shown.map { it.id })
        // The new challenge's title is the stored name of its course.
        assertEquals(find("courses", "6a0c00000000000000000002").string("name"), shown[0].title)

        // A list holding only the challenge ending in 03 yields Error rather than Content.
        list.start(listOf(Id("6a0e00000000000000000003")))
        scope.settle()
        assertEquals(ChallengeListUiModel.Error, list.uiModel.value)
    }

    // Job 54: a challenge needs a course open to the groups and a date to come.
    @Test
    fun challengeCreationRefusesAnotherGroupsCourseOrAPastDate() = runBlocking {
        signIn()
        val create = app.koin.get<CreateChallengeInteractor>()
        val future = Timestamp.now() + 7.days
        // This request is refused because the course isn't offered to the group. The next request
        // is refused because its date is a day in the past.
        assertTrue(create.execute(CreateChallengeInteractor.Request(listOf(Id("6a0d00000000000000000001")), Id("6a0c00000000000000000004"), future)) is CreateChallengeInteractor.Response.Failure)
        assertTrue(create.execute(CreateChallengeInteractor.Request(listOf(Id("6a0d00000000000000000001")), Id("6a0c00000000000000000001"), Timestamp.now() - 1.days)) is CreateChallengeInteractor.Response.Failure)
        // Neither refused request adds to the store, whose challenge count stays at three.
        assertEquals(3, app.server.store["challenges"]!!.size)
    }

    // Job 40: the plugin reads paths and sessions and relays its own calls; a refused call comes back as a failure.
    @Test
    fun webPluginReadsPathsAndRelaysApiCalls() = runBlocking {
        signIn()
        val repository = app.koin.get<ExternalPluginRepository>()
        val path = (repository.getPath("6a0a00000000000000000001") as Either.First).value.jsonObject
        assertEquals("Onboarding path", path["name"]?.jsonPrimitive?.content)
        val session = (repository.getPathSession("psession-1") as Either.First).value.jsonObject
        assertEquals("6a0a00000000000000000003", session["pathId"]?.jsonPrimitive?.content)

        // `callApi` takes the method and a path without a leading slash. The lower-case "get" is
        // relayed and returns the same session.
        val relayed = (repository.callApi("get", "paths/sessions/psession-1", null) as Either.First).value.jsonObject
        assertEquals("Spring session", relayed["name"]?.jsonPrimitive?.content)
        // The POST to requestEnrollment comes back as Either.Second, the failure side, as does a
        // GET for a session that isn't found.
        assertTrue(repository.callApi("POST", "paths/sessions/psession-1/requestEnrollment", null) is Either.Second)
        assertTrue(repository.callApi("GET", "paths/sessions/psession-unknown", null) is Either.Second)
    }

    /**
     * This is an alias of `stored`, used to read a course's name.
     */
    private fun find(collection: String, id: String) = stored(collection, id)

    /**
     * These are the ids of seeded records used across tests. The server looks records up by these
     * exact `_id` strings.
     */
    private companion object {
        const val OPEN_ANSWER = "69b001000000000000000101"
        const val GRACE_ANSWER = "69b002000000000000000102"
        const val CORRECTED_ANSWER = "69b003000000000000000103"
        const val SENT_BACK_ANSWER = "69b004000000000000000104"
        const val WAITING_ANSWER = "69b005000000000000000105"
        const val OPEN_SUBMISSION = "69b001000000000000000201"
        const val FIRE_DRILL = "69b006000000000000000301"
        const val RISK_AUDIT = "69b007000000000000000302"
        const val EXTINGUISHER = "69b008000000000000000303"
        const val LADDER_CHECK = "69b009000000000000000401"
    }
}
