package com.m360.android.util

import android.content.Context
import android.content.Intent

/**
 * Starts activities for a result on behalf of an Activity or a Fragment, whose result callback
 * receives the answer.
 */
interface ActivityForResultStarter {

    fun requireContext(): Context

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
