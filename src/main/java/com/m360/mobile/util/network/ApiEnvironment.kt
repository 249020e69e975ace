/*
 * Sealed set of backend environments, each listing the regions it may be used with; Production and
 * Staging keep EU and US, and every other variant allows only EU.
 */
package com.m360.mobile.util.network

sealed class ApiEnvironment {
    open val allowedRegions = listOf(Region.EU, Region.US)

    enum class Region {
        EU, US,
    }

    object Production : ApiEnvironment() {
        override fun toString(): String = "Production"
    }

    object Staging : ApiEnvironment() {
        override fun toString(): String = "Staging"
    }

    /**
     * Container variants are data classes, so two with the same number are equal.
     */
    data class Container(val number: Int) : ApiEnvironment() {
        override val allowedRegions = listOf(Region.EU)
    }

    data class MoocContainer(val number: Int) : ApiEnvironment() {
        override val allowedRegions = listOf(Region.EU)
    }

    object LvmhSandbox : ApiEnvironment() {
        override val allowedRegions = listOf(Region.EU)
    }

    object E2E : ApiEnvironment() {
        override fun toString(): String = "E2E"

        override val allowedRegions = listOf(Region.EU)
    }
}
