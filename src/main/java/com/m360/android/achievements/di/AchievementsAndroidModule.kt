package com.m360.android.achievements.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Android achievements module. The Android mappers are handed to the shared achievements module
 * (KoinInitializer.achievementsModule) and the navigator is registered with the other navigators,
 * so the views need nothing more here.
 */
fun achievementsAndroidModule(): Module = module {
}
