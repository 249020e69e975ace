package com.m360.android.navigation.home.di

import com.m360.android.navigation.feed.main.view.MainFeedFragment
import com.m360.android.util.di.FragmentScoped
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Screens injected through the HomeActivity subcomponent: the main feed tab.
 */
@Module
abstract class HomeModule {

    @FragmentScoped
    @ContributesAndroidInjector
    abstract fun mainFeedFragment(): MainFeedFragment
}
