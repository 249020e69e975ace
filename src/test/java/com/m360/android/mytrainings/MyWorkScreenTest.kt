package com.m360.android.mytrainings

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.R
import com.m360.android.mytrainings.ui.MyWorkAdapter
import com.m360.android.mytrainings.ui.MyWorkFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 13: the learner's My work tab lists what is assigned to them, the seeded "Onboarding path" first. */
@RunWith(RobolectricTestRunner::class)
class MyWorkScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun myWorkShowsTheAssignedPath() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = MyWorkFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val adapter = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as MyWorkAdapter
        val toDo = { adapter.sections.firstOrNull()?.items.orEmpty().filterIsInstance<MyWorkItemUiModel.Data>().map { it.training.title } }
        idleMainLooperUntil { toDo().size == 2 }
        assertEquals(listOf("Onboarding path", "Leadership program"), toDo())
    }
}
