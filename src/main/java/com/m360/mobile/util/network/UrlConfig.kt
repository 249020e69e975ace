package com.m360.mobile.util.network

import com.m360.mobile.util.settings.Settings

/**
 * The base URLs of one environment in one region.
 */
data class UrlConfig(
    val apiUrl: String,
    val mediaApiUrl: String,
    val mediaAppUrl: String,
    val videoDownloadUrl: String,
    val passbackUrl: String,
    val passbackToken: String,
) {
    companion object {
        fun forHost(host: String, passbackToken: String = ""): UrlConfig = UrlConfig(
            apiUrl = "$host/api",
            mediaApiUrl = "$host/api/medias",
            mediaAppUrl = host,
            videoDownloadUrl = "$host/videos",
            passbackUrl = "$host/passback",
            passbackToken = passbackToken,
        )
    }
}

/**
 * The URLs of this environment in [region]. A container (the debug environment with a port) is
 * served on this machine at http://localhost:PORT; the hosts of the other environments come from
 * the settings (see [ApiHosts]).
 */
fun ApiEnvironment.toUrlConfig(region: ApiEnvironment.Region): UrlConfig = when (this) {
    is ApiEnvironment.Container -> UrlConfig.forHost(localHost(number))
    is ApiEnvironment.MoocContainer -> UrlConfig.forHost(localHost(number))
    else -> UrlConfig.forHost(
        host = ApiHosts.host(this, region),
        passbackToken = ApiHosts.passbackToken(this),
    )
}

private fun localHost(port: Int) = "http://localhost:$port"

/**
 * Hosts of the remote environments, read from the settings under "api_host_<environment>_<region>"
 * (for instance "api_host_production_eu") and the passback token under "passback_token_<environment>".
 * A host never set is empty.
 */
object ApiHosts {
    @Volatile
    internal var settings: Settings? = null

    internal fun key(environment: ApiEnvironment): String = when (environment) {
        ApiEnvironment.Production -> "production"
        ApiEnvironment.Staging -> "staging"
        ApiEnvironment.LvmhSandbox -> "lvmhsandbox"
        ApiEnvironment.E2E -> "e2e"
        is ApiEnvironment.Container -> "container"
        is ApiEnvironment.MoocContainer -> "mooccontainer"
    }

    fun host(environment: ApiEnvironment, region: ApiEnvironment.Region): String =
        settings?.readString("api_host_${key(environment)}_${region.name.lowercase()}").orEmpty().removeSuffix("/")

    fun passbackToken(environment: ApiEnvironment): String =
        settings?.readString("passback_token_${key(environment)}").orEmpty()
}
