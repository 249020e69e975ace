/*
 * Creates an OrderQuestionPresenter from a CoroutineScope at parameter 0 and an offline flag at
 * parameter 1. The order-specific UI model mapper, error mapper, element getter and analytics come
 * from the Koin scope. No save-answer interactor is passed.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.order.question.presenter.OrderQuestionPresenter
import com.m360.mobile.player.courseelements.ui.order.question.presenter.OrderQuestionUiModelMapper
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderQuestionPresenterFactory : (Scope, ParametersHolder) -> OrderQuestionPresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): OrderQuestionPresenter {
        val coroutineScope = params.elementAt<CoroutineScope>(0, CoroutineScope::class)
        // A caller must supply both parameters in this order, or the typed positional lookup
        // cannot match.
        val isOffline = params.elementAt<Boolean>(1, Boolean::class)
        // The offline flag travels only into the SendUserAnswerInteractor lookup, wrapped as that
        // definition's parameter 0.
        return OrderQuestionPresenter(
            uiScope = coroutineScope,
            uiModelMapper = scope.get<OrderQuestionUiModelMapper>(),
            errorMapper = scope.get<CourseElementErrorViewMapper>(),
            getCourseElement = scope.get<GetCourseElementInteractor>(),
            sendAnswer = scope.get<SendUserAnswerInteractor>(
                parameters = OfflineParametersProvider(isOffline = isOffline)
            ),
            analytics = scope.get<PlayerAnalytics>(),
        )
    }
}
