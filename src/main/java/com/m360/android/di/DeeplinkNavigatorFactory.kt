/*
 * Builds a DeeplinkNavigator from twelve feature navigators, each looked up in the same Koin scope
 * by its declared type. Every lookup runs before construction starts. If any navigator has no
 * definition, the Koin call throws and no DeeplinkNavigator is built. The parameters holder is
 * never read.
 */
package com.m360.android.di

import com.m360.mobile.challenge.navigation.ChallengeNavigator
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.deeplink.navigation.DeeplinkNavigator
import com.m360.mobile.forum.navigation.ForumNavigator
import com.m360.mobile.group.navigation.GroupNavigator
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigator
import com.m360.mobile.login.navigation.CreateAccountNavigator
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.profile.navigation.ProfileNavigator
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.util.navigation.ExternalNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeeplinkNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The explicit type on each variable decides which definition get returns, so changing a
        // type here changes what gets injected.
        val challengeNavigator: ChallengeNavigator = scope.get()
        val changeForgottenPasswordNavigator: ChangeForgottenPasswordNavigator = scope.get()
        val courseNavigator: CourseNavigator = scope.get()
        val createAccountNavigator: CreateAccountNavigator = scope.get()
        val externalNavigator: ExternalNavigator = scope.get()
        val forumNavigator: ForumNavigator = scope.get()
        val groupNavigator: GroupNavigator = scope.get()
        val homeNavigator: HomeNavigator = scope.get()
        val loginNavigator: LoginNavigator = scope.get()
        val pathNavigator: PathNavigator = scope.get()
        val profileNavigator: ProfileNavigator = scope.get()
        val programNavigator: ProgramNavigator = scope.get()

        // Arguments are passed by position, so their order must match the parameter order of
        // DeeplinkNavigator's constructor. Adding a navigator needs both a lookup above and an
        // argument here.
        return DeeplinkNavigator(
            challengeNavigator,
            changeForgottenPasswordNavigator,
            courseNavigator,
            createAccountNavigator,
            externalNavigator,
            forumNavigator,
            groupNavigator,
            homeNavigator,
            loginNavigator,
            pathNavigator,
            profileNavigator,
            programNavigator
        )
    }
}
