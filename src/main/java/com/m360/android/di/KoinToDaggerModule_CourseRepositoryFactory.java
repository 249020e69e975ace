package com.m360.android.di;

import com.m360.mobile.course.core.boundary.CourseRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for CourseRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_CourseRepositoryFactory implements Factory<CourseRepository> {
  @Override
  public CourseRepository get() {
    return courseRepository();
  }

  public static KoinToDaggerModule_CourseRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CourseRepository courseRepository() {
    // Rejects a null return from the module method so the binding is never injected as null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.courseRepository());
  }

  private static final class InstanceHolder {
    private static final KoinToDaggerModule_CourseRepositoryFactory INSTANCE = new KoinToDaggerModule_CourseRepositoryFactory();
  }
}
