/*
 * Koin module creating a new PlayerProgressAnalytics per request from one dependency.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.analytics.PlayerProgressAnalytics
import org.koin.dsl.module

val PlayerProgressAnalyticsDefinition = module {
    factory { PlayerProgressAnalytics(get()) }
}
