/*
 * Two tests on TrainingHistoryActivity, each signing in a different seeded user and reading
 * HistoryPresenter's uiModel rather than the list views. The first test waits for any state other
 * than Loading and then casts to Content, so an Empty or error state fails the cast. The second
 * waits for Empty, repeats by hand what a pull does and waits until the spinner is off again.
 */
package com.m360.android.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.m360.android.R
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.screenPresenter
import com.m360.mobile.history.ui.HistoryPresenter
import com.m360.mobile.history.ui.HistoryUiModel
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 50: the training history lists what the learner completed, the seeded "Safety path" first; a pull to
 * refresh on an empty history ends its spinner.
 */
@RunWith(RobolectricTestRunner::class)
class TrainingHistoryScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun historyListsTheCompletedPathFirst() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val screen = Robolectric.buildActivity(TrainingHistoryActivity::class.java).setup().get()
        val presenter = screenPresenter<HistoryPresenter>(screen)
        // Waiting for "not Loading" accepts any outcome; the cast below is what fails if that
        // outcome is not Content.
        idleMainLooperUntil { presenter.uiModel.value !is HistoryUiModel.Loading }
        val titles = (presenter.uiModel.value as HistoryUiModel.Content).items.map { it.training.title }
        // The list is compared as it comes, so the order, with the completed path first, is part
        // of the check.
        assertEquals(listOf("Safety path", "Safety basics", "Safety program"), titles)
    }

    @Test
    fun pullingToRefreshAnEmptyHistoryStopsTheSpinner() {
        // A second seeded account, whose history is empty.
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("katherine@example.com", "orbit", null, isOnline = true) }
        val screen = Robolectric.buildActivity(TrainingHistoryActivity::class.java).setup().get()
        val presenter = screenPresenter<HistoryPresenter>(screen)
        idleMainLooperUntil { presenter.uiModel.value is HistoryUiModel.Empty }
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // What a pull does: the layout shows its spinner and tells the presenter.
        swipe.isRefreshing = true
        presenter.onRefresh()
        // The state stays Empty, so only the spinner flag shows that the refresh ended; the screen
        // must clear it even when nothing changed.
        idleMainLooperUntil { presenter.uiModel.value is HistoryUiModel.Empty && !swipe.isRefreshing }
    }
}
