/*
 * Koin module that builds a new ActivityMyWorkNavigator each time MyWorkNavigator is injected,
 * using an Activity that the resolving scope must already supply.
 */
package com.m360.android.mytrainings.di

import android.app.Activity
import com.m360.android.mytrainings.navigation.ActivityMyWorkNavigator
import com.m360.mobile.mytrainings.navigation.MyWorkNavigator
import org.koin.core.module.Module
import org.koin.dsl.module

fun myTrainingsAndroidModule(): Module = module {
    factory<MyWorkNavigator> {
        ActivityMyWorkNavigator(activity = get<Activity>())
    }
}
