package com.m360.android.util.di

import android.app.Activity
import dagger.Module
import dagger.Provides

/**
 * Provides the activity of a subcomponent where an Activity context is needed, for example by
 * navigators.
 */
@Module
class ActivityContextModule {

    @Provides
    fun provideContext(activity: Activity): Activity = activity
}
