package com.m360.android.validations

import android.view.View
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.composeTexts
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.screenPresenter
import com.m360.android.validations.detail.LearnerCorrectionDetailActivity
import com.m360.android.validations.list.CorrectionsActivity
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel
import com.m360.mobile.validations.ui.correction.LearnerCorrectionDetailPresenter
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
import org.robolectric.shadows.ShadowChoreographer

/**
 * Job 52 (my corrections): CorrectionsActivity started with the intent the app's corrections
 * navigator builds, signed in as the seeded learner Ada, whose answers Grace Hopper reviews; the
 * answer Grace sent back opens on its correction.
 */
@RunWith(RobolectricTestRunner::class)
class CorrectionsJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun myCorrectionsListTheLearnerAnswersWithTheirCorrectors() {
        runBlocking {
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true)
        }
        ShadowChoreographer.setPaused(true)
        val intent = CorrectionsActivity.createIntent(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(CorrectionsActivity::class.java, intent).setup().get()
        val screen: View = list.window.decorView
        // The answer Grace sent back, and the one nobody corrected yet under its author.
        idleMainLooperUntil { screen.composeTexts().containsAll(listOf("Grace Hopper", "Ada Lovelace")) }
        assertEquals(2, screen.composeTexts().count { it == "Describe the evacuation route" })

        // The answer Grace sent back opens on its correction.
        screen.clickComposeText("Grace Hopper")
        idleMainLooperUntil { shadowOf(list).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(LearnerCorrectionDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val presenter = screenPresenter<LearnerCorrectionDetailPresenter>(detail)
        idleMainLooperUntil { presenter.uiModel.value !is CorrectionDetailUiModel.Loading }
        assertTrue(presenter.uiModel.value is CorrectionDetailUiModel.Content)
    }
}
