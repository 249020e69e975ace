package com.m360.mobile.path.ui.description

import com.m360.mobile.certificate.ui.image.CertificateImage
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.path.ui.image.PathLibraryImage
import com.m360.mobile.util.ui.Image

/**
 * What the path page shows.
 */
sealed class PathDescriptionUiModel {

    data object Loading : PathDescriptionUiModel()

    data class Error(val error: ErrorUiModel) : PathDescriptionUiModel()

    /**
     * The errors are shown once; the screen reports each one shown so it is cleared.
     */
    data class Content(
        val header: Header,
        val requirements: List<Requirement>,
        val steps: List<Step>,
        val certificate: Certificate?,
        val isRefreshing: Boolean = false,
        val inaccessibleError: String? = null,
        val userActionError: String? = null,
        val certificateNotAvailableError: Boolean = false,
    ) : PathDescriptionUiModel() {

        /**
         * [translations] pairs each language's display name with its code, in the order offered
         * to the learner.
         */
        data class Header(
            val name: String,
            val authorName: String,
            val image: Image?,
            val iconImage: PathLibraryImage?,
            val descriptionOrRichText: String?,
            val session: Session?,
            val action: Action?,
            val downloadState: DownloadState,
            val language: String,
            val translations: List<Pair<String, String>>,
            val shouldShowTranslations: Boolean,
        ) {
            data class Session(
                val title: String,
                val period: String,
                val hasEnded: Boolean,
                val canWithdraw: Boolean,
                val withdrawFailed: Boolean = false,
            )

            sealed class Action {
                /**
                 * [disability] tells why registering is not possible now; null when it is.
                 */
                data class Register(val disability: String?) : Action()
                data object Next : Action()
                data object Loading : Action()
                data object WaitingForApproval : Action()
                data object RequestPluginEnrollment : Action()
            }
        }

        data class Requirement(val training: TrainingUiModel)

        /**
         * [uiModel] is the step's card (a training, a classroom or an assessment); [lockedText]
         * tells why the step can't be opened yet, when it can't.
         */
        data class Step(
            val uiModel: Any,
            val lockedText: String?,
        )

        data class Certificate(
            val title: String,
            val image: CertificateImage?,
            val isCompleted: Boolean,
        )
    }
}
