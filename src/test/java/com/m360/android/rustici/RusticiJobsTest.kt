package com.m360.android.rustici

import android.view.View
import android.webkit.WebView
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.rustici.ui.view.OfflinePlayerActivity
import com.m360.android.rustici.ui.view.OnlineCourseElementFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.courseSheet
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.openCourseSheet
import com.m360.android.testing.startFromCourseSheet
import com.m360.android.testing.viewTexts
import com.m360.mobile.config.data.DebugConfigSource
import com.m360.mobile.course.config.CourseConfig
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.media.data.FilePathProvider
import java.io.File
import java.net.URI
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * Job 32 (Rustici content online): the player, as the course sheet starts it, on the seeded Rustici
 * course "Forklift licence" (6a0c00000000000000000008), signed in as the seeded learner Ada: its page
 * loads the launch link of the attempt's registration.
 * Job 33 (offline): downloaded from its sheet, the course opens in the offline player (as the debug screen
 * starts it) with Rustici downloads turned on, whose home page leads to the course's own files on the device.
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

    @Test
    fun aDownloadedRusticiCourseOpensInTheOfflinePlayer() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100_000, 100_000, 100_000)
        // Rustici courses download once the App config (debug screen, or remote) turns it on.
        app.koin.get<DebugConfigSource>().setValue(CourseConfig.isRusticOfflineEnabled, true)
        val host = openCourseSheet("6a0c00000000000000000008")
        val sheet = { host.courseSheet?.view }
        idleMainLooperUntil { sheet()?.findViewById<View>(R.id.downloadView)?.isShown == true }
        sheet()!!.findViewById<View>(R.id.downloadView).performClick()
        idleMainLooperUntil { app.koin.get<FilePathProvider>().getCourseDirectoryPath("6a0c00000000000000000008").let { File(it, "index.html").isFile } }

        val player = Robolectric.buildActivity(OfflinePlayerActivity::class.java).setup().get()
        val page = player.findViewById<WebView>(R.id.webView)
        idleMainLooperUntil { shadowOf(page).lastLoadedUrl != null }
        val home = File(URI(shadowOf(page).lastLoadedUrl))
        assertEquals("modern.html", home.name)
        val course = Regex("href=\"([^\"]+)\"").find(home.readText())!!.groupValues[1]
        assertTrue(File(home.parentFile, course).readText().contains("Check the forks before lifting."))
    }
}
