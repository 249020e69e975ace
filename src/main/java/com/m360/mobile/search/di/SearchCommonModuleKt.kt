/*
 * Builds the Koin module for the search feature. The caller chooses how the navigator is
 * registered. SearchApi is registered at module level, and the presenters, interactors, mappers
 * and repositories sit inside a named scope. Within that scope every definition is a factory
 * except ApiFiltersRepository, which is scoped. So all objects resolved from one scope instance
 * share a single FiltersRepository.
 */
package com.m360.mobile.search.di

import com.m360.mobile.search.data.api.ApiFiltersRepository
import com.m360.mobile.search.data.api.ApiQuickSearchRepository
import com.m360.mobile.search.data.api.SearchApi
import com.m360.mobile.search.core.boundary.FiltersRepository
import com.m360.mobile.search.core.boundary.QuickSearchRepository
import com.m360.mobile.search.core.interactor.GetFiltersInteractor
import com.m360.mobile.search.core.interactor.QuickSearchInteractor
import com.m360.mobile.search.core.interactor.SaveFiltersInteractor
import com.m360.mobile.search.core.interactor.SearchV2Interactor
import com.m360.mobile.search.navigation.SearchV2Navigator
import com.m360.mobile.search.ui.detail.SearchDetailPresenter
import com.m360.mobile.search.ui.filter.FilterPresenter
import com.m360.mobile.search.ui.filter.FiltersUiModelMapper
import com.m360.mobile.search.ui.main.FlowSearchResultHandler
import com.m360.mobile.search.ui.main.SearchResultHandler
import com.m360.mobile.search.ui.main.SearchUiModelMapper
import com.m360.mobile.search.ui.main.SearchV2Analytics
import com.m360.mobile.search.ui.main.SearchV2Presenter
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Qualifier string for the filters scope; code that creates the scope must pass
 * named(FiltersScope) with this same value.
 */
const val FiltersScope = "filtersScope"

fun searchCommonModule(searchV2Navigator: DependencyDefinition<SearchV2Navigator>) = module {
    // The navigator is registered with the kind chosen by the caller
    when (searchV2Navigator) {
        is Factory -> factory(searchV2Navigator.qualifier, searchV2Navigator.definition)
        is Single -> single(
            searchV2Navigator.qualifier,
            searchV2Navigator.createdAtStart,
            searchV2Navigator.definition,
        )
    }

    // Registered outside the scope, so a new SearchApi is built on each resolution, from the root
    // or from inside the scope.
    factory { SearchApi(get()) }

    // Definitions here resolve only from a scope instance created with this qualifier, not from
    // the root container.
    scope(named(FiltersScope)) {
        factory { SearchDetailPresenter(get(), get(), get(), get(), get(), get()) }

        factory { SearchV2Analytics(get()) }

        // The bind lets callers that ask for QuickSearchRepository through get() receive this
        // implementation.
        factory { ApiQuickSearchRepository(get()) }.bind<QuickSearchRepository>()

        factory { QuickSearchInteractor(get(), get(), get()) }

        factory { SearchV2Interactor(get(), get(), get(), get(), get(), get(), get(), get()) }

        factory { SearchUiModelMapper(get(), get(), get()) }

        factory { SearchV2Presenter(get(), get(), get(), get(), get(), get(), get(), get(), get()) }

        factory { FilterPresenter(get(), get(), get(), get(), get()) }

        // Being a factory, each resolution of SearchResultHandler yields a separate
        // FlowSearchResultHandler.
        factory { FlowSearchResultHandler(get()) }.bind<SearchResultHandler>()

        factory { GetFiltersInteractor(get(), get(), get(), get()) }

        factory { SaveFiltersInteractor(get(), get()) }

        factory { FiltersUiModelMapper() }

        // One instance per scope instance, also exposed as FiltersRepository; it is dropped when
        // that scope is closed.
        scoped { ApiFiltersRepository(get(), get()) }.bind<FiltersRepository>()
    }
}
