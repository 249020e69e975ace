/*
 * Gathers the providers of every route type into one list, so code that resolves urls or fetches
 * processors can go through all of them in one place.
 */
@file:JvmName("DeepLinkKt")

package com.m360.mobile.deeplink

import com.m360.mobile.deeplink.route.CatalogRoute
import com.m360.mobile.deeplink.route.ChallengeRoute
import com.m360.mobile.deeplink.route.ChangeForgottenPasswordRoute
import com.m360.mobile.deeplink.route.ClassroomSlotRoute
import com.m360.mobile.deeplink.route.CourseRoute
import com.m360.mobile.deeplink.route.CreateAccountRoute
import com.m360.mobile.deeplink.route.GroupRoute
import com.m360.mobile.deeplink.route.HomeRoute
import com.m360.mobile.deeplink.route.LikeRoute
import com.m360.mobile.deeplink.route.MagicLinkRoute
import com.m360.mobile.deeplink.route.PathRoute
import com.m360.mobile.deeplink.route.PostRoute
import com.m360.mobile.deeplink.route.ProfileRoute
import com.m360.mobile.deeplink.route.ProgramRoute
import com.m360.mobile.deeplink.route.WorkspaceRoute

/**
 * Fifteen providers in alphabetical order of route name; a route type left out of this list cannot
 * be reached through it.
 */
val allRouteProviders: List<DeepLink.Route.Provider> = listOf(
    CatalogRoute.Provider,
    ChallengeRoute.Provider,
    ChangeForgottenPasswordRoute.Provider,
    ClassroomSlotRoute.Provider,
    CourseRoute.Provider,
    CreateAccountRoute.Provider,
    GroupRoute.Provider,
    HomeRoute.Provider,
    LikeRoute.Provider,
    MagicLinkRoute.Provider,
    PathRoute.Provider,
    PostRoute.Provider,
    ProfileRoute.Provider,
    ProgramRoute.Provider,
    WorkspaceRoute.Provider,
)
