/*
 * Turns validations navigation requests into Android activity launches from the given activity.
 * The list, assessment and correction destinations start their activities directly with an intent.
 * The filters destination goes through an activity-result launcher that registerFiltersNavigation
 * must set up first, and the launcher's Boolean result is passed to the caller's callback.
 */
package com.m360.android.validations

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.validations.detail.AssessmentDetailActivity
import com.m360.android.validations.detail.CorrectionDetailActivity
import com.m360.android.validations.filter.list.ValidationFilterListActivity
import com.m360.android.validations.list.ValidationsActivity
import com.m360.mobile.util.log.report
import com.m360.mobile.validations.navigation.ValidationsNavigation
import com.m360.mobile.validations.navigation.ValidationsNavigator

class AndroidValidationsNavigator(
    private val activity: AppCompatActivity
) : ValidationsNavigator {

    /**
     * Set only by registerFiltersNavigation, so it stays uninitialized when that method is never
     * called, a case navigateToFilters checks for.
     */
    private lateinit var launcher: ActivityResultLauncher<Unit>

    override fun registerFiltersNavigation(onFilterUpdated: (Boolean) -> Unit) {
        // AndroidX requires this registration before the activity reaches STARTED, so it has to be
        // called during creation; calling it again overwrites the stored launcher.
        launcher = activity.registerForActivityResult(
            ValidationFilterListActivity.ResultContract,
            { onFilterUpdated(it) }
        )
    }

    override fun navigate(navigation: ValidationsNavigation) {
        when (navigation) {
            ValidationsNavigation.List -> navigateToValidations()
            is ValidationsNavigation.Assessment -> navigateToAssessment(navigation.elementId)
            is ValidationsNavigation.Correction -> navigateToCorrection(navigation.elementId)
            is ValidationsNavigation.Filters -> navigateToFilters()
        }
    }

    private fun navigateToValidations() {
        val intent = ValidationsActivity.createIntent(activity)
        activity.startActivity(intent)
    }

    private fun navigateToCorrection(elementId: String) {
        val intent = CorrectionDetailActivity.createIntent(activity, elementId)
        activity.startActivity(intent)
    }

    private fun navigateToAssessment(elementId: String) {
        val intent = AssessmentDetailActivity.createIntent(activity, elementId)
        activity.startActivity(intent)
    }

    private fun navigateToFilters() {
        // Without prior registration the request is dropped and an error is reported, instead of
        // throwing on the uninitialized property.
        if (::launcher.isInitialized) {
            launcher.launch(Unit)
        } else {
            report(Error("navigateToFilters launcher did not get initialized"))
        }
    }
}
