package com.m360.android.analytics.core

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Android analytics bindings; the analytics state is process-wide, so a new manager per request
 * shares it.
 */
fun analyticsAndroidModule(): Module = module {
    factory { AmplitudeManager(androidContext()) }
}
