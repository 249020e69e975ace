package com.m360.android.di;

import com.m360.mobile.richtext.RichTextParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for RichTextParser; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_RichTextParserFactory implements Factory<RichTextParser> {
  @Override
  public RichTextParser get() {
    return richTextParser();
  }

  public static KoinToDaggerModule_RichTextParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RichTextParser richTextParser() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.richTextParser());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_RichTextParserFactory INSTANCE = new KoinToDaggerModule_RichTextParserFactory();
  }
}
