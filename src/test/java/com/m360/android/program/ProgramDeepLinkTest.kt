package com.m360.android.program

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.m360.android.R
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.navigation.program.main.view.ProgramActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.apiserver.string

/**
 * Job 41 from job 1: a link to the seeded "Field safety program" session, opened by the app's
 * landing screen, opens the program page, which shows the program; a link to the "Partners program",
 * whose group she is not in, tells her she has no access to it. Her request to register to a
 * session that takes requests is pending until she cancels it.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramDeepLinkTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aProgramLinkOpensTheProgramPage() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/program/$SESSION"), RuntimeEnvironment.getApplication(), LandingActivity::class.java)
        val landing = Robolectric.buildActivity(LandingActivity::class.java, link).setup().get()
        val started = mutableListOf<Intent>()
        idleMainLooperUntil {
            listOfNotNull(shadowOf(landing).nextStartedActivity, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).forEach(started::add)
            started.any { it.component?.className == ProgramActivity::class.java.name }
        }
        val opened = started.first { it.component?.className == ProgramActivity::class.java.name }
        val program = Robolectric.buildActivity(ProgramActivity::class.java, opened).setup().get()
        idleMainLooperUntil { program.findViewById<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Field safety program", program.findViewById<TextView>(R.id.title).text.toString())
        // The session is assigned to the learner (no Register) and shows its members.
        idleMainLooperUntil { program.findViewById<View>(R.id.programMembers).isVisible }
        assertEquals(View.GONE, program.findViewById<View>(R.id.programRegistration).visibility)

        // A link to a program of a group she is not in says she has no access to it.
        val hidden = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/program/$HIDDEN"), RuntimeEnvironment.getApplication(), LandingActivity::class.java)
        Robolectric.buildActivity(LandingActivity::class.java, hidden).setup()
        idleMainLooperUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("You don't have access to this content.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    /**
     * Ada, a learner of the Leadership program's group left unassigned from it (with [change] made to it), taps its
     * page's Register and is told she is on the waiting list. Gives the page's registration button.
     */
    private fun registerToLeadership(change: (MutableMap<String, JsonElement>) -> Unit): TextView {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        app.server.update("programSessions", LEADERSHIP) { it["assignedUsers"] = JsonArray(emptyList()); change(it) }
        val program = Robolectric.buildActivity(ProgramActivity::class.java, ProgramActivity.createIntent(RuntimeEnvironment.getApplication(), LEADERSHIP)).setup().get()
        val registration = program.findViewById<TextView>(R.id.programRegistration)
        idleMainLooperUntil { registration.isVisible && registration.text == "Register" }
        registration.performClick()
        idleMainLooperUntil { registration.text == "Cancel my request" }
        assertEquals("You are on the waiting list", program.findViewById<TextView>(R.id.programStatus).text.toString())
        return registration
    }

    // The Leadership program made to take requests.
    @Test
    fun aRegistrationRequestIsPendingUntilCancelled() {
        val registration = registerToLeadership { it["tokenBasedAccess"] = JsonPrimitive(false) }
        registration.performClick()
        idleMainLooperUntil { registration.text == "Register" }
        assertEquals("cancelled", app.server.store.getValue("programRegistrationRequests").single().string("status"))
    }

    // Joining the Leadership program, open to her group, whose one seat for those who join Grace has taken.
    @Test
    fun joiningAFullSessionWaitsUntilLeft() {
        val registration = registerToLeadership {}
        assertEquals(JsonArray(listOf(JsonPrimitive("user-1"))), app.server.find("programSessions", LEADERSHIP)!!["waitList"])
        registration.performClick()
        idleMainLooperUntil { registration.text == "Register" }
        assertEquals(JsonArray(emptyList()), app.server.find("programSessions", LEADERSHIP)!!["waitList"])
    }

    private companion object {
        const val LEADERSHIP = "6a0b00000000000000000001"
        const val SESSION = "6a0b00000000000000000003"
        const val HIDDEN = "6a0b00000000000000000004"
    }
}
