package com.m360.android.search.data.cache;

import com.m360.android.search.data.api.NetworkSearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a CachedSearchRepository from its providers; every provider is asked for a value on each get(), so
 * unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CachedSearchRepository_Factory implements Factory<CachedSearchRepository> {
  private final Provider<NetworkSearchRepository> networkSearchRepositoryProvider;

  public CachedSearchRepository_Factory(Provider<NetworkSearchRepository> networkSearchRepositoryProvider) {
    this.networkSearchRepositoryProvider = networkSearchRepositoryProvider;
  }

  @Override
  public CachedSearchRepository get() {
    return newInstance(networkSearchRepositoryProvider.get());
  }

  public static CachedSearchRepository_Factory create(Provider<NetworkSearchRepository> networkSearchRepositoryProvider) {
    return new CachedSearchRepository_Factory(networkSearchRepositoryProvider);
  }

  public static CachedSearchRepository newInstance(NetworkSearchRepository networkSearchRepository) {
    return new CachedSearchRepository(networkSearchRepository);
  }
}
