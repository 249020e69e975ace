/*
 * Stores debug overrides for config parameters in SharedPreferences, keyed by each parameter's id
 * and read back according to whether the parameter is Boolean, Int or String. getValue returns
 * null for any id that was never written, so callers can tell "no override" apart from a stored
 * value. setValue writes each value with commit, and for isLogCurl it also passes the Boolean to
 * setLogCurl.
 */
package com.m360.android.util.config

import android.content.Context
import android.content.SharedPreferences

import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.GeneralConfig
import com.m360.mobile.config.core.IntConfigParameter
import com.m360.mobile.config.core.StringConfigParameter
import com.m360.mobile.config.data.DebugConfigSource
import com.m360.mobile.util.network.setLogCurl

import kotlin.NoWhenBranchMatchedException

class AndroidDebugConfigSource(context: Context) : DebugConfigSource {

    /**
     * Lazy, so createPrefs runs on the first read or write rather than when the source is
     * constructed.
     */
    private val prefs: SharedPreferences by lazy {
        createPrefs(context)
    }

    override fun <Value> getValue(parameter: ConfigParameter<Value>): Value? {
        return when {
            // This check comes first, so the defaultValue arguments below are never returned for
            // an absent key; a missing id yields null, not the default.
            !prefs.contains(parameter.id) -> null
            parameter is BooleanConfigParameter -> {
                prefs.getBoolean(parameter.id, parameter.defaultValue) as Value
            }

            parameter is IntConfigParameter -> {
                prefs.getInt(parameter.id, parameter.defaultValue) as Value
            }

            parameter is StringConfigParameter -> {
                prefs.getString(parameter.id, parameter.defaultValue) as Value
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun <Value : Any> setValue(parameter: ConfigParameter<Value>, value: Value) {
        // Runs before and in addition to persisting, so the logging switch takes effect at once; a
        // non-Boolean value fails the safe cast and is skipped.
        if (parameter == GeneralConfig.isLogCurl) {
            (value as? Boolean)?.also(::setLogCurl)
        }
        if (parameter is BooleanConfigParameter) {
            // commit writes synchronously on the calling thread before returning.
            prefs.edit().putBoolean(parameter.id, value as Boolean).commit()
        } else if (parameter is IntConfigParameter) {
            prefs.edit().putInt(parameter.id, value as Int).commit()
        } else if (parameter is StringConfigParameter) {
            prefs.edit().putString(parameter.id, value as String).commit()
        }
    }
}
