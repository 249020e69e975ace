/*
 * Drives the profile, edit-profile, achievements and manager-dashboard screens through their
 * presenters, resolved from the app's Koin graph, against the test server. Each presenter gets a
 * screen scope whose Job has no parent. settle() waits until the launched work in that scope is
 * done, and each test cancels the scope at its end. Navigation and event flows are read with
 * next(), which subscribes before the triggering call so the emission is not missed. The
 * achievements repository is wrapped so a test can wait until a subscriber has received the stored
 * achievements before it pushes updates.
 */
package com.m360.mobile.profile

import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.m360.android.R
import com.m360.android.externalplugin.ui.ExternalPluginActivity
import com.m360.android.profile.myprofile.MyProfileActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.layOutComposeContent
import com.m360.mobile.achievements.core.boundary.AchievementsRepository
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.interactor.GetAchievementsSummaryInteractor
import com.m360.mobile.achievements.core.interactor.UpdateAchievementInteractor
import com.m360.mobile.achievements.data.AchievementsRepositoryImpl
import com.m360.mobile.achievements.ui.list.model.AchievementsUiModel
import com.m360.mobile.achievements.ui.list.presenter.AchievementsPresenter
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel
import com.m360.mobile.achievements.ui.update.presenter.AchievementsUpdatePresenter
import com.m360.mobile.config.data.DebugConfigSource
import com.m360.mobile.dashboard.ui.mysessions.model.MySessionsNavigation
import com.m360.mobile.dashboard.ui.mysessions.model.MySessionsUiModel
import com.m360.mobile.dashboard.ui.mysessions.presenter.MySessionsPresenter
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderNavigation
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderUiModel
import com.m360.mobile.dashboard.ui.sendreminder.presenter.SendReminderPresenter
import com.m360.mobile.dashboard.ui.session.SessionStatsUiModel
import com.m360.mobile.dashboard.ui.session.presenter.SessionStatsPresenter
import com.m360.mobile.dashboard.ui.userbreakdown.UserBreakdownNavigation
import com.m360.mobile.dashboard.ui.userbreakdown.UserBreakdownUiModel
import com.m360.mobile.dashboard.ui.userbreakdown.presenter.UserBreakdownPresenter
import com.m360.mobile.externalplugin.config.ExternalPluginConfig
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.profile.ui.changepassword.ChangePasswordPresenter
import com.m360.mobile.profile.ui.changepassword.ChangePasswordUiModel
import com.m360.mobile.profile.ui.changepassword.QuitChangePassword
import com.m360.mobile.profile.ui.edit.model.EditProfileUiModel
import com.m360.mobile.profile.ui.edit.presenter.EditProfileEvent
import com.m360.mobile.profile.ui.edit.presenter.EditProfilePresenter
import com.m360.mobile.profile.ui.myprofile.model.MyProfileNavigation
import com.m360.mobile.profile.ui.myprofile.model.MyProfileUiModel
import com.m360.mobile.profile.ui.myprofile.model.MyProfileUiModel.MenuItem
import com.m360.mobile.profile.ui.myprofile.presenter.MyProfilePresenter
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.util.ui.ContextStringProvider
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import java.io.File
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.apiserver.string

/**
 * Jobs 45 (my profile hub), 46 (edit profile, picture, password), 47 (achievements and their
 * popups/toasts) and 53 (manager dashboard and reminders), through the app's own presenters against
 * the API stand-in. The seeded learner Ada has achievements and manages two sessions ("Fire drill",
 * all finished, and "Safety onboarding", where Grace has not started and Katherine not finished).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileAndDashboardJobsTest {

    /** Completed once a subscriber of the achievements receives the stored ones, so updates reach it. */
    private val subscribed = CompletableDeferred<Unit>()

    // The app's own repository, only watched: its first emission tells the subscription is in place.
    private val app = StandInKoin(
        module {
            // Replaces the repository binding with a wrapper around the app's implementation;
            // Kotlin class delegation forwards every member but getAchievementsFlow to it.
            single<AchievementsRepository> {
                val repository = AchievementsRepositoryImpl(get(), get())
                object : AchievementsRepository by repository {
                    // Completes subscribed on each emission; only the first completion has effect,
                    // so later emissions leave it done.
                    override fun getAchievementsFlow(userId: String): Flow<List<Achievement>> =
                        repository.getAchievementsFlow(userId).onEach { subscribed.complete(Unit) }
                }
            }
        },
    )

    /**
     * The presenters read text and images through these global holders, so both must point at the
     * application context before any presenter runs.
     */
    @Before
    fun setUp() {
        Strings.stringProvider = ContextStringProvider(ApplicationProvider.getApplicationContext())
        Drawables.context = ApplicationProvider.getApplicationContext()
    }

    @After
    fun tearDown() = app.stop()

    /**
     * Defaults to the seeded learner "user-1"; other credentials sign in another seeded user, and
     * any failure fails the test at once.
     */
    private suspend fun signIn(mail: String = "ada@example.com", password: String = "analytical-engine") = assertEquals(
        LoginWithPasswordInteractor.Response.Success,
        app.koin.get<LoginWithPasswordInteractor>().execute(mail, password, null, isOnline = true),
    )

    /** A screen's scope: the presenters launch their work in it, and [settle] waits for that work. */
    private fun CoroutineScope.screenScope() = CoroutineScope(coroutineContext + Job())

    /**
     * Waits only for the direct children of this scope's Job, and joining a child also waits for
     * its own children. The loop runs again because a child may launch more work before it ends.
     * It returns only once no child is active, so it is not used on a screen that keeps an endless
     * collector running, as the achievements-update test shows.
     */
    private suspend fun CoroutineScope.settle() {
        while (true) {
            val running = coroutineContext.job.children.filter { it.isActive }.toList()
            if (running.isEmpty()) return
            running.joinAll()
        }
    }

    /** The next value of [flow], listened to before [action] runs. */
    private suspend fun <T> CoroutineScope.next(flow: Flow<T>, action: () -> Unit): T {
        // UNDISPATCHED runs flow.first() at once up to its first suspension, so the collector is
        // already subscribed when action runs; an emission fired during action is therefore
        // caught.
        val value = async(start = CoroutineStart.UNDISPATCHED) { flow.first() }
        action()
        return value.await()
    }

    /**
     * Reads the user record from the server on each call; the !! fails the test if it is missing.
     */
    private fun storedUser(id: String = "user-1") = app.server.find("users", id)!!

    // region Job 45: my profile hub

    @Test
    fun profileHubShowsTheUserAchievementsAndMenuAndOpensItsEntries() = runBlocking {
        // The presenter loads the signed-in user, so the hub shows that user's data.
        signIn()
        val scope = screenScope()
        // The presenter is built with the test's screen scope, where its loading work runs, and
        // settle() waits for that work.
        val hub = app.koin.get<MyProfilePresenter> { parametersOf(scope) }
        hub.start()
        scope.settle()

        val model = hub.uiModel.value
        assertEquals("Ada Lovelace", (model.user as MyProfileUiModel.UserUiModel.Content).header.name)
        // The current achievement of each type: the unlocked one being worked on.
        assertEquals(listOf(40, 66), (model.achievements as AchievementsSummaryUiModel.Content).achievements.map { it.progress })
        // Every menu entry except "My classrooms", which appears only when switched on in the
        // config (see the classrooms test).
        assertEquals(MenuItem.Id.entries - MenuItem.Id.MY_CLASSROOMS, model.menu.map { it.id })
        // The title comes from the app's string resources through the provider set in setUp.
        assertEquals("My posts", model.menu.first().title)

        assertEquals(MyProfileNavigation.Feed(Id("user-1")), next(hub.navigation) { hub.onMenuItemClick(MenuItem.Id.FEED) })
        // The achievements entry passes on the index it was clicked with.
        assertEquals(MyProfileNavigation.Achievements(Id("user-1"), 1), next(hub.navigation) { hub.onAchievementsClick(1) })
        assertEquals(MyProfileNavigation.EditProfile, next(hub.navigation) { hub.onEditProfileClick() })
        // The scope's Job has no parent, so runBlocking would not cancel it; each test cancels it
        // explicitly.
        scope.cancel()
    }

    // The menu rule: validations and corrections only for a potential assessor (here: a manager).
    @Test
    fun profileMenuLeavesOutValidationsForALearnerWhoAssessesNobody() = runBlocking {
        // Another seeded user, who by the test's premise assesses nobody.
        signIn("katherine@example.com", "orbit")
        val scope = screenScope()
        val hub = app.koin.get<MyProfilePresenter> { parametersOf(scope) }
        hub.start()
        scope.settle()

        val menu = hub.uiModel.value.menu.map { it.id }
        assertFalse(MenuItem.Id.VALIDATIONS in menu || MenuItem.Id.CORRECTIONS in menu)
        // External links still show for any signed-in user.
        assertTrue(MenuItem.Id.EXTERNAL_LINKS in menu)
        assertEquals("Mathematician", (hub.uiModel.value.user as MyProfileUiModel.UserUiModel.Content).header.title)
        scope.cancel()
    }

    @Test
    fun profileHubWithoutASessionShowsErrorsAndTheBareMenu() = runBlocking {
        // No sign-in: both loads fail, and the menu drops the entries that need a user.
        val scope = screenScope()
        val hub = app.koin.get<MyProfilePresenter> { parametersOf(scope) }
        hub.start()
        scope.settle()

        val model = hub.uiModel.value
        assertTrue(model.user is MyProfileUiModel.UserUiModel.Error)
        assertTrue(model.achievements is AchievementsSummaryUiModel.Error)
        assertFalse(model.menu.any { it.id in listOf(MenuItem.Id.EXTERNAL_LINKS, MenuItem.Id.VALIDATIONS, MenuItem.Id.CORRECTIONS) })
        scope.cancel()
    }

    // Job 40: the debug screen's App config turns "My classrooms" on with a plugin URL; the entry opens the plugin on it.
    @Test
    fun myClassroomsEntryOpensThePluginOnTheConfiguredUrl() {
        runBlocking { signIn() }
        val url = app.koin.get<UrlConfigProvider>().urlConfig.mediaAppUrl + "/plugins/my-classrooms"
        app.koin.get<DebugConfigSource>().run {
            setValue(ExternalPluginConfig.isMyClassroomsEnabled, true)
            setValue(ExternalPluginConfig.myClassroomsPluginUrl, url)
        }
        // Pauses Robolectric's choreographer; the loop below lays out the Compose content itself
        // on each step.
        ShadowChoreographer.setPaused(true)
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        val entries = ArrayList<View>()
        idleMainLooperUntil {
            // Lays out the Compose hierarchy, then searches the window for views showing "My
            // classrooms"; the loop ends once one is found.
            profile.window.decorView.run { layOutComposeContent(); findViewsWithText(entries, "My classrooms", View.FIND_VIEWS_WITH_TEXT) }
            entries.isNotEmpty()
        }
        // The matching view is a text inside the entry, so the code walks up its parents to the
        // menu_item view, which takes the click.
        generateSequence(entries.first()) { it.parent as? View }.first { it.id == R.id.menu_item }.performClick()
        // Idles until the click has started an activity, whose intent is then used to build the
        // plugin screen.
        idleMainLooperUntil { shadowOf(profile).peekNextStartedActivity() != null }
        val plugin = Robolectric.buildActivity(ExternalPluginActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // The plugin's WebView loaded exactly the URL set in the debug config.
        assertEquals(url, shadowOf(plugin.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    // endregion

    // region Job 46: edit profile, picture, password

    @Test
    fun editedFieldsAreSavedAndTheCachedUserFollows() = runBlocking {
        signIn()
        val scope = screenScope()
        val editor = app.koin.get<EditProfilePresenter> { parametersOf(scope) }
        editor.start()
        scope.settle()
        // Once loaded, the form shows the stored email and the password entry, and the save button
        // stays hidden while nothing is changed.
        val loaded = editor.uiModel.value as EditProfileUiModel.Content
        assertEquals("ada@example.com", loaded.email)
        assertTrue(loaded.isChangePasswordVisible)
        assertFalse(loaded.savingModel.isSaveVisible)

        // Each change is counted, and three calls give "3 modifications" with the save button
        // shown.
        editor.onFirstNameChanged("Ada")
        editor.onLastNameChanged("King")
        editor.onJobChanged("Countess")
        val edited = editor.uiModel.value as EditProfileUiModel.Content
        assertEquals("3 modifications", edited.savingModel.modificationCountMessage)
        assertTrue(edited.savingModel.isSaveVisible)

        // Saving ends the screen with Quit(isProfileUpdated = true); settle() then waits for the
        // remaining save work.
        assertEquals(EditProfileEvent.Quit(isProfileUpdated = true), next(editor.events) { editor.onSave() })
        scope.settle()
        // The server stores first and last name joined into one "name" field.
        assertEquals("Ada King", storedUser().string("name"))
        assertEquals("Countess", storedUser().string("job"))
        // The user repository's copy (read with an infinite duration) also carries the new job,
        // and the save button is hidden again.
        val cached = app.koin.get<UserRepository>().getUser(Id<User>("user-1"), Duration.INFINITE) as Either.First
        assertEquals("Countess", cached.value.job)
        assertFalse((editor.uiModel.value as EditProfileUiModel.Content).savingModel.isSaveVisible)
        scope.cancel()
    }

    // Leaving asks first only while changes are unsaved; undoing a change counts as no change.
    @Test
    fun quittingWithUnsavedChangesAsksForConfirmation() = runBlocking {
        signIn()
        val scope = screenScope()
        val editor = app.koin.get<EditProfilePresenter> { parametersOf(scope) }
        editor.start()
        scope.settle()

        // One unsaved change makes quitting show the confirmation, and cancelling hides it again.
        editor.onBioChanged("Poet of science")
        editor.onQuitWithConfirmation()
        assertTrue((editor.uiModel.value as EditProfileUiModel.Content).isQuitValidationVisible)
        editor.onCancelQuit()
        assertFalse((editor.uiModel.value as EditProfileUiModel.Content).isQuitValidationVisible)

        // Setting the bio back to empty counts as no change, so quitting now emits Quit(false) at
        // once, without asking, and nothing is stored.
        editor.onBioChanged("")
        assertEquals(EditProfileEvent.Quit(isProfileUpdated = false), next(editor.events) { editor.onQuitWithConfirmation() })
        assertNull(storedUser().string("biography"))
        scope.cancel()
    }

    @Test
    fun aChosenPictureIsUploadedAndBecomesThePortrait() = runBlocking {
        signIn()
        val scope = screenScope()
        val editor = app.koin.get<EditProfilePresenter> { parametersOf(scope) }
        editor.start()
        scope.settle()
        // A small temporary file with a few bytes, so the upload has content; it is removed when
        // the JVM exits.
        val picture = File.createTempFile("portrait", ".jpg").apply {
            writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3, 4))
            deleteOnExit()
        }

        // The presenter gets the file's path and size in bytes, here 8.
        editor.onNewProfilePicChosen(picture.path, picture.length())
        scope.settle()

        // Exactly one stored media has an owner, so the upload is the only owned media on the
        // server.
        val media = app.server.store.getValue("medias").single { it.string("owner") != null }
        assertEquals("user-1", media.string("owner"))
        // The user's "picture" field holds the uploaded media's id.
        assertEquals(media.string("_id"), storedUser().string("picture"))
        // The upload is kept as a media of the company that the app can read.
        assertTrue(app.koin.get<MediaRepository>().getMedia(Id(media.string("_id")!!), Duration.ZERO) is Either.First)
        // The upload progress model is cleared once the upload ends, and no error is shown.
        assertNull(editor.uploadUiModel.value)
        assertTrue((editor.uiModel.value as EditProfileUiModel.Content).errorMessages.isEmpty())
        scope.cancel()
    }

    // An empty file is not sent: the screen shows an error instead.
    @Test
    fun anEmptyBannerFileIsNotUploaded() = runBlocking {
        signIn()
        val scope = screenScope()
        val editor = app.koin.get<EditProfilePresenter> { parametersOf(scope) }
        editor.start()
        scope.settle()

        // An empty file (length 0L) offered as the banner.
        editor.onNewBannerChosen(File.createTempFile("banner", ".png").apply { deleteOnExit() }.path, 0, 0, 0L)
        scope.settle()

        // Exactly one error message, no owned media on the server, and no banner on the user.
        assertEquals(1, (editor.uiModel.value as EditProfileUiModel.Content).errorMessages.size)
        assertTrue(app.server.store["medias"].orEmpty().none { it.string("owner") != null })
        assertNull(storedUser().string("banner"))
        scope.cancel()
    }

    // Mismatch and wrong current password are shown on their fields; a good change signs in with the new one.
    @Test
    fun passwordChangeChecksTheFieldsThenTheCurrentPassword() = runBlocking {
        signIn()
        val scope = screenScope()
        val dialog = app.koin.get<ChangePasswordPresenter> { parametersOf(scope) }
        dialog.start()
        scope.settle()

        // The confirmation differs from the new password by its last letter, which is refused as a
        // confirmation error.
        dialog.attemptChangePassword("analytical-engine", "difference-engine", "difference-engin")
        scope.settle()
        assertTrue(dialog.uiModel.value.error is ChangePasswordUiModel.Error.ConfirmPasswordError)

        // Matching new passwords but a wrong current one: the server's refusal is shown on the
        // current-password field, and the stored password is unchanged.
        dialog.attemptChangePassword("wrong-password", "difference-engine", "difference-engine")
        scope.settle()
        assertEquals(
            ChangePasswordUiModel.Error.CurrentPasswordError("The current password is incorrect."),
            dialog.uiModel.value.error,
        )
        assertEquals("analytical-engine", storedUser().string("password"))

        // A valid change closes the dialog with QuitChangePassword.
        assertEquals(QuitChangePassword, next(dialog.navigation) {
            dialog.attemptChangePassword("analytical-engine", "difference-engine", "difference-engine")
        })
        scope.settle()
        // The dialog's model goes back to its idle state: not loading and no error.
        assertEquals(ChangePasswordUiModel(isLoading = false, error = null), dialog.uiModel.value)
        assertEquals("difference-engine", storedUser().string("password"))
        // Signing in again with the new password must succeed.
        signIn(password = "difference-engine")
        scope.cancel()
    }

    // endregion

    // region Job 47: achievements, popups and toasts

    @Test
    fun achievementsScreenListsEachKnownTypeInIndexOrder() = runBlocking {
        signIn()
        val scope = screenScope()
        val screen = app.koin.get<AchievementsPresenter> { parametersOf(scope) }
        // Loads the achievements of "user-1", the signed-in user.
        screen.start("user-1")
        scope.settle()

        // The unknown type of the API is left out; each category runs from the first achievement.
        val categories = (screen.uiModel.value as AchievementsUiModel.Content).categories
        // Three COURSES_PLAYED and two REACTIONS_GIVEN entries, each category in index order.
        assertEquals(
            listOf(List(3) { Achievement.Type.COURSES_PLAYED }, List(2) { Achievement.Type.REACTIONS_GIVEN }),
            categories.map { category -> category.map { it.type } },
        )
        // The courses category targets 1, 5 and 10; only the first is earned and only the third is
        // locked, so the second is open but not yet earned.
        assertEquals(listOf(1L, 5L, 10L), categories[0].map { it.targetScore })
        assertEquals(listOf(true, false, false), categories[0].map { it.isEarned })
        assertEquals(listOf(false, false, true), categories[0].map { it.isLocked })
        scope.cancel()
    }

    @Test
    fun aUserWithoutAchievementsGetsTheErrorScreen() = runBlocking {
        // A company with no achievements answers an empty list.
        app.server.store.getValue("achievements").clear()
        signIn()
        val scope = screenScope()
        val screen = app.koin.get<AchievementsPresenter> { parametersOf(scope) }
        // With the list cleared, the screen for "user-3" gets no achievements and shows the error
        // model.
        screen.start("user-3")
        scope.settle()
        assertTrue(screen.uiModel.value is AchievementsUiModel.Error)
        scope.cancel()
    }

    // The point that completes an achievement pops it up and unlocks the next one; a plain point is a toast.
    @Test
    fun anEarnedAchievementPopsUpAndANewPointShowsAToast() = runBlocking {
        signIn()
        val scope = screenScope()
        val updates = app.koin.get<AchievementsUpdatePresenter> { parametersOf(scope) }
        // No settle() here: the presenter keeps listening to the achievements flow, so the test
        // waits for subscribed instead.
        updates.start()
        // Guards only: a missed update fails the test instead of hanging the run.
        withTimeout(30_000) { subscribed.await() }
        val update = app.koin.get<UpdateAchievementInteractor>()

        // One reaction point completes the current REACTIONS_GIVEN achievement, which shows as a
        // popup of that type.
        assertEquals(
            UpdateAchievementInteractor.Response.Success,
            update.execute(UpdateAchievementInteractor.Request(Achievement.Type.REACTIONS_GIVEN)),
        )
        // The model starts empty (null); the first non-null value is the popup.
        val popup = withTimeout(30_000) { updates.uiModel.first { it != null } }
        assertEquals(Achievement.Type.REACTIONS_GIVEN, (popup as AchievementsUpdateUiModel.PopupUiModel).type)

        // A courses point that completes nothing should show a toast; the wait skips any value
        // still holding the popup.
        update.execute(UpdateAchievementInteractor.Request(Achievement.Type.COURSES_PLAYED))
        val toast = withTimeout(30_000) { updates.uiModel.first { it !is AchievementsUpdateUiModel.PopupUiModel } }
        assertTrue(toast is AchievementsUpdateUiModel.ToastUiModel)

        val summary = app.koin.get<GetAchievementsSummaryInteractor>()
            .execute(GetAchievementsSummaryInteractor.Request("user-1")) as GetAchievementsSummaryInteractor.Response.Success
        // After both updates, each type's current achievement reports index 1 and score 3.
        assertEquals(listOf(1L to 3L, 1L to 3L), summary.achievements.map { it.index to it.score })
        scope.cancel()
    }

    // endregion

    // region Job 53: manager dashboard

    @Test
    fun mySessionsEndingFirstComeFirstAndTheLearnersNotStartedGetAReminder() = runBlocking {
        signIn()
        val scope = screenScope()
        val sessions = app.koin.get<MySessionsPresenter> { parametersOf(scope) }
        sessions.start()
        scope.settle()
        val content = sessions.uiModel.value as MySessionsUiModel.Content
        // The manager's two sessions, ordered by the end that comes first.
        assertEquals(listOf("Fire drill", "Safety onboarding"), content.sessions.map { it.title })

        // Those who have not started come before those who have not finished.
        val navigation = next(sessions.navigation) { sessions.onSendReminder(content.sessions[1]) }
        val reminder = (navigation as MySessionsNavigation.SendReminder).navigation
        assertEquals(SendReminderNavigation("msession-1", listOf(Id("user-2"))), reminder)

        val dialog = app.koin.get<SendReminderPresenter> { parametersOf(scope) }
        dialog.start(reminder.sessionId, reminder.userIds)
        // The first send succeeds and the dialog shows Sent.
        dialog.onSendClick()
        scope.settle()
        assertEquals(SendReminderUiModel.Sent, dialog.uiModel.value)
        // A reminder already sent is not sent twice.
        dialog.onSendClick()
        scope.settle()
        // Only one reminder is on the server after the second click, stored with the session id
        // and the users as a JSON array.
        val sent = app.server.store.getValue("reminders").single()
        assertEquals("msession-1", sent.string("sessionId"))
        assertEquals("[\"user-2\"]", sent["users"].toString())
        scope.cancel()
    }

    @Test
    fun sessionStatsThenUserBreakdownWithSelectedLearners() = runBlocking {
        signIn()
        val scope = screenScope()
        val stats = app.koin.get<SessionStatsPresenter> { parametersOf(scope) }
        // Stats of the finished session: every learner completed it (rate 1) and half succeeded
        // (0.5).
        stats.start("msession-2")
        scope.settle()
        val content = stats.uiModel.value as SessionStatsUiModel.Content
        assertEquals("Fire drill", content.title)
        assertEquals(1f, content.completionRate, 0f)
        assertEquals(0.5f, content.successRate, 0f)
        // The breakdown navigation carries the id of the session being shown.
        assertEquals(UserBreakdownNavigation("msession-2"), next(stats.userBreakdownNavigation) { stats.onUserBreakdownClick() })

        val breakdown = app.koin.get<UserBreakdownPresenter> { parametersOf(scope) }
        // The breakdown of the other session lists each learner with their progress.
        breakdown.start("msession-1")
        scope.settle()
        val users = breakdown.uiModel.value as UserBreakdownUiModel.Content
        assertEquals(listOf("Grace Hopper" to 0, "Katherine Johnson" to 40), users.users.map { it.name to it.progress })
        // Nobody is selected yet, so no reminder can be sent.
        assertFalse(users.canSendReminder)

        // Selecting a learner enables sending; the navigation then carries only that learner.
        breakdown.onSelectForReminder(Id("user-3"))
        assertTrue((breakdown.uiModel.value as UserBreakdownUiModel.Content).canSendReminder)
        assertEquals(
            SendReminderNavigation("msession-1", listOf(Id("user-3"))),
            next(breakdown.navigation) { breakdown.onSendReminderClick() },
        )
        // Selecting the same learner again removes them, and sending is disabled again.
        breakdown.onSelectForReminder(Id("user-3"))
        assertFalse((breakdown.uiModel.value as UserBreakdownUiModel.Content).canSendReminder)
        scope.cancel()
    }

    // Another manager's session can't be read, and only its learners can be reminded.
    @Test
    fun dashboardRefusesOtherManagersSessionsAndStrangersReminders() = runBlocking {
        signIn()
        val scope = screenScope()
        val stats = app.koin.get<SessionStatsPresenter> { parametersOf(scope) }
        // A session managed by someone else loads as an Error model.
        stats.start("msession-3")
        scope.settle()
        assertTrue(stats.uiModel.value is SessionStatsUiModel.Error)

        val dialog = app.koin.get<SendReminderPresenter> { parametersOf(scope) }
        // The signed-in user is not a learner of this session, so sending fails and no reminder is
        // stored.
        dialog.start("msession-1", listOf(Id("user-1")))
        dialog.onSendClick()
        scope.settle()
        assertTrue(dialog.uiModel.value is SendReminderUiModel.Error)
        assertTrue(app.server.store["reminders"].orEmpty().isEmpty())
        scope.cancel()
    }

    // endregion
}
