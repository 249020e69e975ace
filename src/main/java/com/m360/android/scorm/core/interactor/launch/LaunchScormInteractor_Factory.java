/*
 * Builds LaunchScormInteractor instances for Dagger from eleven providers, one per constructor
 * parameter. The constructor and create only store the providers, and nothing is resolved until
 * get. get calls every provider's get once and hands the results to newInstance, which is where
 * the interactor's constructor is called. newInstance can also be called directly with ready
 * objects, skipping the providers entirely.
 */
package com.m360.android.scorm.core.interactor.launch;

import com.m360.android.scorm.core.boundary.ScormRepository;
import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.attempt.core.boundary.AttemptRepository;
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository;
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater;
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser;
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptStarter;
import com.m360.mobile.scorm.core.boundary.ScormAttemptRepository;
import com.m360.mobile.scorm.core.boundary.ScormAttemptTemplateRepository;
import com.m360.mobile.user.core.boundary.UserRepository;
import com.m360.mobile.util.LocaleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LaunchScormInteractor_Factory implements Factory<LaunchScormInteractor> {
  // Each field holds a provider rather than an instance, so a dependency is looked up on every get
  // call. Whether repeated calls yield the same object is up to that provider.
  private final Provider<ScormRepository> scormRepositoryProvider;

  private final Provider<ScormAttemptRepository> scormAttemptRepositoryProvider;

  private final Provider<ScormAttemptTemplateRepository> scormAttemptTemplateRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AttemptRepository> attemptRepositoryProvider;

  private final Provider<LocaleRepository> localeRepositoryProvider;

  private final Provider<PlayerAttemptStarter> playerAttemptStarterProvider;

  private final Provider<PlayerAttemptCloser> playerAttemptCloserProvider;

  private final Provider<CoursePlayerRepository> coursePlayerRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<Heartbeater> heartbeaterProvider;

  // Only stores the providers, so building the factory performs no lookups. A null provider is not
  // checked here and fails only when get dereferences it.
  public LaunchScormInteractor_Factory(Provider<ScormRepository> scormRepositoryProvider,
      Provider<ScormAttemptRepository> scormAttemptRepositoryProvider,
      Provider<ScormAttemptTemplateRepository> scormAttemptTemplateRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AttemptRepository> attemptRepositoryProvider,
      Provider<LocaleRepository> localeRepositoryProvider,
      Provider<PlayerAttemptStarter> playerAttemptStarterProvider,
      Provider<PlayerAttemptCloser> playerAttemptCloserProvider,
      Provider<CoursePlayerRepository> coursePlayerRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Heartbeater> heartbeaterProvider) {
    this.scormRepositoryProvider = scormRepositoryProvider;
    this.scormAttemptRepositoryProvider = scormAttemptRepositoryProvider;
    this.scormAttemptTemplateRepositoryProvider = scormAttemptTemplateRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.attemptRepositoryProvider = attemptRepositoryProvider;
    this.localeRepositoryProvider = localeRepositoryProvider;
    this.playerAttemptStarterProvider = playerAttemptStarterProvider;
    this.playerAttemptCloserProvider = playerAttemptCloserProvider;
    this.coursePlayerRepositoryProvider = coursePlayerRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.heartbeaterProvider = heartbeaterProvider;
  }

  @Override
  public LaunchScormInteractor get() {
    // Providers are resolved left to right in constructor order. If one throws, the providers
    // after it are not called and no interactor is built. Each successful call returns a new
    // LaunchScormInteractor.
    return newInstance(scormRepositoryProvider.get(), scormAttemptRepositoryProvider.get(), scormAttemptTemplateRepositoryProvider.get(), accountRepositoryProvider.get(), attemptRepositoryProvider.get(), localeRepositoryProvider.get(), playerAttemptStarterProvider.get(), playerAttemptCloserProvider.get(), coursePlayerRepositoryProvider.get(), userRepositoryProvider.get(), heartbeaterProvider.get());
  }

  // Forwards its arguments positionally to the constructor. The eleven parameter types are all
  // distinct, so an order mismatch here fails to compile instead of silently swapping
  // dependencies.
  public static LaunchScormInteractor_Factory create(
      Provider<ScormRepository> scormRepositoryProvider,
      Provider<ScormAttemptRepository> scormAttemptRepositoryProvider,
      Provider<ScormAttemptTemplateRepository> scormAttemptTemplateRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AttemptRepository> attemptRepositoryProvider,
      Provider<LocaleRepository> localeRepositoryProvider,
      Provider<PlayerAttemptStarter> playerAttemptStarterProvider,
      Provider<PlayerAttemptCloser> playerAttemptCloserProvider,
      Provider<CoursePlayerRepository> coursePlayerRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<Heartbeater> heartbeaterProvider) {
    return new LaunchScormInteractor_Factory(scormRepositoryProvider, scormAttemptRepositoryProvider, scormAttemptTemplateRepositoryProvider, accountRepositoryProvider, attemptRepositoryProvider, localeRepositoryProvider, playerAttemptStarterProvider, playerAttemptCloserProvider, coursePlayerRepositoryProvider, userRepositoryProvider, heartbeaterProvider);
  }

  // This is the one place the interactor's constructor is called. A change to
  // LaunchScormInteractor's parameters needs matching changes here, in get, in the fields, in the
  // constructor and in create. The positional order must follow the interactor's constructor.
  public static LaunchScormInteractor newInstance(ScormRepository scormRepository,
      ScormAttemptRepository scormAttemptRepository,
      ScormAttemptTemplateRepository scormAttemptTemplateRepository,
      AccountRepository accountRepository, AttemptRepository attemptRepository,
      LocaleRepository localeRepository, PlayerAttemptStarter playerAttemptStarter,
      PlayerAttemptCloser playerAttemptCloser, CoursePlayerRepository coursePlayerRepository,
      UserRepository userRepository, Heartbeater heartbeater) {
    return new LaunchScormInteractor(scormRepository, scormAttemptRepository, scormAttemptTemplateRepository, accountRepository, attemptRepository, localeRepository, playerAttemptStarter, playerAttemptCloser, coursePlayerRepository, userRepository, heartbeater);
  }
}
