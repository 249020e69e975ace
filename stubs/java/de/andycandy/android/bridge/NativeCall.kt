// Stand-in for the unserved SimpleAndroidBridge library (de.andycandy.android.bridge): only the members the app calls.
// Marks a method of a JSInterface as callable from the page, and how its result reaches the page.
package de.andycandy.android.bridge

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NativeCall(val value: CallType = CallType.FULL_SYNC)
