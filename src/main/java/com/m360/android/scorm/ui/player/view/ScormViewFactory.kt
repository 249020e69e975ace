package com.m360.android.scorm.ui.player.view

import android.app.Activity
import android.os.Handler
import com.m360.android.scorm.ui.player.model.NavigationViewVisibilitiesUiModel

/**
 * Builds what the player needs for one SCORM version: the page holding the SCORM runtime, the
 * JavaScript commands sent to it and the object it calls back.
 */
abstract class ScormViewFactory(
    private val activity: Activity,
    private val mainHandler: Handler,
    apiNames: ScormApiNames,
) {

    val htmlBuilder = ScormHtmlBuilder(apiNames)

    val commandFactory = ScormCommandFactory()

    open val navigationViewDefaultVisibilities = NavigationViewVisibilitiesUiModel(
        isMenuVisible = true,
        isBackVisible = true,
        isForwardVisible = true,
        isCloseVisible = true,
    )

    fun newJavascriptReceiver(javascriptListener: ScormListener): Any =
        ScormJavascriptReceiver(activity, mainHandler, javascriptListener)
}

/**
 * SCORM 1.2: the runtime is window.API with the LMS* functions and the cmi.core elements.
 */
class ScormV12ViewFactory(activity: Activity, mainHandler: Handler) : ScormViewFactory(
    activity = activity,
    mainHandler = mainHandler,
    apiNames = ScormApiNames(
        apiObject = "API",
        initialize = "LMSInitialize",
        terminate = "LMSFinish",
        getValue = "LMSGetValue",
        setValue = "LMSSetValue",
        commit = "LMSCommit",
        getLastError = "LMSGetLastError",
        getErrorString = "LMSGetErrorString",
        getDiagnostic = "LMSGetDiagnostic",
        learnerId = "cmi.core.student_id",
        learnerName = "cmi.core.student_name",
        entry = "cmi.core.entry",
        exit = "cmi.core.exit",
        mode = "cmi.core.lesson_mode",
        credit = "cmi.core.credit",
    ),
)

/**
 * SCORM 2004: the runtime is window.API_1484_11; the content may also ask for navigation through
 * adl.nav.request.
 */
class ScormV2004ViewFactory(activity: Activity, mainHandler: Handler) : ScormViewFactory(
    activity = activity,
    mainHandler = mainHandler,
    apiNames = ScormApiNames(
        apiObject = "API_1484_11",
        initialize = "Initialize",
        terminate = "Terminate",
        getValue = "GetValue",
        setValue = "SetValue",
        commit = "Commit",
        getLastError = "GetLastError",
        getErrorString = "GetErrorString",
        getDiagnostic = "GetDiagnostic",
        learnerId = "cmi.learner_id",
        learnerName = "cmi.learner_name",
        entry = "cmi.entry",
        exit = "cmi.exit",
        mode = "cmi.mode",
        credit = "cmi.credit",
    ),
)
