/*
 * Builds an OpenQuestionPresenter from three positional parameters, a CoroutineScope, an offline
 * flag and an AttachmentPicker, and resolves the rest from the Koin scope. The offline flag is
 * passed as a parameter to two resolutions, the attachment upload and the answer send interactors.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.player.courseelements.ui.open.question.presenter.OpenQuestionPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object OpenQuestionPresenterFactory : (Scope, ParametersHolder) -> OpenQuestionPresenter {
    override fun invoke(factory: Scope, holder: ParametersHolder): OpenQuestionPresenter {
        val scope: CoroutineScope = holder.elementAt(0, CoroutineScope::class)
        val isOffline: Boolean = holder.elementAt(1, Boolean::class)
        // The picker comes from the caller rather than from the scope, so each presenter uses the
        // picker given at index 2.
        val picker: AttachmentPicker = holder.elementAt(2, AttachmentPicker::class)

        return OpenQuestionPresenter(
            scope = scope,
            getCourseElementInteractor = factory.get(),
            getAccountUserInteractor = factory.get(),
            answerAttachmentUploadInteractor = factory.get { parametersOf(isOffline) },
            openQuestionUiModelMapper = factory.get(),
            courseElementErrorViewMapper = factory.get(),
            saveUserAnswerInteractor = factory.get(),
            sendUserAnswerInteractor = factory.get { parametersOf(isOffline) },
            picker = picker,
            playerAnalytics = factory.get(),
        )
    }
}
