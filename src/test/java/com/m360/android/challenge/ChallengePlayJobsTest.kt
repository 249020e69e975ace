/*
 * Runs one long flow: open ChallengePlayerActivity, tap Play in its Compose content, download the
 * course from the CourseFragment sheet, then tap Start. The started player intent is then replayed
 * in a new CoursePlayerActivity after the server is stopped. That captured intent links the two
 * halves, and its Params must name the course and ask for offline play. Offline, the test steps
 * through two pages with Next, drives the true/false question's MotionLayout to its false end and
 * waits for the correction page.
 */
package com.m360.android.challenge

import android.view.View
import com.m360.android.R
import com.m360.android.challenge.ui.player.ChallengePlayerActivity
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.android.player.correction.ui.view.CorrectionFragment
import com.m360.android.player.courseelements.ui.truefalse.question.view.TrueFalseQuestionFragment
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.composeTexts
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.viewTexts
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowStatFs

/**
 * Jobs 54 and 42: the seeded learner Ada plays the challenge on "Safety basics"
 * (6a0e00000000000000000001): Play opens the course's sheet, whose download button keeps the
 * course for offline use, and Start then opens the player offline, where a question shows its correction
 * with the platform out of reach.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengePlayJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aChallengesCourseIsDownloadedFromItsSheetAndPlayed() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        // Set before any screen is built, so every activity below runs with the Choreographer
        // paused.
        ShadowChoreographer.setPaused(true)
        // The device's free space, which the download checks first.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100_000, 100_000, 100_000)
        val intent = ChallengePlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "6a0e00000000000000000001")
        val challenge = Robolectric.buildActivity(ChallengePlayerActivity::class.java, intent).setup().get()
        idleMainLooperUntil { "Play" in challenge.window.decorView.composeTexts() }
        challenge.window.decorView.clickComposeText("Play")

        // The sheet fragment is added only after Play, so firstOrNull gives null until then.
        val sheet = { challenge.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().firstOrNull()?.view }
        // The title alone is not enough: the download button must also be shown before it is
        // clicked.
        idleMainLooperUntil { sheet()?.viewTexts().orEmpty().contains("Safety basics") && sheet()!!.findViewById<View>(R.id.downloadView).isShown }
        val download = { sheet()!!.findViewById<View>(R.id.downloadView) }
        download().performClick()
        // Seeing "Downloading…" first proves the click started a download. The hidden spinner
        // awaited next therefore means the download finished, not that it never began.
        idleMainLooperUntil { "Downloading…" in download().viewTexts() }
        // Downloaded: the spinner goes, the label says so, and no error shows.
        idleMainLooperUntil { !download().findViewById<View>(R.id.progressView).isShown }
        // Empty strings are filtered out because the download view also holds text views with no
        // text. The only label left must be "Downloaded".
        assertEquals(listOf("Downloaded"), download().viewTexts().filter(String::isNotEmpty))

        sheet()!!.findViewById<View>(R.id.startView).performClick()
        // Start launches the player for a result; Robolectric records the intent instead of
        // starting it, so the test takes it from the activity's shadow.
        val player = shadowOf(challenge).nextStartedActivityForResult.intent
        assertEquals(CoursePlayerActivity::class.java.name, player.component?.className)
        val params = player.getParcelableExtra<CoursePlayerActivity.Params>(CoursePlayerActivity.KEY_PARAMS)!!
        assertEquals("6a0c00000000000000000001", params.attemptContext.courseId.raw)
        assertEquals(true, params.playOffline)

        // The platform out of reach, the downloaded course's true/false question is answered and shows its correction.
        app.server.stop()
        val offline = Robolectric.buildActivity(CoursePlayerActivity::class.java, player).setup().get()
        // Finds the fragment whose view shows the given text; it is null until such a page is
        // attached.
        val page = { text: String -> offline.supportFragmentManager.fragments.firstOrNull { text in it.view?.viewTexts().orEmpty() } }
        // Each titled page is waited for before Next is tapped, so each click advances from that
        // page and not from an earlier one.
        for (title in listOf("Before the drill", "Assembly point")) {
            idleMainLooperUntil { page(title) != null }
            offline.findViewById<View>(R.id.nextButton).performClick()
        }
        idleMainLooperUntil { page("Lifts may be used during a fire.") != null }
        val trueFalse = page("Lifts may be used during a fire.") as TrueFalseQuestionFragment
        // Calls the MotionLayout callback a completed swipe would trigger, ending on the false
        // state, instead of simulating the gesture.
        trueFalse.onTransitionCompleted(trueFalse.requireView().findViewById(R.id.motionLayout), R.id.endFalse)
        idleMainLooperUntil { page("Right answer!") is CorrectionFragment }
    }
}
