/*
 * Opens LandingActivity with a VIEW intent carrying the invitation link and takes the activity it
 * starts. That AccountCreationActivity is then built from the captured intent. Compose fields are
 * filled by position, and the creation button is found by its string resource. Success is checked
 * twice: Home must be the next started activity, and the server's users must hold exactly one user
 * with the expected mail and the typed password.
 */
package com.m360.android.login

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.m360.android.login.ui.accountcreation.AccountCreationActivity
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.apiserver.string

/**
 * Job 7: the seeded invitation's link, opened by the landing screen, leads to the account creation
 * screen, which takes the link as valid; "Create my account" with a name and a password activates the account and opens Home.
 */
@RunWith(RobolectricTestRunner::class)
class AccountActivationScreenTest {

    private val app = StandInKoin()
    /**
     * Starts are recorded on the application's shadow, so starts made by any activity in the test
     * can be read here.
     */
    private val started = shadowOf(RuntimeEnvironment.getApplication())

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.stop()

    @Test
    fun anInvitationLinkActivatesTheAccount() {
        // The signToken query parameter carries the seeded invitation, and the landing screen
        // routes on this URL.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/api/users/create?signToken=invite-1"))
        Robolectric.buildActivity(LandingActivity::class.java, link).setup()
        // peek leaves the intent in the queue and nextStartedActivity then removes it, so the
        // later check sees only the next start.
        idleMainLooperUntil { started.peekNextStartedActivity() != null }
        val creation = started.nextStartedActivity
        assertEquals(AccountCreationActivity::class.java.name, creation.component?.className)

        val screen = Robolectric.buildActivity(AccountCreationActivity::class.java, creation).setup().get()
        // The invitation's token is a valid link: no "invalid or expired" error.
        idleMainLooperUntil { !screen.presenter.uiModel.value.isLoading }
        assertNull(screen.presenter.uiModel.value.undefinedError)
        // Fields are taken in screen order: first name, last name, password.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Alan")
        fields[1].performTextInput("Turing")
        fields[2].performTextInput("Enigma-1936")
        compose.onNodeWithText(screen.getString(R.string.account_creation_button)).performClick()
        idleMainLooperUntil { started.peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, started.nextStartedActivity.component?.className)
        // singleOrNull gives null on zero matches or on several, so a duplicated user also fails
        // the check.
        assertNotNull(app.server.store["users"]!!.singleOrNull { it.string("mail") == "alan@example.com" && it.string("password") == "Enigma-1936" })
    }
}
