package com.m360.android.scorm.ui.player.view

import com.m360.android.scorm.core.entity.ScormTreeNode
import com.m360.android.scorm.core.entity.UpdateNavControls

/**
 * What the SCORM player page reports to the app, called on the main thread.
 */
interface ScormListener {
    /** The content called the runtime's initialize. */
    fun onScormInit()

    /** The content committed its runtime data, given as JSON. */
    fun onScormCommit(data: String)

    /** The page wants the file at [path] of the package loaded, for the activity [activityId]. */
    fun onScormLoadResourceRequest(path: String, activityId: String)

    /** The content (or a suspend) ended the SCORM. */
    fun onScormFinish()

    fun onScormNavigationControlsUpdate(navControls: UpdateNavControls)

    fun onScormTreeUpdate(nodes: List<ScormTreeNode>)
}
