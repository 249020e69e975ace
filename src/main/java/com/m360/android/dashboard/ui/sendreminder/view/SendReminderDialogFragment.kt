/*
 * A dialog that confirms a reminder for one session and sends it through a presenter kept in a
 * view model. newInstance stores the session id and user ids as fragment arguments, and they are
 * read back when the presenter starts. The Compose content watches the ui model only to disable
 * sending. A separate collection reacts to results: Sent shows a short toast and closes the
 * dialog, while Error shows its title in a long toast and leaves the dialog open.
 */
package com.m360.android.dashboard.ui.sendreminder.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.m360.android.dashboard.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.dashboard.ui.sendreminder.SendReminderUiModel
import com.m360.mobile.dashboard.ui.sendreminder.presenter.SendReminderPresenter
import com.m360.mobile.util.Id
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Confirms and sends a reminder to the learners of a session; closes itself once sent.
 */
class SendReminderDialogFragment : DialogFragment() {

    /**
     * A missing key in the arguments becomes an empty session id or an empty id list instead of
     * failing, although requireArguments still throws if no bundle was set.
     */
    private val presenter: SendReminderPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<SendReminderPresenter> { parametersOf(scope) } },
        startPresenter = {
            start(
                requireArguments().getString(ARG_SESSION_ID).orEmpty(),
                requireArguments().getStringArrayList(ARG_USER_IDS).orEmpty().map { Id(it) },
            )
        },
        bindUiModel = { uiModel.collect(::onUiModel) },
    )

    /**
     * The dialog's whole content is one ComposeView created from the fragment's context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                M360Theme {
                    // Collecting as state recomposes on each new ui model, so the send button is
                    // disabled exactly while the model is Sending.
                    val uiModel by presenter.uiModel.collectAsState()
                    SendReminderView(
                        onTrainingClick = presenter::onSendClick,
                        onCloseClick = { dismiss() },
                        modifier = Modifier.fillMaxWidth().background(M360Theme.colors.backgroundWhite),
                        isSending = uiModel == SendReminderUiModel.Sending,
                    )
                }
            }
        }

    /**
     * Results are handled here rather than in the composable, so the toast and dismiss run once
     * per emitted model instead of on every recomposition.
     */
    private fun onUiModel(uiModel: SendReminderUiModel) {
        when (uiModel) {
            is SendReminderUiModel.Sent -> {
                Toast.makeText(requireContext(), R.string.reminder_sent, Toast.LENGTH_SHORT).show()
                dismiss()
            }
            is SendReminderUiModel.Error ->
                Toast.makeText(requireContext(), uiModel.error.title, Toast.LENGTH_LONG).show()
            else -> Unit
        }
    }

    companion object {
        /**
         * Also used by the reminder navigator as the fragment-manager tag when it shows this
         * dialog.
         */
        const val TAG = "SendReminderDialogFragment"
        private const val ARG_SESSION_ID = "sessionId"
        private const val ARG_USER_IDS = "userIds"

        fun newInstance(sessionId: String, userIds: List<String>) = SendReminderDialogFragment().apply {
            // The ids are copied into an ArrayList so that getStringArrayList can read them back
            // as that type when the presenter starts.
            arguments = bundleOf(ARG_SESSION_ID to sessionId, ARG_USER_IDS to ArrayList(userIds))
        }
    }
}
