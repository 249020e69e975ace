/*
 * Bridges KoinToDaggerModule's richTextViewOnClickListener() into Dagger, which lets Dagger-built
 * code receive a RichTextView.OnClickListener.
 */
package com.m360.android.di;

import com.m360.android.richtext.RichTextView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for RichTextView.OnClickListener; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_RichTextViewOnClickListenerFactory implements Factory<RichTextView.OnClickListener> {
  @Override
  public RichTextView.OnClickListener get() {
    // Every get() call goes back to the module through the static method; this factory keeps no
    // result of its own.
    return richTextViewOnClickListener();
  }

  public static KoinToDaggerModule_RichTextViewOnClickListenerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RichTextView.OnClickListener richTextViewOnClickListener() {
    // If the module hands back null, Dagger's check throws a NullPointerException here instead of
    // letting a null listener through.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.richTextViewOnClickListener());
  }

  private static final class InstanceHolder {
    /**
     * Lazily built singleton: loading the holder class on the first create() call creates the
     * instance exactly once.
     */
    private static final KoinToDaggerModule_RichTextViewOnClickListenerFactory INSTANCE = new KoinToDaggerModule_RichTextViewOnClickListenerFactory();
  }
}
