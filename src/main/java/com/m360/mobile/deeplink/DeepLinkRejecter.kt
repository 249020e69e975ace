/*
 * Decides whether an incoming url is refused as a deep link. Urls using the app's custom scheme
 * always pass. Any other url must be on an accepted domain, and on the listed company domains a
 * fixed set of subdomains, including the bare domain and www, is refused as well.
 */
package com.m360.mobile.deeplink

import io.ktor.http.Url

class DeepLinkRejecter(private val acceptedDomains: List<String>) {

    fun shouldReject(url: Url): Boolean = when {
        url.protocol.name == "com.360learning" -> false
        shouldRejectDomain(url.host) -> true
        else -> shouldRejectSubdomain(getSubdomain(url.host), url.host)
    }

    /**
     * A leading "*." is stripped, so both forms accept the domain itself and all of its
     * subdomains.
     */
    private fun shouldRejectDomain(host: String) =
        acceptedDomains.none { host.isSameOrSubdomainOf(it.removePrefix("*.")) }

    private fun String.isSameOrSubdomainOf(domain: String): Boolean =
        this == domain || endsWith(".$domain")

    private fun getSubdomain(host: String): String {
        val domain = acceptedDomains.map { it.removePrefix("*.") }.firstOrNull { host.isSameOrSubdomainOf(it) }
        // Uses the first accepted domain the host matches, so for a host of a.b.360learning.com
        // under 360learning.com the result is a.b, and a host equal to the domain gives "".
        return if (domain == host) "" else host.removeSuffix(".$domain")
    }

    /**
     * A multi-label subdomain such as a.b never matches, because the set holds only single labels
     * and the empty string.
     */
    private fun shouldRejectSubdomain(subdomain: String, host: String) =
        subdomain in SUBDOMAINS_TO_REJECT && M360_DOMAINS.any(host::endsWith)

    companion object {
        private val SUBDOMAINS_TO_REJECT = setOf(
            "",
            "www",
            "fr",
            "en",
            "es",
            "cdn",
            "blog",
            "support",
            "lp",
            "jobs",
            "press",
            "api",
            "wowza",
        )

        val M360_DOMAINS = setOf(
            "360learning.com",
            "360mooc.com",
            "staging.360learning-dev.com",
            "test-containers.360learning-dev.com",
        )
    }
}
