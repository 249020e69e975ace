package com.m360.mobile.scorm.di

import com.m360.mobile.scorm.core.boundary.ScormAttemptRepository
import com.m360.mobile.scorm.core.boundary.ScormAttemptTemplateRepository
import com.m360.mobile.scorm.data.CachedScormAttemptRepository
import com.m360.mobile.scorm.data.DatabaseScormAttemptTemplateRepository
import com.m360.mobile.scorm.data.NetworkScormAttemptRepository
import com.m360.mobile.scorm.data.api.ScormApi
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Shared SCORM module. The SCORM attempt DAOs are registered by the database module; the attempt
 * repository is the local one offline and the platform's online.
 */
fun scormCommonModule(): Module = module {
    factory { ScormApi(get()) }
    factory { NetworkScormAttemptRepository(get()) }
    factory { CachedScormAttemptRepository(get()) }
    factory<ScormAttemptRepository> { (isOffline: Boolean) ->
        if (isOffline) get<CachedScormAttemptRepository>() else get<NetworkScormAttemptRepository>()
    }
    factory<ScormAttemptTemplateRepository> { DatabaseScormAttemptTemplateRepository(get()) }
}
