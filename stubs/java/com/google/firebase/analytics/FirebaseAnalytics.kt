// Stand-in for the unserved Firebase Analytics SDK: only the members the app calls; no network.
package com.google.firebase.analytics

class FirebaseAnalytics private constructor() {

    private val userProperties = java.util.concurrent.ConcurrentHashMap<String, String>()

    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    companion object {
        private val sharedInstance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(): FirebaseAnalytics = sharedInstance
    }
}
