/*
 * Checks SettingsUrlConfigProvider over an in-memory Settings. The chosen environment must be
 * written to settings and read back, the API URL must follow the environment and region, and the
 * region must change when an environment doesn't serve it. Each test builds providers over the
 * same MemorySettings, so calling `provider()` a second time acts as a restart that must recover
 * the stored choices.
 */
package com.m360.mobile.util.network

import com.m360.mobile.util.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsUrlConfigProviderTest {

    private class MemorySettings : Settings {
        val values = mutableMapOf<String, Any>()
        /**
         * A missing or wrongly typed key reads as false or as an empty string, so a provider over
         * empty settings sees nothing stored.
         */
        override fun readBool(key: String) = values[key] as? Boolean ?: false
        override fun readString(key: String) = values[key] as? String ?: ""
        override fun write(key: String, value: Boolean) { values[key] = value }
        override fun write(key: String, value: String) { values[key] = value }
    }

    private val settings = MemorySettings()
    private fun provider() = SettingsUrlConfigProvider(ApiEnvironment.Production, ApiEnvironment.Region.US, settings)

    @Test
    fun debugContainerWithAPortIsServedOnThisMachineAndSurvivesARestart() {
        provider().apiEnvironment = ApiEnvironment.Container(8123)

        // A new provider over the same settings must restore the container and port that the
        // previous provider wrote.
        val restarted = provider()
        assertEquals(ApiEnvironment.Container(8123), restarted.apiEnvironment)
        assertEquals("http://localhost:8123/api", restarted.urlConfig.apiUrl)
        assertEquals(8123, restarted.lastSetContainerPort)
    }

    @Test
    fun regionFallsBackToOneTheEnvironmentServes() {
        val provider = provider()
        assertEquals(ApiEnvironment.Region.US, provider.region)

        provider.apiEnvironment = ApiEnvironment.Container(9000)
        // After switching to a container, the provider reports EU instead of the US it started
        // with.
        assertEquals(ApiEnvironment.Region.EU, provider.region)
    }

    @Test
    fun remoteHostsComeFromTheSettingsOnly() {
        settings.write("api_host_staging_eu", "http://localhost:7000/")
        val provider = provider()
        provider.apiEnvironment = ApiEnvironment.Staging
        provider.region = ApiEnvironment.Region.EU

        assertEquals("http://localhost:7000/api", provider.urlConfig.apiUrl)
    }
}
