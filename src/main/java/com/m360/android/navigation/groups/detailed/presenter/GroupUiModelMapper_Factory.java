/*
 * Dagger factory for GroupUiModelMapper. The three providers are stored in constructor order, and
 * get() passes one value from each to newInstance, giving a new mapper on each call.
 */
package com.m360.android.navigation.groups.detailed.presenter;

import com.m360.android.core.group.ui.mapper.GroupUiModelMapperHelper;
import com.m360.mobile.richtext.RichTextParser;
import com.m360.mobile.util.network.UrlConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GroupUiModelMapper from its providers; every provider is asked for a value on each get(), so unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupUiModelMapper_Factory implements Factory<GroupUiModelMapper> {
  private final Provider<GroupUiModelMapperHelper> helperProvider;

  private final Provider<UrlConfigProvider> urlConfigProviderProvider;

  private final Provider<RichTextParser> richTextParserProvider;

  public GroupUiModelMapper_Factory(Provider<GroupUiModelMapperHelper> helperProvider,
      Provider<UrlConfigProvider> urlConfigProviderProvider,
      Provider<RichTextParser> richTextParserProvider) {
    this.helperProvider = helperProvider;
    this.urlConfigProviderProvider = urlConfigProviderProvider;
    this.richTextParserProvider = richTextParserProvider;
  }

  @Override
  public GroupUiModelMapper get() {
    // Arguments are passed by position as helper, url config provider and rich-text parser,
    // matching the Kotlin constructor; a change there must be repeated here and in newInstance.
    return newInstance(helperProvider.get(), urlConfigProviderProvider.get(), richTextParserProvider.get());
  }

  // Static form of the constructor; the providers are only stored until get().
  public static GroupUiModelMapper_Factory create(Provider<GroupUiModelMapperHelper> helperProvider,
      Provider<UrlConfigProvider> urlConfigProviderProvider,
      Provider<RichTextParser> richTextParserProvider) {
    return new GroupUiModelMapper_Factory(helperProvider, urlConfigProviderProvider, richTextParserProvider);
  }

  // Builds a mapper from values already at hand, without going through the providers.
  public static GroupUiModelMapper newInstance(GroupUiModelMapperHelper helper, UrlConfigProvider urlConfigProvider, RichTextParser richTextParser) {
    return new GroupUiModelMapper(helper, urlConfigProvider, richTextParser);
  }
}
