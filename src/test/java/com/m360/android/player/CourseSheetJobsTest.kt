package com.m360.android.player

import android.view.View
import androidx.fragment.app.DialogFragment
import com.m360.android.R
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.search.ui.main.SearchV2Activity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.clickComposeText
import com.m360.android.testing.composeTexts
import com.m360.android.testing.courseSheet
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.layOutComposeContent
import com.m360.android.testing.openCourseSheet
import com.m360.android.testing.startFromCourseSheet
import com.m360.android.testing.viewTexts
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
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

/**
 * Job 24 (open a course): the seeded learner Ada finds "Forklift licence" (6a0c00000000000000000008, shared
 * with her group and playable on mobile) in Search v2, its course sheet opens over the results, and its Start button opens the player.
 * "Site tour" (6a0c00000000000000000007), a SCORM media among its medias, is no SCORM package: its sheet has Start too.
 */
@RunWith(RobolectricTestRunner::class)
class CourseSheetJobsTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aCourseFoundInSearchOpensItsSheetAndStarts() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        ShadowChoreographer.setPaused(true)
        val search = Robolectric.buildActivity(SearchV2Activity::class.java, SearchV2Activity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The filter sheet narrows the results to the courses, as a learner looking for one does.
        idleMainLooperUntil { "Filter" in search.window.decorView.composeTexts() }
        search.window.decorView.clickComposeText("Filter")
        val filters = { (search.supportFragmentManager.findFragmentByTag("FilterBottomSheet") as? DialogFragment)?.dialog?.window?.decorView }
        idleMainLooperUntil { filters()?.composeTexts().orEmpty().contains("Courses") }
        filters()!!.clickComposeText("Courses")
        filters()!!.clickComposeText("APPLY")
        idleMainLooperUntil { search.window.decorView.layOutComposeContent(); "Forklift licence" in search.window.decorView.composeTexts() }
        search.window.decorView.clickComposeText("Forklift licence")
        val sheet = { search.supportFragmentManager.fragments.filterIsInstance<CourseFragment>().firstOrNull()?.view }
        idleMainLooperUntil { sheet()?.viewTexts().orEmpty().contains("Forklift licence") }
        sheet()!!.findViewById<View>(R.id.startView).performClick()
        val player = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(CoursePlayerActivity::class.java.name, player.component?.className)
        val params = player.getParcelableExtra<CoursePlayerActivity.Params>(CoursePlayerActivity.KEY_PARAMS)!!
        assertEquals("6a0c00000000000000000008", params.attemptContext.courseId.raw)
        // An external course's Start gives the player the course's link on its platform.
        val external = startFromCourseSheet("6a0c00000000000000000003").getParcelableExtra<CoursePlayerActivity.Params>(CoursePlayerActivity.KEY_PARAMS)!!
        assertEquals("https://negotiation.example.com/courses/negotiation", external.externalContentUrl)
        val tour = openCourseSheet("6a0c00000000000000000007")
        idleMainLooperUntil { tour.courseSheet?.view?.viewTexts().orEmpty().containsAll(listOf("Site tour", "Start")) }
        // A course in no language has no translation to offer, and its sheet binds all the same.
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        val safety = app.server.find("courses", "6a0c00000000000000000001")!!
        app.server.insert("courses", JsonObject(safety - "lang" + ("_id" to JsonPrimitive("6a0c00000000000000000099")) + ("name" to JsonPrimitive("Unlabelled"))))
        val noLanguage = openCourseSheet("6a0c00000000000000000099")
        idleMainLooperUntil { noLanguage.courseSheet?.view?.viewTexts().orEmpty().contains("Unlabelled") }
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
