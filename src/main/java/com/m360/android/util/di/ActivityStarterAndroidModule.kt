/*
 * Registers two Koin factories for ActivityForResultStarter, told apart by a named qualifier: one
 * wraps an Activity and one wraps a Fragment, each supplied as a parameter when the starter is
 * resolved. Being factories, they build a new wrapper on every injection.
 */
package com.m360.android.util.di

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.m360.android.util.ActivityForResultStarter

import org.koin.core.qualifier.named
import org.koin.dsl.module

fun activityStarterAndroidModule() = module {
    // The destructured lambda parameter takes the first injection parameter, which must be an
    // Activity when this qualifier is requested.
    factory<ActivityForResultStarter>(named(ActivityForResultContext.ActivityContext)) { (starter: Activity) ->
        object : ActivityForResultStarter {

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
    factory<ActivityForResultStarter>(named(ActivityForResultContext.FragmentContext)) { (starter: Fragment) ->
        object : ActivityForResultStarter {

            override fun requireContext(): Context {
                // Fragment.requireContext throws IllegalStateException if the fragment is not
                // attached.
                return starter.requireContext()
            }

            override fun startActivityForResult(intent: Intent, requestCode: Int) {
                // isAdded guards the call, so requests made while the fragment is detached are
                // dropped rather than reaching a fragment with no host.
                if (starter.isAdded) {
                    starter.startActivityForResult(intent, requestCode)
                }
            }
        }
    }
}
