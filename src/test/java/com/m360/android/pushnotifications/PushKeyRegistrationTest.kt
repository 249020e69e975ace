/*
 * Signs the learner in, runs BatchManager's login hook, then checks that the server's record for
 * user-1 holds the app's batchApiKey string resource.
 */
package com.m360.android.pushnotifications

import com.m360.android.R
import com.m360.android.testing.StandInKoin
import com.m360.android.util.BatchManager
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.apiserver.string

/** Job 57: on sign-in the app registers the device's push key for the learner. */
@RunWith(RobolectricTestRunner::class)
class PushKeyRegistrationTest {

    private val app = StandInKoin()

    /**
     * JUnit builds a new test instance for each test, so each one gets a fresh app from the field,
     * and this stops it afterwards.
     */
    @After
    fun tearDown() = app.stop()

    @Test
    fun signingInRegistersThePushKey() = runBlocking {
        app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true)
        // The hook is called directly after the sign-in, whose result isn't checked, so a failed
        // sign-in surfaces only at the final assertion.
        app.koin.get<BatchManager>().onLogin()
        val key = RuntimeEnvironment.getApplication().getString(R.string.batchApiKey)
        // A missing user record or field gives null, which fails against the resource value.
        assertEquals(key, app.server.find("users", "user-1")?.string("batchApiKey"))
    }
}
