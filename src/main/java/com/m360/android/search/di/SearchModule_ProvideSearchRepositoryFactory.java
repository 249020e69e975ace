/*
 * Supplies the SearchRepository binding by taking a CachedSearchRepository and a
 * CacheContainerRegistry from their providers and passing both to
 * SearchModule.provideSearchRepository. The factory keeps only the two providers, so each get()
 * asks them again, and whether the result is shared depends on how those bindings are scoped.
 */
package com.m360.android.search.di;

import com.m360.android.search.core.boundary.SearchRepository;
import com.m360.android.search.data.cache.CachedSearchRepository;
import com.m360.mobile.util.cache.CacheContainerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  private final Provider<CachedSearchRepository> repositoryProvider;

  private final Provider<CacheContainerRegistry> registryProvider;

  public SearchModule_ProvideSearchRepositoryFactory(
      Provider<CachedSearchRepository> repositoryProvider,
      Provider<CacheContainerRegistry> registryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.registryProvider = registryProvider;
  }

  @Override
  public SearchRepository get() {
    // Both providers are asked on every call, the repository first and then the registry.
    return provideSearchRepository(repositoryProvider.get(), registryProvider.get());
  }

  public static SearchModule_ProvideSearchRepositoryFactory create(
      Provider<CachedSearchRepository> repositoryProvider,
      Provider<CacheContainerRegistry> registryProvider) {
    return new SearchModule_ProvideSearchRepositoryFactory(repositoryProvider, registryProvider);
  }

  // Can be called directly with values already in hand; get() goes through it as well, so both
  // paths get the same null check.
  public static SearchRepository provideSearchRepository(CachedSearchRepository repository,
      CacheContainerRegistry registry) {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(SearchModule.provideSearchRepository(repository, registry));
  }
}
