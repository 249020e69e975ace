/*
 * Builds a VideoPitchQuestionPresenter from four positional parameters: a CoroutineScope, an
 * offline flag, a course id and an AttachmentPicker, in that order. The flag is a parameter to
 * both the answer-send and the attachment-upload resolutions. The course id goes to the pitch
 * analytics resolution, matching the single String that VideoPitchAnalyticsFactory reads at index
 * 0.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.player.courseelements.ui.videopitch.question.presenter.VideoPitchQuestionPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object VideoPitchQuestionPresenterFactory : (Scope, ParametersHolder) -> VideoPitchQuestionPresenter {
    override fun invoke(factory: Scope, holder: ParametersHolder): VideoPitchQuestionPresenter {
        val scope: CoroutineScope = holder.elementAt(0, CoroutineScope::class)
        val isOffline: Boolean = holder.elementAt(1, Boolean::class)
        val courseId: String = holder.elementAt(2, String::class)
        val picker: AttachmentPicker = holder.elementAt(3, AttachmentPicker::class)

        // Two analytics dependencies are wired separately: pitchAnalytics is resolved with the
        // course id, while analytics is resolved without parameters.
        return VideoPitchQuestionPresenter(
            uiScope = scope,
            uiModelMapper = factory.get(),
            attachmentUiModelMapper = factory.get(),
            errorMapper = factory.get(),
            getCourseElement = factory.get(),
            sendAnswer = factory.get { parametersOf(isOffline) },
            validateVideo = factory.get(),
            attachmentPicker = picker,
            uploadAttachment = factory.get { parametersOf(isOffline) },
            pitchAnalytics = factory.get { parametersOf(courseId) },
            analytics = factory.get(),
        )
    }
}
