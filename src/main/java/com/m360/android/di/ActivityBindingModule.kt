/*
 * Lists the screens that Dagger's Android support can inject: each ContributesAndroidInjector
 * method yields a subcomponent for that screen, built with the modules named in its annotation and
 * carrying its scope, and binds that subcomponent's factory into a map keyed by the screen class.
 * When a screen asks to be injected, the injector finds its factory in that map, creates a fresh
 * subcomponent and injects the instance. Every subcomponent is a child of whichever component
 * installs this module, so sibling screens never see each other's bindings.
 */
package com.m360.android.di

import com.m360.android.forum.ui.forum.view.NewsFeedForumActivity
import com.m360.android.forum.ui.forum.view.PlayerForumActivity
import com.m360.android.media.ui.viewer.image.FullScreenImageViewerActivity
import com.m360.android.navigation.course.view.CourseFragment
import com.m360.android.navigation.groups.detailed.view.GroupActivity
import com.m360.android.navigation.groups.members.view.GroupMemberListActivity
import com.m360.android.navigation.groups.mygroups.view.MyGroupsActivity
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.navigation.home.di.HomeModule
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.android.navigation.program.main.view.ProgramActivity
import com.m360.android.navigation.program.members.view.ProgramMemberListActivity
import com.m360.android.navigation.program.modules.di.ProgramModulesModule
import com.m360.android.navigation.program.modules.view.ProgramModulesActivity
import com.m360.android.navigation.user.list.view.UserListActivity
import com.m360.android.util.di.ActivityContextModule
import com.m360.android.util.di.ActivityScoped
import com.m360.android.util.di.FragmentScoped
import com.m360.android.util.di.LifecycleBoundScopeModule
import com.m360.android.validations.detail.CorrectionDetailActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The activities and fragments that Dagger injects from the application level; each one gets its
 * own subcomponent. Screens with a UI coroutine scope install LifecycleBoundScopeModule, bound to
 * the screen's lifecycle.
 */
@Module
internal abstract class ActivityBindingModule {

    /**
     * HomeModule adds the main feed fragment to the screens injectable under HomeActivity.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HomeModule::class])
    abstract fun homeActivity(): HomeActivity

    /**
     * A screen can use only bindings from the parent graph and its own listed modules; a
     * dependency that lives only in another screen's module will not resolve here.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [LifecycleBoundScopeModule::class])
    abstract fun userListActivity(): UserListActivity

    /**
     * With no modules of its own, MyGroupsActivity gets only what the parent graph provides.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun myGroupsActivity(): MyGroupsActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [LifecycleBoundScopeModule::class])
    abstract fun programActivity(): ProgramActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [LifecycleBoundScopeModule::class])
    abstract fun programMemberListActivity(): ProgramMemberListActivity

    /**
     * GroupActivity and GroupMemberListActivity have separate subcomponents, so an activity-scoped
     * object is never shared between them.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [LifecycleBoundScopeModule::class])
    abstract fun groupActivity(): GroupActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [LifecycleBoundScopeModule::class])
    abstract fun groupMemberListActivity(): GroupMemberListActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun fullScreenImageViewerActivity(): FullScreenImageViewerActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun landingActivity(): LandingActivity

    /**
     * ProgramModulesModule adds the classroom fragments hosted by this activity and its classroom
     * navigator, which needs the Activity from ActivityContextModule.
     */
    @ActivityScoped
    @ContributesAndroidInjector(
        modules = [ActivityContextModule::class, LifecycleBoundScopeModule::class, ProgramModulesModule::class]
    )
    abstract fun programCoursesActivity(): ProgramModulesActivity

    /**
     * Declared here beside the activities instead of inside HomeModule or ProgramModulesModule, so
     * this fragment's subcomponent cannot reach any activity's bindings; its scoped objects last
     * one fragment instance.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [LifecycleBoundScopeModule::class])
    abstract fun courseFragment(): CourseFragment

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun playerForumActivity(): PlayerForumActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun newsFeedForumActivity(): NewsFeedForumActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun correctionDetailActivity(): CorrectionDetailActivity
}
