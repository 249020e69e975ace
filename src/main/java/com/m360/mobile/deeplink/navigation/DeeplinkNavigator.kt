/*
 * Turns a resolved deep link's Navigation value into an actual screen change by handing it to the
 * feature navigator that owns that destination. Each navigator is injected through the constructor
 * and kept for the object's lifetime. Callers pass any Navigation to navigate, which checks its
 * runtime type and forwards it to exactly one navigator. Types it does not recognise are handed to
 * report rather than thrown, so an unknown destination never interrupts the caller.
 */
package com.m360.mobile.deeplink.navigation

import com.m360.mobile.challenge.navigation.ChallengeNavigation
import com.m360.mobile.challenge.navigation.ChallengeNavigator
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.course.navigation.CourseNavigator
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.forum.navigation.ForumNavigator
import com.m360.mobile.group.navigation.GroupNavigation
import com.m360.mobile.group.navigation.GroupNavigator
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigation
import com.m360.mobile.login.navigation.ChangeForgottenPasswordNavigator
import com.m360.mobile.login.navigation.CreateAccountNavigation
import com.m360.mobile.login.navigation.CreateAccountNavigator
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.profile.navigation.MyProfileNavigation
import com.m360.mobile.profile.navigation.ProfileNavigator
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.program.navigation.ProgramNavigator
import com.m360.mobile.util.log.report
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.navigation.ExternalNavigator
import com.m360.mobile.util.navigation.Navigation

/**
 * Holds one navigator per feature area. A destination type can be dispatched only if its navigator
 * is injected here and a matching branch exists in navigate.
 */
class DeeplinkNavigator(
    private val challengeNavigator: ChallengeNavigator,
    private val changePasswordNavigator: ChangeForgottenPasswordNavigator,
    private val courseNavigator: CourseNavigator,
    private val createAccountNavigator: CreateAccountNavigator,
    private val externalNavigator: ExternalNavigator,
    private val forumNavigator: ForumNavigator,
    private val groupNavigator: GroupNavigator,
    private val homeNavigator: HomeNavigator,
    private val loginNavigator: LoginNavigator,
    private val pathNavigator: PathNavigator,
    private val profileNavigator: ProfileNavigator,
    private val programNavigator: ProgramNavigator,
) {
    /**
     * Returns Unit whether or not the destination was handled, so callers cannot tell a forwarded
     * navigation from a reported one.
     */
    fun navigate(navigation: Navigation) {
        // Branches are tried top to bottom and the first type match wins. Some branches accept
        // only one subtype: ChallengeNavigation.Challenge, CourseNavigation.FreeCourse and
        // ExternalNavigation.Url. Any other subtype of those families falls through to else and is
        // reported instead of navigated.
        when (navigation) {
            is LoginNavigation -> loginNavigator.navigate(navigation)
            is HomeNavigation -> homeNavigator.navigate(navigation)
            is ChallengeNavigation.Challenge -> challengeNavigator.navigate(navigation)
            is CourseNavigation.FreeCourse -> courseNavigator.navigate(navigation)
            is CreateAccountNavigation -> createAccountNavigator.navigate(navigation)
            is GroupNavigation -> groupNavigator.navigate(navigation)
            is ForumNavigation -> forumNavigator.navigate(navigation)
            is PathNavigation -> pathNavigator.navigate(navigation)
            is MyProfileNavigation -> profileNavigator.navigate(navigation)
            is ProgramNavigation -> programNavigator.navigate(navigation)
            is ExternalNavigation.Url -> externalNavigator.navigate(navigation)
            is ChangeForgottenPasswordNavigation -> changePasswordNavigator.navigate(navigation)
            else -> report(IllegalArgumentException("Navigation not supported : $navigation"))
        }
    }
}
