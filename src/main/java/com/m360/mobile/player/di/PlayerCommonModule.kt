/*
 * Declares the Koin dependency-injection definitions for the course player. The top-level
 * playerCoreAndroidModule value lists factories for UI model mappers, presenters, attempt helpers
 * and interactors. playerCommonModule builds a fresh module with the caller-chosen navigator, the
 * course player repository as a singleton bound to its interface, and shared interactors. The
 * playerCoreAndroidModule() function and the Module extension below both reach the value by
 * including it into another module. Almost every entry is a factory, so each injection point
 * receives a new instance. A constructor dependency that no loaded module declares only fails when
 * that object is first requested, not when the module is built.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.analytics.VideoPitchAnalytics
import com.m360.mobile.player.correction.ui.CorrectionPresenter
import com.m360.mobile.player.correction.ui.CorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.area.correction.presenter.AreaCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.area.question.presenter.AreaQuestionPresenter
import com.m360.mobile.player.courseelements.ui.area.question.presenter.AreaQuestionUiModelMapper
import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.bongo.correction.presenter.BongoCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.bongo.question.presenter.BongoQuestionPresenter
import com.m360.mobile.player.courseelements.ui.bongo.question.presenter.BongoQuestionUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.presenter.QuestionDescriptionPresenter
import com.m360.mobile.player.courseelements.ui.description.presenter.QuestionDescriptionUiModelMapper
import com.m360.mobile.player.courseelements.ui.end.presenter.CourseEndPresenter
import com.m360.mobile.player.courseelements.ui.end.presenter.CourseEndUiModelMapper
import com.m360.mobile.player.courseelements.ui.fillthegaps.correction.presenter.FillTheGapsCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter.FillTheGapsQuestionPresenter
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter.FillTheGapsUiModelMapper
import com.m360.mobile.player.courseelements.ui.linker.correction.LinkerCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.linker.question.presenter.LinkerQuestionPresenter
import com.m360.mobile.player.courseelements.ui.media.presenter.MediaPresenter
import com.m360.mobile.player.courseelements.ui.media.presenter.MediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.multiplechoices.correction.presenter.MultipleChoicesCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter.MultipleChoicesQuestionPresenter
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter.MultipleChoicesQuestionUiModelMapper
import com.m360.mobile.player.courseelements.ui.open.correction.OpenEndedCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.open.question.presenter.OpenQuestionPresenter
import com.m360.mobile.player.courseelements.ui.open.question.presenter.OpenQuestionUiModelMapper
import com.m360.mobile.player.courseelements.ui.order.correction.presenter.OrderCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.order.question.presenter.OrderQuestionPresenter
import com.m360.mobile.player.courseelements.ui.order.question.presenter.OrderQuestionUiModelMapper
import com.m360.mobile.player.courseelements.ui.screencast.question.presenter.ScreencastQuestionPresenter
import com.m360.mobile.player.courseelements.ui.screencast.question.presenter.ScreencastQuestionUiModelMapper
import com.m360.mobile.player.courseelements.ui.sheet.presenter.SheetPresenter
import com.m360.mobile.player.courseelements.ui.sheet.presenter.SheetUiModelMapper
import com.m360.mobile.player.courseelements.ui.truefalse.correction.presenter.TrueFalseCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.truefalse.question.presenter.TrueFalseQuestionPresenter
import com.m360.mobile.player.courseelements.ui.videopitch.question.presenter.VideoPitchQuestionPresenter
import com.m360.mobile.player.courseelements.ui.videopitch.question.presenter.VideoPitchQuestionUiModelMapper
import com.m360.mobile.player.courseplayer.core.interactor.GetForumHighlightsInteractor
import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor
import com.m360.mobile.player.courseplayer.core.interactor.LoadCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StartCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StopCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptStarter
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptUpdater
import com.m360.mobile.player.courseplayer.core.interactor.helper.RusticiAttemptRefresher
import com.m360.mobile.player.courseplayer.core.interactor.offline.OfflinePlayerAttemptCloser
import com.m360.mobile.player.courseplayer.data.mapper.CoursePlayerSummaryUiModelMapper
import com.m360.mobile.player.courseplayer.data.mapper.ErrorViewMapper
import com.m360.mobile.player.courseplayer.ui.CoursePlayerUiModelMapper
import com.m360.mobile.player.courseplayer.ui.presenter.CourseSummaryPresenter
import com.m360.mobile.player.elementviewer.ui.ElementViewerPresenter
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsPresenter
import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsUiModelMapper
import com.m360.mobile.player.rating.ui.presenter.RatingPresenter
import com.m360.mobile.player.reactions.bar.ui.presenter.PlayerReactionUiModelMapper
import com.m360.mobile.player.reactions.bar.ui.presenter.ReactionsBarPresenter

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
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
import org.koin.core.module.dsl.new
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind

/**
 * Held as one Module value, so every module that includes it refers to the same definition set
 * instead of building a new one. For the factoryOf entries, Koin resolves each constructor
 * argument by type from the running container.
 */
val playerCoreAndroidModule =
    module {
        factoryOf(::DescriptionAndMediaUiModelMapper)
        factoryOf(::CourseElementErrorViewMapper)

        factoryOf(::CoursePlayerUiModelMapper)
        factoryOf(::ErrorViewMapper)
        factoryOf(::CoursePlayerSummaryUiModelMapper)
        factoryOf(::CourseSummaryPresenter)
        // Entries written as factory(definition = ...) take a prebuilt definition object instead
        // of a constructor reference. That object receives the Scope and the parameters passed to
        // get, so it can build the instance from arguments the container alone cannot supply.
        factory(definition = HeartbeatInteractorFactory)
        factory(definition = LoadCoursePlayerInteractorFactory)
        // Unlike its neighbours, this entry wraps the object in a lambda. The lambda uses run so
        // the object is the receiver, then calls its invoke with the caller's parameters. The
        // result is still a new instance per request.
        factory { parameters -> StartCoursePlayerInteractorFactory.run { invoke(parameters) } }
        factory(definition = StopCoursePlayerDefinition)
        factory(definition = PlayerAttemptUpdaterDefinition)
        factory(definition = PlayerAttemptCloserDefinition)
        factory(definition = PlayerAttemptStarterFactory)
        factory(definition = HeartbeaterFactory)
        // Offline closing is registered beside the PlayerAttemptCloserDefinition entry, but the
        // two are distinct types, so requesting one never yields the other.
        factoryOf(::OfflinePlayerAttemptCloser)
        factoryOf(::ElementViewerPresenter)

        // Correction
        factoryOf(::AreaCorrectionUiModelMapper)
        factoryOf(::FillTheGapsCorrectionUiModelMapper)
        factoryOf(::LinkerCorrectionUiModelMapper)
        factoryOf(::OrderCorrectionUiModelMapper)
        factoryOf(::TrueFalseCorrectionUiModelMapper)
        factoryOf(::BongoCorrectionUiModelMapper)
        factoryOf(::OpenEndedCorrectionUiModelMapper)
        factoryOf(::AttachmentUiModelMapper)
        factoryOf(::MultipleChoicesCorrectionUiModelMapper)
        // The aggregate correction mapper is listed after the per-type correction mappers, but
        // order does not matter here. Its constructor dependencies are looked up only when it is
        // requested, so they just need to be declared in some loaded module.
        factoryOf(::CorrectionUiModelMapper)
        factoryOf(::CorrectionPresenter)

        //  Areas
        factoryOf(::AreaQuestionUiModelMapper)
        factoryOf(::AreaQuestionPresenter)

        //  Linker
        factoryOf(::LinkerQuestionPresenter)

        //  Question description
        factoryOf(::QuestionDescriptionUiModelMapper)
        factoryOf(::QuestionDescriptionPresenter)

        //  Fill the gaps
        factoryOf(::FillTheGapsUiModelMapper)
        factoryOf(::FillTheGapsQuestionPresenter)

        //  Order
        factoryOf(::OrderQuestionUiModelMapper)
        factoryOf(::OrderQuestionPresenter)

        factoryOf(::ScreencastQuestionUiModelMapper)
        factoryOf(::ScreencastQuestionPresenter)

        //  TrueFalse
        factoryOf(::TrueFalseQuestionPresenter)

        // MCQ
        factoryOf(::MultipleChoicesQuestionUiModelMapper)
        factoryOf(::MultipleChoicesQuestionPresenter)

        // Bongo
        factoryOf(::BongoQuestionUiModelMapper)
        factoryOf(::BongoQuestionPresenter)

        // Sheet
        factoryOf(::SheetUiModelMapper)
        factoryOf(::SheetPresenter)

        // Media
        factoryOf(::MediaUiModelMapper)
        factoryOf(::MediaPresenter)

        // CourseEnd
        factoryOf(::CourseEndUiModelMapper)
        factoryOf(::CourseEndPresenter)

        // Open Question
        factoryOf(::OpenQuestionUiModelMapper)
        // The open question presenter goes through a definition object instead of factoryOf, like
        // the video pitch presenter below. This lets that object decide how the presenter's
        // arguments are obtained.
        factory(definition = OpenQuestionPresenterFactory)

        // Video Pitch Question
        factoryOf(::VideoPitchQuestionUiModelMapper)
        // The explicit type argument registers this entry under VideoPitchAnalytics, so consumers
        // must request that type. A lookup by whatever concrete class the definition returns would
        // not match.
        factory<VideoPitchAnalytics>(definition = VideoPitchAnalyticsFactory)
        factory(definition = VideoPitchQuestionPresenterFactory)

        // Rating
        factoryOf(::RatingPresenter)


        //  Forum highlights
        factoryOf(::ForumHighlightsUiModelMapper)
        factoryOf(::ForumHighlightsPresenter)
        factoryOf(::GetForumHighlightsInteractor)


        //  Reactions Bar
        factoryOf(::PlayerReactionUiModelMapper)
        factoryOf(::ReactionsBarPresenter)

        // A factory like the other attempt helpers, so each consumer gets its own refresher
        // instance rather than a shared one.
        factoryOf(::RusticiAttemptRefresher)
    }

/**
 * Each call builds a new Module. The caller's DependencyDefinition chooses the navigator's
 * lifetime and qualifier, so navigators registered under different qualifiers can coexist.
 * createdAtStart is read only in the Single branch, where it lets Koin build the navigator when
 * the application starts instead of on first use.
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
    // The repository registered just above is a single instance per Koin application, bound to
    // both its class and CoursePlayerRepository. Every interactor here that asks for the interface
    // therefore shares it. The factory { new(...) } form resolves each constructor argument with
    // get(), with the same effect as factoryOf.
    factory { new(::GetSheetPdfInteractor) }
    factory { new(::LoadCourseToPlayInteractor) }
    factory { new(::UpdateLanguageInteractor) }
    factory { new(::PlayerAnalytics) }

    // Course
    factoryOf(::CourseUiModelMapper)
    // The presenter is a factory, so each screen that requests it gets its own presenter and
    // mapper instead of sharing state with another screen.
    factory { new(::CoursePresenter) }

    // Course Elements Core
    factoryOf(::GetCourseElementInteractor)
    factoryOf(::GetCorrectionInteractor)
    // The calculator, error picker and checker are factories, so any state one of them keeps lives
    // only as long as the object that requested it.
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
    // Typed as RatingRepository so the container serves this entry when the interface is
    // requested. The concrete class is whatever the definition object returns.
    factory<RatingRepository>(definition = RatingRepositoryFactory)
    factoryOf(::RatingPromptInteractor)

    // Save and Send User Attempt
    factoryOf(::SaveUserAnswerInteractor)
    // Saving and sending answers are separate factories. Requesting one does not create the other
    // unless its own constructor asks for it.
    factory { new(::SendUserAnswerInteractor) }
    factory { new(::AnswerAttachmentUploadInteractor) }
    factoryOf(::PlayerProgressAnalytics)
}

/**
 * Returns a new module whose only content is the included shared value. Loading it therefore
 * yields exactly the definitions of the playerCoreAndroidModule property.
 */
fun playerCoreAndroidModule() = module {
    playerCoreAndroidModuleDefinitions()
}

/**
 * Registers the Android core definitions ([playerCoreAndroidModule]) into the receiving module,
 * which ties them to the lifetime of that module. This build has a single (JVM) target, so this is
 * a plain definition rather than an expect/actual pair.
 */
fun Module.playerCoreAndroidModuleDefinitions() {
    // This refers to the property, not the function of the same name. Kotlin tells them apart
    // because no call parentheses follow, so no extra wrapper module is created here.
    includes(playerCoreAndroidModule)
}
