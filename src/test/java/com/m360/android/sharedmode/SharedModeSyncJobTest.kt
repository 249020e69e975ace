package com.m360.android.sharedmode

import android.app.job.JobParameters
import com.m360.android.sharedmode.service.SyncSharedModeContentJobService
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * Job 44: on a device in shared mode, the background job syncing the company's shared content runs
 * to its end without asking to be run again.
 */
@RunWith(RobolectricTestRunner::class)
class SharedModeSyncJobTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    /** The parameters the system hands a job: its id, nothing else. */
    private fun jobParameters(): JobParameters {
        val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        val args = constructor.parameterTypes.map { type ->
            when (type) {
                Int::class.javaPrimitiveType -> 0
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    @Test
    fun theSharedModeSyncRunsToItsEnd() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        app.koin.get<SharedModeRepository>().setSharedModeActivated(true)
        // A device with room for the downloads: ~400 MB free in the app's files directory.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 100_000, 100_000, 100_000)
        val job = Robolectric.buildService(SyncSharedModeContentJobService::class.java).create().get()
        job.onStartJob(jobParameters())
        idleMainLooperUntil { shadowOf(job).isJobFinished }
        assertFalse(shadowOf(job).isRescheduleNeeded)
    }
}
