/*
 * Drives an offline course player through two coroutine actions in the delegated UI scope. start
 * fetches a launch link and publishes it, or null, on a state flow for the UI. update hands
 * configuration and runtime XML to the close-course interactor.
 */
package com.m360.mobile.rustici.ui

import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.core.interactor.CloseCourseInteractor
import com.m360.mobile.rustici.core.interactor.GetOfflineCourseLaunchLinkInteractor
import com.m360.mobile.rustici.data.Constants
import com.m360.mobile.util.Id
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class OfflinePlayerPresenter(
    uiScope: CoroutineScope,
    private val getOfflineCourseLaunchLinkInteractor: GetOfflineCourseLaunchLinkInteractor,
    private val closeCourseInteractor: CloseCourseInteractor,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<String?>(null)
    val uiModel: StateFlow<String?> = _uiModel
    /**
     * Read once when the presenter is built, so later changes to Constants are not seen here.
     */
    private val courseId: Id<RusticiCourse>? = Constants.courseId

    fun start(): Job = launch {
        // A missing player home page leaves the UI without a launch link
        val response = when (val result = getOfflineCourseLaunchLinkInteractor.execute()) {
            is GetOfflineCourseLaunchLinkInteractor.Response.Success -> result.launchLink
            is GetOfflineCourseLaunchLinkInteractor.Response.GetPlayerHomeWebPagePathFailed -> null
        }
        _uiModel.value = response
    }

    fun update(configuration: String, runtimeXml: String) {
        // Throws before anything is launched if no course id was set when the presenter was built.
        val request = CloseCourseInteractor.Request(
            courseId!!,
            configuration,
            runtimeXml,
        )
        launch {
            closeCourseInteractor.execute(request)
        }
    }
}
