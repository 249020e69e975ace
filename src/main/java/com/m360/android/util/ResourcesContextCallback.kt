package com.m360.android.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.m360.mobile.util.ui.ContextStringProvider
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * Keeps the context used by the shared [Strings] and [Drawables] on the latest created or resumed activity, so
 * strings follow the activity's configuration (locale); the application context is the fallback.
 */
object ResourcesContextCallback : EmptyActivityLifecycleCallbacks() {

    fun updateResourcesContext(context: Context) {
        Drawables.context = context
        val provider = runCatching { Strings.stringProvider }.getOrNull()
        if (provider == null) {
            Strings.stringProvider = ContextStringProvider(context)
        } else {
            provider.context = context
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateResourcesContext(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        updateResourcesContext(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (Drawables.context === activity) {
            updateResourcesContext(activity.applicationContext)
        }
    }
}
