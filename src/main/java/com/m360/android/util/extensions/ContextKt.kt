/*
 * Context helpers for the soft keyboard, dp conversion, screen shape, app package checks, the
 * storage permission and launching activities. They read services and resources from the receiver
 * and keep no state between calls. activity unwraps ContextWrapper layers, and startActivity can
 * build a parent back stack before it launches.
 */
package com.m360.android.util.extensions

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.TaskStackBuilder
import kotlin.math.min

/**
 * Utility methods and variables
 */
fun Context.showKeyboard(currentFocus: View?) {
    // Both keyboard helpers do nothing if the service is missing or no view or window token is
    // given.
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    if (imm != null && currentFocus != null) {
        // Show the keyboard
        imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT)
    }
}
fun Context.hideKeyboard(binder: IBinder?) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    if (imm != null && binder != null) {
        imm.hideSoftInputFromWindow(binder, 0)
    }
}
/**
 * Scales by display density, so 16 dp at density 2.0 gives 32f px.
 */
fun Context.dpToPx(dp: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), this.resources.displayMetrics
    )
}

fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

val Context.isTablet: Boolean
    get() {
        val displayMetrics = this.resources.displayMetrics
        // A screen counts as a tablet when its smaller side is at least 600 dp. For example,
        // 1200x1920 px at density 2.0 is 600x960 dp, so it qualifies in either orientation.
        val dpHeight = displayMetrics.heightPixels / displayMetrics.density
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        return ((min(dpHeight, dpWidth) >= 600f))
    }

fun Context.isMainApp() = applicationContext.packageName in listOf(
    "com.m360.android",
    "com.m360.android.debug",
    "com.m360.android.mooc.distrib",
    "com.m360.android.mooc.review",
    "com.m360.android.mooc.release",
)
/**
 * Returns true only when it has just requested the permission. It returns false for a non-Activity
 * receiver, for API levels above Q, or when the permission is already granted.
 */
fun Context.requestWriteExternalPermissionIfNeeded(): Boolean {
    val activity = this as? Activity ?: return false
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) return false
    if (ActivityCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) return false
    ActivityCompat.requestPermissions(activity, arrayOf(WRITE_EXTERNAL_STORAGE), 0)
    return true
}

/**
 * Follows baseContext recursively until it finds a ComponentActivity, and returns null when the
 * chain ends without one.
 */
val Context.activity: ComponentActivity?
    get() = when (this) {
        is ComponentActivity -> this
        is ContextWrapper -> baseContext.activity
        else -> null
    }

fun Context.startActivity(intent: Intent, backIntent: Intent? = null)
        : Unit = backIntent?.let {
    // A non-Activity context or a LandingActivity starts backIntent's parent stack, then
    // backIntent, then intent. Any other activity, or a null backIntent, launches intent alone.
    if (this !is Activity || this.componentName.shortClassName.endsWith(".LandingActivity")) {
        TaskStackBuilder.create(this).addNextIntentWithParentStack(backIntent).addNextIntent(intent)
            .startActivities()
    } else startActivity(intent)
} ?: startActivity(intent)
