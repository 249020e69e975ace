package com.m360.android.rustici

import android.webkit.WebView
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.rustici.ui.view.OnlineCourseElementFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.startFromCourseSheet
import com.m360.android.testing.viewTexts
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 32 (Rustici content online): the player, as the course sheet starts it, on the seeded Rustici
 * course "Forklift licence" (6a0c00000000000000000008), signed in as the seeded learner Ada: its page
 * loads the launch link of the attempt's registration.
 */
@RunWith(RobolectricTestRunner::class)
class RusticiJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun theRusticiPageLoadsItsLaunchPage() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        // The course, playable on mobile, is started from its sheet.
        val player = Robolectric.buildActivity(CoursePlayerActivity::class.java, startFromCourseSheet("6a0c00000000000000000008")).setup().get()
        val page = { player.supportFragmentManager.fragments.filterIsInstance<OnlineCourseElementFragment>().firstOrNull()?.view?.findViewById<WebView>(R.id.webView) }
        idleMainLooperUntil { page()?.let { shadowOf(it).lastLoadedUrl } != null }
        val launchLink = shadowOf(page()).lastLoadedUrl
        assertTrue(launchLink.startsWith(app.server.baseUrl + "/rustici/registrations/"))
        assertTrue(URL(launchLink).readText().contains("Check the forks before lifting."))
    }
}
