/*
 * Creates a FillTheGapsQuestionPresenter from a CoroutineScope at parameter 0 and an offline flag
 * at parameter 1. The CoroutineScope is passed straight through as the UI scope. The UI model
 * mapper, error mapper, get/save interactors and analytics are looked up in the Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter.FillTheGapsQuestionPresenter
import com.m360.mobile.player.courseelements.ui.fillthegaps.question.presenter.FillTheGapsUiModelMapper
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FillTheGapsQuestionPresenterFactory : (Scope, ParametersHolder) -> FillTheGapsQuestionPresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): FillTheGapsQuestionPresenter {
        val coroutineScope = params.elementAt<CoroutineScope>(0, CoroutineScope::class)
        // The flag is read positionally, so swapping the two arguments at the call site would
        // break the typed lookup.
        val isOffline = params.elementAt<Boolean>(1, Boolean::class)
        // Only the answer sender sees the flag, passed through OfflineParametersProvider as its
        // parameter 0. The save interactor is resolved without parameters.
        return FillTheGapsQuestionPresenter(
            uiScope = coroutineScope,
            uiModelMapper = scope.get<FillTheGapsUiModelMapper>(),
            errorMapper = scope.get<CourseElementErrorViewMapper>(),
            getCourseElement = scope.get<GetCourseElementInteractor>(),
            saveAnswer = scope.get<SaveUserAnswerInteractor>(),
            sendAnswer = scope.get<SendUserAnswerInteractor>(
                parameters = OfflineParametersProvider(isOffline = isOffline)
            ),
            analytics = scope.get<PlayerAnalytics>(),
        )
    }
}
