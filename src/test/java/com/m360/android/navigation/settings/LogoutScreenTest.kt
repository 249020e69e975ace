/*
 * Signs in, opens Settings and checks its version text, then clicks log out and confirms the
 * dialog. It checks that the login activity was started and that the account repository has no
 * authentication left. Finally it builds the login activity from that same intent and checks that
 * it starts no further activity. Started activities are read from the application's shadow.
 */
package com.m360.android.navigation.settings

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.m360.android.R
import com.m360.android.login.ui.login.LoginActivity
import com.m360.android.navigation.settings.view.UserSettingsActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Job 10: in Settings (which shows this build's version), "Log out" then OK ends the session and
 * returns to the login screen, which opens no browser for a password user.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutScreenTest {

    private val app = StandInKoin()
    private val started = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = app.stop()

    @Test
    fun logOutReturnsToTheLoginScreen() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val settings = Robolectric.buildActivity(UserSettingsActivity::class.java).setup().get()
        assertEquals("Version 8.17.0", settings.findViewById<TextView>(R.id.versionText).text.toString())

        settings.findViewById<View>(R.id.disconnect).performClick()
        // The latest alert dialog is the one the disconnect click showed; its positive button
        // confirms the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity leaves the intent in place, so the next line can take it.
        idleMainLooperUntil { started.peekNextStartedActivity() != null }
        val opened = started.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, opened.component?.className)
        // Read only after the login screen has been started.
        assertFalse(app.koin.get<AccountRepository>().hasAuthentication())

        // Built from the very intent that logout started, so it gets the same extras.
        Robolectric.buildActivity(LoginActivity::class.java, opened).setup()
        // The earlier intent was already taken, so null here means the login screen started
        // nothing, no browser included.
        assertNull(started.nextStartedActivity)
    }
}
