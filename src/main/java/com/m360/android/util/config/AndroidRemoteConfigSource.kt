/*
 * Reads Firebase Remote Config values by parameter id, returning the parameter's own defaultValue
 * unless Firebase reports the value as fetched from the remote source. Int parameters are read as
 * Long and narrowed.
 */
package com.m360.android.util.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.ConfigParameter
import com.m360.mobile.config.core.IntConfigParameter
import com.m360.mobile.config.core.StringConfigParameter
import com.m360.mobile.config.data.RemoteConfigSource

class AndroidRemoteConfigSource(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfigSource {

    override fun <Value> getValueOrDefault(parameter: ConfigParameter<Value>): Value {
        val firebaseValue = remoteConfig.getValue(parameter.id)
            .takeIf { it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }
        return when (parameter) {
            is BooleanConfigParameter ->
                (firebaseValue?.asBoolean() ?: parameter.defaultValue) as Value

            is IntConfigParameter ->
                (firebaseValue?.asLong()?.toInt() ?: parameter.defaultValue) as Value

            is StringConfigParameter ->
                (firebaseValue?.asString() ?: parameter.defaultValue) as Value
        }
    }
}
