/*
 * Registers the feed's Koin bindings for the API, repositories, interactors, ui mappers and
 * presenters, each as a factory, so every lookup builds a new instance. Constructor arguments come
 * from get(), which Koin resolves by type from the loaded modules. A missing binding fails only
 * when a factory first runs. The two presenter-side entries take a CoroutineScope parameter, and
 * UserFeedPresenter passes its scope on to FeedPresenterHelper, so both run in the same scope.
 */
package com.m360.mobile.feed.di

import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.feed.core.boundary.FeedRepository
import com.m360.mobile.feed.core.interactor.BlockedIdsInteractor
import com.m360.mobile.feed.core.interactor.FeedDependencyLoader
import com.m360.mobile.feed.core.interactor.GetFeedInteractor
import com.m360.mobile.feed.data.ApiFeedRepository
import com.m360.mobile.feed.data.DaoBlockedIdsRepository
import com.m360.mobile.feed.data.api.FeedApi
import com.m360.mobile.feed.ui.UserFeedPresenter
import com.m360.mobile.feed.ui.presenter.FeedPresenterHelper
import com.m360.mobile.feed.ui.presenter.mapper.PostFeedItemUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.ProgramFeedItemUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.component.AuthorUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.component.HeadbandUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.component.LikeToggleDataMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

fun feedCommonModule(): Module = module {
    // This is bound to the boundary interface, so consumers ask for BlockedIdsRepository and
    // receive the Dao-backed implementation.
    factory<BlockedIdsRepository> { DaoBlockedIdsRepository(get(), get()) }
    factory { BlockedIdsInteractor(get()) }
    factory { FeedApi(get()) }
    factory<FeedRepository> { ApiFeedRepository(get()) }
    // The number of get() calls must match the constructor's parameter count, and each call
    // resolves one argument by its type.
    factory { FeedDependencyLoader(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { GetFeedInteractor(get(), get(), get(), get(), get(), get()) }
    factory { AuthorUiModelMapper(get(), get()) }
    factory { HeadbandUiModelMapper() }
    factory { LikeToggleDataMapper() }
    factory { PostFeedItemUiModelMapper(get(), get(), get(), get(), get()) }
    factory { ProgramFeedItemUiModelMapper(get(), get(), get(), get()) }
    // The screen's scope is passed as the first parameter; the feed's work stops with it.
    factory { (scope: CoroutineScope) ->
        FeedPresenterHelper(scope, get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // Without parametersOf(scope), the helper's factory would have no CoroutineScope to
    // destructure.
    factory { (scope: CoroutineScope) -> UserFeedPresenter(get { parametersOf(scope) }) }
}
