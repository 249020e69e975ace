/*
 * Dagger factory for GroupPresenter. It stores the five constructor providers, and get() passes
 * one value from each to newInstance, so each call yields a distinct presenter.
 */
package com.m360.android.navigation.groups.detailed.presenter;

import com.m360.android.core.group.core.interactor.HideGroupMessageInteractor;
import com.m360.android.core.group.core.interactor.LoadGroupInteractor;
import com.m360.android.navigation.groups.detailed.GroupContract;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GroupPresenter from its providers; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupPresenter_Factory implements Factory<GroupPresenter> {
  // The providers are kept in the constructor's parameter order: view, scope, mapper, then the
  // load and hide interactors.
  private final Provider<GroupContract.View> viewProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<GroupUiModelMapper> uiModelMapperProvider;

  private final Provider<LoadGroupInteractor> loadGroupInteractorProvider;

  private final Provider<HideGroupMessageInteractor> hideGroupMessageInteractorProvider;

  public GroupPresenter_Factory(Provider<GroupContract.View> viewProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<GroupUiModelMapper> uiModelMapperProvider,
      Provider<LoadGroupInteractor> loadGroupInteractorProvider,
      Provider<HideGroupMessageInteractor> hideGroupMessageInteractorProvider) {
    this.viewProvider = viewProvider;
    this.scopeProvider = scopeProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
    this.loadGroupInteractorProvider = loadGroupInteractorProvider;
    this.hideGroupMessageInteractorProvider = hideGroupMessageInteractorProvider;
  }

  @Override
  public GroupPresenter get() {
    // Arguments are fetched in that order and passed by position; if GroupPresenter's constructor
    // changes, this call and newInstance must change with it.
    return newInstance(viewProvider.get(), scopeProvider.get(), uiModelMapperProvider.get(), loadGroupInteractorProvider.get(), hideGroupMessageInteractorProvider.get());
  }

  // Static form of the constructor; no provider is asked for a value until get().
  public static GroupPresenter_Factory create(Provider<GroupContract.View> viewProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<GroupUiModelMapper> uiModelMapperProvider,
      Provider<LoadGroupInteractor> loadGroupInteractorProvider,
      Provider<HideGroupMessageInteractor> hideGroupMessageInteractorProvider) {
    return new GroupPresenter_Factory(viewProvider, scopeProvider, uiModelMapperProvider, loadGroupInteractorProvider, hideGroupMessageInteractorProvider);
  }

  // Builds a presenter from values already at hand, without providers; its Koin-injected feed
  // helper is still resolved lazily on first use.
  public static GroupPresenter newInstance(GroupContract.View view, CoroutineScope scope, GroupUiModelMapper uiModelMapper, LoadGroupInteractor loadGroupInteractor, HideGroupMessageInteractor hideGroupMessageInteractor) {
    return new GroupPresenter(view, scope, uiModelMapper, loadGroupInteractor, hideGroupMessageInteractor);
  }
}
