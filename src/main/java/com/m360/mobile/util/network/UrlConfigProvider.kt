package com.m360.mobile.util.network

/**
 * The environment and region the app talks to, and the URLs that follow from them.
 */
abstract class UrlConfigProvider {
    abstract var apiEnvironment: ApiEnvironment

    abstract var region: ApiEnvironment.Region

    abstract val urlConfig: UrlConfig

    /**
     * The port of the last Container environment chosen, if any.
     */
    abstract val lastSetContainerPort: Int?

    /**
     * The port of the last MoocContainer environment chosen, if any.
     */
    abstract val lastSetMoocContainerPort: Int?

    @JvmName("urlConfigNow")
    fun getUrlConfig(): UrlConfig = urlConfig

    @JvmName("apiEnvironmentNow")
    fun getApiEnvironment(): ApiEnvironment = apiEnvironment
}
