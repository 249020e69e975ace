package com.m360.android.navigation.program.modules.di

import android.app.Activity
import com.m360.android.classroom.navigation.ContextClassroomNavigator
import com.m360.android.classroom.ui.ClassroomFragment
import com.m360.android.util.di.FragmentScoped
import com.m360.mobile.classroom.navigation.ClassroomNavigator
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import org.koin.mp.KoinPlatformTools

/**
 * Bindings of the ProgramModulesActivity subcomponent: its classroom fragments and the navigator
 * that opens a classroom from the activity.
 */
@Module
abstract class ProgramModulesModule {

    @FragmentScoped
    @ContributesAndroidInjector
    abstract fun classroomModuleFragment(): ClassroomFragment

    companion object {

        /**
         * Built on the activity, like the Koin ClassroomNavigator; its other dependency comes from
         * Koin.
         */
        @Provides
        fun provideNavigator(activity: Activity): ClassroomNavigator =
            ContextClassroomNavigator(activity, KoinPlatformTools.defaultContext().get().get())
    }
}
