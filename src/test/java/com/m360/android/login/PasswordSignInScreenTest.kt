/*
 * Collects the first login change from LoginBroadcaster before anything happens, then signs in
 * through the login screen twice. A wrong password must show the refusal message, and the
 * corrected one must start Home. After Home starts, the test waits for the collector to complete
 * and checks that the change was a Login.
 */
package com.m360.android.login

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.openLoginFromLanding
import com.m360.mobile.account.core.interactor.LoginBroadcaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2: with no session the app's start opens the login screen; there "Continue with login and
 * password" with a seeded user's e-mail: a wrong password is refused with its message, the right one
 * opens Home, and every listener of the new session runs (the login broadcast, after Crashlytics',
 * that the legal-consent check follows).
 */
@RunWith(RobolectricTestRunner::class)
class PasswordSignInScreenTest {

    private val app = StandInKoin()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.stop()

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneOpensHome() {
        // With Unconfined, async runs at once up to the suspension inside first(), so the
        // subscription exists before the login screen opens.
        val broadcast = CoroutineScope(Dispatchers.Unconfined).async { app.koin.get<LoginBroadcaster>().onLoginChange.first() }
        val login = openLoginFromLanding().get()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        compose.onNodeWithTag("loginPassword").performClick()
        // The same field handles are reused for the second attempt.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("ada@example.com")
        fields[1].performTextInput("difference-engine")
        compose.onNodeWithText(login.getString(R.string.log_in_login_button)).performClick()
        val refused = login.getString(R.string.error_email_username_or_password)
        // Waits until the refusal text appears anywhere in the Compose tree.
        idleMainLooperUntil { compose.onAllNodesWithText(refused).fetchSemanticsNodes().isNotEmpty() }

        // Replacement rather than input, so the wrong password is cleared instead of appended to.
        fields[1].performTextReplacement("analytical-engine")
        compose.onNodeWithText(login.getString(R.string.log_in_login_button)).performClick()
        idleMainLooperUntil { started.peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, started.nextStartedActivity.component?.className)
        // The broadcast can arrive after Home starts, so the looper is idled until the collector
        // finishes.
        idleMainLooperUntil { broadcast.isCompleted }
        // By this point the Deferred has completed, so runBlocking only unwraps its value.
        assertEquals(LoginBroadcaster.Change.Login, runBlocking { broadcast.await() })
    }
}
