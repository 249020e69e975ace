/*
 * Koin module binding CoursePlayerRepository to CoursePlayerRepositoryImpl as a single, so every
 * consumer in the container shares one instance and its state.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepositoryImpl
import org.koin.dsl.module

val CoursePlayerRepositoryDefinition = module {
    single<CoursePlayerRepository> { CoursePlayerRepositoryImpl() }
}
