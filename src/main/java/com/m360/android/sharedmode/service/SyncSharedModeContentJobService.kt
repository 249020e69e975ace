/*
 * Runs the shared-mode content sync as a periodic background job that needs a network connection.
 * Scheduler is the platform implementation of SyncSharedModeContentJobServiceScheduler and
 * registers or cancels the job under a fixed id. The platform then starts the service, which runs
 * the interactor on the IO dispatcher and ends the job with jobFinished. Scheduler logs each
 * schedule and cancel call through logInfo.
 */
package com.m360.android.sharedmode.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.m360.mobile.sharedmode.core.boundary.SyncSharedModeContentJobServiceScheduler
import com.m360.mobile.sharedmode.core.interactor.SyncSharedModeContentInteractor
import com.m360.mobile.util.Either
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.log.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Downloads the content of the shared mode (one device, many learners) in the background.
 */
@Suppress("unused")
class SyncSharedModeContentJobService : JobService() {

    private val syncSharedModeContentInteractor: SyncSharedModeContentInteractor by inject()

    /**
     * The sync runs off the main thread, so the job stays open until jobFinished is called; a
     * failure asks the scheduler to retry with backoff.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        GlobalScope.launch(Dispatchers.IO) {
            val result = syncSharedModeContentInteractor()
            jobFinished(params, result is Either.Second)
        }
        return true
    }

    /**
     * Returning true asks the platform to run the job again if it stops the job before
     * jobFinished, for example when its network constraint is no longer met.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return true
    }

    /**
     * One persisted periodic job under a fixed id: scheduling again replaces it.
     */
    class Scheduler(private val context: Context) : SyncSharedModeContentJobServiceScheduler {
        private val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        override fun schedule() {
            val jobServiceName = ComponentName(context, SyncSharedModeContentJobService::class.java)
            // NETWORK_TYPE_ANY holds the job back until some network is connected, and
            // setPersisted keeps it across device reboots. The id 128342391 is one below the
            // cleaning job's id, so neither job replaces the other.
            val jobInfo = JobInfo.Builder(SYNC_SHARED_MODE_JOB_ID, jobServiceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(SYNC_SHARED_MODE_PERIOD)
                .build()
            val resultCode = jobScheduler.schedule(jobInfo)
            logInfo(
                if (resultCode == JobScheduler.RESULT_SUCCESS) {
                    "job $SYNC_SHARED_MODE_JOB_ID scheduled"
                } else {
                    "job $SYNC_SHARED_MODE_JOB_ID scheduling failed"
                },
            )
        }

        /**
         * Cancelling by the same id removes the pending job; the log line is written whether or
         * not a job was scheduled, since cancel returns no result.
         */
        override fun cancel() {
            jobScheduler.cancel(SYNC_SHARED_MODE_JOB_ID)
            logInfo("job $SYNC_SHARED_MODE_JOB_ID cancelled")
        }

        private fun logInfo(message: String) {
            val level = Logger.Level.INFO
            val printer = Logger.printer
            // The message is written only when a printer is installed and accepts INFO; with no
            // printer, the call does nothing.
            if (printer != null && printer.isLoggable(level)) {
                printer.log(level, Logger.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this), null, message)
            }
        }

        companion object {
            private const val SYNC_SHARED_MODE_JOB_ID = 128342391
            private const val SYNC_SHARED_MODE_PERIOD = 24L * 60 * 60 * 1000 // every 24 hours
        }
    }
}
