/*
 * Turns a resolved route into a navigation target or an error, and names that route for analytics.
 */
package com.m360.mobile.deeplink

import com.m360.mobile.util.Either
import com.m360.mobile.util.navigation.Navigation
import kotlin.reflect.KClass
import kotlin.reflect.cast

interface DeepLinkRouteProcessor<Route : DeepLink.Route> {

    suspend fun process(route: Route): Either<Navigation, Throwable>

    val routeClass: KClass<Route>

    /**
     * The Casted variants let callers holding a plain Route reach the typed methods; cast throws
     * ClassCastException when the route is not of routeClass.
     */
    suspend fun processCasted(route: DeepLink.Route): Either<Navigation, Throwable> {
        return process(routeClass.cast(route))
    }

    fun getAnalyticsTargetNameCasted(route: DeepLink.Route): String? {
        return getAnalyticsTargetName(routeClass.cast(route))
    }

    fun getAnalyticsTargetName(route: Route): String?
}
