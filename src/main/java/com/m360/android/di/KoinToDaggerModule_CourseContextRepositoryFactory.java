/*
 * Bridges CourseContextRepository into the Dagger graph: the component may call create() to obtain
 * the factory or call the static courseContextRepository() directly, and both end in the same
 * module lookup.
 */
package com.m360.android.di;

import com.m360.mobile.attempt.data.CourseContextRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for CourseContextRepository; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_CourseContextRepositoryFactory implements Factory<CourseContextRepository> {
  @Override
  public CourseContextRepository get() {
    return courseContextRepository();
  }

  public static KoinToDaggerModule_CourseContextRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CourseContextRepository courseContextRepository() {
    // Null is not let through: checkNotNullFromProvides throws NullPointerException rather than
    // injecting it.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.courseContextRepository());
  }

  private static final class InstanceHolder {
    /**
     * Initialized lazily, once.
     */
    private static final KoinToDaggerModule_CourseContextRepositoryFactory INSTANCE = new KoinToDaggerModule_CourseContextRepositoryFactory();
  }
}
