/*
 * Binds ProgramOfflineRepository to a ProgramOfflineRealmRepository created with no arguments, so
 * this definition takes no dependencies from the container.
 */
package com.m360.android.di

import com.m360.android.core.program.data.realm.ProgramOfflineRealmRepository
import com.m360.mobile.offline.core.boundary.ProgramOfflineRepository
import org.koin.core.definition.Definition

val ProgramOfflineRepositoryDefinition: Definition<ProgramOfflineRepository> = {
    ProgramOfflineRealmRepository()
}
