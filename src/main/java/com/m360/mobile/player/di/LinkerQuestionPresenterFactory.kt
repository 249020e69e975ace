/*
 * Creates a LinkerQuestionPresenter from a CoroutineScope at parameter 0 and an offline flag at
 * parameter 1. Its content is mapped with DescriptionAndMediaUiModelMapper instead of a
 * question-specific mapper. It receives no save-answer interactor, only getting, sending, error
 * mapping and analytics.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.linker.question.presenter.LinkerQuestionPresenter
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LinkerQuestionPresenterFactory : (Scope, ParametersHolder) -> LinkerQuestionPresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): LinkerQuestionPresenter {
        val coroutineScope = params.elementAt<CoroutineScope>(0, CoroutineScope::class)
        // The flag only changes how SendUserAnswerInteractor is resolved. It is handed on as that
        // definition's parameter 0 through OfflineParametersProvider.
        val isOffline = params.elementAt<Boolean>(1, Boolean::class)
        // Arguments are named, so their order here differs from the other presenter factories
        // without effect.
        return LinkerQuestionPresenter(
            getCourseElement = scope.get<GetCourseElementInteractor>(),
            uiScope = coroutineScope,
            descriptionAndMediaUiModelMapper = scope.get<DescriptionAndMediaUiModelMapper>(),
            errorMapper = scope.get<CourseElementErrorViewMapper>(),
            sendAnswer = scope.get<SendUserAnswerInteractor>(
                parameters = OfflineParametersProvider(isOffline = isOffline)
            ),
            analytics = scope.get<PlayerAnalytics>(),
        )
    }
}
