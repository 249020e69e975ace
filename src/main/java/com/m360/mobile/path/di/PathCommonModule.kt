/*
 * Registers the path feature's objects in a Koin module: the API client, analytics, repository,
 * interactors, UI mappers and presenters. Every entry is a factory, so each lookup builds a new
 * instance and nothing is shared between consumers. Presenters take the caller's CoroutineScope as
 * a lookup parameter. Their other dependencies, such as interactors, are built from the
 * definitions above them, which in turn pull repositories, HTTP client and DAO by type.
 */
package com.m360.mobile.path.di

import com.m360.mobile.classroom.core.interactor.RsvpToSlotInteractor
import com.m360.mobile.path.analytics.PathAnalytics
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.interactor.CancelRequestEnrollInteractor
import com.m360.mobile.path.core.interactor.GetPathProgress
import com.m360.mobile.path.core.interactor.GetSessionsInteractor
import com.m360.mobile.path.core.interactor.LoadDetailedPathInteractor
import com.m360.mobile.path.core.interactor.LoadPathCatalogSessionsInteractor
import com.m360.mobile.path.core.interactor.PathTrackingOfflineUpdater
import com.m360.mobile.path.core.interactor.RequestEnrollInteractor
import com.m360.mobile.path.core.interactor.SelfEnrollToPathInteractor
import com.m360.mobile.path.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.path.core.interactor.WithdrawFromPathInteractor
import com.m360.mobile.path.data.CachedPathRepository
import com.m360.mobile.path.data.api.PathApi
import com.m360.mobile.path.ui.PathToTrainingUiModelMapper
import com.m360.mobile.path.ui.description.presenter.PathDescriptionPresenter
import com.m360.mobile.path.ui.description.presenter.PathDescriptionUiModelMapper
import com.m360.mobile.path.ui.image.PathImageFactory
import com.m360.mobile.path.ui.sessionchooser.PathSessionChooserPresenter
import com.m360.mobile.path.ui.sessionselection.SessionSelectionPresenter
import com.m360.mobile.path.ui.steps.PathStepsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Each call returns a new Module, and definitions resolve lazily, so types from other modules only
 * need to be loaded before an instance is first requested.
 */
fun pathCommonModule(): Module = module {
    // The httpClient comes from another module; PathApi then feeds CachedPathRepository through
    // its api argument.
    factory { PathApi(httpClient = get()) }
    factory { PathAnalytics(analyticsManager = get()) }
    // Bound to the PathRepository interface, so every pathRepository = get() below receives a
    // CachedPathRepository.
    factory<PathRepository> { CachedPathRepository(api = get(), dao = get()) }

    // --- Interactor ---
    factory {
        // Its trackingOfflineUpdater comes from the PathTrackingOfflineUpdater factory further
        // down, so each interactor gets its own updater.
        LoadDetailedPathInteractor(
            accountUserRepository = get(),
            certificateRepository = get(),
            classroomRepository = get(),
            courseRepository = get(),
            pathRepository = get(),
            platformRepository = get(),
            programRepository = get(),
            userRepository = get(),
            localeRepository = get(),
            trackingOfflineUpdater = get(),
        )
    }
    factory {
        SelfEnrollToPathInteractor(
            pathRepository = get(),
            localeRepository = get(),
        )
    }
    // pathAnalytics resolves to the PathAnalytics factory above, which wraps the injected
    // analyticsManager.
    factory {
        UpdateLanguageInteractor(
            localeRepository = get(),
            pathAnalytics = get(),
            pathRepository = get(),
            accountRepository = get(),
        )
    }
    factory {
        WithdrawFromPathInteractor(
            pathRepository = get(),
        )
    }
    // Supplies PathSessionChooserPresenter; GetSessionsInteractor below supplies
    // SessionSelectionPresenter instead.
    factory {
        LoadPathCatalogSessionsInteractor(
            pathRepository = get(),
        )
    }
    factory {
        GetSessionsInteractor(
            classroomRepository = get(),
            pathRepository = get(),
            platformRepository = get(),
        )
    }

    factory {
        PathImageFactory(
            accountRepository = get(),
            mediaContentRepository = get(),
        )
    }

    // Positional get() calls resolve by each constructor parameter's type, so reordering those
    // parameters keeps resolution working only while their types stay distinct.
    factory { PathTrackingOfflineUpdater(get(), get()) }

    factory {
        RsvpToSlotInteractor(get()) // from the classRoom Module...
    }
    factory {
        RequestEnrollInteractor(get())
    }
    factory {
        CancelRequestEnrollInteractor(get())
    }

    // --- UI Model Mapper ---
    factoryOf(::PathToTrainingUiModelMapper)

    // factoryOf resolves every constructor parameter by type, so a new parameter needs a matching
    // definition in some loaded module.
    factoryOf(::GetPathProgress)

    factoryOf(::PathDescriptionUiModelMapper)

    // --- Presenter ---
    factory { (scope: CoroutineScope) ->
        PathDescriptionPresenter(
            uiScope = scope,
            uiModelMapper = get(),
            pathLoader = get(),
            withdrawer = get(),
            updateLanguageInteractor = get(),
            rsvpToSlotInteractor = get(),
            cancelRequestEnrollInteractor = get(),
            errorUiModelMapper = get(),
        )
    }

    // The scope is destructured from parametersOf at the call site; requesting the presenter
    // without passing a CoroutineScope fails at resolution.
    factory { (scope: CoroutineScope) ->
        PathStepsPresenter(
            coroutineScope = scope,
            pathDescriptionUiModelMapper = get(),
            loadDetailedPathInteractor = get(),
            errorUiModelMapper = get(),
        )
    }

    // The explicit type arguments only restate what the constructor already fixes; each get()
    // still yields a fresh interactor.
    factory { (scope: CoroutineScope) ->
        SessionSelectionPresenter(
            coroutineScope = scope,
            getSessionsInteractor = get<GetSessionsInteractor>(),
            selfEnrollToPathInteractor = get<SelfEnrollToPathInteractor>(),
            requestEnrollInteractor = get(),
            errorUiModelMapper = get(),
            localeRepository = get(),
        )
    }

    // Shares the SelfEnrollToPathInteractor definition with SessionSelectionPresenter, but each
    // presenter receives its own instance.
    factory { (scope: CoroutineScope) ->
        PathSessionChooserPresenter(
            coroutineScope = scope,
            loadPathCatalogSessionsInteractor = get<LoadPathCatalogSessionsInteractor>(),
            selfEnrollToPathInteractor = get<SelfEnrollToPathInteractor>(),
            errorUiModelMapper = get(),
            localeRepository = get(),
        )
    }
}
