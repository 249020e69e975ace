/*
 * Drives ChallengeCreationActivity through its three fragment steps by clicking real views: group,
 * then course, then expiry date. Each step is looked up afresh in fragmentContainer because the
 * activity swaps fragments. Each wait polls both the step's type and the list's contents, so
 * clicks land on rows that are already bound. At the end the test reads the last challenge the
 * server stored and checks its course and author.
 */
package com.m360.android.challenge

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.challenge.ui.creation.ChallengeCreationActivity
import com.m360.android.challenge.ui.creation.ChallengeCreationCourseFragment
import com.m360.android.challenge.ui.creation.ChallengeCreationExpiryDateFragment
import com.m360.android.challenge.ui.creation.ChallengeCreationGroupsFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.apiserver.string

/**
 * Job 54: creating a challenge from the challenges tab: the learner picks their group; step
 * "2/3 Course" offers the group's three courses, and its search finds "Safety basics"; the date
 * step creates the challenge.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeCreationScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aChallengeIsCreatedOnTheCourseFound() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val intent = ChallengeCreationActivity.createIntent(RuntimeEnvironment.getApplication(), null)
        val screen = Robolectric.buildActivity(ChallengeCreationActivity::class.java, intent).setup().get()
        val step = { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) }
        // The list is looked up inside whichever step is current, and it is null until that
        // fragment's view exists.
        val list = { step()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // childCount counts laid-out rows, while the adapter's itemCount counts data. Waiting on
        // childCount == 1 ensures the group row exists as a view before getChildAt(0) is clicked.
        idleMainLooperUntil { step() is ChallengeCreationGroupsFragment && list()?.childCount == 1 }
        list()!!.getChildAt(0).performClick()
        step()!!.requireView().findViewById<View>(R.id.nextButton).performClick()

        // The wait is on the adapter's full item count of 7, so the search below filters a loaded
        // list rather than an empty one.
        idleMainLooperUntil { step() is ChallengeCreationCourseFragment && list()?.adapter?.itemCount == 7 }
        step()!!.requireView().findViewById<EditText>(R.id.searchView).setText("basics")
        // After filtering, both the data and the laid-out rows must be down to one. Otherwise
        // getChildAt(0) could still be a row from before the search.
        idleMainLooperUntil { list()?.adapter?.itemCount == 1 && list()?.childCount == 1 }
        list()!!.getChildAt(0).performClick()
        step()!!.requireView().findViewById<View>(R.id.nextButton).performClick()

        idleMainLooperUntil { step() is ChallengeCreationExpiryDateFragment }
        step()!!.requireView().findViewById<View>(R.id.createButton).performClick()
        // Finishing is taken as the sign that creation is done; reading the store earlier could
        // find no new challenge.
        idleMainLooperUntil { screen.isFinishing }
        // last() relies on the new challenge being appended at the end of the server's
        // "challenges" list.
        val created = app.server.store.getValue("challenges").last()
        assertEquals(listOf(COURSE, "user-1"), listOf(created.string("courseId"), created.string("author")))
    }

    private companion object {
        /**
         * The id the searched-for course must carry in the stored challenge.
         */
        const val COURSE = "6a0c00000000000000000001"
    }
}
