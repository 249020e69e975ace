/*
 * Koin module for the catalog feature. APIs, presenters, the mapper and interactors are factories,
 * so each injection builds a fresh instance, while the repository is one shared singleton. With
 * createdAtStart set to false, nothing here is built until something first requests it.
 */
package com.m360.mobile.catalog.di

import com.m360.mobile.catalog.core.boundary.CatalogRepository
import com.m360.mobile.catalog.core.interactor.CheckHasCatalogInteractor
import com.m360.mobile.catalog.core.interactor.GetDiscoverInteractor
import com.m360.mobile.catalog.core.interactor.GetDiscoverItemsInteractor
import com.m360.mobile.catalog.data.CachedCatalogRepository
import com.m360.mobile.catalog.data.api.CatalogApi
import com.m360.mobile.catalog.data.api.LayoutConfigurationApi
import com.m360.mobile.catalog.ui.presenter.DiscoverPresenter
import com.m360.mobile.catalog.ui.presenter.DiscoverSectionPresenter
import com.m360.mobile.catalog.ui.presenter.DiscoverUiModelMapper
import com.m360.mobile.util.cache.CacheContainerRegistry
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun catalogCommonModule() = module(createdAtStart = false) {
    factoryOf(::CatalogApi)
    factoryOf(::LayoutConfigurationApi)

    // The single block runs only once, so the cached repository is registered with
    // CacheContainerRegistry exactly once, right after it is built. Koin resolves its four
    // constructor arguments by type.
    single<CatalogRepository> {
        CachedCatalogRepository(get(), get(), get(), get()).also {
            get<CacheContainerRegistry>().registerContainer(it)
        }
    }

    factoryOf(::CheckHasCatalogInteractor)
    factoryOf(::DiscoverPresenter)
    factoryOf(::DiscoverSectionPresenter)
    factoryOf(::GetDiscoverInteractor)
    factoryOf(::DiscoverUiModelMapper)
    factoryOf(::GetDiscoverItemsInteractor)
}
