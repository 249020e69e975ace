package com.m360.android.navigation.appupdate

import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 11: when the API serves only apps newer than this build (its "vmin" header), the signed-in
 * app's start opens the update screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateScreenTest {

    private val app = StandInKoin()
    /**
     * The application's shadow records activities started through the application context; this
     * test polls it rather than the landing activity's shadow.
     */
    private val started = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = app.stop()

    @Test
    fun anApiRequiringANewerAppOpensTheUpdateScreen() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        // Set only after the login has completed and before landing is built.
        app.server.headers["vmin"] = "87579"
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        // nextStartedActivity removes each intent it returns, so another activity started first is
        // dropped and the following poll looks at the next one.
        idleMainLooperUntil { started.nextStartedActivity?.component?.className == AppUpdateActivity::class.java.name }
    }
}
