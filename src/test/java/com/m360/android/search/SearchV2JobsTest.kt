package com.m360.android.search

import android.view.View
import android.widget.RadioButton
import com.m360.android.R
import androidx.fragment.app.DialogFragment
import com.m360.android.search.ui.main.SearchV2Activity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.composeTexts
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer

/**
 * Job 15 (search v2 with filters and sort): SearchV2Activity started with the intent the app's search
 * navigator builds outside a group, signed in as the seeded learner of the group "Everyone".
 */
@RunWith(RobolectricTestRunner::class)
class SearchV2JobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    // Choosing "Courses" in the filter sheet and applying it searches the courses only; "A to Z" in
    // the sort sheet then orders them by name.
    @Test
    fun theFilterSheetNarrowsTheSearchToOneTypeAndTheSortSheetOrdersIt() {
        runBlocking {
            app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true)
        }
        ShadowChoreographer.setPaused(true)
        val intent = SearchV2Activity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(SearchV2Activity::class.java, intent).setup().get()
        val screen: View = activity.window.decorView
        idleMainLooperUntil { "Filter" in screen.composeTexts() }
        screen.clickComposeText("Filter")
        val sheet = { (activity.supportFragmentManager.findFragmentByTag("FilterBottomSheet") as? DialogFragment)?.dialog?.window?.decorView }
        idleMainLooperUntil { sheet()?.composeTexts().orEmpty().contains("Courses") }
        sheet()!!.clickComposeText("Courses")
        sheet()!!.clickComposeText("APPLY")
        idleMainLooperUntil { screen.composeTexts().containsAll(listOf("Safety basics", "Negotiation")) }
        assertFalse("Safety path" in screen.composeTexts())

        screen.clickComposeText("Sort")
        val sort = { (activity.supportFragmentManager.findFragmentByTag("SortBottomSheet") as? DialogFragment)?.view }
        idleMainLooperUntil { sort() != null }
        sort()!!.findViewById<RadioButton>(R.id.a_to_z).performClick()
        val courses = listOf("Negotiation", "Safety basics")
        idleMainLooperUntil { screen.composeTexts().filter { it in courses } == courses }
    }
}
