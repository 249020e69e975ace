/*
 * Supplies ErrorUiModelMapper to the Dagger graph through the companion's unscoped provider, so
 * every injection point receives a separate mapper.
 */
package com.m360.android.di;

import com.m360.mobile.design.ErrorUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for ErrorUiModelMapper; each get() builds a new mapper.
 */
public final class ApplicationModule_Companion_ProvideErrorUiModelMapperFactory implements Factory<ErrorUiModelMapper> {
  @Override
  public ErrorUiModelMapper get() {
    return provideErrorUiModelMapper();
  }

  public static ApplicationModule_Companion_ProvideErrorUiModelMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ErrorUiModelMapper provideErrorUiModelMapper() {
    // checkNotNullFromProvides throws NullPointerException if the provider ever returns null.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.Companion.provideErrorUiModelMapper());
  }

  private static final class InstanceHolder {
    /**
     * Built on the first create() call by JVM class initialization, which also makes that creation
     * thread-safe.
     */
    private static final ApplicationModule_Companion_ProvideErrorUiModelMapperFactory INSTANCE = new ApplicationModule_Companion_ProvideErrorUiModelMapperFactory();
  }
}
