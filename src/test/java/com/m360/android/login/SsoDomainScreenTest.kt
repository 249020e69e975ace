/*
 * Opens the login screen, switches to SSO, types an e-mail address of the seeded partners' domain
 * and taps the SSO button. The screen then asks the system to view the identity provider's URL.
 * The test reads that VIEW intent from the login activity's shadow and checks its action and the
 * exact URL, which ends with the domain's id.
 */
package com.m360.android.login

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.android.testing.openLoginFromLanding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 2: on the login screen that the app's start opens, "SSO" then an e-mail address of the seeded partners' domain opens
 * that domain's identity provider.
 */
@RunWith(RobolectricTestRunner::class)
class SsoDomainScreenTest {

    private val app = StandInKoin()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.stop()

    @Test
    fun anEmailOfAnSsoDomainOpensItsIdentityProvider() {
        val login = openLoginFromLanding().get()
        // The SSO method must be picked first; after that, the text field is the only node with a
        // set-text action.
        compose.onNodeWithTag("loginSSO").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("alan@partner.example.com")
        compose.onNodeWithText(login.getString(R.string.log_in_sso_button)).performClick()
        // The provider is opened by a start made from the login activity itself, so that
        // activity's shadow is polled.
        idleMainLooperUntil { shadowOf(login).peekNextStartedActivity() != null }
        val opened = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://localhost/sso/6a0d00000000000000000002", opened.dataString)
    }
}
