/*
 * Signs in the seeded learner, hosts DiscoverFragment in a bare FragmentActivity and checks the
 * sections its presenter publishes rather than the views. The test waits until the first two
 * Trainings sections hold no Loading placeholders. It then checks the exact order of the first
 * section's titles and that the second section includes the onboarding path. Sign-in must come
 * first so the fragment's presenter loads with a session.
 */
package com.m360.android.catalog

import androidx.fragment.app.FragmentActivity
import com.m360.android.catalog.ui.discover.DiscoverFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.catalog.ui.model.DiscoverUiModel
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 14: the Discover tab's "New" and "Most viewed" sections show the paths of the learner's groups. */
@RunWith(RobolectricTestRunner::class)
class DiscoverScreenTest {

    /**
     * Each test builds its own StandInKoin, and tearDown stops it after the test.
     */
    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun discoverShowsTheGroupsPaths() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = DiscoverFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // A lambda, so it is re-read on each poll. It yields an empty list until the model is
        // Content, and it drops every non-Trainings section, so indexes 0 and 1 count Trainings
        // sections only.
        val sections = { (screen.presenter.uiModel.value as? DiscoverUiModel.Content)?.sections.orEmpty().filterIsInstance<DiscoverSectionUiModel.Trainings>() }
        val titles = { section: Int ->
            sections()[section].trainings.filterIsInstance<DiscoverSectionUiModel.Trainings.Training.Data>().map { it.training.title }
        }
        // Waiting on the section count alone is not enough. A section can exist while its items
        // are still Loading placeholders, which titles() filters out, and that would shorten the
        // list compared below.
        idleMainLooperUntil { sections().size >= 2 && sections().take(2).all { it.trainings.none { t -> t is DiscoverSectionUiModel.Trainings.Training.Loading } } }
        // The newest first, among them the courses given to the learner and shared with her group.
        assertEquals(listOf("Forklift licence", "Evacuation walkthrough", "Site tour", "Fire drill", "Advanced safety"), titles(0))
        assertTrue("Onboarding path" in titles(1))
    }
}
