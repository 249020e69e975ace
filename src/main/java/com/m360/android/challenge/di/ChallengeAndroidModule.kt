/*
 * Declares a Koin module that supplies ChallengeNavigator as an AndroidChallengeNavigator bound to
 * an Activity.
 */
package com.m360.android.challenge.di

import android.app.Activity
import com.m360.android.challenge.navigation.AndroidChallengeNavigator
import com.m360.mobile.challenge.navigation.ChallengeNavigator
import org.koin.dsl.module

@Suppress("FunctionNaming")
fun challengeAndroidModule() = module {

    // A factory makes a new navigator on every lookup, tied to whichever Activity is resolved at
    // that moment.
    factory<ChallengeNavigator> {
        AndroidChallengeNavigator(
            context = get<Activity>(),
        )
    }
}
