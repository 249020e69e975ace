/*
 * Koin module creating a new GetCorrectionInteractor per request from three resolved dependencies.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCorrectionInteractor
import org.koin.dsl.module

val GetCorrectionInteractorDefinition = module {
    factory { GetCorrectionInteractor(get(), get(), get()) }
}
