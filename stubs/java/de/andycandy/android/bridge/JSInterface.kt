// Stand-in for the unserved SimpleAndroidBridge library (de.andycandy.android.bridge): only the members the app calls.
package de.andycandy.android.bridge

interface JSInterface {
    val name: String
}
