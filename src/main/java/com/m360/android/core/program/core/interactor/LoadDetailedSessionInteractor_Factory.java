/*
 * Dagger factory that assembles LoadDetailedSessionInteractor from nine providers: six
 * repositories, the two helpers LoadSessionStatus and LoadRegistrationState, and the locale
 * repository. The constructor and create() keep the providers without calling them. get() resolves
 * all nine in constructor order and hands them to newInstance(), which calls the interactor's
 * constructor. The interactor's constructor is internal in Kotlin, and newInstance() is the path
 * this class offers to outside callers that already hold the nine values.
 */
package com.m360.android.core.program.core.interactor;

import com.m360.android.core.program.core.boundary.ProgramRepository;
import com.m360.android.core.program.core.interactor.util.LoadRegistrationState;
import com.m360.android.core.program.core.interactor.util.LoadSessionStatus;
import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.attempt.core.boundary.AttemptRepository;
import com.m360.mobile.course.core.boundary.CourseRepository;
import com.m360.mobile.media.core.boundary.MediaRepository;
import com.m360.mobile.user.core.boundary.UserRepository;
import com.m360.mobile.util.LocaleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LoadDetailedSessionInteractor from its providers; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoadDetailedSessionInteractor_Factory implements Factory<LoadDetailedSessionInteractor> {
  // Each of the nine providers below is stored as given and only read inside get().
  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<CourseRepository> courseRepositoryProvider;

  private final Provider<MediaRepository> mediaRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AttemptRepository> attemptRepositoryProvider;

  private final Provider<LoadSessionStatus> loadSessionStatusProvider;

  // The same LoadRegistrationState type is also injected into GetRegistrationStateInteractor.
  // Whether both receive one shared object depends on its scope, not on this factory.
  private final Provider<LoadRegistrationState> loadRegistrationStateProvider;

  // Supplies the content language that the interactor copies into every result it builds.
  private final Provider<LocaleRepository> localeRepositoryProvider;

  // Parameters are in the interactor's constructor order. Adding a dependency to the interactor
  // means adding it here, in create(), in get() and in newInstance(), at the same position.
  public LoadDetailedSessionInteractor_Factory(Provider<ProgramRepository> programRepositoryProvider,
      Provider<CourseRepository> courseRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AttemptRepository> attemptRepositoryProvider,
      Provider<LoadSessionStatus> loadSessionStatusProvider,
      Provider<LoadRegistrationState> loadRegistrationStateProvider,
      Provider<LocaleRepository> localeRepositoryProvider) {
    this.programRepositoryProvider = programRepositoryProvider;
    this.courseRepositoryProvider = courseRepositoryProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.attemptRepositoryProvider = attemptRepositoryProvider;
    this.loadSessionStatusProvider = loadSessionStatusProvider;
    this.loadRegistrationStateProvider = loadRegistrationStateProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
  }

  @Override
  public LoadDetailedSessionInteractor get() {
    // All nine providers are asked, one after another, on every call, even though the interactor
    // may later skip some of them, such as the status helper for an unregistered user.
    return newInstance(programRepositoryProvider.get(), courseRepositoryProvider.get(), mediaRepositoryProvider.get(), userRepositoryProvider.get(), accountRepositoryProvider.get(), attemptRepositoryProvider.get(), loadSessionStatusProvider.get(), loadRegistrationStateProvider.get(), localeRepositoryProvider.get());
  }

  // Static entry point that only wraps the nine providers. No dependency is created until get().
  public static LoadDetailedSessionInteractor_Factory create(Provider<ProgramRepository> programRepositoryProvider,
      Provider<CourseRepository> courseRepositoryProvider,
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AttemptRepository> attemptRepositoryProvider,
      Provider<LoadSessionStatus> loadSessionStatusProvider,
      Provider<LoadRegistrationState> loadRegistrationStateProvider,
      Provider<LocaleRepository> localeRepositoryProvider) {
    return new LoadDetailedSessionInteractor_Factory(programRepositoryProvider, courseRepositoryProvider, mediaRepositoryProvider, userRepositoryProvider, accountRepositoryProvider, attemptRepositoryProvider, loadSessionStatusProvider, loadRegistrationStateProvider, localeRepositoryProvider);
  }

  // Calls the constructor with the nine values in the same order as get() passes them.
  public static LoadDetailedSessionInteractor newInstance(ProgramRepository programRepository, CourseRepository courseRepository, MediaRepository mediaRepository, UserRepository userRepository, AccountRepository accountRepository, AttemptRepository attemptRepository, LoadSessionStatus loadSessionStatus, LoadRegistrationState loadRegistrationState, LocaleRepository localeRepository) {
    return new LoadDetailedSessionInteractor(programRepository, courseRepository, mediaRepository, userRepository, accountRepository, attemptRepository, loadSessionStatus, loadRegistrationState, localeRepository);
  }
}
