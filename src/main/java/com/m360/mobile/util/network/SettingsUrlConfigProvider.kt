/*
 * Environment and region are read from settings on every access, so a change applies to the next
 * urlConfig read without a restart. Setting the environment also records a container port and may
 * rewrite the region; the region getter checks the stored name against the allowed regions of the
 * current environment. At construction the provider hands its settings to ApiHosts.
 */
package com.m360.mobile.util.network

import com.m360.mobile.util.settings.Settings

/**
 * Keeps the chosen environment and region in [settings], so they survive a restart.
 * The environment is stored as its name, with its port for containers ("Container:8080").
 */
class SettingsUrlConfigProvider(
    private val defaultApiEnvironment: ApiEnvironment,
    private val defaultRegion: ApiEnvironment.Region,
    private val settings: Settings,
) : UrlConfigProvider() {

    /**
     * ApiHosts reads these same settings from the moment a provider is built.
     */
    init {
        ApiHosts.settings = settings
    }

    /**
     * A missing, unknown or malformed stored value, such as "Container" with no port, falls back
     * to the default environment.
     */
    override var apiEnvironment: ApiEnvironment
        get() = settings.readString(KEY_ENVIRONMENT).toApiEnvironment() ?: defaultApiEnvironment
        set(value) {
            // The port is also saved on its own key, so lastSetContainerPort still returns it
            // after a switch to another environment.
            settings.write(KEY_ENVIRONMENT, value.toSetting())
            when (value) {
                is ApiEnvironment.Container -> settings.write(KEY_CONTAINER_PORT, value.number.toString())
                is ApiEnvironment.MoocContainer -> settings.write(KEY_MOOC_CONTAINER_PORT, value.number.toString())
                else -> Unit
            }
            // A region the new environment does not serve falls back to the first one it does.
            if (region !in value.allowedRegions) region = value.allowedRegions.first()
        }

    /**
     * The stored region is used only if the current environment allows it, then the default region
     * if it is allowed, else the environment's first allowed region; nothing is written back, so
     * the stored name is kept for a later environment.
     */
    override var region: ApiEnvironment.Region
        get() = ApiEnvironment.Region.entries.firstOrNull { it.name == settings.readString(KEY_REGION) }
            ?.takeIf { it in apiEnvironment.allowedRegions }
            ?: defaultRegion.takeIf { it in apiEnvironment.allowedRegions }
            ?: apiEnvironment.allowedRegions.first()
        set(value) {
            // Stored as the enum name without checking the allowed regions; the getter filters
            // when reading.
            settings.write(KEY_REGION, value.name)
        }

    /**
     * Recomputed on each read from the current environment and region.
     */
    override val urlConfig: UrlConfig
        get() = apiEnvironment.toUrlConfig(region)

    /**
     * Null when no port was ever saved or the stored text is not a number.
     */
    override val lastSetContainerPort: Int?
        get() = settings.readString(KEY_CONTAINER_PORT).toIntOrNull()

    override val lastSetMoocContainerPort: Int?
        get() = settings.readString(KEY_MOOC_CONTAINER_PORT).toIntOrNull()

    /**
     * Inverse of toApiEnvironment, e.g. Container(8080) becomes "Container:8080".
     */
    private fun ApiEnvironment.toSetting(): String = when (this) {
        is ApiEnvironment.Container -> "$CONTAINER:$number"
        is ApiEnvironment.MoocContainer -> "$MOOC_CONTAINER:$number"
        ApiEnvironment.Production -> PRODUCTION
        ApiEnvironment.Staging -> STAGING
        ApiEnvironment.LvmhSandbox -> LVMH_SANDBOX
        ApiEnvironment.E2E -> E2E
    }

    /**
     * Splits at the first colon: "MoocContainer:9000" gives the name MoocContainer and port 9000;
     * a container name without a valid port gives null, and other names ignore any port.
     */
    private fun String.toApiEnvironment(): ApiEnvironment? {
        val name = substringBefore(':')
        val port = substringAfter(':', "").toIntOrNull()
        return when (name) {
            PRODUCTION -> ApiEnvironment.Production
            STAGING -> ApiEnvironment.Staging
            LVMH_SANDBOX -> ApiEnvironment.LvmhSandbox
            E2E -> ApiEnvironment.E2E
            CONTAINER -> port?.let { ApiEnvironment.Container(it) }
            MOOC_CONTAINER -> port?.let { ApiEnvironment.MoocContainer(it) }
            else -> null
        }
    }

    /**
     * Setting keys and stored environment names; renaming any of them makes values already saved
     * unreadable.
     */
    private companion object {
        const val KEY_ENVIRONMENT = "api_environment"
        const val KEY_REGION = "api_region"
        const val KEY_CONTAINER_PORT = "api_container_port"
        const val KEY_MOOC_CONTAINER_PORT = "api_mooc_container_port"

        const val PRODUCTION = "Production"
        const val STAGING = "Staging"
        const val LVMH_SANDBOX = "LvmhSandbox"
        const val E2E = "E2E"
        const val CONTAINER = "Container"
        const val MOOC_CONTAINER = "MoocContainer"
    }
}
