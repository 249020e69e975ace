/*
 * Wires the search screens and the search repository into the Dagger graph. The activity and
 * fragment injectors each get their own scoped subcomponent. The repository binding is shared per
 * component after it is registered with the cache registry.
 */
package com.m360.android.search.di

import com.m360.android.search.core.boundary.SearchRepository
import com.m360.android.search.data.cache.CachedSearchRepository
import com.m360.android.search.ui.main.SearchActivity
import com.m360.android.search.ui.main.di.SearchMainModule
import com.m360.android.search.ui.main.view.SearchFragment
import com.m360.android.util.di.ActivityModule
import com.m360.android.util.di.ActivityScoped
import com.m360.android.util.di.FragmentScoped
import com.m360.mobile.util.cache.CacheContainerRegistry
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import javax.inject.Singleton

@Module
abstract class SearchModule {

    /**
     * The generated subcomponent lives as long as the activity and also sees the ActivityModule
     * bindings.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [ActivityModule::class])
    abstract fun searchActivity(): SearchActivity

    @FragmentScoped
    @ContributesAndroidInjector(modules = [SearchMainModule::class])
    abstract fun searchFragment(): SearchFragment

    @Module
    companion object {
        @Provides
        @Singleton
        @JvmStatic
        fun provideSearchRepository(
            repository: CachedSearchRepository,
            registry: CacheContainerRegistry,
        ): SearchRepository {
            // Because the binding is @Singleton, registration happens once per component, and that
            // same instance is then served as SearchRepository.
            registry.registerContainer(repository)
            return repository
        }
    }
}
