/*
 * Checks which screen the landing activity opens with and without a session. It also checks that
 * an activity taken only through onCreate already has its presenter injected.
 * nextScreenFromLanding builds landing and polls both landing's and the application's started
 * intents while advancing the main looper.
 */
package com.m360.android.navigation.landing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.m360.android.login.ui.login.LoginActivity
import com.m360.android.navigation.groups.mygroups.view.MyGroupsActivity
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.testing.StandInKoin
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 1: the app starts (M360Application) and Landing sends the learner on, to login or home; the
 * Dagger component that the app builds injects the screens it binds.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    /**
     * Returns the class name of the first started activity, or null after 100 rounds. Each round
     * advances the looper clock by 100 ms, then sleeps 20 ms of real time so work off the main
     * thread can post back. In all, that allows 10 s of looper time and about 2 s of wall time.
     */
    private fun nextScreenFromLanding(): String? {
        val landing: Activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next: Intent? = shadowOf(landing).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) return next.component?.className
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun withoutASessionLandingOpensTheLogin() {
        // No login runs in this test before landing is built.
        assertEquals(LoginActivity::class.java.name, nextScreenFromLanding())
    }

    @Test
    fun withASessionLandingOpensHome() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        assertEquals(HomeActivity::class.java.name, nextScreenFromLanding())
    }

    @Test
    fun theAppsDaggerComponentInjectsABoundScreen() {
        // Only create() runs, so the presenter must already be set during onCreate.
        val myGroups = Robolectric.buildActivity(MyGroupsActivity::class.java).create().get()
        assertNotNull(myGroups.presenter)
    }
}
