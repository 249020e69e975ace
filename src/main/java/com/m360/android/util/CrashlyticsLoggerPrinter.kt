package com.m360.android.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.m360.android.BuildConfig
import com.m360.mobile.util.log.Logger

/**
 * Prints logs to Logcat and sends them to Crashlytics, where they are attached to the next crash or
 * reported error. Debug builds log every level, other builds from INFO up.
 */
object CrashlyticsLoggerPrinter : Logger.Printer {

    private const val DEFAULT_TAG = "M360"

    /**
     * Null while Firebase is not initialized, in which case only Logcat is used.
     */
    private val crashlytics: FirebaseCrashlytics?
        get() = try {
            FirebaseCrashlytics.getInstance()
        } catch (exception: IllegalStateException) {
            null
        }

    override fun isLoggable(level: Logger.Level): Boolean =
        BuildConfig.DEBUG || level >= Logger.Level.INFO

    override fun log(level: Logger.Level, tag: String?, throwable: Throwable?, message: String) {
        val logTag = tag ?: DEFAULT_TAG
        Log.println(level.toPriority(), logTag, if (throwable != null) "$message\n${Log.getStackTraceString(throwable)}" else message)
        crashlytics?.log("${level.name.first()}/$logTag: $message")
    }

    override fun report(throwable: Throwable) {
        Log.e(DEFAULT_TAG, "Reported error", throwable)
        crashlytics?.recordException(throwable)
    }

    private fun Logger.Level.toPriority(): Int = when (this) {
        Logger.Level.VERBOSE -> Log.VERBOSE
        Logger.Level.DEBUG -> Log.DEBUG
        Logger.Level.INFO -> Log.INFO
        Logger.Level.WARN -> Log.WARN
        Logger.Level.ERROR -> Log.ERROR
    }
}
