/*
 * Supplies CourseDownloadInteractor instances to Dagger by taking an AndroidDownloadCenter and a
 * CourseContextRepository from two providers and passing them to the interactor's constructor.
 * create stores the providers once. Each get then resolves both providers and builds a new
 * interactor through newInstance. Callers that already hold both dependencies can call newInstance
 * directly.
 */
package com.m360.android.offline.download.core;

import com.m360.android.offline.download.AndroidDownloadCenter;
import com.m360.mobile.attempt.data.CourseContextRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseDownloadInteractor_Factory implements Factory<CourseDownloadInteractor> {
  private final Provider<AndroidDownloadCenter> downloadCenterProvider;

  private final Provider<CourseContextRepository> courseContextRepositoryProvider;

  public CourseDownloadInteractor_Factory(Provider<AndroidDownloadCenter> downloadCenterProvider,
      Provider<CourseContextRepository> courseContextRepositoryProvider) {
    this.downloadCenterProvider = downloadCenterProvider;
    this.courseContextRepositoryProvider = courseContextRepositoryProvider;
  }

  /**
   * Resolves both providers on every call, so the interactor is new each time. Whether the two
   * dependencies are shared between interactors depends on how those providers are scoped.
   */
  @Override
  public CourseDownloadInteractor get() {
    return newInstance(downloadCenterProvider.get(), courseContextRepositoryProvider.get());
  }

  public static CourseDownloadInteractor_Factory create(
      Provider<AndroidDownloadCenter> downloadCenterProvider,
      Provider<CourseContextRepository> courseContextRepositoryProvider) {
    return new CourseDownloadInteractor_Factory(downloadCenterProvider, courseContextRepositoryProvider);
  }

  /**
   * Skips the providers entirely. Arguments are handed to the constructor as given, so this is the
   * single place to change if the constructor's parameters change.
   */
  public static CourseDownloadInteractor newInstance(AndroidDownloadCenter downloadCenter,
      CourseContextRepository courseContextRepository) {
    return new CourseDownloadInteractor(downloadCenter, courseContextRepository);
  }
}
