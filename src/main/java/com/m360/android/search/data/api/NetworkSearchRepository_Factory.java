/*
 * Creates NetworkSearchRepository objects for Dagger from six providers, covering the search API,
 * the account, program, path and user repositories, and the results mapper. The constructor or
 * create stores the providers and leaves them untouched until get. get asks each provider for a
 * value in parameter order and passes the six results to newInstance. newInstance is the only
 * place the repository's constructor is called, and it can be used directly with existing objects.
 */
package com.m360.android.search.data.api;

import com.m360.android.core.program.core.boundary.ProgramRepository;
import com.m360.android.search.data.api.mapper.SearchResultsMapper;
import com.m360.mobile.account.core.boundary.AccountRepository;
import com.m360.mobile.path.core.boundary.PathRepository;
import com.m360.mobile.search.data.api.SearchApi;
import com.m360.mobile.user.core.boundary.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"UnusedVariable", "UnnecessaryLocalVariable"})
public final class NetworkSearchRepository_Factory implements Factory<NetworkSearchRepository> {
  // Providers rather than instances are kept, so dependencies are fetched on each get call and not
  // when the factory is built.
  private final Provider<SearchApi> apiProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<PathRepository> pathRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SearchResultsMapper> resultsMapperProvider;

  public NetworkSearchRepository_Factory(Provider<SearchApi> apiProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<PathRepository> pathRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SearchResultsMapper> resultsMapperProvider) {
    this.apiProvider = apiProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.pathRepositoryProvider = pathRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.resultsMapperProvider = resultsMapperProvider;
  }

  @Override
  public NetworkSearchRepository get() {
    // Every call returns a new NetworkSearchRepository. If any provider throws, the providers
    // after it are not called.
    return newInstance(apiProvider.get(), accountRepositoryProvider.get(), programRepositoryProvider.get(), pathRepositoryProvider.get(), userRepositoryProvider.get(), resultsMapperProvider.get());
  }

  public static NetworkSearchRepository_Factory create(Provider<SearchApi> apiProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<PathRepository> pathRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SearchResultsMapper> resultsMapperProvider) {
    return new NetworkSearchRepository_Factory(apiProvider, accountRepositoryProvider, programRepositoryProvider, pathRepositoryProvider, userRepositoryProvider, resultsMapperProvider);
  }

  // Arguments are passed positionally. The six parameter types differ, so a wrong order fails to
  // compile instead of mixing up dependencies.
  public static NetworkSearchRepository newInstance(SearchApi api,
      AccountRepository accountRepository, ProgramRepository programRepository,
      PathRepository pathRepository, UserRepository userRepository,
      SearchResultsMapper resultsMapper) {
    return new NetworkSearchRepository(api, accountRepository, programRepository, pathRepository, userRepository, resultsMapper);
  }
}
