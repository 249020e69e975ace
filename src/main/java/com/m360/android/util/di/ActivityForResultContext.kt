package com.m360.android.util.di

/**
 * Qualifies which kind of component an [com.m360.android.util.ActivityForResultStarter] wraps, so
 * that the result comes back to that component.
 */
enum class ActivityForResultContext {
    ActivityContext,
    FragmentContext,
}
