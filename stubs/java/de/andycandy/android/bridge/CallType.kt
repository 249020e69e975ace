// Stand-in for the unserved SimpleAndroidBridge library (de.andycandy.android.bridge): only the members the app calls.
package de.andycandy.android.bridge

enum class CallType {
    FULL_SYNC,
    WEB_PROMISE,
    FULL_PROMISE,
}
