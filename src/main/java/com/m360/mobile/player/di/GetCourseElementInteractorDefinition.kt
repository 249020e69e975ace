/*
 * Koin module creating a new GetCourseElementInteractor per request from four resolved
 * dependencies.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import org.koin.dsl.module

val GetCourseElementInteractorDefinition = module {
    factory { GetCourseElementInteractor(get(), get(), get(), get()) }
}
