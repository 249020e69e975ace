/*
 * Opens the login screen the way a start without a session reaches it: it launches the landing
 * activity, idles the main looper until some activity has been started, then builds the login
 * activity from that exact intent.
 */
package com.m360.android.testing

import com.m360.android.login.ui.login.LoginActivity
import com.m360.android.navigation.landing.view.LandingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The login screen as the app's start (LandingActivity, with no session) opens it. */
fun openLoginFromLanding(): ActivityController<LoginActivity> {
    val started = shadowOf(RuntimeEnvironment.getApplication())
    Robolectric.buildActivity(LandingActivity::class.java).setup()
    idleMainLooperUntil { started.peekNextStartedActivity() != null }
    return Robolectric.buildActivity(LoginActivity::class.java, started.nextStartedActivity).setup()
}
