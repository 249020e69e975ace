package com.m360.android.path

import android.graphics.Color
import android.widget.TextView
import com.m360.android.path.ui.description.view.PathDescriptionActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.viewTexts
import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.path.core.interactor.SelfEnrollToPathInteractor
import com.m360.mobile.path.ui.description.PathDescriptionUiModel
import com.m360.mobile.util.Id
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 35: the page of the seeded "Field safety path" (a course, the fire drill classroom, another
 * course; a certificate the learner holds), before and after the learner enrols in its spring
 * session (its buttons then read Withdraw and Continue) and takes the morning drill, whose
 * attendance sheet is open.
 */
@RunWith(RobolectricTestRunner::class)
class PathPageScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun thePathPageLoadsBeforeAndAfterEnrolling() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val intent = PathDescriptionActivity.createIntent(RuntimeEnvironment.getApplication(), PATH)
        val page = Robolectric.buildActivity(PathDescriptionActivity::class.java, intent).setup().get()
        val content = { page.presenter.uiModel.value as? PathDescriptionUiModel.Content }
        idleMainLooperUntil { page.presenter.uiModel.value !is PathDescriptionUiModel.Loading }
        val before = content()!!
        assertEquals(setOf("en", "fr"), before.header.translations.map { it.second }.toSet())
        assertEquals(3, before.steps.size)
        assertNull(before.header.session)
        assertEquals("Field safety certificate", before.certificate?.title)
        page.presenter.onCertificateCellTap()
        idleMainLooperUntil { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals("CertificateDetailActivity", shadowOf(page).nextStartedActivity.component?.shortClassName?.substringAfterLast('.'))

        runBlocking {
            assertEquals(SelfEnrollToPathInteractor.Response.Success(Id(SESSION)), app.koin.get<SelfEnrollToPathInteractor>()(Id(SESSION)))
        }
        // Enrolled, the learner may register to the classroom's slots herself.
        page.presenter.start(PATH)
        idleMainLooperUntil { content()?.header?.session != null }
        // The enrolled learner's buttons name what they do.
        idleMainLooperUntil { page.window.decorView.viewTexts().containsAll(listOf("Withdraw", "Continue")) }
        // Withdraw is not written in white on the header's white.
        assertNotEquals(Color.WHITE, page.findViewById<TextView>(R.id.sessionWithdrawButton).currentTextColor)
        assertEquals(ClassroomUiModel.Slot.ActionType.Primary, (content()!!.steps[1].uiModel as ClassroomUiModel).slots.first().actionType)
        runBlocking { app.koin.get<ClassroomRepository>().registerToSlot(SESSION, Id(MORNING_DRILL)) }
        page.presenter.start(PATH)
        idleMainLooperUntil { (content()?.steps?.get(1)?.uiModel as? ClassroomUiModel)?.slots?.size == 1 }
        val classroom = content()!!.steps[1].uiModel as ClassroomUiModel
        assertEquals("sheet-1", classroom.slots.single().attendanceSheetId)
        assertNotNull(content()!!.certificate)
    }

    private companion object {
        const val PATH = "6a0a00000000000000000003"
        const val SESSION = "psession-1"
        const val MORNING_DRILL = "6a0f00000000000000000001"
    }
}
