/*
 * Wraps a Fragment as an ActivityForResultStarter: the context comes from requireContext, which
 * throws when the fragment is detached, and startActivityForResult is forwarded only while the
 * fragment is added, so requests made while detached are silently dropped.
 */
package com.m360.android.util.di

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.m360.android.util.ActivityForResultStarter

object ActivityStarterFragmentModule {

    fun providesActivityStarter(starter: Fragment): ActivityForResultStarter = object : ActivityForResultStarter {

        override fun requireContext(): Context {
            return starter.requireContext()
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            if (starter.isAdded) {
                starter.startActivityForResult(intent, requestCode)
            }
        }
    }
}
