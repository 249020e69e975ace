/*
 * Supplies the CoroutineScope binding by getting the SearchFragment from its provider and passing
 * it to SearchMainModule.providesCoroutineScope, which returns that fragment's lifecycleScope.
 * Each get() asks the provider again, so the scope always belongs to whichever fragment the
 * provider returns at that moment.
 */
package com.m360.android.search.ui.main.di;

import com.m360.android.search.ui.main.view.SearchFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchMainModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<SearchFragment> fragmentProvider;

  public SearchMainModule_ProvidesCoroutineScopeFactory(Provider<SearchFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CoroutineScope get() {
    // The fragment provider is read only here, on each get(), and never in the constructor, so
    // building the factory does not need a fragment.
    return providesCoroutineScope(fragmentProvider.get());
  }

  public static SearchMainModule_ProvidesCoroutineScopeFactory create(
      Provider<SearchFragment> fragmentProvider) {
    return new SearchMainModule_ProvidesCoroutineScopeFactory(fragmentProvider);
  }

  public static CoroutineScope providesCoroutineScope(SearchFragment fragment) {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(SearchMainModule.providesCoroutineScope(fragment));
  }
}
