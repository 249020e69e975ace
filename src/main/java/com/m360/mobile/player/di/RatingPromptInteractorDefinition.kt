/*
 * Koin module creating a new RatingPromptInteractor per request from two dependencies.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.rating.core.interactor.RatingPromptInteractor
import org.koin.dsl.module

val RatingPromptInteractorDefinition = module {
    factory { RatingPromptInteractor(get(), get()) }
}
