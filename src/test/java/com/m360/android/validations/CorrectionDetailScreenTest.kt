/*
 * Checks that a coach signed in with seeded credentials can reach the validation filters from the
 * answers list, and that the correction detail of one answer loads and keeps her input. The test
 * signs in through the login interactor, drives the list activity until its presenter shows
 * content, clicks the Filters text and checks which activity was started. It then builds the
 * detail activity from its own intent with an answer id, reads the presenter out of the screen,
 * and polls the grade and feedback back from the validations repository.
 */
package com.m360.android.validations

import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.screenPresenter
import com.m360.android.validations.detail.CorrectionDetailActivity
import com.m360.android.validations.filter.list.ValidationFilterListActivity
import com.m360.android.validations.list.ValidationsActivity
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.util.getOrNull
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.ui.correction.CorrectionDetailPresenter
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModel
import com.m360.mobile.validations.ui.list.ValidationsUiModel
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

/** Job 51: a coach reaches the filters from the answers to review, and opens the correction of an open answer waiting for them; its detail shows, and her grade and feedback are kept. */
@RunWith(RobolectricTestRunner::class)
class CorrectionDetailScreenTest {

    /**
     * Built per test instance, so each test gets a fresh API server and Koin setup; tearDown stops
     * both and resets the process lifecycle.
     */
    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun theCorrectionDetailOpens() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        ShadowChoreographer.setPaused(true)
        val list = Robolectric.buildActivity(ValidationsActivity::class.java).setup().get()
        idleMainLooperUntil { list.presenter.uiModel.value is ValidationsUiModel.Content }
        list.window.decorView.clickComposeText("Filters")
        // Only the start of the filter screen is checked; the test goes on from the list and does
        // not follow that intent.
        assertEquals(ValidationFilterListActivity::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        val intent = CorrectionDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "69b001000000000000000101")
        val screen = Robolectric.buildActivity(CorrectionDetailActivity::class.java, intent).setup().get()
        val presenter = screenPresenter<CorrectionDetailPresenter>(screen)
        // Waits only for loading to end; the cast on the next line fails the test if the detail
        // ended in any state other than Content.
        idleMainLooperUntil { presenter.uiModel.value !is CorrectionDetailUiModel.Loading }
        val content = presenter.uiModel.value as CorrectionDetailUiModel.Content

        // She grades the first criterion and writes a general feedback: both are kept.
        presenter.onRatingChange(4, content.submissions.first().starRating!!.criteria.first())
        // The rating just above gives 4 stars to the first criterion of the first submission, and
        // its !! fails the test if that submission has no star rating.
        presenter.onGeneralFeedbackChange("Clear route")
        val validations = app.koin.get<ValidationsRepository>()
        // The presenter's saves are not awaited here, so the repository is polled on each looper
        // step until both the grade and the feedback text read back; getOrNull turns a failed read
        // into null, which keeps the polling going.
        idleMainLooperUntil {
            runBlocking { validations.getCriteria(SUBMISSION).getOrNull()?.first()?.grade == 4 && validations.getGeneralFeedback(SUBMISSION).getOrNull()?.text == "Clear route" }
        }
    }

    private companion object {
        /**
         * The submission whose criteria and general feedback are read back; it is a different id
         * from the answer the detail screen was opened with.
         */
        const val SUBMISSION = "69b001000000000000000201"
    }
}
