/*
 * Groups several feature-module navigation contracts into one injectable class that holds no
 * state. Each route method builds an intent through the target screen's own `createIntent` factory
 * and starts it from the activity the caller passes in, so that activity must still be able to
 * start others when the call is made. Two routes, main and catalog, open the same home screen and
 * differ only in the tab requested.
 */
package com.m360.android.flowcontroller

import android.app.Activity
import com.m360.android.achievements.ui.list.AchievementsNavigator
import com.m360.android.forum.ui.forum.ForumFlowController
import com.m360.android.login.ui.accountcreation.LoginFlowController
import com.m360.android.navigation.groups.detailed.view.GroupActivity
import com.m360.android.navigation.home.HomeActivity
import com.m360.android.navigation.program.main.view.ProgramActivity
import com.m360.android.navigation.user.list.view.UserListActivity
import com.m360.android.navigation.userprofile.view.UserProfileActivity
import com.m360.android.path.ui.description.view.PathDescriptionActivity
import com.m360.android.player.elementviewer.ui.view.ElementViewerActivity
import com.m360.android.player.reactions.summary.ui.ReactionSummaryFlowController
import com.m360.android.search.ui.SearchFlowController
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.home.ui.HomeUiModel
import com.m360.mobile.util.Id
import javax.inject.Inject

internal class FlowController @Inject constructor() :
    LoginFlowController,
    SearchFlowController,
    ForumFlowController,
    AchievementsNavigator,
    ReactionSummaryFlowController {

    override fun routeToMain(activity: Activity) {
        activity.startActivity(HomeActivity.createIntent(activity))
    }

    override fun routeToProgram(activity: Activity, programId: String) {
        activity.startActivity(ProgramActivity.createIntent(activity, programId))
    }

    override fun routeToPath(activity: Activity, pathId: String) {
        activity.startActivity(PathDescriptionActivity.createIntent(activity, pathId))
    }

    override fun routeToUser(activity: Activity, userId: String) {
        activity.startActivity(UserProfileActivity.createIntent(activity, userId))
    }

    override fun routeToGroup(activity: Activity, groupId: String) {
        activity.startActivity(GroupActivity.createIntent(activity, groupId))
    }

    override fun routeToUserList(activity: Activity, title: String, subtitle: String, userIds: List<String>) {
        activity.startActivity(UserListActivity.createIntent(activity, title, subtitle, userIds))
    }

    /**
     * This opens the same screen as `routeToMain`, but asks for the Discover tab instead of
     * whatever the single-argument factory picks.
     */
    override fun routeToCatalog(activity: Activity) {
        activity.startActivity(HomeActivity.createIntent(activity, HomeUiModel.Tab.Id.Discover))
    }

    /**
     * The caller passes a typed element id, but the viewer's intent factory takes a plain value.
     * So only `elementId.raw` is forwarded, and the type wrapper stops at this boundary.
     */
    override fun routeToCourseElement(activity: Activity, elementId: Id<CourseElement>, elementType: CourseElement.Type, courseId: String) {
        activity.startActivity(
            ElementViewerActivity.createIntent(
                context = activity,
                courseId = courseId,
                elementId = elementId.raw,
                elementType = elementType
            )
        )
    }
}
