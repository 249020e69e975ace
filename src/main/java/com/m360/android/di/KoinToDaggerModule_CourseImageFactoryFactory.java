/*
 * Makes CourseImageFactory injectable through Dagger by forwarding every request to
 * KoinToDaggerModule; no instance is retained here, so any scoping comes from the component.
 */
package com.m360.android.di;

import com.m360.mobile.course.ui.image.CourseImageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for CourseImageFactory; one shared factory object serves every request, and each get()
 * asks Koin again.
 */
public final class KoinToDaggerModule_CourseImageFactoryFactory implements Factory<CourseImageFactory> {
  @Override
  public CourseImageFactory get() {
    return courseImageFactory();
  }

  public static KoinToDaggerModule_CourseImageFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CourseImageFactory courseImageFactory() {
    // Throws NullPointerException via checkNotNullFromProvides when the module returns null.
    return Preconditions.checkNotNullFromProvides(KoinToDaggerModule.INSTANCE.courseImageFactory());
  }

  private static final class InstanceHolder {
    /**
     * Created on first use of InstanceHolder.
     */
    private static final KoinToDaggerModule_CourseImageFactoryFactory INSTANCE = new KoinToDaggerModule_CourseImageFactoryFactory();
  }
}
