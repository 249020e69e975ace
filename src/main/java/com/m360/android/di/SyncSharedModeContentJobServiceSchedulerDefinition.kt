/*
 * Supplies the SyncSharedModeContentJobServiceScheduler as the nested Scheduler class of
 * SyncSharedModeContentJobService, which needs only a context from Koin.
 */
package com.m360.android.di

import com.m360.android.sharedmode.service.SyncSharedModeContentJobService
import com.m360.mobile.sharedmode.core.boundary.SyncSharedModeContentJobServiceScheduler
import org.koin.core.definition.Definition

val SyncSharedModeContentJobServiceSchedulerDefinition: Definition<SyncSharedModeContentJobServiceScheduler> = {
    SyncSharedModeContentJobService.Scheduler(context = get())
}
