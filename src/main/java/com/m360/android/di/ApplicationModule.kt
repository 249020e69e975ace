package com.m360.android.di

import android.app.Application
import android.content.Context
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.cache.CacheContainerRegistry
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.koin.mp.KoinPlatformTools

/**
 * App-wide bindings of the Dagger graph.
 */
@Module
internal abstract class ApplicationModule {

    @Binds
    abstract fun bindContext(application: Application): Context

    companion object {

        /**
         * The registry is Koin's single one, so the caches registered from the Dagger side are
         * cleared with all the others when the session ends.
         */
        @Provides
        @Singleton
        fun provideCacheContainerRegistry(): CacheContainerRegistry =
            KoinPlatformTools.defaultContext().get().get()

        @Provides
        fun provideErrorUiModelMapper(): ErrorUiModelMapper = ErrorUiModelMapper()
    }
}
