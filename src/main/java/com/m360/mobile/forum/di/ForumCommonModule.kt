/*
 * Builds a Koin module that wires the forum feature's API client, repositories, interactors,
 * analytics, UI mappers and presenters, each resolved through get() by constructor parameter type.
 * The caller supplies the media thumbnail factory definition, so the host app picks its lifetime
 * and qualifier. Most entries are factories, so every lookup builds a fresh object. The best-group
 * repository is the exception: it is a singleton, registered with the cache container registry
 * when it is first created. Types such as that registry must come from other modules loaded with
 * this one.
 */
package com.m360.mobile.forum.di

import com.m360.mobile.forum.analytics.ForumAnalytics
import com.m360.mobile.forum.core.boundary.BestGroupForPublishingRepository
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.boundary.MentionRepository
import com.m360.mobile.forum.core.boundary.PostHierarchyRepository
import com.m360.mobile.forum.core.interactor.GetForumInteractor
import com.m360.mobile.forum.core.interactor.LoadCreatePostInteractor
import com.m360.mobile.forum.core.interactor.LoadMentionSuggestionsInteractor
import com.m360.mobile.forum.core.interactor.PublishPostInteractor
import com.m360.mobile.forum.core.interactor.PublishReplyInteractor
import com.m360.mobile.forum.core.interactor.UpdateMentionGroupInteractor
import com.m360.mobile.forum.data.ApiForumRepository
import com.m360.mobile.forum.data.ApiMentionRepository
import com.m360.mobile.forum.data.ApiPostHierarchyRepository
import com.m360.mobile.forum.data.CachedBestGroupForPublishingRepository
import com.m360.mobile.forum.data.api.ForumApi
import com.m360.mobile.forum.ui.createpost.presenter.CreatePostMessageToHtmlFormatter
import com.m360.mobile.forum.ui.createpost.presenter.CreatePostPresenter
import com.m360.mobile.forum.ui.createpost.presenter.CreatePostUiModelMapper
import com.m360.mobile.forum.ui.forum.presenter.ForumPresenter
import com.m360.mobile.forum.ui.forum.presenter.ForumUiModelMapper
import com.m360.mobile.util.cache.CacheContainerRegistry
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.dsl.module

public fun forumCommonModule(
    forumMediaThumbnailFactory: DependencyDefinition<ForumUiModelMapper.MediaThumbnailFactory>
): Module = module {
    // The thumbnail factory is registered with the lifecycle chosen by the caller
    when (forumMediaThumbnailFactory) {
        is Factory -> factory<ForumUiModelMapper.MediaThumbnailFactory>(
            forumMediaThumbnailFactory.qualifier,
            forumMediaThumbnailFactory.definition
        )
        is Single -> single<ForumUiModelMapper.MediaThumbnailFactory>(
            forumMediaThumbnailFactory.qualifier,
            forumMediaThumbnailFactory.createdAtStart,
            forumMediaThumbnailFactory.definition
        )
    }
    // Data
    factory { ForumApi(get()) }
    factory<ForumRepository> { ApiForumRepository(get()) }
    factory<MentionRepository> { ApiMentionRepository(get()) }
    factory<PostHierarchyRepository> { ApiPostHierarchyRepository(get()) }
    // Being a single means one cached instance is shared by every consumer, and it is registered
    // with the registry exactly once. As a factory, each lookup would register another container.
    single<BestGroupForPublishingRepository> {
        CachedBestGroupForPublishingRepository(get()).also { get<CacheContainerRegistry>().registerContainer(it) }
    }

    // Core / Interactor
    factory { GetForumInteractor(get(), get(), get(), get(), get(), get()) }
    // Interactors hold no state here, so each consumer gets its own instance.
    factory { LoadCreatePostInteractor(get(), get(), get()) }
    factory { LoadMentionSuggestionsInteractor(get(), get()) }
    factory { PublishPostInteractor(get(), get(), get(), get()) }
    factory { PublishReplyInteractor(get(), get()) }
    factory { UpdateMentionGroupInteractor(get()) }

    // Analytics and UI
    factory { ForumAnalytics(get()) }
    // Has no dependencies, so it is simply constructed anew on every request.
    factory { CreatePostMessageToHtmlFormatter() }
    // Each get() is matched to a constructor parameter by type, so any type not registered in a
    // loaded module fails only when this presenter is first requested, not when the module loads.
    factory { CreatePostPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { CreatePostUiModelMapper(get(), get(), get()) }

    factory { ForumUiModelMapper(get(), get(), get(), get(), get()) }
    factory {
        ForumPresenter(
            get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get()
        )
    }
}
