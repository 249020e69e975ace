/*
 * Checks the deep-link resolver built from every route provider's resolvers, where only hosts
 * matching *.example.com are accepted. A list of URLs stands for a redirect chain, and only its
 * last URL decides. An accepted course link yields a CourseRoute, while a rejected domain, an
 * unknown path or a malformed id yields no route.
 */
package com.m360.mobile.deeplink

import com.m360.mobile.deeplink.route.CourseRoute
import com.m360.mobile.util.toId
import io.ktor.http.Url
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Job 1's deep-link resolution, with the route list the landing module hands to the resolver. */
class DeepLinkResolverTest {

    private val resolver = DeepLinkResolver(
        deepLinkRejecter = DeepLinkRejecter(acceptedDomains = listOf("*.example.com")),
        resolvers = allRouteProviders.flatMap { it.resolvers },
    )
    private val courseId = "5f0c9a1b2c3d4e5f6a7b8c9d"

    private fun routeOf(vararg urls: String) = resolver.resolve(urls.map(::Url)).route

    @Test
    fun aCourseLinkOnAnAcceptedDomainOpensTheCourse() {
        assertEquals(CourseRoute(courseId.toId()), routeOf("https://acme.example.com/course/play/$courseId"))
    }

    @Test
    fun theLastRedirectDecides() {
        assertEquals(
            CourseRoute(courseId.toId()),
            routeOf("https://short.other.org/x", "https://acme.example.com/course/play/$courseId"),
        )
        // Accepted first, rejected last: the other.org URL ends the chain, so no route is
        // returned.
        assertNull(routeOf("https://acme.example.com/course/play/$courseId", "https://other.org/course/play/$courseId"))
    }

    @Test
    fun anUnknownPathOrAMalformedIdHasNoRoute() {
        assertNull(routeOf("https://acme.example.com/nowhere"))
        assertNull(routeOf("https://acme.example.com/course/play/not-an-id"))
    }
}
