/*
 * Signs in through the real login screen as a seeded user whose password is a default one.
 * ChangePasswordActivity must then be started instead of Home, and the test builds it from the
 * captured intent. On the change screen it types the current password and the new one twice, ticks
 * the legal consent and confirms. It ends by checking that Home is started and that the server
 * stored the new password for that user.
 */
package com.m360.android.login

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.m360.android.login.ui.changepassword.ChangePasswordActivity
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.openLoginFromLanding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.apiserver.string

/**
 * Job 8: a seeded user with a default password signs in on the login screen, is sent to the
 * password change, and the new password typed there is stored; Home opens.
 */
@RunWith(RobolectricTestRunner::class)
class ForcedPasswordChangeScreenTest {

    private val app = StandInKoin()
    private val started = shadowOf(RuntimeEnvironment.getApplication())

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aDefaultPasswordIsChangedBeforeHome() {
        // The controller is kept so the login activity can be taken down before the next screen is
        // built.
        val login = openLoginFromLanding()
        // The login screen first offers its sign-in methods; the password method must be chosen
        // before its fields exist.
        compose.onNodeWithTag("loginPassword").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("grace@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("welcome")
        compose.onNodeWithText(login.get().getString(R.string.log_in_login_button)).performClick()
        idleMainLooperUntil { started.peekNextStartedActivity() != null }
        val change = started.nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, change.component?.className)
        // The login activity is destroyed before the change screen is built, so the compose rule's
        // node queries see only one screen.
        login.pause().stop().destroy()

        Robolectric.buildActivity(ChangePasswordActivity::class.java, change).setup()
        // The consent button's presence marks the change screen as composed, and only then are its
        // text fields read.
        idleMainLooperUntil { compose.onAllNodesWithTag("legalConsentButton").fetchSemanticsNodes().isNotEmpty() }
        val fields = compose.onAllNodes(hasSetTextAction())
        // Field order: current password, new password, confirmation.
        fields[0].performTextInput("welcome")
        fields[1].performTextInput("Compiler-1952")
        fields[2].performTextInput("Compiler-1952")
        // performSemanticsAction runs the node's OnClick action directly, rather than through a
        // touch.
        compose.onNodeWithTag("legalConsentButton").performSemanticsAction(SemanticsActions.OnClick)
        // performScrollTo brings the confirm button into view before the click.
        compose.onNodeWithTag("confirm").performScrollTo().performClick()
        idleMainLooperUntil { started.peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, started.nextStartedActivity.component?.className)
        // user-2 is the record of the user who signed in above.
        assertEquals("Compiler-1952", app.server.find("users", "user-2")?.string("password"))
    }
}
