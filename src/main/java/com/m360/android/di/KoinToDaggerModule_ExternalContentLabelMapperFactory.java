/*
 * Connects ExternalContentLabelMapper from the KoinToDaggerModule object to Dagger consumers; the
 * factory holds no fields, so sharing its one instance carries no per-request state.
 */
package com.m360.android.di;

import com.m360.mobile.course.ui.mapper.ExternalContentLabelMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for ExternalContentLabelMapper; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_ExternalContentLabelMapperFactory implements Factory<ExternalContentLabelMapper> {
  @Override
  public ExternalContentLabelMapper get() {
    return externalContentLabelMapper();
  }

  public static KoinToDaggerModule_ExternalContentLabelMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExternalContentLabelMapper externalContentLabelMapper() {
    // Returns whatever the module supplies, provided it is not null; null raises
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.externalContentLabelMapper());
  }

  private static final class InstanceHolder {
    /**
     * Built on first access through class initialization.
     */
    private static final KoinToDaggerModule_ExternalContentLabelMapperFactory INSTANCE = new KoinToDaggerModule_ExternalContentLabelMapperFactory();
  }
}
