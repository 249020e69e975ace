/*
 * Wraps the edit profile screen as an activity result contract whose Boolean result comes from one
 * intent extra, written by setResult and read back by parseResult.
 */
package com.m360.android.profile.edit.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens [EditProfileActivity]; the result tells whether the profile was changed, so the caller
 * reloads it only then.
 */
object EditProfileActivityResultContract : ActivityResultContract<Unit, Boolean>() {

    private const val EXTRA_IS_PROFILE_UPDATED = "isProfileUpdated"

    override fun createIntent(context: Context, input: Unit): Intent = EditProfileActivity.createIntent(context)

    /**
     * Both RESULT_OK and a true extra are needed. A cancelled result, or RESULT_OK without the
     * extra, gives false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK && intent?.getBooleanExtra(EXTRA_IS_PROFILE_UPDATED, false) == true

    fun setResult(activity: Activity, isProfileUpdated: Boolean) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_IS_PROFILE_UPDATED, isProfileUpdated))
    }
}
