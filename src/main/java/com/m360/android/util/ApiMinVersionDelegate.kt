package com.m360.android.util

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.m360.android.navigation.appupdate.AppUpdateActivity

/**
 * Delegate responsible to know if the API version is compatible with the current Android application
 */
class ApiMinVersionDelegate(private val context: Context) {

    /**
     * Return true if the application is compatible with the API version, else show an update alert
     */
    fun isAppCompatibleWithApi(minVersion: Int): Boolean {
        // 87578 is the version code of this build
        val isCompatible = 87578 >= minVersion
        // Equal to minVersion counts as compatible; only a strictly higher minimum shows the
        // alert.
        if (!isCompatible) {
            showAppUpdateAlert()
        }
        return isCompatible
    }

    private fun showAppUpdateAlert() {
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        val state = processLifecycleOwner.lifecycle.currentState
        // The update screen only opens while the process is at least STARTED, so nothing starts
        // from the background; false is still returned.
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            context.startActivity(AppUpdateActivity.createIntent(context))
        }
    }
}
