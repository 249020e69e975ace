/*
 * Builds ProgramModulesPresenter instances for injection from seven providers held as fields. get
 * reads every provider once per call, in constructor-parameter order, and passes the results to
 * newInstance, which calls the presenter constructor. create and the public constructor are two
 * equal ways to build the factory. newInstance lets callers supply dependencies directly without
 * providers.
 */
package com.m360.android.navigation.program.modules.presenter;

import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor;
import com.m360.android.navigation.program.modules.ProgramModulesContract;
import com.m360.mobile.classroom.navigation.ClassroomNavigator;
import com.m360.mobile.player.analytics.PlayerAnalytics;
import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ProgramModulesPresenter_Factory implements Factory<ProgramModulesPresenter> {
  /**
   * Providers are kept rather than their values, so nothing is resolved until get is called, and
   * each call asks every provider again.
   */
  private final Provider<ProgramModulesContract.View> viewProvider;

  private final Provider<CoroutineScope> uiScopeProvider;

  private final Provider<ProgramModulesUiModelMapper> uiModelMapperProvider;

  private final Provider<LoadDetailedSessionInteractor> sessionLoaderProvider;

  private final Provider<ClassroomNavigator> navigatorProvider;

  private final Provider<PlayerAnalytics> playerAnalyticsProvider;

  private final Provider<UpdateLanguageInteractor> updateLanguageInteractorProvider;

  public ProgramModulesPresenter_Factory(Provider<ProgramModulesContract.View> viewProvider,
      Provider<CoroutineScope> uiScopeProvider,
      Provider<ProgramModulesUiModelMapper> uiModelMapperProvider,
      Provider<LoadDetailedSessionInteractor> sessionLoaderProvider,
      Provider<ClassroomNavigator> navigatorProvider,
      Provider<PlayerAnalytics> playerAnalyticsProvider,
      Provider<UpdateLanguageInteractor> updateLanguageInteractorProvider) {
    this.viewProvider = viewProvider;
    this.uiScopeProvider = uiScopeProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
    this.sessionLoaderProvider = sessionLoaderProvider;
    this.navigatorProvider = navigatorProvider;
    this.playerAnalyticsProvider = playerAnalyticsProvider;
    this.updateLanguageInteractorProvider = updateLanguageInteractorProvider;
  }

  @Override
  public ProgramModulesPresenter get() {
    // No presenter is cached: two get calls create two presenters, each with whatever the
    // providers return at that moment. A provider that throws stops construction before the
    // constructor runs.
    return newInstance(viewProvider.get(), uiScopeProvider.get(), uiModelMapperProvider.get(), sessionLoaderProvider.get(), navigatorProvider.get(), playerAnalyticsProvider.get(), updateLanguageInteractorProvider.get());
  }

  public static ProgramModulesPresenter_Factory create(
      Provider<ProgramModulesContract.View> viewProvider,
      Provider<CoroutineScope> uiScopeProvider,
      Provider<ProgramModulesUiModelMapper> uiModelMapperProvider,
      Provider<LoadDetailedSessionInteractor> sessionLoaderProvider,
      Provider<ClassroomNavigator> navigatorProvider,
      Provider<PlayerAnalytics> playerAnalyticsProvider,
      Provider<UpdateLanguageInteractor> updateLanguageInteractorProvider) {
    // Unlike the forum factories, this one holds state, so create returns a new instance on each
    // call rather than a shared one.
    return new ProgramModulesPresenter_Factory(viewProvider, uiScopeProvider, uiModelMapperProvider, sessionLoaderProvider, navigatorProvider, playerAnalyticsProvider, updateLanguageInteractorProvider);
  }

  /**
   * Takes already-resolved dependencies in the presenter constructor's order, so get and direct
   * callers both build the presenter through this one method.
   */
  public static ProgramModulesPresenter newInstance(ProgramModulesContract.View view,
      CoroutineScope uiScope, ProgramModulesUiModelMapper uiModelMapper,
      LoadDetailedSessionInteractor sessionLoader, ClassroomNavigator navigator,
      PlayerAnalytics playerAnalytics, UpdateLanguageInteractor updateLanguageInteractor) {
    return new ProgramModulesPresenter(view, uiScope, uiModelMapper, sessionLoader, navigator, playerAnalytics, updateLanguageInteractor);
  }
}
