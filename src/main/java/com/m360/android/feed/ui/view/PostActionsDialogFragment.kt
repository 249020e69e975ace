/*
 * Shows a post's actions as a Compose bottom sheet inside a dialog window and passes each chosen
 * action to the listener. Callers set actions and listener as plain properties before showing the
 * dialog; neither is saved in a Bundle.
 */
package com.m360.android.feed.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.m360.mobile.feed.ui.model.FeedUiModel

/**
 * Hosts the actions sheet of a post at the bottom of the screen. It is not restored after a
 * process death: without actions it closes itself.
 */
internal class PostActionsDialogFragment : DialogFragment() {

    var actions: FeedUiModel.PostActions? = null
    var listener: FeedView.Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Copied into a local val because actions is a mutable property, so Kotlin can smart-cast
        // it to non-null inside the composable lambda.
        val actions = actions
        // A view is still returned after dismissing, because onCreateView must not return null;
        // the composable then draws nothing.
        if (actions == null) dismissAllowingStateLoss()
        return ComposeView(inflater.context).apply {
            setContent {
                if (actions != null) {
                    PostActionBottomSheet(
                        actions = actions,
                        onPostReport = { listener?.onPostReport(it) },
                        onPostBlock = { listener?.onPostBlock(it) },
                        onPostPinStateToggle = { listener?.onPostPinStateToggle(it, false) },
                    )
                }
            }
        }
    }

    /**
     * The dialog window exists by onStart, so it is placed here at the bottom, full width and
     * content height, over a transparent background.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Only a cancel, such as back or a tap outside, tells the listener that the actions closed; a
     * dismiss from code does not.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onClosePostActions()
    }

    companion object {
        const val TAG = "PostActionsDialogFragment"
    }
}
