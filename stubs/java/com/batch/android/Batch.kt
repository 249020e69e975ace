// Stand-in for the unserved Batch push SDK (com.batch.android): only the members the app calls; no network.
package com.batch.android

import android.content.Context

object Batch {

    @Volatile
    var config: Config? = null
        private set

    @JvmStatic
    fun setConfig(config: Config) {
        this.config = config
    }

    object Push {
        @Volatile
        var smallIconResourceId: Int = 0
            private set

        @JvmStatic
        fun setSmallIconResourceId(resourceId: Int) {
            smallIconResourceId = resourceId
        }

        @JvmStatic
        fun requestNotificationPermission(context: Context) {
            // No permission prompt in the stand-in.
        }
    }

    object User {
        @Volatile
        var identifier: String? = null
            internal set

        @JvmStatic
        fun editor(): BatchUserDataEditor = BatchUserDataEditor()
    }

    object Debug {
        @JvmStatic
        fun startDebugActivity(context: Context) {
            // The stand-in has no debug screen.
        }
    }
}
