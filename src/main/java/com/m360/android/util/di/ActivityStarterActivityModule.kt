/*
 * Wraps an Activity as an ActivityForResultStarter: it returns the Activity as the context and
 * forwards startActivityForResult only while the Activity is neither destroyed nor finishing, so
 * requests made after teardown are silently dropped.
 */
package com.m360.android.util.di

import android.app.Activity
import android.content.Intent

import com.m360.android.util.ActivityForResultStarter

object ActivityStarterActivityModule {

    fun providesActivityStarter(starter: Activity): ActivityForResultStarter = object : ActivityForResultStarter {

        override fun requireContext(): Activity {
            return starter
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            if (!starter.isDestroyed && !starter.isFinishing) {
                starter.startActivityForResult(intent, requestCode)
            }
        }
    }
}
