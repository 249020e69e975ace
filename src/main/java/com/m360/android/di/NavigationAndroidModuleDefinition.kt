/*
 * Registers navigation objects into a Koin module. Most are plain factory definitions, so each
 * request builds a new navigator. Some are built from a class constructor, with their arguments
 * taken from the same container. One definition is scoped to LoginActivity. Several Android
 * classes are also bound to shared navigator interfaces, so callers can ask for the interface
 * type. The object has no fields, so all state lives in the Koin container the module is loaded
 * into.
 */
package com.m360.android.di

import com.m360.android.catalog.navigation.ActivityDiscoverNavigator
import com.m360.android.login.navigation.ActivityChangeForgottenPasswordNavigator
import com.m360.android.login.navigation.ActivityCreateAccountNavigator
import com.m360.android.login.navigation.ActivityLoginNavigator
import com.m360.android.login.navigation.ActivityResetPasswordNavigator
import com.m360.android.login.ui.login.LoginActivity
import com.m360.android.media.ui.navigator.MediaSharingNavigator
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.media.ui.navigator.MediaViewerStarter
import com.m360.android.navigation.userprofile.view.ActivityUserNavigator
import com.m360.android.search.navigation.FragmentSearchNavigator
import com.m360.android.search.navigation.SearchNavigator
import com.m360.mobile.catalog.navigation.DiscoverNavigator
import com.m360.mobile.deeplink.navigation.DeeplinkNavigator
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigator
import com.m360.mobile.login.navigation.CreateAccountNavigator
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.navigation.ResetPasswordNavigator
import com.m360.mobile.user.navigation.UserNavigator
import com.m360.mobile.util.navigation.homeIntentQualifier
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind

/**
 * Because it implements Function1<Module, Unit>, the object can be called like a module-building
 * lambda. It has no state, so calling it on another Module repeats exactly the same registrations.
 */
internal object NavigationAndroidModuleDefinition : Function1<Module, Unit> {
    override fun invoke(
        module: Module
    ) {
        // Each factory call registers a definition that Koin runs again on every get(). Callers
        // never share an instance of these navigators, and nothing created here is cached.
        module.factory(definition = AchievementsNavigatorFactory)
        module.factory(definition = LoginFlowControllerFactory)
        module.factory(definition = ReactionSummaryFlowControllerFactory)
        module.factory(definition = PathStepsNavigatorFactory)
        module.factory(definition = ClassroomNavigatorFactory)
        module.factory(definition = LocationNavigatorFactory)
        module.factory(definition = AndroidExternalNavigatorFactory)
        module.factory(definition = ExternalPluginNavigatorFactory)
        module.factory(definition = ExternalLinkNavigatorFactory)
        module.factory(definition = SettingsNavigatorFactory)
        module.factory(definition = UserFeedNavigatorFactory)
        module.factory(definition = GroupsNavigatorFactory)
        module.factory(definition = TrainingsNavigatorFactory)
        module.factory(definition = ValidationsNavigatorFactory)
        module.factory(definition = CorrectionsNavigatorFactory)
        module.factory(definition = GroupNavigatorFactory)
        module.factory(definition = ForumNavigatorFactory)
        // factoryOf takes every constructor argument of the referenced class from the container at
        // resolution time. These three have no bind, so they are found only by their own class
        // type.
        module.factoryOf(::MediaSharingNavigator)
        module.factoryOf(::MediaViewerNavigator)
        module.factoryOf(::MediaViewerStarter)
        module.factory(definition = ProfileNavigatorFactory)
        // bind adds the interface as an extra lookup type for the same definition. For example,
        // get<ResetPasswordNavigator>() returns a new ActivityResetPasswordNavigator, and the
        // concrete class can still be requested directly.
        module.factoryOf(::ActivityResetPasswordNavigator).bind<ResetPasswordNavigator>()
        module.factoryOf(::ActivityChangeForgottenPasswordNavigator).bind<ChangeForgottenPasswordNavigator>()
        module.factoryOf(::ActivityCreateAccountNavigator).bind<CreateAccountNavigator>()
        module.factoryOf(::ActivityLoginNavigator).bind<LoginNavigator>()
        module.factoryOf(::ActivityDiscoverNavigator).bind<DiscoverNavigator>()
        module.factoryOf(::ActivityUserNavigator).bind<UserNavigator>()
        module.factoryOf(::FragmentSearchNavigator).bind<SearchNavigator>()
        // The feed's delegate is passed as the first parameter when resolving.
        module.factory(definition = FeedFlowControllerFactory)
        // Inside a LoginActivity scope HomeNavigator resolves to one instance reused until that
        // scope closes. Outside that scope the factory further down applies instead.
        module.scope<LoginActivity> {
            scoped(definition = HomeNavigatorScopedFactory)
        }
        module.factory(definition = MySessionsNavigatorFactory)
        // Used when HomeNavigator is requested outside a LoginActivity scope; each request gets a
        // new instance built on the current activity.
        module.factory(definition = HomeNavigatorFactory)
        module.factory(definition = RusticiNavigatorFactory)
        // This class comes from the shared com.m360.mobile package. It is registered by its own
        // class with constructor injection and has no interface binding, so callers must request
        // DeeplinkNavigator itself.
        module.factoryOf(::DeeplinkNavigator)
        module.factory(definition = PathNavigatorFactory)
        // Registered under homeIntentQualifier, so an unqualified request for Intent does not
        // match this definition. The home tab is passed as the first parameter.
        module.factory(homeIntentQualifier, definition = HomeIntentFactory)
    }
}
