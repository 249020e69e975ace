/*
 * Supplies SearchMainUiModelMapper objects to Dagger, each made from one training mapper and one
 * activity mapper. The constructor only stores the two providers. Each get() then takes a value
 * from each provider, the training mapper first, and passes both to newInstance, which callers can
 * also use directly without providers.
 */
package com.m360.android.search.ui.main.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchMainUiModelMapper_Factory implements Factory<SearchMainUiModelMapper> {
  private final Provider<TrainingUiModelMapper> trainingMapperProvider;

  private final Provider<ActivityUiModelMapper> activitiesMapperProvider;

  public SearchMainUiModelMapper_Factory(Provider<TrainingUiModelMapper> trainingMapperProvider,
      Provider<ActivityUiModelMapper> activitiesMapperProvider) {
    this.trainingMapperProvider = trainingMapperProvider;
    this.activitiesMapperProvider = activitiesMapperProvider;
  }

  @Override
  public SearchMainUiModelMapper get() {
    // Nothing is cached here, so each call builds a new mapper from whatever the providers return
    // at that moment.
    return newInstance(trainingMapperProvider.get(), activitiesMapperProvider.get());
  }

  public static SearchMainUiModelMapper_Factory create(
      Provider<TrainingUiModelMapper> trainingMapperProvider,
      Provider<ActivityUiModelMapper> activitiesMapperProvider) {
    return new SearchMainUiModelMapper_Factory(trainingMapperProvider, activitiesMapperProvider);
  }

  public static SearchMainUiModelMapper newInstance(TrainingUiModelMapper trainingMapper,
      ActivityUiModelMapper activitiesMapper) {
    return new SearchMainUiModelMapper(trainingMapper, activitiesMapper);
  }
}
