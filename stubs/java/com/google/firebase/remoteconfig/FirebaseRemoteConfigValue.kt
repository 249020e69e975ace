// Stand-in for the unserved Firebase Remote Config SDK: only the members the app calls; no network.
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigValue {
    val source: Int
    fun asBoolean(): Boolean
    fun asLong(): Long
    fun asString(): String
}
