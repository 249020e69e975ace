/*
 * Registers the challenge feature in Koin, wiring the API, repository, interactors and presenters.
 * Every binding is a factory, so each injection builds a new instance and nothing is shared
 * between screens. Presenters receive their CoroutineScope from the caller as a parameter. The
 * home and list presenters also receive a PlatformDelegate that way, and everything else is
 * resolved with get().
 */
package com.m360.mobile.challenge.di

import com.m360.mobile.challenge.core.interactor.CreateChallengeInteractor
import com.m360.mobile.challenge.core.interactor.GetChallengeCreationCoursesInteractor
import com.m360.mobile.challenge.core.repository.ChallengeRepository
import com.m360.mobile.challenge.data.ApiChallengeRepository
import com.m360.mobile.challenge.data.api.ChallengeApi
import com.m360.mobile.challenge.ui.creation.course.presenter.ChallengeCreationCoursePresenter
import com.m360.mobile.challenge.ui.creation.course.presenter.ChallengeCreationCourseUiModelMapper
import com.m360.mobile.challenge.ui.creation.expirydate.presenter.ChallengeCreationExpiryDatePresenter
import com.m360.mobile.challenge.ui.creation.main.presenter.ChallengeCreationPresenter
import com.m360.mobile.challenge.ui.home.presenter.ChallengeHomePresenter
import com.m360.mobile.challenge.ui.list.presenter.ChallengeListPresenter
import com.m360.mobile.challenge.ui.presenter.ChallengeAnalytics
import com.m360.mobile.challenge.ui.presenter.ChallengeUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

fun challengeCommonModule(): Module = module {
    // Data
    factory { ChallengeApi(get()) }
    // Bound to the interface, so anything asking for ChallengeRepository receives the API-backed
    // implementation.
    factory<ChallengeRepository> { ApiChallengeRepository(get()) }

    // Core
    factory { GetChallengeCreationCoursesInteractor(get()) }
    factory { CreateChallengeInteractor(get()) }

    // UI
    factory { ChallengeAnalytics(get()) }
    factory { ChallengeCreationCourseUiModelMapper(get()) }
    // Parameters are destructured by position, so callers must pass the scope first. The remaining
    // dependencies are resolved by type.
    factory { (scope: CoroutineScope) -> ChallengeCreationPresenter(scope, get(), get()) }
    factory { (scope: CoroutineScope) -> ChallengeCreationCoursePresenter(scope, get(), get(), get(), get()) }
    factory { (scope: CoroutineScope) -> ChallengeCreationExpiryDatePresenter(scope, get()) }
    // The delegate comes per screen, second after the scope. The home and list presenters build
    // their own ChallengeUiModelMapper from it.
    factory { (scope: CoroutineScope, delegate: ChallengeUiModelMapper.PlatformDelegate) ->
        ChallengeHomePresenter(scope, delegate, get(), get())
    }
    factory { (scope: CoroutineScope, delegate: ChallengeUiModelMapper.PlatformDelegate) ->
        ChallengeListPresenter(scope, delegate, get())
    }
}
