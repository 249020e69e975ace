package com.m360.android.player

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.m360.android.player.reactions.summary.ui.view.ReactionSummaryDialogFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.reactions.core.boundary.ReactionsRepository
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.util.Id
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 23 (who reacted): the reactions summary as the reactions bar of a course element shows it
 * (PlayerReactionsBarDelegate), on the seeded question "Safety quiz" (activity-1), on which Grace
 * Hopper learned something and Katherine Johnson found it useful, and Ada liked it and was confused.
 */
@RunWith(RobolectricTestRunner::class)
class ReactionSummaryJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theSummaryListsWhoReactedByReaction() {
        runBlocking {
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true)
            // Ada picks two reactions on it in the player's bar: both are kept.
            for (type in listOf(Reactions.Type.LIKE, Reactions.Type.CONFUSED)) {
                app.koin.get<ReactionsRepository>().postReaction("6a0c00000000000000000001", Reactions.TargetCollection.QUESTION, "activity-1", type, "")
            }
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val summary = ReactionSummaryDialogFragment.newInstance(CourseElement.Type.QUESTION, Id("activity-1"))
        summary.show(host.supportFragmentManager, null)
        // One tab per reaction given (like, learned, confused, useful), each listing who gave it.
        idleMainLooperUntil { summary.view?.texts().orEmpty().containsAll(listOf("Ada Lovelace", "Grace Hopper")) }
        assertEquals(4, summary.requireView().findViewById<TabLayout>(R.id.reactionsTab).tabCount)
        assertTrue(summary.requireView().findViewById<View>(R.id.placeholder).visibility != View.VISIBLE)
    }
}
