/*
 * A Dagger factory for TrainingUiModelMapperHelper. Six providers are stored on construction and
 * queried only when get() runs: the resources repository, the course, program, path and user image
 * factories, and the external content label mapper. get() takes one value from each in field order
 * and forwards them to newInstance. newInstance calls the helper's constructor with the same
 * argument order, so the factory and the helper share one parameter list.
 */
package com.m360.android.core.training.ui.mapper;

import com.m360.android.core.resources.data.ResourcesRepository;
import com.m360.mobile.course.ui.image.CourseImageFactory;
import com.m360.mobile.course.ui.mapper.ExternalContentLabelMapper;
import com.m360.mobile.path.ui.image.PathImageFactory;
import com.m360.mobile.program.ui.image.ProgramImageFactory;
import com.m360.mobile.user.ui.image.UserImageFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TrainingUiModelMapperHelper from its providers; every provider is asked for a value on each get(), so
 * unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrainingUiModelMapperHelper_Factory implements Factory<TrainingUiModelMapperHelper> {
  // Each provider field mirrors one constructor parameter. The six types are all distinct, so if
  // the order here, in create or in newInstance drifts from the helper's constructor, compilation
  // fails instead of values being silently swapped.
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private final Provider<CourseImageFactory> courseImageFactoryProvider;

  private final Provider<ProgramImageFactory> programImageFactoryProvider;

  private final Provider<PathImageFactory> pathImageFactoryProvider;

  private final Provider<UserImageFactory> userImageFactoryProvider;

  private final Provider<ExternalContentLabelMapper> externalContentLabelMapperProvider;

  // Only stores the providers; nothing is resolved until get() is called.
  public TrainingUiModelMapperHelper_Factory(Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<CourseImageFactory> courseImageFactoryProvider,
      Provider<ProgramImageFactory> programImageFactoryProvider,
      Provider<PathImageFactory> pathImageFactoryProvider,
      Provider<UserImageFactory> userImageFactoryProvider,
      Provider<ExternalContentLabelMapper> externalContentLabelMapperProvider) {
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.courseImageFactoryProvider = courseImageFactoryProvider;
    this.programImageFactoryProvider = programImageFactoryProvider;
    this.pathImageFactoryProvider = pathImageFactoryProvider;
    this.userImageFactoryProvider = userImageFactoryProvider;
    this.externalContentLabelMapperProvider = externalContentLabelMapperProvider;
  }

  @Override
  public TrainingUiModelMapperHelper get() {
    // All six values are pulled on every call, in field order. If a later provider throws, the
    // values already obtained are dropped and no helper is built.
    return newInstance(resourcesRepositoryProvider.get(), courseImageFactoryProvider.get(), programImageFactoryProvider.get(), pathImageFactoryProvider.get(), userImageFactoryProvider.get(), externalContentLabelMapperProvider.get());
  }

  // A static creator whose parameter list matches the constructor one to one.
  public static TrainingUiModelMapperHelper_Factory create(Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<CourseImageFactory> courseImageFactoryProvider,
      Provider<ProgramImageFactory> programImageFactoryProvider,
      Provider<PathImageFactory> pathImageFactoryProvider,
      Provider<UserImageFactory> userImageFactoryProvider,
      Provider<ExternalContentLabelMapper> externalContentLabelMapperProvider) {
    return new TrainingUiModelMapperHelper_Factory(resourcesRepositoryProvider, courseImageFactoryProvider, programImageFactoryProvider, pathImageFactoryProvider, userImageFactoryProvider, externalContentLabelMapperProvider);
  }

  // Builds directly from resolved values; get() also goes through here, so there is a single call
  // site for the helper's constructor.
  public static TrainingUiModelMapperHelper newInstance(ResourcesRepository resourcesRepository, CourseImageFactory courseImageFactory, ProgramImageFactory programImageFactory, PathImageFactory pathImageFactory, UserImageFactory userImageFactory, ExternalContentLabelMapper externalContentLabelMapper) {
    return new TrainingUiModelMapperHelper(resourcesRepository, courseImageFactory, programImageFactory, pathImageFactory, userImageFactory, externalContentLabelMapper);
  }
}
