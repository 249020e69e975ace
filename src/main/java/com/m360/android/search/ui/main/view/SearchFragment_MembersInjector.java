/*
 * Sets the presenter, analytics and flow controller fields of a SearchFragment that already
 * exists, along with the dispatching Android injector its base fragment needs. create wraps the
 * four providers. injectMembers asks each provider for a value and writes it through the static
 * inject methods, which assign the fragment's fields directly.
 */
package com.m360.android.search.ui.main.view;

import com.m360.android.search.analytics.SearchAnalytics;
import com.m360.android.search.ui.SearchFlowController;
import com.m360.android.search.ui.main.SearchMainContract;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a SearchFragment after the platform has created it.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  // The dependencies are held as providers and not as values, so nothing is obtained until
  // injectMembers runs.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SearchMainContract.Presenter> presenterProvider;

  private final Provider<SearchAnalytics> analyticsProvider;

  private final Provider<SearchFlowController> flowControllerProvider;

  public SearchFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SearchMainContract.Presenter> presenterProvider,
      Provider<SearchAnalytics> analyticsProvider,
      Provider<SearchFlowController> flowControllerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.analyticsProvider = analyticsProvider;
    this.flowControllerProvider = flowControllerProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SearchMainContract.Presenter> presenterProvider,
      Provider<SearchAnalytics> analyticsProvider,
      Provider<SearchFlowController> flowControllerProvider) {
    return new SearchFragment_MembersInjector(androidInjectorProvider, presenterProvider, analyticsProvider, flowControllerProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // The base-class injector is set first and then the fragment's own fields; each get() runs at
    // injection time, so an unscoped binding gives each fragment its own instance.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectFlowController(instance, flowControllerProvider.get());
  }

  // The field is written directly with no null check, so it cannot be private in SearchFragment.
  // These static methods can also be called directly with values already in hand.
  public static void injectPresenter(SearchFragment instance, SearchMainContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalytics(SearchFragment instance, SearchAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFlowController(SearchFragment instance, SearchFlowController flowController) {
    instance.flowController = flowController;
  }
}
