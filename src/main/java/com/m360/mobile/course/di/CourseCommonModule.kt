/*
 * Builds a Koin module that wires the course feature. It registers the caller-supplied navigator,
 * APIs, cached repositories bound to their interfaces, UI mappers, interactors and an image
 * factory. Every binding here except the navigator is a factory, so each injection gets a fresh
 * instance.
 */
package com.m360.mobile.course.di

import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.interactor.GetCourseTitlesInteractor
import com.m360.mobile.course.core.interactor.GetCoursesInteractor
import com.m360.mobile.course.data.CachedCorrectionRepository
import com.m360.mobile.course.data.CachedCourseElementRepository
import com.m360.mobile.course.data.CachedCourseRepository
import com.m360.mobile.course.data.api.CorrectionApi
import com.m360.mobile.course.data.api.CourseApi
import com.m360.mobile.course.data.api.CourseElementApi
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.course.ui.mapper.CourseToTrainingUiModelMapper
import com.m360.mobile.course.ui.mapper.ExternalContentLabelMapper
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.dsl.module

/**
 * A Single definition also passes createdAtStart, which lets the navigator be built eagerly when
 * Koin starts instead of on first use.
 */
fun courseCommonModule(
    courseNavigator: DependencyDefinition<CourseNavigator>,
) = module {
    // The navigator is registered with the kind chosen by the caller
    when (courseNavigator) {
        is Factory -> factory<CourseNavigator>(courseNavigator.qualifier, courseNavigator.definition)
        is Single -> single<CourseNavigator>(
            courseNavigator.qualifier,
            courseNavigator.createdAtStart,
            courseNavigator.definition,
        )
    }
    factory { CourseApi(get()) }
    // Consumers must request the CourseRepository interface. Each get() is resolved from its
    // constructor parameter's type, so a missing definition fails only when the repository is
    // first injected.
    factory<CourseRepository> { CachedCourseRepository(get(), get(), get()) }
    factory { ExternalContentLabelMapper() }
    factory { CourseToTrainingUiModelMapper(get(), get(), get(), get()) }
    factory { CourseElementApi(get(), get(), get()) }
    // Bound to its interface like the other cached repositories.
    factory<CourseElementRepository> { CachedCourseElementRepository(get(), get(), get(), get(), get()) }
    factory<CorrectionRepository> { CachedCorrectionRepository(get(), get()) }
    factory { CorrectionApi(get()) }
    factory { GetCoursesInteractor(get(), get()) }
    factory { GetCourseTitlesInteractor(get()) }
    factory { CourseImageFactory(get(), get()) }
}
