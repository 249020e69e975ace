/*
 * Shows the text of ImpersonationPresenter's ui model as a banner over an activity. uiModel and
 * onStart serve the OverActivityInformer base class, and each model passed to handleChange with an
 * activity either shows a banner (Some) or removes it (None). Only one PanelProxy is tracked, and
 * the old one is cancelled before a new one is shown. Tapping the banner sets the companion flag
 * skip, which stops banners for every later activity; nothing here resets it.
 */
package com.m360.android.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.m360.android.R
import com.m360.android.navigation.landing.view.LandingActivity
import com.m360.mobile.account.ui.model.ImpersonationUiModel
import com.m360.mobile.account.ui.presenter.ImpersonationPresenter
import com.m360.mobile.util.coroutines.KmpStateFlow

import kotlinx.coroutines.CoroutineScope

import unnamed.PanelProxy

internal class ImpersonationInformer(
    scope: CoroutineScope,
    private val impersonationPresenter: ImpersonationPresenter
) : com.m360.android.util.OverActivityInformer<ImpersonationUiModel>(scope) {

    override val uiModel: KmpStateFlow<ImpersonationUiModel>
        get() = impersonationPresenter.uiModel

    override fun onStart() {
        impersonationPresenter.start()
    }

    /**
     * The panel now on screen, or null; hide clears it, so a second hide does nothing.
     */
    private var currentPanelProxy: PanelProxy? = null

    override fun hide() {
        currentPanelProxy?.cancel()
        currentPanelProxy = null
    }

    override fun handleChange(uiModel: ImpersonationUiModel, activity: Activity) {
        when (uiModel) {
            ImpersonationUiModel.None -> hide()
            is ImpersonationUiModel.Some -> displayBanner(activity, uiModel)
        }
    }

    private fun displayBanner(
        activity: Activity,
        impersonationUiModel: ImpersonationUiModel.Some
    ) {
        // Checked before posting, so after a dismissal no view is inflated at all.
        if (skip) return

        val view = activity.findViewById<View>(android.R.id.content)
        // Returning here leaves any panel from an earlier activity untouched until None or a later
        // banner cancels it.
        if (activity is LandingActivity) {
            // No banner on the landing activity.
            return
        }

        // Posted to the content view, so the swap runs on the main thread after pending work on
        // that view. hide inside the block cancels the previous panel just before the new one is
        // stored and shown.
        view.post {
            hide()
            val newView = inflateView(view, activity, impersonationUiModel)
            val newPanelProxy = PanelProxy(activity, newView)
            currentPanelProxy = newPanelProxy
            newPanelProxy.show()
        }
    }

    private fun inflateView(
        parent: View,
        activity: Activity,
        impersonationUiModel: ImpersonationUiModel.Some
    ): View {
        // We pass the "content" view contained in the Activity in case its a ViewGroup (ie: FrameLayout, LinearLayout...).
        val contentView = parent as? ViewGroup
        // attachToRoot false: the view is shown through PanelProxy.
        return LayoutInflater
            .from(activity)
            .inflate(R.layout.impersonation_view, contentView, false)
            .also { impersonationView ->
                impersonationView.findViewById<TextView>(R.id.textView).apply {
                    text = impersonationUiModel.text
                }
                impersonationView.isSelected = true
                // skip lives in the companion, so dismissing on one activity also suppresses
                // banners on later ones.
                impersonationView.setOnClickListener {
                    skip = true
                    hide()
                }
            }
    }

    companion object {

        /**
         * This one is in the companion so it is not reinitialized between each activity.
         */
        var skip = false
    }
}
