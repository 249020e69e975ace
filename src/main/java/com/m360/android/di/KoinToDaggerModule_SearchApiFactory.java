package com.m360.android.di;

import com.m360.mobile.search.data.api.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for SearchApi; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_SearchApiFactory implements Factory<SearchApi> {
  @Override
  public SearchApi get() {
    return searchApi();
  }

  public static KoinToDaggerModule_SearchApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchApi searchApi() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.searchApi());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_SearchApiFactory INSTANCE = new KoinToDaggerModule_SearchApiFactory();
  }
}
