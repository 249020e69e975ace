/*
 * Builds a Koin module for the program feature that registers its navigator, API, repository,
 * image factory and UI mapper. Apart from a Single navigator, each is a factory that creates a new
 * instance on every request.
 */
package com.m360.mobile.program.di

import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.data.CachedProgramRepository
import com.m360.mobile.program.data.api.ProgramApi
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.program.ui.ProgramToTrainingUiModelMapper
import com.m360.mobile.program.ui.image.ProgramImageFactory
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun programCommonModule(
    programNavigator: DependencyDefinition<ProgramNavigator>,
): Module = module {
    // The navigator is supplied by the platform, either as a factory or as a singleton
    when (programNavigator) {
        is Factory -> factory(programNavigator.qualifier, programNavigator.definition)
        is Single -> single(programNavigator.qualifier, programNavigator.createdAtStart, programNavigator.definition)
    }

    factory { ProgramApi(get()) }

    // Consumers asking for ProgramRepository get a CachedProgramRepository, whose two arguments
    // Koin resolves by type.
    factory<ProgramRepository> {
        CachedProgramRepository(
            get(),
            get(),
        )
    }

    // factoryOf calls the constructor reference and resolves every parameter through get().
    factoryOf(::ProgramImageFactory)

    factoryOf(::ProgramToTrainingUiModelMapper)
}
