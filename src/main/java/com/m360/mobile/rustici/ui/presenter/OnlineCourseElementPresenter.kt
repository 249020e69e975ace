/*
 * Fetches a launch link for an attempt and course and exposes it as a nullable string state. start
 * runs the lookup in a coroutine of the delegated ui scope and emits the result, so observers see
 * null before a reply and after a Failure.
 */
package com.m360.mobile.rustici.ui.presenter

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.core.interactor.GetLaunchLinkInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpOptionalStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class OnlineCourseElementPresenter(
    uiScope: CoroutineScope,
    private val getLaunchLinkInteractor: GetLaunchLinkInteractor,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<String?>(null)
    val uiModel = KmpOptionalStateFlow(_uiModel)

    /**
     * Each call launches its own coroutine, so repeated calls overwrite the value in whatever
     * order they finish.
     */
    fun start(attemptId: Id<Attempt>, courseId: Id<RusticiCourse>) {
        launch {
            _uiModel.emit(getRusticiLaunchLink(attemptId, courseId))
        }
    }

    private suspend fun getRusticiLaunchLink(attemptId: Id<Attempt>, courseId: Id<RusticiCourse>): String? {
        return when (val response = getLaunchLinkInteractor.execute(GetLaunchLinkInteractor.Request(attemptId, courseId))) {
            is GetLaunchLinkInteractor.Response.Success -> response.url
            is GetLaunchLinkInteractor.Response.Failure -> null
        }
    }
}
