/*
 * Runs a daily background upload of offline attempts through the Android JobScheduler. The nested
 * Scheduler registers or cancels one persisted periodic job under a fixed ID that needs a network
 * connection. When the system starts the job, the service runs the injected interactor's upload on
 * an IO coroutine and reports completion through jobFinished. The Either result chooses whether
 * the system reschedules the run.
 */
package com.m360.android.offline.sync.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

import com.m360.mobile.offline.core.interactor.UploadAttemptsInteractor
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import com.m360.mobile.util.Either
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.log.Logger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

@Suppress("unused")
class SyncOfflineAttemptsJobService : JobService() {

    /**
     * Resolved lazily from Koin on first access, which happens inside the launched coroutine.
     */
    private val uploadAttemptsInteractor: UploadAttemptsInteractor by inject()

    override fun onStartJob(params: JobParameters): Boolean {
        // The upload runs off the main thread because onStartJob is called on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val result = uploadAttemptsInteractor.upload()
            // Either.First finishes the job without asking for a retry, while Either.Second passes
            // true so the system reschedules it with backoff.
            if (result is Either.First) {
                jobFinished(params, false)
            }
            if (result is Either.Second) {
                jobFinished(params, true)
            }
        }
        // Returning true tells the system work is still in progress, so the job stays active until
        // jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Returning true asks the system to reschedule the job when it is stopped before
        // finishing.
        return true
    }

    class Scheduler(private val context: Context) :
        SyncOfflineAttemptsJobServiceScheduler {
        private val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        override fun schedule() {
            val jobServiceName = ComponentName(context, SyncOfflineAttemptsJobService::class.java)
            // A persisted job survives reboot, which requires the RECEIVE_BOOT_COMPLETED
            // permission; NETWORK_TYPE_ANY only requires some connection.
            val requirePerodicSync = JobInfo.Builder(OFFLINE_SESSIONS_SYNC_JOB_ID, jobServiceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(SYNC_OFFLINE_ATTEMPTS_PERIOD.toLong())
                .build()

            logSchedulingResult(jobScheduler.schedule(requirePerodicSync))
        }

        private fun logSchedulingResult(resultCode: Int) {
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                logInfo("job $OFFLINE_SESSIONS_SYNC_JOB_ID scheduled")
            } else {
                logInfo("job $OFFLINE_SESSIONS_SYNC_JOB_ID scheduling failed")
            }
        }

        /**
         * Cancels only the job with this ID.
         */
        override fun cancel() {
            jobScheduler.cancel(OFFLINE_SESSIONS_SYNC_JOB_ID)
            logInfo("All jobs cancelled")
        }

        // Logs at INFO level through the shared printer, if one is installed
        private fun logInfo(message: String) {
            val level = Logger.Level.INFO
            val printer = Logger.printer
            if (printer != null && printer.isLoggable(level)) {
                printer.log(level, Logger.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this), null, message)
            }
        }

        companion object {
            private const val OFFLINE_SESSIONS_SYNC_JOB_ID = 128342390
            /**
             * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an Int and is widened to Long for
             * setPeriodic.
             */
            private const val SYNC_OFFLINE_ATTEMPTS_PERIOD = (24 * 60) * 60 * 1000 //every 24 hours
        }
    }
}
