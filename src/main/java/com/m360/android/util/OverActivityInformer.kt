/*
 * Tracks the resumed activity through lifecycle callbacks and passes it, with each model from a
 * state flow, to a subclass's handleChange. start must be called to run onStart and begin
 * collecting in the given scope; models that arrive while no activity is resumed are dropped. Each
 * newly set activity is handled at once with the flow's current value, so a screen that resumes
 * late still shows the latest model.
 */
package com.m360.android.util

import android.app.Activity
import com.batch.android.BatchPermissionActivity
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class OverActivityInformer<UiModel>(
    private val scope: CoroutineScope,
) : EmptyActivityLifecycleCallbacks(), CoroutineScope by scope {

    /**
     * The observer fires on every assignment, but a null value (from a pause) triggers nothing.
     */
    private var currentActivity: Activity? by Delegates.observable(null) { _, _, newActivity ->
        if (newActivity != null) handleActivityResume(newActivity)
    }

    fun start() {
        launch {
            onStart()

            // Collecting a state flow suspends for the life of the scope, so onStart has to run
            // before it.
            uiModel.collect { model ->
                currentActivity?.let { handleChange(model, it) }
            }
        }
    }

    abstract val uiModel: KmpStateFlow<UiModel>
    abstract fun onStart()
    abstract fun hide()
    abstract fun handleChange(uiModel: UiModel, activity: Activity)

    override fun onActivityResumed(activity: Activity) {
        // Skipping these screens leaves currentActivity null after the previous pause, so nothing
        // is shown over them.
        if (activity is LandingActivity) return
        if (activity is BatchPermissionActivity) return
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        currentActivity = null
    }

    internal fun handleActivityResume(activity: Activity) {
        handleChange(uiModel.value, activity)
    }
}
