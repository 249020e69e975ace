/*
 * Drives ScormPlayerActivity under Robolectric against the app's server: signIn logs in, play
 * builds the player's intent and activity, and settle idles the main looper until a condition
 * holds. The page and scormAttempt helpers read the WebView's shadow and the stored records. Tests
 * call the JsAndroidReceiver methods directly, as the SCORM page would, then check the loaded
 * HTML, the evaluated JavaScript, the stored attempts and the activity's result. The page must be
 * loaded before the receiver is fetched or attempts are looked up.
 */
package com.m360.android.scorm

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.m360.android.scorm.ui.player.view.ScormJavascriptReceiver
import com.m360.android.scorm.ui.player.view.ScormPlayerActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.startFromCourseSheet
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.util.Id
import java.net.URL
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.apiserver.string

/**
 * Job 34 (play a SCORM): ScormPlayerActivity, started with the intent the course page builds, on the
 * seeded "Evacuation walkthrough" (6a0c00000000000000000006, whose single element is the SCORM 1.2 media-scorm),
 * signed in as the seeded learner; the SCORM page calls the app through its JsAndroidReceiver.
 */
@RunWith(RobolectricTestRunner::class)
class ScormJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    private fun signIn() = runBlocking {
        // Asserting Success makes a failed sign-in stop the test here, at its cause, instead of in
        // a later wait.
        assertEquals(
            LoginWithPasswordInteractor.Response.Success,
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
        )
    }

    private fun play(courseId: String, attemptId: String? = null): Activity {
        // With a null attemptId, the first test then finds exactly one attempt for the learner and
        // course on the server; passing an id plays that attempt.
        val params = ScormPlayerActivity.Params(attemptId, AttemptContext.Free(Id(courseId)), playOffline = false)
        val intent = ScormPlayerActivity.newIntent(RuntimeEnvironment.getApplication(), params)
        return Robolectric.buildActivity(ScormPlayerActivity::class.java, intent).setup().get()
    }

    /**
     * Bounds each wait at 300 looper steps.
     */
    private fun settle(until: () -> Boolean) = idleMainLooperUntil(steps = 300, done = until)

    /**
     * Each read looks the WebView up again and wraps it in its shadow, so it reflects the latest
     * load or evaluated script.
     */
    private val Activity.page get() = shadowOf(findViewById<WebView>(R.id.webView))

    /**
     * Gives null when no scormAttempts record has this id.
     */
    private fun scormAttempt(attemptId: String) = app.server.find("scormAttempts", attemptId)

    @Test
    fun theScormIsPlayedItsCommitsStoredAndFinishingAfterCompletionEndsTheAttempt() {
        signIn()
        // The course sheet's Start opens the SCORM player.
        assertEquals(ScormPlayerActivity::class.java.name, startFromCourseSheet("6a0c00000000000000000006").component?.className)
        val player = play("6a0c00000000000000000006")
        settle { player.page.lastLoadDataWithBaseURL != null }
        // single fails on zero or several attempts by user-1 on this course, so opening the player
        // must have created exactly one.
        val attemptId = app.server.store.getValue("attempts").single { it.string("author") == "user-1" && it.string("course") == "6a0c00000000000000000006" }.string("_id")!!
        val shown = player.page.lastLoadDataWithBaseURL
        // Relative resource paths resolve against this base, which is why the URL built later can
        // be read.
        assertTrue(shown.baseUrl.endsWith("/api/medias/media-scorm/scorm/"))
        assertTrue(shown.data.contains("<title>Evacuation walkthrough</title>") && shown.data.contains("\"attemptId\":\"$attemptId\""))

        // The page asks for its first activity's file: remembered, and loaded from where the base URL points.
        val receiver = player.page.getJavascriptInterface("JsAndroidReceiver") as ScormJavascriptReceiver
        // Arguments are the file path inside the package and the activity id.
        receiver.onLoadResource("routes/index.html", "sco-routes")
        settle { player.page.lastEvaluatedJavascript?.startsWith("scormPlayer.load(") == true }
        val url = player.page.lastEvaluatedJavascript.substringAfter("(\"").substringBefore("\")")
        assertTrue(URL(url).readText().contains("Follow the green signs"))
        // Requesting a resource also stores its activity id on the attempt.
        assertEquals("sco-routes", scormAttempt(attemptId)?.string("lastActivityId"))

        // SCORM 1.2 data as the page commits it; "completed" makes the app close the attempt.
        val data = """{"activities":{"sco-routes":{"cmi":{"core":{"lesson_status":"completed","exit":""}}}}}"""
        receiver.onCommit(data)
        // Waits on the repository flag, since closing the attempt happens asynchronously after the
        // commit.
        settle { app.koin.get<CoursePlayerRepository>().isAttemptClosedInPlayer }
        assertNotNull(app.server.find("attempts", attemptId)?.string("completedAt"))
        // Compared as JSON trees, so key order and spacing don't matter.
        assertEquals(Json.parseToJsonElement(data).jsonObject["activities"], scormAttempt(attemptId)?.get("activities"))

        receiver.onFinish()
        // onFinish after completion finishes the activity with RESULT_OK and the
        // finished-in-player extra set to true.
        settle { player.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        assertTrue(shadowOf(player).resultIntent.getBooleanExtra(ScormPlayerActivity.EXTRA_SCORM_FINISHED_IN_PLAYER, false))
    }

    @Test
    fun cancellingTheCloseOfAnExamKeepsItsPlayerOpen() {
        signIn()
        // Setting blockPrematureExit on the course makes onFinish ask first in a "Popup" dialog
        // instead of closing.
        app.server.update("courses", "6a0c00000000000000000006") { it["attemptOptions"] = buildJsonObject { put("blockPrematureExit", true) } }
        val player = play("6a0c00000000000000000006") as ScormPlayerActivity
        settle { player.page.lastLoadDataWithBaseURL != null }
        (player.page.getJavascriptInterface("JsAndroidReceiver") as ScormJavascriptReceiver).onFinish()
        val popup = { player.supportFragmentManager.findFragmentByTag("Popup")?.view }
        settle { popup() != null }
        popup()!!.findViewById<View>(R.id.negativeButton).performClick()
        settle { player.supportFragmentManager.findFragmentByTag("Popup") == null }
        // Declining the popup dismisses it and leaves the player running.
        assertFalse(player.isFinishing)
    }

    @Test
    fun aCompletedScormOrACourseWithoutOneIsNotPlayed() {
        signIn()
        val first = play("6a0c00000000000000000006")
        settle { first.page.lastLoadDataWithBaseURL != null }
        val attemptId = app.server.store.getValue("attempts").single { it.string("author") == "user-1" && it.string("course") == "6a0c00000000000000000006" }.string("_id")!!
        // Marks the attempt completed on the server, so replaying that attempt id finishes without
        // loading the page or showing a toast.
        app.server.update("attempts", attemptId) { it["completedAt"] = JsonPrimitive(Instant.now().toString()) }
        val again = play("6a0c00000000000000000006", attemptId)
        settle { again.isFinishing }
        assertNull(again.page.lastLoadDataWithBaseURL)
        // This must hold before the next case, because that case's toast becomes the latest.
        assertNull(ShadowToast.getTextOfLatestToast())

        // This course has no SCORM element, so the player finishes and shows a "LAUNCH_FAILED"
        // toast.
        val noScorm = play("6a0c00000000000000000005")
        settle { noScorm.isFinishing }
        assertEquals("LAUNCH_FAILED", ShadowToast.getTextOfLatestToast())
    }
}
