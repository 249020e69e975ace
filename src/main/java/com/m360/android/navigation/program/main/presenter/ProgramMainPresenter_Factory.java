/*
 * Gives Dagger a way to build the program page presenter. The constructor or create stores twelve
 * providers in final fields. get() resolves them and passes the results to newInstance, which
 * calls the presenter constructor with the arguments in the same order. newInstance can also be
 * called with ready values, which skips the providers entirely. The factory holds no state besides
 * the providers, so whether two presenters share an object depends only on how each provider is
 * scoped.
 */
package com.m360.android.navigation.program.main.presenter;

import com.m360.android.core.program.core.boundary.ProgramRepository;
import com.m360.android.core.program.core.interactor.GetRegistrationStateInteractor;
import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor;
import com.m360.android.core.program.core.interactor.LoadProgramUsersInteractor;
import com.m360.android.core.programregistration.core.interactor.CancelProgramRegistrationInteractor;
import com.m360.android.core.programregistration.core.interactor.RequestProgramRegistrationInteractor;
import com.m360.android.navigation.program.main.ProgramMainContract;
import com.m360.android.offline.download.core.ProgramDownloadInteractor;
import com.m360.mobile.design.ErrorUiModelMapper;
import com.m360.mobile.util.network.NetworkChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a ProgramMainPresenter from twelve providers; every provider is asked for a value on each get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramMainPresenter_Factory implements Factory<ProgramMainPresenter> {
  // Supplies the view the presenter will drive; ProgramActivity implements this contract, but
  // which instance arrives here is up to the provider's binding.
  private final Provider<ProgramMainContract.View> viewProvider;

  private final Provider<LoadDetailedSessionInteractor> loadDetailedSessionInteractorProvider;

  private final Provider<GetRegistrationStateInteractor> getRegistrationStateInteractorProvider;

  private final Provider<RequestProgramRegistrationInteractor> requestProgramRegistrationInteractorProvider;

  private final Provider<CancelProgramRegistrationInteractor> cancelProgramRegistrationInteractorProvider;

  // Passed to the presenter as is, next to the interactors, so the presenter can reach the
  // repository directly as well as through them.
  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<LoadProgramUsersInteractor> loadProgramUsersInteractorProvider;

  private final Provider<ProgramDownloadInteractor> programDownloadInteractorProvider;

  private final Provider<ProgramMainUiMapper> uiMapperProvider;

  private final Provider<NetworkChecker> networkCheckerProvider;

  private final Provider<ErrorUiModelMapper> errorUiModelMapperProvider;

  // The CoroutineScope handed to the presenter; how long it lives is decided by the provider's
  // binding, not by this factory.
  private final Provider<CoroutineScope> scopeProvider;

  // Only stores the providers, so building the factory creates none of the presenter's
  // dependencies; they are all created later, in get().
  public ProgramMainPresenter_Factory(Provider<ProgramMainContract.View> viewProvider,
      Provider<LoadDetailedSessionInteractor> loadDetailedSessionInteractorProvider,
      Provider<GetRegistrationStateInteractor> getRegistrationStateInteractorProvider,
      Provider<RequestProgramRegistrationInteractor> requestProgramRegistrationInteractorProvider,
      Provider<CancelProgramRegistrationInteractor> cancelProgramRegistrationInteractorProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<LoadProgramUsersInteractor> loadProgramUsersInteractorProvider,
      Provider<ProgramDownloadInteractor> programDownloadInteractorProvider,
      Provider<ProgramMainUiMapper> uiMapperProvider,
      Provider<NetworkChecker> networkCheckerProvider,
      Provider<ErrorUiModelMapper> errorUiModelMapperProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.viewProvider = viewProvider;
    this.loadDetailedSessionInteractorProvider = loadDetailedSessionInteractorProvider;
    this.getRegistrationStateInteractorProvider = getRegistrationStateInteractorProvider;
    this.requestProgramRegistrationInteractorProvider = requestProgramRegistrationInteractorProvider;
    this.cancelProgramRegistrationInteractorProvider = cancelProgramRegistrationInteractorProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.loadProgramUsersInteractorProvider = loadProgramUsersInteractorProvider;
    this.programDownloadInteractorProvider = programDownloadInteractorProvider;
    this.uiMapperProvider = uiMapperProvider;
    this.networkCheckerProvider = networkCheckerProvider;
    this.errorUiModelMapperProvider = errorUiModelMapperProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ProgramMainPresenter get() {
    // Providers are resolved left to right in constructor order, so one that throws stops the
    // build before the providers after it are called. Every parameter has a distinct type, so a
    // swapped argument would fail to compile rather than wire the presenter wrongly.
    return newInstance(viewProvider.get(), loadDetailedSessionInteractorProvider.get(), getRegistrationStateInteractorProvider.get(), requestProgramRegistrationInteractorProvider.get(), cancelProgramRegistrationInteractorProvider.get(), programRepositoryProvider.get(), loadProgramUsersInteractorProvider.get(), programDownloadInteractorProvider.get(), uiMapperProvider.get(), networkCheckerProvider.get(), errorUiModelMapperProvider.get(), scopeProvider.get());
  }

  // Equivalent to the constructor and does no checks, so a null provider shows up only when get()
  // dereferences it.
  public static ProgramMainPresenter_Factory create(Provider<ProgramMainContract.View> viewProvider,
      Provider<LoadDetailedSessionInteractor> loadDetailedSessionInteractorProvider,
      Provider<GetRegistrationStateInteractor> getRegistrationStateInteractorProvider,
      Provider<RequestProgramRegistrationInteractor> requestProgramRegistrationInteractorProvider,
      Provider<CancelProgramRegistrationInteractor> cancelProgramRegistrationInteractorProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<LoadProgramUsersInteractor> loadProgramUsersInteractorProvider,
      Provider<ProgramDownloadInteractor> programDownloadInteractorProvider,
      Provider<ProgramMainUiMapper> uiMapperProvider,
      Provider<NetworkChecker> networkCheckerProvider,
      Provider<ErrorUiModelMapper> errorUiModelMapperProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new ProgramMainPresenter_Factory(viewProvider, loadDetailedSessionInteractorProvider, getRegistrationStateInteractorProvider, requestProgramRegistrationInteractorProvider, cancelProgramRegistrationInteractorProvider, programRepositoryProvider, loadProgramUsersInteractorProvider, programDownloadInteractorProvider, uiMapperProvider, networkCheckerProvider, errorUiModelMapperProvider, scopeProvider);
  }

  // The single place where the presenter constructor is called. get() delegates here, and code
  // that already holds the dependencies can call it without any providers.
  public static ProgramMainPresenter newInstance(ProgramMainContract.View view,
      LoadDetailedSessionInteractor loadDetailedSessionInteractor,
      GetRegistrationStateInteractor getRegistrationStateInteractor,
      RequestProgramRegistrationInteractor requestProgramRegistrationInteractor,
      CancelProgramRegistrationInteractor cancelProgramRegistrationInteractor,
      ProgramRepository programRepository,
      LoadProgramUsersInteractor loadProgramUsersInteractor,
      ProgramDownloadInteractor programDownloadInteractor,
      ProgramMainUiMapper uiMapper,
      NetworkChecker networkChecker,
      ErrorUiModelMapper errorUiModelMapper,
      CoroutineScope scope) {
    return new ProgramMainPresenter(view, loadDetailedSessionInteractor, getRegistrationStateInteractor, requestProgramRegistrationInteractor, cancelProgramRegistrationInteractor, programRepository, loadProgramUsersInteractor, programDownloadInteractor, uiMapper, networkChecker, errorUiModelMapper, scope);
  }
}
