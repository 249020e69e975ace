/*
 * Shows a dialog that cannot be cancelled, telling the user to update the app, and finishes the
 * activity once that dialog is dismissed. After the dialog is shown, the OK button is rewired so
 * that tapping it opens the app's store listing and leaves the dialog open. The store routing
 * tries the market scheme first and falls back to an https store page when no app can handle that
 * scheme.
 */
package com.m360.android.navigation.appupdate

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.R

class AppUpdateActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            // NEW_TASK lets callers start this activity from a context that is not an activity,
            // such as an application context.
            return Intent(context, AppUpdateActivity::class.java)
                .also { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog =
            AlertDialog.Builder(this)
                .setMessage(R.string.alert_api_version)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { finish() }
                .setCancelable(false)
                .create()
        // The helper only registers a show listener, so it must run before show() for the button
        // override to take effect.
        setButtonActionWithoutDismiss(dialog).show()
    }

    // Replaces the positive button's click handling so the dialog stays open after routing to the store
    private fun setButtonActionWithoutDismiss(alertDialog: AlertDialog): AlertDialog {
        alertDialog.setOnShowListener {
            // The dialog creates its buttons only once it is shown, so the click listener has to
            // be attached inside the show listener.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { routeToStore() }
        }
        return alertDialog
    }

    private fun routeToStore() {
        // If no installed app handles the market scheme, the web URL is tried instead; an
        // exception from that second startActivity call is not caught.
        try {
            startUrlIntent("market://details?id=com.m360.android.seiko")
        } catch (e: ActivityNotFoundException) {
            startUrlIntent("https://play.google.com/store/apps/details?id=com.m360.android.seiko")
        }
    }

    private fun startUrlIntent(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
