package com.m360.android.flowcontroller

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.m360.android.classroom.ui.slotselection.SlotSelectionActivity
import com.m360.android.path.ui.description.view.PathDescriptionActivity
import com.m360.android.path.ui.sessionselection.view.SessionSelectionActivity
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.util.network.UrlConfigProvider

/**
 * Opens the path screens from [activity]: the path page, the session choice and the slot choice.
 * The session and slot choices, opened over the path page, go back to it, which reloads.
 */
internal class ActivityPathNavigator(
    private val activity: Activity,
    fragmentManager: FragmentManager,
    urlConfigProvider: UrlConfigProvider,
) : PathNavigator {

    override fun navigate(navigation: PathNavigation) {
        val intent = when (navigation) {
            is PathNavigation.Path -> if (activity is SessionSelectionActivity || activity is SlotSelectionActivity) {
                return activity.finish()
            } else {
                PathDescriptionActivity.createIntent(activity, navigation.pathId)
            }
            is PathNavigation.SessionSelection -> SessionSelectionActivity.createIntent(activity, navigation.pathId)
            is PathNavigation.SlotSelection ->
                SlotSelectionActivity.createIntent(activity, navigation.pathId, navigation.pathSessionId)
        }
        activity.startActivity(intent)
    }
}
