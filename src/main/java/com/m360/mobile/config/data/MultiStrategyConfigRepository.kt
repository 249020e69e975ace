/*
 * Resolves config values by looking up the strategy registered for each parameter and then reading
 * from the debug, hardcoded or remote source. A parameter must be registered before any read,
 * because every lookup uses getValue and throws for unknown keys. The registry map is the only
 * shared state, and get() walks it to build an id-to-value map.
 */
package com.m360.mobile.config.data

import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.data.ConfigParameterStrategy.Debug
import com.m360.mobile.config.data.ConfigParameterStrategy.DebugOrRemote
import com.m360.mobile.config.data.ConfigParameterStrategy.Hardcoded
import com.m360.mobile.config.data.ConfigParameterStrategy.HardcodedOrRemote

open class MultiStrategyConfigRepository(
    private val remoteSource: RemoteConfigSource,
    private val debugSource: DebugConfigSource,
    private val hardcodedSource: HardcodedConfigSource,
) : ConfigRepository {

    /**
     * Keyed by the parameter object itself, so lookups depend on its equals and hashCode, while
     * registration keeps ids unique.
     */
    private val configParameters = mutableMapOf<ConfigParameter<*>, ConfigParameterStrategy>()

    fun registerConfigParameter(configParameter: ConfigParameter<*>, strategy: ConfigParameterStrategy) {
        // Removing any entry with the same id first means that re-registering, for example with
        // another default, replaces the old entry instead of leaving two entries with one id.
        configParameters.keys.firstOrNull { it.id == configParameter.id }?.let {
            configParameters.remove(it)
        }
        configParameters[configParameter] = strategy
    }

    fun getConfigParameters(): List<ConfigParameter<*>> {
        return configParameters.keys.toList()
    }

    /**
     * Throws NoSuchElementException for a parameter that was never registered.
     */
    fun getStrategy(configParameter: ConfigParameter<*>): ConfigParameterStrategy =
        configParameters.getValue(configParameter)

    @Suppress("UNCHECKED_CAST")
    override fun <Value : Any> getConfigValue(configParameter: ConfigParameter<Value>): Value =
        when (configParameters.getValue(configParameter)) {
            // A debug value wins when present; otherwise the result comes from the remote source's
            // getValueOrDefault.
            DebugOrRemote -> debugSource.getValue(configParameter)
                ?: remoteSource.getValueOrDefault(configParameter)
            Debug -> debugSource.getValueOrDefault(configParameter)
            // Same pairing as DebugOrRemote, with the hardcoded source in place of debug.
            HardcodedOrRemote -> hardcodedSource.getValue(configParameter)
                ?: remoteSource.getValueOrDefault(configParameter)
            Hardcoded -> hardcodedSource.getValueOrDefault(configParameter)
        } as Value

    @Suppress("UNCHECKED_CAST")
    override fun get(): Map<String, Any> =
        getConfigParameters().associate { it.id to getConfigValue(it as ConfigParameter<Any>) }

    /**
     * Unlike getConfigValue, this never consults the remote source: both *OrRemote strategies
     * return only the local debug or hardcoded value, or null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <Value : Any> getOptionalConfigValue(configParameter: ConfigParameter<Value>): Value? =
        when (configParameters.getValue(configParameter)) {
            DebugOrRemote -> debugSource.getValue(configParameter)
            Debug -> debugSource.getValue(configParameter)
            HardcodedOrRemote -> hardcodedSource.getValue(configParameter)
            Hardcoded -> hardcodedSource.getValue(configParameter)
        } as Value?
}
