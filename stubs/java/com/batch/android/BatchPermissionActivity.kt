// Stand-in for the unserved Batch push SDK (com.batch.android): only the members the app calls; no network.
package com.batch.android

import android.app.Activity

open class BatchPermissionActivity : Activity()
