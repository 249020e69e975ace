/*
 * Supplies SearchInteractor instances for Dagger. create and the constructor only store the single
 * SearchRepository provider. get resolves that provider at call time and passes the result to
 * newInstance, which calls the constructor, so each get call builds a new interactor.
 */
package com.m360.android.search.core.interactor;

import com.m360.android.search.core.boundary.SearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"UnusedVariable", "UnnecessaryLocalVariable"})
public final class SearchInteractor_Factory implements Factory<SearchInteractor> {
  private final Provider<SearchRepository> searchResultsRepositoryProvider;

  public SearchInteractor_Factory(
      Provider<SearchRepository> searchResultsRepositoryProvider) {
    this.searchResultsRepositoryProvider = searchResultsRepositoryProvider;
  }

  @Override
  public SearchInteractor get() {
    return newInstance(searchResultsRepositoryProvider.get());
  }

  public static SearchInteractor_Factory create(
      Provider<SearchRepository> searchResultsRepositoryProvider) {
    return new SearchInteractor_Factory(searchResultsRepositoryProvider);
  }

  public static SearchInteractor newInstance(SearchRepository searchResultsRepository) {
    return new SearchInteractor(searchResultsRepository);
  }
}
