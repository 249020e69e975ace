/*
 * Tracks the app's current Activity, held through a WeakReference so that holding it does not keep
 * a destroyed activity in memory. A start always tries to replace the held activity, while a
 * create only fills an empty slot. Both go through a package-prefix filter. A destroy clears the
 * slot only for the activity being held. Callers read the result through activity, which may be
 * null.
 */
package com.m360.android.util

import android.app.Activity
import android.os.Bundle
import com.m360.mobile.util.log.Logger
import java.lang.ref.WeakReference

/**
 * Keep track of the current Activity for contextual interactions.
 */
object ActivityProviderCallback : EmptyActivityLifecycleCallbacks() {

    private var activeActivity = WeakReference<Activity?>(null)

    val activity: Activity?
        get() = activeActivity.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.i("onActivityCreated $activity ${activity.componentName}")
        // Only fills an empty slot, so a creation never replaces an activity already held;
        // onActivityStarted does replace it.
        if (activeActivity.get() == null) {
            holdActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.i("onActivityStarted $activity")
        holdActivity(activity)
    }

    /**
     Keep the activity as the active one only if its class belongs to the app's package prefix.
     */
    private fun holdActivity(activity: Activity) {
        val componentName = activity.componentName
        // Keeps the first three package segments, e.g. "com.example.app.debug" becomes
        // "com.example.app", so activities whose classes lie outside that prefix are never held.
        val applicationName = activity.packageName.split(".").take(3).joinToString(".")
        if (componentName.className.startsWith(applicationName)) {
            activeActivity = WeakReference(activity)
        }
        Logger.v("activeActivity: ${activeActivity.get()}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.v("onActivityDestroyed $activity")
        // Clears only when the destroyed activity is the held one, so destroying some other
        // activity leaves the current reference intact.
        if (activity == activeActivity.get()) {
            activeActivity = WeakReference(null)
        }
    }
}
