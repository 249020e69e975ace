/*
 * Creates SearchPresenter objects for Dagger from five dependencies: the search screen's view, a
 * coroutine scope, the UI-model mapper, the search interactor and the analytics object. The
 * constructor only stores the providers, and nothing is resolved until get(). That method takes
 * one value from each provider and passes them, in constructor order, to newInstance. The static
 * create method wraps a set of providers, and newInstance builds a presenter directly from values
 * already in hand.
 */
package com.m360.android.search.ui.main.presenter;

import com.m360.android.search.analytics.SearchAnalytics;
import com.m360.android.search.core.interactor.SearchInteractor;
import com.m360.android.search.ui.main.SearchMainContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final Provider<SearchMainContract.View> viewProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<SearchMainUiModelMapper> mainUiModelMapperProvider;

  private final Provider<SearchInteractor> searchInteractorProvider;

  private final Provider<SearchAnalytics> analyticsProvider;

  public SearchPresenter_Factory(Provider<SearchMainContract.View> viewProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<SearchMainUiModelMapper> mainUiModelMapperProvider,
      Provider<SearchInteractor> searchInteractorProvider,
      Provider<SearchAnalytics> analyticsProvider) {
    this.viewProvider = viewProvider;
    this.scopeProvider = scopeProvider;
    this.mainUiModelMapperProvider = mainUiModelMapperProvider;
    this.searchInteractorProvider = searchInteractorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SearchPresenter get() {
    // Providers are asked in argument order on every call, so each get() returns a new presenter.
    // If any provider throws, the presenter constructor never runs.
    return newInstance(viewProvider.get(), scopeProvider.get(), mainUiModelMapperProvider.get(), searchInteractorProvider.get(), analyticsProvider.get());
  }

  public static SearchPresenter_Factory create(Provider<SearchMainContract.View> viewProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<SearchMainUiModelMapper> mainUiModelMapperProvider,
      Provider<SearchInteractor> searchInteractorProvider,
      Provider<SearchAnalytics> analyticsProvider) {
    return new SearchPresenter_Factory(viewProvider, scopeProvider, mainUiModelMapperProvider, searchInteractorProvider, analyticsProvider);
  }

  public static SearchPresenter newInstance(SearchMainContract.View view, CoroutineScope scope,
      SearchMainUiModelMapper mainUiModelMapper, SearchInteractor searchInteractor,
      SearchAnalytics analytics) {
    return new SearchPresenter(view, scope, mainUiModelMapper, searchInteractor, analytics);
  }
}
