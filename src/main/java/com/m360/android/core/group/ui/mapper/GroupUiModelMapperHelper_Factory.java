/*
 * Dagger factory that builds GroupUiModelMapperHelper instances from two image factory providers
 * and a resources provider. The constructor and create() only keep the providers. get() reads one
 * value from each and passes them to newInstance(), which calls the helper's constructor.
 * newInstance() can also be called on its own with ready-made values.
 */
package com.m360.android.core.group.ui.mapper;

import com.m360.android.core.resources.data.ResourcesRepository;
import com.m360.mobile.group.ui.image.GroupImageFactory;
import com.m360.mobile.user.ui.image.UserImageFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a GroupUiModelMapperHelper from its providers; every provider is asked for a value on each get(), so
 * unscoped dependencies are new for every instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GroupUiModelMapperHelper_Factory implements Factory<GroupUiModelMapperHelper> {
  // Stored for the factory's lifetime and not called until get().
  private final Provider<GroupImageFactory> groupImageFactoryProvider;

  private final Provider<UserImageFactory> userImageFactoryProvider;

  private final Provider<ResourcesRepository> resourcesRepositoryProvider;

  public GroupUiModelMapperHelper_Factory(Provider<GroupImageFactory> groupImageFactoryProvider,
      Provider<UserImageFactory> userImageFactoryProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider) {
    this.groupImageFactoryProvider = groupImageFactoryProvider;
    this.userImageFactoryProvider = userImageFactoryProvider;
    this.resourcesRepositoryProvider = resourcesRepositoryProvider;
  }

  @Override
  public GroupUiModelMapperHelper get() {
    // Values are taken in constructor order: group images, user images, then resources. Each get()
    // asks every provider again.
    return newInstance(groupImageFactoryProvider.get(), userImageFactoryProvider.get(), resourcesRepositoryProvider.get());
  }

  // Static entry point that only wraps the providers and does not resolve any of them.
  public static GroupUiModelMapperHelper_Factory create(Provider<GroupImageFactory> groupImageFactoryProvider,
      Provider<UserImageFactory> userImageFactoryProvider,
      Provider<ResourcesRepository> resourcesRepositoryProvider) {
    return new GroupUiModelMapperHelper_Factory(groupImageFactoryProvider, userImageFactoryProvider, resourcesRepositoryProvider);
  }

  // Direct constructor call with the three values as given, bypassing the providers.
  public static GroupUiModelMapperHelper newInstance(GroupImageFactory groupImageFactory, UserImageFactory userImageFactory, ResourcesRepository resourcesRepository) {
    return new GroupUiModelMapperHelper(groupImageFactory, userImageFactory, resourcesRepository);
  }
}
