/*
 * Makes KoinToDaggerModule's richTextUiModelMapper() available to Dagger as a Factory of
 * RichTextUiModelMapper.
 */
package com.m360.android.di;

import com.m360.mobile.richtext.RichTextUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for RichTextUiModelMapper; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_RichTextUiModelMapperFactory implements Factory<RichTextUiModelMapper> {
  @Override
  public RichTextUiModelMapper get() {
    // Delegating here keeps Dagger's get() and direct static callers on the same checked path.
    return richTextUiModelMapper();
  }

  public static KoinToDaggerModule_RichTextUiModelMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RichTextUiModelMapper richTextUiModelMapper() {
    // The module's result is returned unchanged, unless it is null, in which case Dagger's check
    // throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.richTextUiModelMapper());
  }

  private static final class InstanceHolder {
    /**
     * The JVM creates this one instance when create() first reads the holder, and never creates a
     * second one.
     */
    private static final KoinToDaggerModule_RichTextUiModelMapperFactory INSTANCE = new KoinToDaggerModule_RichTextUiModelMapperFactory();
  }
}
