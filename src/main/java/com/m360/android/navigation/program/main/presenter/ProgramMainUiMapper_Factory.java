/*
 * Gives Dagger a way to build ProgramMainUiMapper. The constructor or create stores seven
 * providers. get() resolves them in declaration order and passes the results to newInstance, which
 * calls the mapper's injected constructor. newInstance can also be called on its own with ready
 * values, skipping the providers.
 */
package com.m360.android.navigation.program.main.presenter;

import com.m360.android.core.resources.data.ResourcesRepository;
import com.m360.android.core.training.ui.mapper.TrainingUiModelMapperHelper;
import com.m360.mobile.media.ui.image.MediaThumbnailFactory;
import com.m360.mobile.program.ui.image.ProgramImageFactory;
import com.m360.mobile.richtext.RichTextParser;
import com.m360.mobile.user.ui.image.UserImageFactory;
import com.m360.mobile.util.network.UrlConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ProgramMainUiMapper from its providers; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramMainUiMapper_Factory implements Factory<ProgramMainUiMapper> {
  // Each field feeds the matching constructor parameter. The mapper keeps the resolved values for
  // its whole life, so each provider is asked once per mapper, not once per map call.
  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  private final Provider<ProgramImageFactory> programImageFactoryProvider;

  private final Provider<UserImageFactory> userImageFactoryProvider;

  private final Provider<MediaThumbnailFactory> mediaThumbnailFactoryProvider;

  private final Provider<TrainingUiModelMapperHelper> trainingUiModelMapperHelperProvider;

  private final Provider<RichTextParser> richTextParserProvider;

  // The mapper reads urlConfig from the resolved object during each map call that has a
  // description, so the URL is read at mapping time, not at construction.
  private final Provider<UrlConfigProvider> urlConfigProviderProvider;

  // Stores providers only; no dependency is created until get().
  public ProgramMainUiMapper_Factory(Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<ProgramImageFactory> programImageFactoryProvider,
      Provider<UserImageFactory> userImageFactoryProvider,
      Provider<MediaThumbnailFactory> mediaThumbnailFactoryProvider,
      Provider<TrainingUiModelMapperHelper> trainingUiModelMapperHelperProvider,
      Provider<RichTextParser> richTextParserProvider,
      Provider<UrlConfigProvider> urlConfigProviderProvider) {
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
    this.programImageFactoryProvider = programImageFactoryProvider;
    this.userImageFactoryProvider = userImageFactoryProvider;
    this.mediaThumbnailFactoryProvider = mediaThumbnailFactoryProvider;
    this.trainingUiModelMapperHelperProvider = trainingUiModelMapperHelperProvider;
    this.richTextParserProvider = richTextParserProvider;
    this.urlConfigProviderProvider = urlConfigProviderProvider;
  }

  @Override
  public ProgramMainUiMapper get() {
    // A provider that throws aborts the build before the providers after it are called. All
    // parameter types are distinct, so a swapped argument would not compile.
    return newInstance(resourcesRepositoryProvider.get(), programImageFactoryProvider.get(), userImageFactoryProvider.get(), mediaThumbnailFactoryProvider.get(), trainingUiModelMapperHelperProvider.get(), richTextParserProvider.get(), urlConfigProviderProvider.get());
  }

  // Same as the constructor, with no checks; a null provider fails only when get() calls it.
  public static ProgramMainUiMapper_Factory create(Provider<ResourcesRepository> resourcesRepositoryProvider,
      Provider<ProgramImageFactory> programImageFactoryProvider,
      Provider<UserImageFactory> userImageFactoryProvider,
      Provider<MediaThumbnailFactory> mediaThumbnailFactoryProvider,
      Provider<TrainingUiModelMapperHelper> trainingUiModelMapperHelperProvider,
      Provider<RichTextParser> richTextParserProvider,
      Provider<UrlConfigProvider> urlConfigProviderProvider) {
    return new ProgramMainUiMapper_Factory(resourcesRepositoryProvider, programImageFactoryProvider, userImageFactoryProvider, mediaThumbnailFactoryProvider, trainingUiModelMapperHelperProvider, richTextParserProvider, urlConfigProviderProvider);
  }

  // Argument order matches the mapper constructor exactly; get() delegates here.
  public static ProgramMainUiMapper newInstance(ResourcesRepository resourcesRepository,
      ProgramImageFactory programImageFactory, UserImageFactory userImageFactory,
      MediaThumbnailFactory mediaThumbnailFactory,
      TrainingUiModelMapperHelper trainingUiModelMapperHelper, RichTextParser richTextParser,
      UrlConfigProvider urlConfigProvider) {
    return new ProgramMainUiMapper(resourcesRepository, programImageFactory, userImageFactory, mediaThumbnailFactory, trainingUiModelMapperHelper, richTextParser, urlConfigProvider);
  }
}
