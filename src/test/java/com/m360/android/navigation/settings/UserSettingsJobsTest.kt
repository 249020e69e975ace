package com.m360.android.navigation.settings

import android.view.View
import android.view.ViewGroup
import com.m360.android.R
import com.m360.android.design.list.ListItemView
import com.m360.android.navigation.settings.view.UserSettingsActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 10, 44 and 55: the Settings screen of the seeded learner, on a platform that offers shared mode
 * (field training).
 */
@RunWith(RobolectricTestRunner::class)
class UserSettingsJobsTest {

    private val app = StandInKoin()
    /**
     * Assigned in openSettings, which JUnit runs before each test.
     */
    private lateinit var screen: UserSettingsActivity

    @Before
    fun openSettings() {
        // The new features object is the old one plus the flag, so other features are kept; it is
        // stored before signing in and building Settings.
        app.server.update("companies", "company-1") {
            it["features"] = JsonObject((it["features"] as JsonObject) + ("fieldTraining" to JsonPrimitive(true)))
        }
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        screen = Robolectric.buildActivity(UserSettingsActivity::class.java).setup().get()
        // Both tests rely on this wait, since the row may still be hidden right after setup
        // returns.
        idleMainLooperUntil { screen.findViewById<View>(R.id.sharedMode).isShown }
    }

    @After
    fun tearDown() = app.stop()

    // Jobs 55 and 10: every row shown names what it does, "Log out" among them.
    @Test
    fun everySettingsRowShowsItsTitle() {
        // Rows are reached through the version text's parent, so only rows sharing that parent are
        // read.
        val rows = screen.findViewById<View>(R.id.versionText).parent as ViewGroup
        // Keeps only ListItemView children that are shown, in layout order; hidden rows and other
        // views are left out.
        val titles = (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<ListItemView>().filter { it.isShown }.map { it.title.toString() }
        // An exact list, so adding, hiding or moving any row changes it.
        assertEquals(listOf("Notifications", "Shared mode", "Upload my offline activity", "Clear blocked users", "Privacy policy", "Terms of use of the app", "Terms of use of the platform", "Log out"), titles)
    }

    // Job 44: tapping the shared-mode row turns shared mode on, tapping it again turns it off.
    @Test
    fun theSharedModeRowTurnsSharedModeOnAndOff() {
        screen.findViewById<ListItemView>(R.id.sharedMode).performClick()
        // The repository is polled first; the row's checked state is read only after it reports
        // shared mode on.
        idleMainLooperUntil { app.koin.get<SharedModeRepository>().isSharedModeActivated() }
        assertTrue(screen.findViewById<ListItemView>(R.id.sharedMode).isChecked)
        // The same row clicked again must turn shared mode back off.
        screen.findViewById<ListItemView>(R.id.sharedMode).performClick()
        idleMainLooperUntil { !app.koin.get<SharedModeRepository>().isSharedModeActivated() }
        assertFalse(screen.findViewById<ListItemView>(R.id.sharedMode).isChecked)
    }
}
