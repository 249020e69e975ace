/*
 * This Dagger module generates injectors for the post-creation activity and the forum fragment.
 * Each gets its own feature module, an activity-starter module and a matching scope. Its companion
 * providers do not build anything. They fetch forum objects from the default Koin context, which
 * bridges Koin-owned objects into the Dagger graph. Koin must therefore be started before either
 * screen is injected.
 */
package com.m360.android.forum.di

import com.m360.android.forum.ui.createpost.di.CreatePostModule
import com.m360.android.forum.ui.createpost.view.CreatePostActivity
import com.m360.android.forum.ui.forum.di.ForumFragmentModule
import com.m360.android.forum.ui.forum.view.ForumFragment
import com.m360.android.util.di.ActivityScoped
import com.m360.android.util.di.ActivityStarterActivityModule
import com.m360.android.util.di.ActivityStarterFragmentModule
import com.m360.android.util.di.FragmentScoped
import com.m360.mobile.forum.analytics.ForumAnalytics
import com.m360.mobile.forum.core.boundary.ForumRepository
import com.m360.mobile.forum.core.interactor.LoadCreatePostInteractor
import com.m360.mobile.forum.data.api.ForumApi
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import org.koin.mp.KoinPlatformTools

@Module
internal abstract class ForumModule {

    @ContributesAndroidInjector(modules = [CreatePostModule::class, ActivityStarterActivityModule::class])
    @ActivityScoped
    abstract fun createPostActivity(): CreatePostActivity

    @ContributesAndroidInjector(modules = [ForumFragmentModule::class, ActivityStarterFragmentModule::class])
    @FragmentScoped
    abstract fun forumFragment(): ForumFragment

    companion object {

        /**
         * These providers carry no scope, so Dagger asks Koin again for every injection. Whether
         * callers share one instance is decided by the Koin definition.
         */
        @Provides
        fun provideForumApi() = KoinPlatformTools.defaultContext().get().get<ForumApi>()

        @Provides
        fun provideForumRepository() = KoinPlatformTools.defaultContext().get().get<ForumRepository>()

        @Provides
        fun provideLoadCreatePostInteractor() = KoinPlatformTools.defaultContext().get().get<LoadCreatePostInteractor>()

        /**
         * The explicit return type is what lets the untyped `get()` know which class to resolve.
         */
        @Provides
        fun provideForumAnalytics(): ForumAnalytics = KoinPlatformTools.defaultContext().get().get()
    }
}
