// Stand-in for the unserved SimpleAndroidBridge library (de.andycandy.android.bridge): only the members the app calls.
// A native-side promise: settled once, with a value or an error.
package de.andycandy.android.bridge

class Promise<T> {

    @Volatile
    var isSettled: Boolean = false
        private set

    @Volatile
    var result: T? = null
        private set

    @Volatile
    var error: Throwable? = null
        private set

    fun resolve(value: T) {
        if (isSettled) return
        result = value
        isSettled = true
    }

    fun reject(throwable: Throwable) {
        if (isSettled) return
        error = throwable
        isSettled = true
    }
}
