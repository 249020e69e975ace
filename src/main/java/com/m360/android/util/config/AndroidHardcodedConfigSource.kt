/*
 * Reads config values bundled as Android resources, treating each parameter id as a resource name
 * whose type (bool, int or string) follows from the parameter's kind. getValue resolves the id
 * through getIdentifier and calls the matching Resources getter. getOrNull turns a missing
 * resource into null plus a warning, and getValueOrDefault then falls back to the parameter's own
 * defaultValue. These `when` expressions have no else branch, so the compiler requires these three
 * subtypes to cover ConfigParameter.
 */
package com.m360.android.util.config

import android.content.Context
import android.content.res.Resources

import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.IntConfigParameter
import com.m360.mobile.config.core.StringConfigParameter
import com.m360.mobile.config.data.HardcodedConfigSource
import com.m360.mobile.util.log.Logger

class AndroidHardcodedConfigSource(
    private val context: Context,
) : HardcodedConfigSource {

    private val resources: Resources = context.resources

    override fun <Value> getValue(parameter: ConfigParameter<Value>): Value? {
        return when (parameter) {
            is BooleanConfigParameter -> getOrNull(parameter) {
                resources.getBoolean(it) as Value?
            }

            is IntConfigParameter -> getOrNull(parameter) {
                resources.getInteger(it) as Value?
            }

            is StringConfigParameter -> getOrNull(parameter) {
                resources.getString(it) as Value?
            }
        }
    }

    override fun <Value> getValueOrDefault(parameter: ConfigParameter<Value>): Value {
        // A null from a missing resource is replaced by the parameter's defaultValue.
        return getValue(parameter) ?: parameter.defaultValue
    }

    /**
     * getIdentifier returns 0 when no resource matches, and the Resources getters throw
     * NotFoundException for id 0; that case is caught here. For example, an int parameter "foo"
     * with no R.integer-type entry named foo gives 0, which throws, logs and returns null.
     */
    private fun <Value> getOrNull(
        parameter: ConfigParameter<Value>,
        getter: (Int) -> Value?,
    ): Value? {
        return try {
            getter(getResourceId(parameter))
        } catch (e: Resources.NotFoundException) {
            Logger.w("No hardcoded config for ${parameter.id}")
            null
        }
    }

    private fun <Value> getResourceId(parameter: ConfigParameter<Value>): Int {
        // Passing context.packageName limits the lookup to this app's own resources.
        return resources.getIdentifier(parameter.id, getResourceType(parameter), context.packageName)
    }

    private fun <Value> getResourceType(parameter: ConfigParameter<Value>): String {
        // These strings must equal the resource type names; a BooleanConfigParameter with id "x"
        // resolves to R.bool.x.
        return when (parameter) {
            is BooleanConfigParameter -> "bool"
            is IntConfigParameter -> "int"
            is StringConfigParameter -> "string"
        }
    }
}
