/*
 * Hands Dagger the CourseUiModelMapper held on the Koin side; get() defers to the static method so
 * both entry points share one null-checked path.
 */
package com.m360.android.di;

import com.m360.mobile.player.course.ui.CourseUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for CourseUiModelMapper; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_CourseUiModelMapperFactory implements Factory<CourseUiModelMapper> {
  @Override
  public CourseUiModelMapper get() {
    return courseUiModelMapper();
  }

  public static KoinToDaggerModule_CourseUiModelMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CourseUiModelMapper courseUiModelMapper() {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException at
    // injection time.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.courseUiModelMapper());
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization makes this lazy and thread-safe.
     */
    private static final KoinToDaggerModule_CourseUiModelMapperFactory INSTANCE = new KoinToDaggerModule_CourseUiModelMapperFactory();
  }
}
