/*
 * Signs the seeded learner in, then drives the My work screen two ways. The first test hosts the
 * fragment alone in a bare activity and checks the titles of its first section. The second opens
 * home on the My work tab, checks that a row of trainings spans the list's width, and checks that
 * its See all card starts the detail activity. Every check first polls the main looper with
 * idleMainLooperUntil, since the screen fills in only after setup returns.
 */
package com.m360.android.mytrainings

import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.R
import com.m360.android.mytrainings.ui.MyWorkAdapter
import com.m360.android.mytrainings.ui.MyWorkDetailActivity
import com.m360.android.mytrainings.ui.MyWorkFragment
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.layOutComposeContent
import com.m360.android.testing.viewTexts
import com.m360.mobile.home.ui.HomeUiModel
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Job 13: the learner's My work tab lists what is assigned to them, the seeded "Onboarding path" first. */
@RunWith(RobolectricTestRunner::class)
class MyWorkScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun myWorkShowsTheAssignedPath() {
        // runBlocking makes the login finish on the test thread before any screen is built.
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = MyWorkFragment()
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view to search.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val adapter = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as MyWorkAdapter
        // Reads only the Data items of the first section; before any section exists it yields an
        // empty list instead of throwing, so the wait below can poll it.
        val toDo = { adapter.sections.firstOrNull()?.items.orEmpty().filterIsInstance<MyWorkItemUiModel.Data>().map { it.training.title } }
        // Waits for the count first, so the order check that follows fails with the whole list
        // rather than timing out.
        idleMainLooperUntil { toDo().size == 3 }
        assertEquals(listOf("Onboarding path", "Leadership program", "Field safety program"), toDo())
    }

    @Test
    fun aRowShowsItsCardsAcrossTheScreenAndSeeAllOpensTheSection() {
        // Five trainings to do: the row shows four and "See all".
        val leadership = app.server.find("programSessions", "6a0b00000000000000000001")!!
        (7..8).forEach { app.server.insert("programSessions", JsonObject(leadership + ("_id" to JsonPrimitive("6a0b0000000000000000000$it")))) }
        // The two copies above keep every field of the seeded session but the _id, whose last
        // digit becomes 7 and then 8, and they are stored before signing in.
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        // With the choreographer paused, frames are not drawn by themselves; every wait below
        // calls layOutComposeContent on each poll instead.
        ShadowChoreographer.setPaused(true)
        val intent = HomeActivity.createIntent(RuntimeEnvironment.getApplication(), HomeUiModel.Tab.Id.MyWork)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Both lambdas query the views again on each call and may return null, so the wait can
        // poll before home has built them.
        val rows = { home.findViewById<RecyclerView?>(R.id.recyclerView) }
        val toDo = { rows()?.getChildAt(0)?.findViewById<RecyclerView>(R.id.itemListView) }
        idleMainLooperUntil { home.window.decorView.layOutComposeContent(); toDo()?.adapter?.itemCount == 5 }
        // The first row must be exactly as wide as the outer list.
        assertEquals(rows()!!.width, rows()!!.getChildAt(0).width)
        // Scrolls to the last of the five positions so that the end of the row is among the
        // laid-out children searched next.
        toDo()!!.scrollToPosition(4)
        idleMainLooperUntil { home.window.decorView.layOutComposeContent(); "See all" in toDo()!!.viewTexts() }
        toDo()!!.children.first { "See all" in it.viewTexts() }.performClick()
        // nextStartedActivity removes the intent it returns, so each poll looks at the next
        // started activity.
        idleMainLooperUntil { shadowOf(home).nextStartedActivity?.component?.className == MyWorkDetailActivity::class.java.name }
    }
}
