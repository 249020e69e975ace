package com.m360.mobile.player.di

import com.m360.mobile.player.analytics.PlayerAnalytics
import com.m360.mobile.player.analytics.PlayerProgressAnalytics
import com.m360.mobile.player.course.core.interactor.LoadCourseToPlayInteractor
import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.player.course.ui.CoursePresenter
import com.m360.mobile.player.course.ui.CourseUiModelMapper
import com.m360.mobile.player.courseelements.core.interactor.AnswerAttachmentUploadInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCorrectionInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetSheetPdfInteractor
import com.m360.mobile.player.courseelements.core.interactor.LoadCourseEndElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.ui.attachment.image.AttachmentImageFactory
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepositoryImpl
import com.m360.mobile.player.courseplayer.core.interactor.AttemptResultCalculator
import com.m360.mobile.player.courseplayer.core.interactor.ValidateVideoInteractor
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerSocialVisibilityHelper
import com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker
import com.m360.mobile.player.navigation.CommonCourseElementNavigator
import com.m360.mobile.player.rating.core.boundary.RatingAnalytics
import com.m360.mobile.player.rating.core.boundary.RatingRepository
import com.m360.mobile.player.rating.core.interactor.RatingPromptInteractor
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.new
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Builds the shared player Koin module. The caller chooses how the course element navigator is
 * provided, so each platform can supply its own implementation and lifetime without changing this
 * module.
 */
fun playerCommonModule(courseElementNavigator: DependencyDefinition<CommonCourseElementNavigator>) = module {
    // The navigator is registered as a factory or a singleton, depending on the given definition
    when (courseElementNavigator) {
        is Factory -> factory(courseElementNavigator.qualifier, courseElementNavigator.definition)
        is Single -> single(
            courseElementNavigator.qualifier,
            courseElementNavigator.createdAtStart,
            courseElementNavigator.definition,
        )
    }

    // Core
    singleOf(::CoursePlayerRepositoryImpl) bind CoursePlayerRepository::class
    // `factory { new(...) }` and `factoryOf` both resolve constructor parameters from Koin. Each
    // injection gets a fresh instance, so none of these interactors may hold state that callers
    // expect to share.
    factory { new(::GetSheetPdfInteractor) }
    factory { new(::LoadCourseToPlayInteractor) }
    factory { new(::UpdateLanguageInteractor) }
    factory { new(::PlayerAnalytics) }

    // Course
    factoryOf(::CourseUiModelMapper)
    // Registered as a factory, so every screen gets its own presenter. Making it a single would
    // let screens share presenter state.
    factory { new(::CoursePresenter) }

    // Course Elements Core
    factoryOf(::GetCourseElementInteractor)
    factoryOf(::GetCorrectionInteractor)
    factoryOf(::AttemptResultCalculator)
    factory { new(::RandomErrorPicker) }
    factory { new(::QuestionChecker) }
    factory { new(::PlayerSocialVisibilityHelper) }

    // Course Element UI
    factoryOf(::AttachmentImageFactory)

    // Course Player Core
    factoryOf(::LoadCourseEndElementInteractor)
    factoryOf(::ValidateVideoInteractor)

    // Rating
    factoryOf(::RatingAnalytics)
    factory { new(::RatingRepository) }
    factoryOf(::RatingPromptInteractor)

    // Save and Send User Attempt
    factoryOf(::SaveUserAnswerInteractor)
    // Sending answers is kept separate from saving them. Both are factories, so a failed send
    // never leaves a cached interactor behind.
    factory { new(::SendUserAnswerInteractor) }
    factory { new(::AnswerAttachmentUploadInteractor) }
    factoryOf(::PlayerProgressAnalytics)
}

/**
 * The Android-specific core definitions live in a separate module so that the common module stays
 * free of platform types. Each platform supplies them through the `expect` declaration below.
 */
fun playerCoreAndroidModule() = module {
    playerCoreAndroidModuleDefinitions()
}

/**
 * Every target must provide an `actual` for this extension. It registers into the receiving
 * module, which ties its definitions to the lifetime of that module.
 */
expect fun Module.playerCoreAndroidModuleDefinitions()
