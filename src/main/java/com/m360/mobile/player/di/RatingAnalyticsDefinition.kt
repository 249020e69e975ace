/*
 * Koin module creating a new RatingAnalytics per request from one dependency.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.rating.core.boundary.RatingAnalytics
import org.koin.dsl.module

val RatingAnalyticsDefinition = module {
    factory { RatingAnalytics(get()) }
}
