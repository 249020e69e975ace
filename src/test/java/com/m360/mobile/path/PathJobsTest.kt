/*
 * Runs the learning-path features end to end: path sessions, step tracking, classroom slots,
 * attendance sheets, program sessions, certificates and external links. Each test gets interactors
 * and repositories from the Koin graph that StandInKoin builds, and edits the server records held
 * in app.server in place. Each test first calls signIn, then acts, then reads the state back
 * through the small helpers below, which unwrap a success directly and throw a ClassCastException
 * on any failure. Analytics calls go through RecordingAnalytics into the shared events list. Some
 * tests also start activities under Robolectric and poll the main looper until the expected text
 * appears.
 */
package com.m360.mobile.path

import android.widget.TextView
import com.m360.android.R
import com.m360.android.classroom.ui.slotselection.SlotSelectionActivity
import com.m360.android.path.ui.description.view.PathDescriptionActivity
import com.m360.android.path.ui.sessionselection.view.SessionSelectionActivity
import com.m360.android.path.ui.steps.PathStepsActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.composeTexts
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.layOutComposeContent
import com.m360.android.testing.screenPresenter
import com.m360.android.testing.viewTexts
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.analytics.core.entity.ChangeAppEvent
import com.m360.mobile.certificate.core.interactor.GetCertificationInteractor
import com.m360.mobile.certificate.core.interactor.GetUserCertificationSummariesInteractor
import com.m360.mobile.certificate.core.repository.CertificateRepository
import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.core.entity.ClassroomSlots
import com.m360.mobile.classroom.core.interactor.CheckInToAttendanceSheetInteractor
import com.m360.mobile.classroom.core.interactor.GetAttendanceSheetInteractor
import com.m360.mobile.classroom.core.interactor.GetClassroomSlotsInteractor
import com.m360.mobile.classroom.core.interactor.RsvpToSlotInteractor
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionPresenter
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionUiModel
import com.m360.mobile.externallink.core.ExternalLink
import com.m360.mobile.externallink.core.GetUserExternalLinksInteractor
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.path.core.entity.PathTracking.Accessibility
import com.m360.mobile.path.core.interactor.CancelRequestEnrollInteractor
import com.m360.mobile.path.core.interactor.GetSessionsInteractor
import com.m360.mobile.path.core.interactor.LoadPathCatalogSessionsInteractor
import com.m360.mobile.path.core.interactor.RequestEnrollInteractor
import com.m360.mobile.path.core.interactor.SelfEnrollToPathInteractor
import com.m360.mobile.path.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.path.core.interactor.WithdrawFromPathInteractor
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ApiModuleType
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.fromIso8601String
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Jobs 35-39, 41, 48 and 49 (learning path page, steps, sessions, classroom slots, attendance sheet,
 * program sessions, certificates, external links), through the app's own Koin definitions against the
 * API stand-in, signed in as the seeded learner. The path is 6a0a00000000000000000003: 6a0c00000000000000000001 (done by the learner),
 * the classroom-1 drill, then 6a0c00000000000000000002 opening two weeks after enrolment; psession-1 has 2 seats, one
 * taken by another learner.
 */
@RunWith(RobolectricTestRunner::class)
class PathJobsTest {

    /**
     * Holds (event name, properties) pairs appended by RecordingAnalytics. JUnit 4 creates a new
     * instance of the class for each test method, so the list starts empty in every test.
     */
    private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    /**
     * The extra module binds AnalyticsManager as a factory, so each lookup builds a new
     * RecordingAnalytics. Because all of them write into the same events list, assertions see
     * every event whichever instance logged it.
     */
    private val app = StandInKoin(module { factory<AnalyticsManager> { RecordingAnalytics(events) } })

    private companion object {
        // Used for activity intents. The repository and interactor calls repeat the same literal,
        // so the two must stay equal or the screens and the data checks would be looking at
        // different paths.
        const val PATH = "6a0a00000000000000000003"
    }

    /**
     * Stops the app after every test, so one test's Koin state and server edits do not carry into
     * the next.
     */
    @After
    fun tearDown() = app.stop()

    /**
     * This is a getter, not a stored value, so Koin resolves the repository on each access. It
     * works only while app is running.
     */
    private val paths get() = app.koin.get<PathRepository>()
    private val classrooms get() = app.koin.get<ClassroomRepository>()

    /**
     * A plain function with its own runBlocking, so it can be called from inside the runBlocking
     * test bodies. Every test calls it first, and the other helpers act as the user it signs in.
     */
    private fun signIn() = runBlocking {
        // Comparing to Success makes any other login response fail the test at once, before later
        // steps fail with less clear errors.
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
        )
        // Fixes the content language to English before each test, so the language test knows what
        // it starts from when it switches to French.
        app.koin.get<LocaleRepository>().selectContentLanguage("en")
    }

    /**
     * Asserts a Success carrying the same session id. A refused or redirected enrolment therefore
     * fails the test at this call.
     */
    private suspend fun enrol(sessionId: String = "psession-1") =
        assertEquals(SelfEnrollToPathInteractor.Response.Success(Id(sessionId)), app.koin.get<SelfEnrollToPathInteractor>()(Id(sessionId)))

    /**
     * Passes Duration.ZERO on every read; the tests rely on this to see each server edit right
     * after it is made. Keying by raw id lets tests pick a session by name, and getValue throws if
     * that session is not returned.
     */
    private suspend fun sessions(): Map<String, PathSession> =
        (paths.getHomePathSessions(Id("6a0a00000000000000000003"), Duration.ZERO) as Either.First).value.associateBy { it.id.raw }

    /**
     * Always reads tracking for user-1. That is the signed-in learner, since the analytics and
     * certificate tests expect userId user-1.
     */
    private suspend fun tracking(): PathTracking =
        (paths.getPathTracking(Id("6a0a00000000000000000003"), Id("user-1"), Duration.ZERO) as Either.First).value

    /**
     * Returns the raw ClassroomSlot entities of classroom-1 from the repository. These carry seat
     * counts, RSVP answers and attendance fields, which the interactor-based learnerSlots view
     * does not expose the same way.
     */
    private suspend fun slots(): Map<String, ClassroomSlot> =
        (classrooms.getClassroomSlots("psession-1", "classroom-1", Duration.ZERO) as Either.First).value.associateBy { it.id.raw }

    /**
     * Goes through GetClassroomSlotsInteractor, which gives the learner's view of each slot:
     * Enrolled or NotRegistered, isFull and reportedDuration. single() throws if the session does
     * not return exactly one classroom.
     */
    private suspend fun learnerSlots(): Map<String, ClassroomSlots.Slot> =
        (app.koin.get<GetClassroomSlotsInteractor>()("6a0a00000000000000000003", "psession-1", Duration.ZERO) as GetClassroomSlotsInteractor.Response.Success)
            .classrooms.single().slots.associateBy { it.id.raw }

    /**
     * Returns null for any error that is not an ApiRequest. An assertion such as assertEquals(403,
     * null) then fails, instead of the test crashing on a cast.
     */
    private fun statusOf(error: Throwable?) = (error as? M360Error.ApiRequest)?.statusCode

    /**
     * Casts to Either.Second, so a call that unexpectedly succeeds fails with a ClassCastException
     * here.
     */
    private fun statusOf(result: Either<*, Throwable>) = statusOf((result as Either.Second).value)

    // Job 35: enrolling takes a seat of the session, withdrawing gives it back.
    @Test
    fun selfEnrolmentTakesASeatAndWithdrawingGivesItBack() = runBlocking {
        // Every test starts by signing in; the helpers below read data as that learner.
        signIn()
        // The session has two seats and another learner holds one, so 2 - 1 = 1 seat remains.
        assertEquals(1, sessions().getValue("psession-1").remainingSeats)
        assertFalse(tracking().isEnrolled)

        // Takes the one remaining seat.
        enrol()
        val enrolled = tracking()
        // isSelfEnrolled is expected because the enrolment went through
        // SelfEnrollToPathInteractor, not through an inserted record.
        assertTrue(enrolled.isEnrolled && enrolled.isSelfEnrolled)
        assertEquals("psession-1", enrolled.sessionId)
        val session = sessions().getValue("psession-1")
        // Once enrolled, the session is flagged as the learner's own and as the most relevant one.
        assertTrue(session.isEnrolled && session.isMostRelevant)
        // 1 - 1 = 0 seats left.
        assertEquals(0, session.remainingSeats)

        val withdraw = app.koin.get<WithdrawFromPathInteractor>()
        // Withdrawal is keyed by session id alone; the user comes from the signed-in account.
        assertEquals(WithdrawFromPathInteractor.Response.Success, withdraw.withdraw(WithdrawFromPathInteractor.Request(Id("psession-1"))))
        assertFalse(tracking().isEnrolled)
        // The seat comes back: 0 + 1 = 1.
        assertEquals(1, sessions().getValue("psession-1").remainingSeats)
    }

    @Test
    fun selfEnrolmentIsRefusedWhenFullAlreadyEnrolledOrClosedToIt() = runBlocking {
        signIn()
        val selfEnroll = app.koin.get<SelfEnrollToPathInteractor>()
        // With seats set to 1 and the other learner's enrolment still there, the session is full,
        // so self-enrolment gets 403.
        app.server.update("pathSessions", "psession-1") { it["seats"] = JsonPrimitive(1) }
        assertEquals(403, statusOf((selfEnroll(Id("psession-1")) as SelfEnrollToPathInteractor.Response.Failure).error))
        // psession-2 is refused with 403 for another reason: it takes enrolment requests instead,
        // as the request test shows.
        assertEquals(403, statusOf((selfEnroll(Id("psession-2")) as SelfEnrollToPathInteractor.Response.Failure).error))

        // Restores two seats so enrol can succeed. The helper asserts Success, so leaving the
        // session full would fail it.
        app.server.update("pathSessions", "psession-1") { it["seats"] = JsonPrimitive(2) }
        enrol()
        // A second self-enrolment on the session the learner already holds gets 409, not a second
        // seat.
        assertEquals(409, statusOf((selfEnroll(Id("psession-1")) as SelfEnrollToPathInteractor.Response.Failure).error))
    }

    @Test
    fun onlyASelfEnrolmentCanBeWithdrawn() = runBlocking {
        signIn()
        val withdraw = app.koin.get<WithdrawFromPathInteractor>()
        // There is no enrolment to remove yet, so the server answers 404.
        val notEnrolled = withdraw.withdraw(WithdrawFromPathInteractor.Request(Id("psession-1")))
        assertEquals(404, statusOf((notEnrolled as WithdrawFromPathInteractor.Response.Failure).error))

        // Inserts an enrolment with selfEnrolled false, as one made on the learner's behalf.
        // Withdrawal must refuse this kind.
        app.server.insert("pathEnrollments", buildJsonObject {
            put("userId", "user-1"); put("pathId", "6a0a00000000000000000003"); put("sessionId", "psession-1")
            put("lang", "en"); put("selfEnrolled", false); put("enrolledAt", "2026-03-01T08:00:00Z")
        })
        val byAnAdmin = withdraw.withdraw(WithdrawFromPathInteractor.Request(Id("psession-1")))
        // 403, and the next line checks that the enrolment is still there afterwards.
        assertEquals(403, statusOf((byAnAdmin as WithdrawFromPathInteractor.Response.Failure).error))
        assertTrue(tracking().isEnrolled)
    }

    // Job 35: the language is saved on the enrolment, only in a published language.
    @Test
    fun languageIsSavedOnTheEnrolmentInPublishedLanguagesOnly() = runBlocking {
        signIn()
        enrol()
        val locale = app.koin.get<LocaleRepository>()
        val updateLanguage = app.koin.get<UpdateLanguageInteractor>()

        // With a session given, the language is saved on the enrolment on the server and also
        // becomes the local content language.
        assertEquals(UpdateLanguageInteractor.Response.Success, updateLanguage.execute(UpdateLanguageInteractor.Request("fr", Id("6a0a00000000000000000003"), Id("psession-1"))))
        assertEquals("fr", locale.getCurrentContentLanguage())
        assertEquals("fr", sessions().getValue("psession-1").lang)
        // A lambda, so each call filters the events as they are at that moment; this lets the test
        // compare counts before and after.
        val languageEvents = { events.filter { it.first == "path - change language" }.map { it.second } }
        // Exactly one event, with these three properties and no others.
        assertEquals(listOf(mapOf("pathId" to "6a0a00000000000000000003", "userId" to "user-1", "lang" to "fr")), languageEvents())

        // Any language the path does not publish is refused with 400.
        val unpublished = updateLanguage.execute(UpdateLanguageInteractor.Request("de", Id("6a0a00000000000000000003"), Id("psession-1")))
        assertEquals(400, statusOf((unpublished as UpdateLanguageInteractor.Response.Failure).error))
        // After the refusal, the content language is still French.
        assertEquals("fr", locale.getCurrentContentLanguage())
        // The refused change logs no analytics event, so the count stays 1.
        assertEquals(1, languageEvents().size)

        // Without a session nothing is saved on the platform: only the shown language changes.
        assertEquals(UpdateLanguageInteractor.Response.Success, updateLanguage.execute(UpdateLanguageInteractor.Request("de", Id("6a0a00000000000000000003"), null)))
        // The shown language changes, while the enrolment on the server keeps French.
        assertEquals("de", locale.getCurrentContentLanguage())
        assertEquals("fr", sessions().getValue("psession-1").lang)
    }

    // Job 35: the path's certificate, and the learner's certification once earned.
    @Test
    fun pathPageShowsItsCertificateAndTheLearnersCertification() = runBlocking {
        signIn()
        // Unwrapping Either.First means a missing certificate outline fails the test here.
        val outline = (app.koin.get<CertificateRepository>().getCertificateOutlineForPath("6a0a00000000000000000003", Duration.ZERO) as Either.First).value
        assertEquals("Field safety certificate", outline.name)
        // A different path with no certificate gets 404. This uses the statusOf overload that
        // takes an Either.
        assertEquals(404, statusOf(app.koin.get<CertificateRepository>().getCertificateOutlineForPath("6a0a00000000000000000001", Duration.ZERO)))
        // 1001 is the same uid that the certificate-detail test loads, which ties the path to that
        // certification.
        assertEquals(1001L, tracking().certificationUid)
    }

    // Jobs 35/37: an enrolment request where the session asks for one, cancelled while pending.
    @Test
    fun enrolmentRequestIsPendingUntilCancelled() = runBlocking {
        signIn()
        val request = app.koin.get<RequestEnrollInteractor>()
        // psession-2 takes requests, so the request succeeds and echoes the session id.
        assertEquals(RequestEnrollInteractor.Response.Success(Id("psession-2")), request(Id("psession-2")))
        // The pending flag is read back through sessions(), not from the interactor's response.
        assertTrue(sessions().getValue("psession-2").hasPendingRegistrationRequest)
        // Asking again while a request is pending gets 409.
        assertEquals(409, statusOf((request(Id("psession-2")) as RequestEnrollInteractor.Response.Failure).error))
        // psession-1 does not take requests (it is the self-enrolment session), so the server
        // answers 403.
        assertEquals(403, statusOf((request(Id("psession-1")) as RequestEnrollInteractor.Response.Failure).error))

        val cancel = app.koin.get<CancelRequestEnrollInteractor>()
        // Cancelling succeeds and echoes the session id.
        assertEquals(CancelRequestEnrollInteractor.Response.Success(Id("psession-2")), cancel(Id("psession-2")))
        assertFalse(sessions().getValue("psession-2").hasPendingRegistrationRequest)
        // With nothing pending, a second cancel fails. Only the Failure type is checked, not the
        // status code.
        assertTrue(cancel(Id("psession-2")) is CancelRequestEnrollInteractor.Response.Failure)
    }

    // Job 36: steps are closed before enrolment, then open except the delayed one.
    @Test
    fun stepsOpenWithEnrolmentExceptTheDelayedOne() = runBlocking {
        signIn()
        val before = tracking()
        // Before enrolment, every step reports NotEnrolled, even the one already done.
        assertEquals(listOf(Accessibility.NotEnrolled, Accessibility.NotEnrolled, Accessibility.NotEnrolled), before.stepTrackings.map { it.accessibility })
        assertEquals(listOf(true, false, false), before.stepTrackings.map { it.isCompleted })
        // 33 corresponds to one completed step out of three. The attendance test expects 66 once a
        // second step is done.
        assertEquals(33, before.progress)

        enrol()
        val after = tracking()
        // Steps come back in path order.
        assertEquals(listOf("6a0c00000000000000000001", "classroom-1", "6a0c00000000000000000002"), after.stepTrackings.map { it.step.id })
        assertEquals(Accessibility.Accessible, after.stepTrackings[0].accessibility)
        assertEquals(Accessibility.Accessible, after.stepTrackings[1].accessibility)
        // The classroom step carries no session id of its own; the slot choice gets it from the
        // enrolment.
        assertNull(after.stepTrackings[1].step.sessionId)
        // The cast fails the test if the delayed step reports any other accessibility.
        val delayed = after.stepTrackings[2].accessibility as Accessibility.NotAvailable
        assertTrue(delayed.availabilityDate > Timestamp.now())
        // The first available step is the classroom, not the first step, because the first step is
        // already completed.
        assertEquals("classroom-1", after.firstAvailableStep?.id)

        // The classroom step's Register opens the slot choice of the learner's session.
        val stepsScreen = Robolectric.buildActivity(PathStepsActivity::class.java, PathStepsActivity.createIntent(RuntimeEnvironment.getApplication(), PATH, "classroom-1")).setup()
        val steps = stepsScreen.get()
        // Looks the button up again on each call, because it may not exist yet while the screen
        // loads; the callers allow for null.
        val register = { steps.findViewById<TextView>(R.id.startButton) }
        // Waits until the classroom step offers registration.
        idleMainLooperUntil { register()?.text == "Register" }
        register().performClick()
        // Waits until the click has started another activity. Reading it earlier would find
        // nothing.
        idleMainLooperUntil { shadowOf(steps).peekNextStartedActivity() != null }
        // nextStartedActivity removes the started intent from the shadow's queue as it returns it.
        val slotChoice = shadowOf(steps).nextStartedActivity
        assertEquals(SlotSelectionActivity::class.java.name, slotChoice.component?.className)
        // The slot choice gets the learner's session, psession-1, taken from the enrolment.
        assertEquals("psession-1", slotChoice.getStringExtra("pathSessionId"))
        // The slot chosen there shows on the steps page once the choice closes.
        assertTrue(classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000001")) is Either.First)
        // Running the activity through stop and restart mimics coming back from the slot choice.
        // The label is expected to change only after this, so the steps screen must reload on
        // return.
        stepsScreen.pause().stop().restart().start().resume()
        idleMainLooperUntil { register()?.text != "Register" }
        // With a slot held, the button moves on to checking in.
        assertEquals("Check in", register().text)
    }

    @Test
    fun stepsStayClosedWhileARequirementIsNotMet() = runBlocking {
        signIn()
        // Deletes the learner's training records for the first step's training, so the path
        // requirement is no longer met. The ?. makes this a no-op if the collection is absent.
        app.server.store["trainingRecords"]?.removeAll { it["trainingId"] == JsonPrimitive("6a0c00000000000000000001") }
        enrol()
        val tracking = tracking()
        // A single requirement, with no result recorded.
        assertEquals(listOf(null), tracking.requirements.map { it.result })
        assertTrue(tracking.stepTrackings.all { it.accessibility == Accessibility.RequirementsNotMet })
        // Progress is 0 here, although the same step counts as done (33) while its record exists.
        assertEquals(0, tracking.progress)
    }

    // Job 37: open catalog sessions, earliest first, each with its classroom slots.
    @Test
    fun sessionChoiceListsOpenCatalogSessionsWithTheirSlots() = runBlocking {
        signIn()
        // Sessions come back earliest first, each with its classrooms and their slots.
        val sessions = (app.koin.get<GetSessionsInteractor>()(Id("6a0a00000000000000000003"), Duration.ZERO) as GetSessionsInteractor.Response.Success).sessions
        assertEquals(listOf("psession-1", "psession-2"), sessions.map { it.pathSession.id.raw })
        // The first session is running and the second has not started.
        assertEquals(listOf(PathSession.Status.Running, PathSession.Status.NotStarted), sessions.map { it.pathSession.runningStatus })
        assertEquals(listOf("Fire drill"), sessions[0].classrooms.map { it.name })
        assertEquals(listOf("6a0f00000000000000000001", "6a0f00000000000000000002"), sessions[0].classrooms.single().slots.map { it.id.raw })
        assertEquals(listOf("6a0f00000000000000000003"), sessions[1].classrooms.single().slots.map { it.id.raw })

        // The chooser interactor lists the same open sessions in the same order.
        val chooser = (app.koin.get<LoadPathCatalogSessionsInteractor>()(Id("6a0a00000000000000000003")) as LoadPathCatalogSessionsInteractor.Response.Success).sessions
        assertEquals(listOf("psession-1", "psession-2"), chooser.map { it.id.raw })

        // On the screen, opened over the path page: Register on the spring session goes back to the
        // path page, which shows the enrolment.
        app.server.update("pathSessions", "psession-1") { it["startDate"] = JsonPrimitive(Instant.now().plus(15, ChronoUnit.DAYS).toString()) }
        // Pauses Robolectric's choreographer before the Compose screens are built. The waits below
        // lay out the Compose content themselves through layOutComposeContent before reading
        // texts.
        ShadowChoreographer.setPaused(true)
        val application = RuntimeEnvironment.getApplication()
        // The path page is created first, so it is there underneath when the session choice
        // finishes.
        val pathPage = Robolectric.buildActivity(PathDescriptionActivity::class.java, PathDescriptionActivity.createIntent(application, PATH)).setup()
        val choice = Robolectric.buildActivity(SessionSelectionActivity::class.java, SessionSelectionActivity.createIntent(application, PATH)).setup().get()
        // Each poll lays out the Compose tree again, then checks whether the register label has
        // appeared.
        idleMainLooperUntil { choice.window.decorView.layOutComposeContent(); "REGISTER" in choice.window.decorView.composeTexts() }
        // Moved to start in a fortnight, the session says in how long it starts.
        assertTrue(choice.window.decorView.composeTexts().containsAll(listOf("Starts in", "2w")))
        // Clicks the register label on the session choice screen.
        choice.window.decorView.clickComposeText("REGISTER")
        // Registering finishes the choice screen itself.
        idleMainLooperUntil { choice.isFinishing }
        // No new activity is started: the choice screen returns to the page below it instead.
        assertNull(shadowOf(choice).nextStartedActivity)
        // Cycling the path page makes it reload, after which a Withdraw action shows that the
        // learner is enrolled.
        pathPage.pause().stop().restart().start().resume()
        idleMainLooperUntil { "Withdraw" in pathPage.get().window.decorView.viewTexts() }
        // Job 38: the slot choice of that session says it too.
        val slotChoice = Robolectric.buildActivity(SlotSelectionActivity::class.java, SlotSelectionActivity.createIntent(application, PATH, "psession-1")).setup().get()
        idleMainLooperUntil { slotChoice.window.decorView.layOutComposeContent(); "Fire drill" in slotChoice.window.decorView.composeTexts() }
        assertTrue(slotChoice.window.decorView.composeTexts().containsAll(listOf("Starts in", "2w")))
        // A slot in a room shows the location pin, a virtual one the link.
        val slots = (screenPresenter<SlotSelectionPresenter>(slotChoice).uiModel.value as SlotSelectionUiModel.Content).classrooms.single().slots
        // Icons are keyed by slot name: the slot with a room gets the pin, the virtual one gets
        // the link.
        assertEquals(mapOf("Morning drill" to R.drawable.ic_pin_location, "Online drill" to R.drawable.ic_link), slots.associate { it.name to it.icon })
    }

    // Job 38: one slot per classroom; choosing another gives the first one up.
    @Test
    fun choosingASlotTakesItsSeatAndGivesUpTheOtherOne() = runBlocking {
        signIn()
        enrol()
        // The interactor result includes the session itself as well as its classrooms.
        val response = app.koin.get<GetClassroomSlotsInteractor>()("6a0a00000000000000000003", "psession-1", Duration.ZERO) as GetClassroomSlotsInteractor.Response.Success
        assertEquals("Spring session", response.session.title)
        // Right after enrolment, the learner holds neither slot.
        assertEquals(listOf(ClassroomSlots.Slot.Status.NotRegistered, ClassroomSlots.Slot.Status.NotRegistered), response.classrooms.single().slots.map { it.status })

        // The slot is taken through the repository.
        assertTrue(classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000001")) is Either.First)
        assertEquals(ClassroomSlots.Slot.Status.Enrolled, learnerSlots().getValue("6a0f00000000000000000001").status)
        // The learner's registration fills this slot.
        assertTrue(learnerSlots().getValue("6a0f00000000000000000001").isFull)

        // Registering to a second slot of the same classroom moves the learner instead of adding a
        // second slot.
        assertTrue(classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000002")) is Either.First)
        val moved = learnerSlots()
        assertEquals(ClassroomSlots.Slot.Status.NotRegistered, moved.getValue("6a0f00000000000000000001").status)
        assertEquals(ClassroomSlots.Slot.Status.Enrolled, moved.getValue("6a0f00000000000000000002").status)
        // Two registrations: the learner plus one learner who was already there.
        assertEquals(2, slots().getValue("6a0f00000000000000000002").registeredUserCount)
        // This is the virtual slot, the one shown with the link icon on the slot screen.
        assertTrue(slots().getValue("6a0f00000000000000000002").isVirtual)
    }

    @Test
    fun slotsAreRefusedWhenFullOutsideTheSessionOrBeforeEnrolment() = runBlocking {
        signIn()
        // Without an enrolment, loading the session's slots fails.
        assertTrue(app.koin.get<GetClassroomSlotsInteractor>()("6a0a00000000000000000003", "psession-1", Duration.ZERO) is GetClassroomSlotsInteractor.Response.Failure)
        // Registering to a slot before enrolment gets 403.
        assertEquals(403, statusOf(classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000001"))))

        enrol()
        // Replaces the whole registrations array with one enrolled user, which is enough to fill
        // the slot.
        app.server.update("classroomSlots", "6a0f00000000000000000001") {
            it["registrations"] = JsonArray(listOf(buildJsonObject { put("userId", "user-2"); put("status", "enrolled") }))
        }
        assertEquals(403, statusOf(classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000001"))))
        // This slot belongs to psession-2, as the session listing shows, so registering through
        // psession-1 gets 400.
        assertEquals(400, statusOf(classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000003"))))
    }

    // Job 38: the RSVP answer of a registered learner.
    @Test
    fun rsvpIsKeptForTheRegisteredLearnerOnly() = runBlocking {
        signIn()
        enrol()
        val rsvp = app.koin.get<RsvpToSlotInteractor>()
        // Answering an RSVP without holding the slot gets 403.
        assertEquals(403, statusOf(rsvp(Id("6a0f00000000000000000001"), going = true)))

        // The registration result is not checked here; the slot reads that follow depend on it
        // succeeding.
        classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000001"))
        // Before any answer, the RSVP reads Unknown.
        assertEquals(ClassroomSlot.RSVPAnswer.Unknown, slots().getValue("6a0f00000000000000000001").going)
        // The answer is given through the interactor and read back through the repository.
        assertTrue(rsvp(Id("6a0f00000000000000000001"), going = false) is Either.First)
        val slot = slots().getValue("6a0f00000000000000000001")
        assertEquals(ClassroomSlot.RSVPAnswer.No, slot.going)
        // Answering no keeps the registration, and the learner can still check in.
        assertEquals(ClassroomSlot.Status.Enrolled, slot.status)
        assertTrue(slot.attendanceSheet.userCanCheckIn)
        // The answer applies only to its own slot; the other slot still reads Unknown.
        assertEquals(ClassroomSlot.RSVPAnswer.Unknown, slots().getValue("6a0f00000000000000000002").going)
    }

    // Job 39: signing needs the sheet's code while it is open, and marks the learner present.
    @Test
    fun attendanceSheetIsSignedWithItsCodeWhileOpen() = runBlocking {
        signIn()
        enrol()
        val sheet = app.koin.get<GetAttendanceSheetInteractor>()
        // The sheet cannot be loaded before the learner holds its slot.
        assertTrue(sheet("sheet-1") is GetAttendanceSheetInteractor.Response.Failure)
        classrooms.registerToSlot("psession-1", Id("6a0f00000000000000000001"))

        // Once registered, the sheet loads with the learner's name and the slot's details.
        val loaded = sheet("sheet-1") as GetAttendanceSheetInteractor.Response.Success
        assertEquals("Ada Lovelace", loaded.username)
        assertEquals("Morning drill", loaded.attendanceSheet.slot.name)
        assertEquals(Timestamp.fromIso8601String("2030-03-01T09:00:00Z"), loaded.attendanceSheet.slot.startDate)

        val checkIn = app.koin.get<CheckInToAttendanceSheetInteractor>()
        // A wrong code is refused with WrongCheckInCode and leaves the learner Enrolled.
        assertEquals(CheckInToAttendanceSheetInteractor.Response.WrongCheckInCode, checkIn("sheet-1", "0000"))
        assertEquals(ClassroomSlot.Status.Enrolled, slots().getValue("6a0f00000000000000000001").status)
        // The sheet's own code checks the learner in, and the slot then reads Attended.
        assertEquals(CheckInToAttendanceSheetInteractor.Response.Success, checkIn("sheet-1", "4821"))
        assertEquals(ClassroomSlot.Status.Attended, slots().getValue("6a0f00000000000000000001").status)
        // The reported duration is taken in whole minutes and divided by 60, e.g. 180 / 60.0 = 3.0
        // hours. The delta of 0.0 demands an exact match.
        assertEquals(3.0, learnerSlots().getValue("6a0f00000000000000000001").reportedDuration.inWholeMinutes / 60.0, 0.0)
        // Attending completes the classroom step, so two of three steps are done and progress goes
        // from 33 to 66.
        assertTrue(tracking().stepTrackings[1].isCompleted)
        assertEquals(66, tracking().progress)

        // Closing the sheet makes even the right code return ClosedCheckIn.
        app.server.update("attendanceSheets", "sheet-1") { it["open"] = JsonPrimitive(false) }
        assertEquals(CheckInToAttendanceSheetInteractor.Response.ClosedCheckIn, checkIn("sheet-1", "4821"))
    }

    // Job 41: a program session with its modules, and its template.
    @Test
    fun programSessionBringsItsModulesAndTemplate() = runBlocking {
        signIn()
        val programs = app.koin.get<ProgramRepository>()
        // Loads the program session and checks its company, its template and its modules in order.
        val session = (programs.getProgramSession(Id("6a0b00000000000000000003"), Duration.ZERO) as Either.First).value
        assertEquals("company-1", session.companyId.raw)
        assertEquals("template-1", session.templateId)
        assertFalse(session.isTokenBasedAccessible)
        assertEquals(listOf(ApiModuleType.COURSE, ApiModuleType.CLASSROOM, ApiModuleType.WEBINAR), session.modules.map { it.type })
        // The !! throws a NullPointerException if the classroom module has no geocode.
        assertEquals(45.76, session.modules[1].geocode!!.latitude, 0.0)
        // The webinar module has no start date.
        assertNull(session.modules[2].startDate)

        // The template is loaded separately, by the id the session gave.
        val template = (programs.getProgramTemplate(Id("template-1"), Duration.ZERO) as Either.First).value
        assertEquals(listOf("Safety basics", "On-site day"), template.modules.map { it.name })

        // A session without dates nor company of its own: the company of its group, open-ended.
        app.server.update("programSessions", "6a0b00000000000000000001") { it.remove("startDate"); it.remove("endDate") }
        val leadership = (programs.getProgramSession(Id("6a0b00000000000000000001"), Duration.ZERO) as Either.First).value
        assertEquals("company-1", leadership.companyId.raw)
        // With no end date, the session ends at Long.MAX_VALUE, which is how open-ended is
        // expected to appear.
        assertEquals(Timestamp(Long.MAX_VALUE), leadership.endDate)
    }

    @Test
    fun programSessionIsVisibleToItsMembersOnly() = runBlocking {
        signIn()
        val programs = app.koin.get<ProgramRepository>()
        // Visibility is true for a session the learner belongs to.
        assertEquals(Either.First<Boolean, Throwable>(true), programs.getProgramVisibility(Id("6a0b00000000000000000003"), Duration.ZERO))
        // False for a session the learner is not a member of.
        assertEquals(Either.First<Boolean, Throwable>(false), programs.getProgramVisibility(Id("6a0b00000000000000000004"), Duration.ZERO))
        // An unknown session id also gives false wrapped in First, not an error.
        assertEquals(Either.First<Boolean, Throwable>(false), programs.getProgramVisibility(Id("session-9"), Duration.ZERO))
    }

    // Job 48: the learner's own certificates, newest first, and one in detail.
    @Test
    fun certificatesAreTheLearnersOwnNewestFirst() = runBlocking {
        signIn()
        val list = app.koin.get<GetUserCertificationSummariesInteractor>().execute() as GetUserCertificationSummariesInteractor.Response.Success
        assertEquals("user-1", list.userId)
        // Newest first: 1002 comes before 1001.
        assertEquals(listOf(1002L, 1001L), list.certificates.map { it.uid })
        assertEquals(listOf("Safety path certificate", "Field safety certificate"), list.certificates.map { it.name })
    }

    @Test
    fun certificateDetailNamesRecipientTrainingAndExpiry() = runBlocking {
        signIn()
        val details = app.koin.get<GetCertificationInteractor>()
        // This certification has an expiry date; 1002 below has none.
        val yearly = (details.execute(GetCertificationInteractor.Request(1001)) as GetCertificationInteractor.Response.Success).certification
        assertEquals("Ada Lovelace", yearly.recipientName)
        assertEquals("Field safety path", yearly.trainingName)
        assertEquals("Example Learning", yearly.certificationAuthority)
        assertEquals(Timestamp.fromIso8601String("2027-04-01T10:00:00Z"), yearly.expiryDate)

        val forever = (details.execute(GetCertificationInteractor.Request(1002)) as GetCertificationInteractor.Response.Success).certification
        assertNull(forever.expiryDate)
        // An unknown uid gives a Failure response, not an exception.
        assertTrue(details.execute(GetCertificationInteractor.Request(9999)) is GetCertificationInteractor.Response.Failure)
    }

    // Job 49: links of the learner's company and groups; no url, no link; no icon, the plain one.
    @Test
    fun externalLinksOfTheLearnerWithTheDefaultIcon() = runBlocking {
        signIn()
        val links = app.koin.get<GetUserExternalLinksInteractor>()
        // The expected list holds exactly two links, in this order: one with its own icon and one
        // given the default ic_link.
        assertEquals(
            GetUserExternalLinksInteractor.Response.Success(listOf(
                ExternalLink("Intranet", "https://intranet.example.com", "ic_agenda"),
                ExternalLink("Help desk", "https://help.example.com", "ic_link"),
            )),
            links.execute(),
        )
        // Empties the links collection, if it exists.
        app.server.store["externalLinks"]?.clear()
        // No links gives Empty, not a Success with an empty list.
        assertEquals(GetUserExternalLinksInteractor.Response.Empty, links.execute())
    }

    /** Replaces the app's analytics manager (the passback proxy over Amplitude) to keep the events sent. */
    private class RecordingAnalytics(private val events: MutableList<Pair<String, Map<String, Any?>>>) : AnalyticsManager {
        /**
         * Appends each event in call order, so tests can filter by name and count occurrences.
         */
        override fun logEvent(name: String, properties: Map<String, Any?>) {
            events += name to properties
        }

        /**
         * error() throws IllegalStateException if anything calls this during these tests.
         */
        override fun createChangeAppEvent(hashApp: String): ChangeAppEvent = error("Not used by the path jobs")
    }
}
