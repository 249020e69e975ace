/*
 * Koin module creating a new LoadCourseEndElementInteractor per request from two resolved
 * dependencies.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.LoadCourseEndElementInteractor
import org.koin.dsl.module

val LoadCourseEndElementInteractorDefinition = module {
    factory { LoadCourseEndElementInteractor(get(), get()) }
}
