// Stand-in for the unserved Firebase Remote Config SDK: only the members the app calls; no network.
// Nothing is ever fetched, so every value reports the static source and callers keep their defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    @Volatile
    var settings: FirebaseRemoteConfigSettings? = null
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun reset(): Task<Void> = Tasks.forResult(null)

    fun getValue(key: String): FirebaseRemoteConfigValue = StaticValue

    private object StaticValue : FirebaseRemoteConfigValue {
        override val source: Int = VALUE_SOURCE_STATIC
        override fun asBoolean(): Boolean = false
        override fun asLong(): Long = 0L
        override fun asString(): String = ""
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2

        private val sharedInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = sharedInstance
    }
}
