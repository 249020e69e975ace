/*
 * Builds a Koin module that registers the attempt APIs, repositories and progress interactors as
 * factories, so each injection creates a new instance with its dependencies taken from the
 * container.
 */
package com.m360.mobile.attempt.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.interactor.GetCourseProgress
import com.m360.mobile.attempt.core.interactor.GetProgramProgress
import com.m360.mobile.attempt.data.CachedAttemptRepository
import com.m360.mobile.attempt.data.CourseContextRepository
import com.m360.mobile.attempt.data.api.AttemptApi
import com.m360.mobile.attempt.data.api.HeartbeatApi
import com.m360.mobile.attempt.data.api.ProgressApi
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun attemptCommonModule(): Module {
    return module {

        factory<HeartbeatApi> {
            HeartbeatApi(get())
        }

        factory<AttemptApi> {
            AttemptApi(get())
        }
        // Binds the AttemptRepository interface to CachedAttemptRepository, whose three
        // constructor arguments are each resolved by get().
        factory<AttemptRepository> {
            CachedAttemptRepository(
                get(),
                get(),
                get(),
            )
        }

        // factoryOf resolves each constructor parameter by type, like the explicit get() calls
        // above.
        factoryOf(::CourseContextRepository)

        factoryOf(::ProgressApi)
        factoryOf(::GetCourseProgress)
        factoryOf(::GetProgramProgress)
    }
}
