/*
 * Builds an AnswerAttachmentUploadInteractor for the dependency container, taking the course,
 * media and locale repositories from the resolving scope and a waitEnabled flag from the caller's
 * parameters.
 */
package com.m360.mobile.player.di

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.player.courseelements.core.interactor.AnswerAttachmentUploadInteractor
import com.m360.mobile.util.LocaleRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnswerAttachmentUploadInteractorFactory :
    Function2<Scope, ParametersHolder, AnswerAttachmentUploadInteractor> {

    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): AnswerAttachmentUploadInteractor {
        // The caller must pass a Boolean as parameter 0 when resolving. It is read before any
        // repository is looked up and is handed to the interactor unchanged.
        val waitEnabled = holder.elementAt<Boolean>(0, Boolean::class)
        return AnswerAttachmentUploadInteractor(
            courseRepository = scope.get<CourseRepository>(),
            mediaRepository = scope.get<MediaRepository>(),
            localeRepository = scope.get<LocaleRepository>(),
            waitEnabled = waitEnabled,
        )
    }

}
