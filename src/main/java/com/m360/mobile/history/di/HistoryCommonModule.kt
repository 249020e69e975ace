/*
 * Builds a Koin module that wires the history feature, with the HTTP API feeding
 * ApiHistoryRepository and the remaining arguments resolved by type; every binding is a factory,
 * so each lookup creates a new instance.
 */
package com.m360.mobile.history.di

import com.m360.mobile.history.core.boundary.HistoryRepository
import com.m360.mobile.history.core.interactor.GetTrainingHistoryInteractor
import com.m360.mobile.history.data.ApiHistoryRepository
import com.m360.mobile.history.data.api.HistoryApi
import com.m360.mobile.history.ui.HistoryPresenter
import com.m360.mobile.history.ui.HistoryUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

fun historyCommonModule(): Module = module {
    factory<HistoryApi> { HistoryApi(httpClient = get()) }
    factory<HistoryRepository> { ApiHistoryRepository(get()) }

    factory { GetTrainingHistoryInteractor(get(), get(), get()) }
    factory { HistoryUiModelMapper(get(), get(), get(), get(), get(), get()) }
    // Callers must pass a CoroutineScope as a Koin parameter when resolving the presenter.
    factory { (scope: CoroutineScope) ->
        HistoryPresenter(
            scope,
            get(),
            get(),
        )
    }
}
