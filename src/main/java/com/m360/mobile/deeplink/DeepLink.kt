/*
 * Holds a deep link as the chain of urls it passed through, plus the route resolved from it, and
 * reads shared query parameters from that chain. Each route provider pairs one or more url
 * resolvers with a processor obtained from Koin.
 */
package com.m360.mobile.deeplink

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.deeplink.urlredirecter.isTrackClick
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import io.ktor.http.Url
import org.koin.core.Koin

data class DeepLink(
    val urls: List<Url>,
    val route: Route?,
) {
    /**
     * urls must not be empty, or first and last throw NoSuchElementException.
     */
    val originalUrl = urls.first()
    val url = urls.last()
    val token = getUrlParameter("token")
    val companyId: Id<Company>? = getUrlParameter("companyId")?.toId<Company>()
    val origin = getUrlParameter("origin")
    val isTrackClick = originalUrl.isTrackClick

    // The most recent url wins when several carry the same parameter
    private fun getUrlParameter(name: String): String? =
        urls.reversed().firstNotNullOfOrNull { it.parameters[name] }

    interface Route {
        val isAuthenticationNeeded: Boolean

        interface Provider {
            val resolver: RouteResolver
            fun getProcessor(koin: Koin): DeepLinkRouteProcessor<out Route>

            /**
             * Defaults to the single resolver; providers override it to accept several url shapes
             * for one route.
             */
            open val resolvers: List<RouteResolver> get() = listOf(resolver)
        }
    }
}
