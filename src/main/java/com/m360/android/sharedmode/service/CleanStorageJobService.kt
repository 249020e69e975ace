/*
 * Runs the cleaning of offline content as a periodic background job. Scheduler registers a
 * persisted daily job under a fixed id, and the platform then starts the service. Its onStartJob
 * runs the interactor on the IO dispatcher and reports back through jobFinished. The job id is the
 * only link between the two, and it must differ from the app's other job ids, because scheduling
 * under an id replaces any job already held under it.
 */
package com.m360.android.sharedmode.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.m360.android.sharedmode.core.interactor.CleanOfflineContentInteractor
import com.m360.mobile.util.Either
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.log.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Removes from the device the offline content that no user holds any more.
 */
@Suppress("unused")
class CleanStorageJobService : JobService() {

    private val cleanOfflineContentInteractor: CleanOfflineContentInteractor by inject()

    /**
     * Returning true tells the platform that the work goes on after this method returns, so the
     * job stays open until the coroutine calls jobFinished; a result of Either.Second asks for a
     * reschedule.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        GlobalScope.launch(Dispatchers.IO) {
            val result = cleanOfflineContentInteractor.clean()
            jobFinished(params, result is Either.Second)
        }
        return true
    }

    /**
     * Returning true asks the platform to run the job again when it stops the job before
     * jobFinished.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return true
    }

    /**
     * One persisted periodic job under a fixed id: scheduling again replaces it.
     */
    class Scheduler(private val context: Context) {
        private val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        fun schedule() {
            val jobServiceName = ComponentName(context, CleanStorageJobService::class.java)
            val jobInfo = JobInfo.Builder(CLEAN_STORAGE_JOB_ID, jobServiceName)
                .setPersisted(true)
                .setPeriodic(CLEAN_STORAGE_PERIOD)
                .build()
            val resultCode = jobScheduler.schedule(jobInfo)
            val level = Logger.Level.INFO
            val printer = Logger.printer
            if (printer != null && printer.isLoggable(level)) {
                val message = if (resultCode == JobScheduler.RESULT_SUCCESS) {
                    "job $CLEAN_STORAGE_JOB_ID scheduled"
                } else {
                    "job $CLEAN_STORAGE_JOB_ID scheduling failed"
                }
                printer.log(level, Logger.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this), null, message)
            }
        }

        companion object {
            private const val CLEAN_STORAGE_JOB_ID = 128342392
            /**
             * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L makes the value the Long that setPeriodic
             * takes.
             */
            private const val CLEAN_STORAGE_PERIOD = 24L * 60 * 60 * 1000 // every 24 hours
        }
    }
}
