package com.m360.android.di

import android.app.Application
import android.content.Context
import android.content.Intent
import com.m360.android.achievements.ui.list.AchievementsNavigator
import com.m360.android.catalog.navigation.ActivityDiscoverNavigator
import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.login.navigation.ActivityChangeForgottenPasswordNavigator
import com.m360.android.login.navigation.ActivityLoginNavigator
import com.m360.android.login.navigation.ActivityResetPasswordNavigator
import com.m360.android.login.ui.accountcreation.LoginFlowController
import com.m360.android.login.ui.login.LoginActivity
import com.m360.android.media.ui.navigator.MediaSharingNavigator
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.media.ui.navigator.MediaViewerStarter
import com.m360.android.navigation.GroupsNavigator
import com.m360.android.navigation.SettingsNavigator
import com.m360.android.navigation.TrainingsNavigator
import com.m360.android.navigation.UserFeedNavigator
import com.m360.android.navigation.userprofile.view.ActivityUserNavigator
import com.m360.android.player.reactions.summary.ui.ReactionSummaryFlowController
import com.m360.android.search.navigation.FragmentSearchNavigator
import com.m360.android.search.navigation.SearchNavigator
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.mobile.catalog.navigation.DiscoverNavigator
import com.m360.mobile.classroom.navigation.ClassroomNavigator
import com.m360.mobile.classroom.navigation.LocationNavigator
import com.m360.mobile.dashboard.navigation.MySessionsNavigator
import com.m360.mobile.deeplink.navigation.DeeplinkNavigator
import com.m360.mobile.externallink.navigation.ExternalLinkNavigator
import com.m360.mobile.externalplugin.navigation.ExternalPluginNavigator
import com.m360.mobile.forum.navigation.ForumNavigator
import com.m360.mobile.group.navigation.GroupNavigator
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigator
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.navigation.ResetPasswordNavigator
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.path.navigation.PathStepsNavigator
import com.m360.mobile.profile.navigation.ProfileNavigator
import com.m360.mobile.rustici.navigation.RusticiNavigator
import com.m360.mobile.user.navigation.UserNavigator
import com.m360.mobile.util.navigation.homeIntentQualifier
import com.m360.mobile.validations.navigation.ValidationsNavigator
import com.m360.mobile.validations.ui.CorrectionsNavigator
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind

/**
 * Adds the Android navigation definitions to the given Koin module when invoked. Every definition
 * here is a factory unless placed in a scope, so each resolution builds a new instance and none is
 * shared between callers.
 */
internal object NavigationAndroidModuleDefinition : Function1<Module, Unit> {
    override fun invoke(
        module: Module
    ) {
        module.factory<AchievementsNavigator> {
            AchievementsNavigatorImpl(
                navigator = get<AndroidExternalNavigator>(),
                account = get<Account>(),
            )
        }
        module.factory<LoginFlowController> {
            LoginFlowControllerImpl(
                navigator = get<ActivityLoginAndAccountCreationNavigatorImpl>(),
                logger = get<Logger>(),
                application = get<Application>(),
                account = get<Account>(),
                registrationManager = get<LocalRegistrationManager>(),
                configPreference = get<ConfigPreference>(),
            )
        }
        module.factory<ReactionSummaryFlowController> {
            ReactionSummaryFlowControllerImpl(
                get<ActivityLearnerReactionSummaryNavigatorImpl>()
            )
        }
        module.factory<PathStepsNavigator> {
            PathStepsNavigatorImpl(
                get<AndroidExternalNavigator>(),
                get<Account>()
            )
        }
        module.factory<ClassroomNavigator> {
            ClassroomNavigatorImpl(
                context = get<Application>(),
            )
        }
        module.factory<LocationNavigator> {
            LocationNavigatorImpl(
                context = get<Application>(),
            )
        }
        // Several navigators below resolve this same type, so changing its constructor affects all
        // of them at once.
        module.factory<AndroidExternalNavigator> {
            AndroidExternalNavigatorImpl(
                context = get<Application>(),
            )
        }
        module.factory<ExternalPluginNavigator> {
            ExternalPluginNavigatorImpl(get<AndroidExternalNavigator>())
        }
        module.factory<ExternalLinkNavigator> {
            ExternalLinkNavigatorImpl(get<AndroidExternalNavigator>())
        }
        module.factory<SettingsNavigator> { SettingsNavigatorImpl() }
        module.factory<UserFeedNavigator> { UserFeedNavigatorImpl() }
        module.factory<GroupsNavigator> { GroupsNavigatorImpl() }
        module.factory<TrainingsNavigator> { TrainingsNavigatorImpl() }
        module.factory<ValidationsNavigator> { ValidationsNavigatorImpl() }
        module.factory<CorrectionsNavigator> { CorrectionsNavigatorImpl() }
        module.factory<GroupNavigator> { GroupNavigatorImpl() }
        module.factory<ForumNavigator> {
            ForumNavigatorImpl(
                twinnedFlowController = get<ActivityLearnerForumStarter>(),
            )
        }
        // factoryOf resolves every constructor parameter from the graph, so each parameter type of
        // these classes must have a definition somewhere in the graph.
        module.factoryOf(::MediaSharingNavigator)
        module.factoryOf(::MediaViewerNavigator)
        module.factoryOf(::MediaViewerStarter)
        module.factory<ProfileNavigator> {
            ProfileNavigatorImpl(
                context = get<Context>(),
            )
        }
        // bind makes the instance resolvable by the interface as well as by the concrete class;
        // requests for either type get a fresh object.
        module.factoryOf(::ActivityResetPasswordNavigator).bind<ResetPasswordNavigator>()
        module.factoryOf(::ActivityChangeForgottenPasswordNavigator).bind<ChangeForgottenPasswordNavigator>()
        module.factoryOf(::ActivityLoginNavigator).bind<LoginNavigator>()
        module.factoryOf(::ActivityDiscoverNavigator).bind<DiscoverNavigator>()
        module.factoryOf(::ActivityUserNavigator).bind<UserNavigator>()
        module.factoryOf(::FragmentSearchNavigator).bind<SearchNavigator>()
        // AndroidSession.navigator is read when the factory runs, not when the module is built, so
        // each instance captures whichever navigator is current at resolution time. Holding such
        // an instance beyond that point keeps the navigator it was given.
        module.factory<FeedFlowController> {
            FeedFlowControllerImpl(AndroidSession.navigator)
        }
        // Inside a LoginActivity scope HomeNavigator resolves to one instance reused until that
        // scope closes, and the navigator it holds is the one current when it was first created.
        // Outside that scope the factory further down applies instead.
        module.scope<LoginActivity> {
            scoped<HomeNavigator> { HomeNavigatorImpl(AndroidSession.navigator) }
        }
        module.factory<MySessionsNavigator> {
            MySessionsNavigatorImpl(
                context = AndroidSession.navigator,
            )
        }
        module.factory<ClassroomNavigator> {
            ClassroomNavigatorImpl(
                context = get<Application>(),
            )
        }
        module.factory<LocationNavigator> {
            LocationNavigatorImpl(
                context = get<Application>(),
            )
        }
        // Used when HomeNavigator is requested outside a LoginActivity scope; each request gets a
        // new instance built on the current session navigator.
        module.factory<HomeNavigator> {
            HomeNavigatorImpl(AndroidSession.navigator)
        }
        module.factory<RusticiNavigator> {
            RusticiNavigatorImpl(AndroidSession.navigator)
        }
        module.factoryOf(::DeeplinkNavigator)
        module.factory<PathNavigator> {
            PathNavigatorImpl(
                context = get<Context>(),
                mainWrapper = get<MainWrapper>(),
            )
        }
        // Registered under homeIntentQualifier, so an unqualified request for Intent does not
        // match this definition. Each resolution builds a new home intent from the resolved
        // Context.
        module.factory<Intent>(homeIntentQualifier) {
            LaunchMode.HOME.intent(
                context = get<Context>(),
            )
        }
    }
}
