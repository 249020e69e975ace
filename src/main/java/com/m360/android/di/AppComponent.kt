package com.m360.android.di

import android.app.Application
import com.m360.android.M360Application
import com.m360.android.forum.di.ForumModule
import com.m360.android.search.di.SearchModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * Root Dagger component: it only injects the application's Android injector; each activity and
 * fragment then gets its subcomponent from the injector map that the modules below contribute.
 */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        ApplicationModule::class,
        KoinToDaggerModule::class,
        NavigatorsModule::class,
        ActivityBindingModule::class,
        ForumModule::class,
        SearchModule::class,
    ]
)
interface AppComponent {

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(app: M360Application)
}
