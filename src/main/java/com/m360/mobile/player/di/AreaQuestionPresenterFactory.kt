/*
 * Builds an AreaQuestionPresenter for a Koin factory definition from two positional parameters: a
 * CoroutineScope and an offline flag. The scope becomes the presenter's UI scope. Mappers,
 * interactors and analytics come from the Koin scope. The flag never reaches the presenter itself
 * and only shapes how SendUserAnswerInteractor is resolved.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.area.question.presenter.AreaQuestionPresenter
import com.m360.mobile.player.courseelements.ui.area.question.presenter.AreaQuestionUiModelMapper
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AreaQuestionPresenterFactory : (Scope, ParametersHolder) -> AreaQuestionPresenter {

    override fun invoke(scope: Scope, params: ParametersHolder): AreaQuestionPresenter {
        val coroutineScope = params.elementAt<CoroutineScope>(0, CoroutineScope::class)
        // Index 1 holds the flag, so callers must pass the CoroutineScope first and the Boolean
        // second.
        val isOffline = params.elementAt<Boolean>(1, Boolean::class)
        // Wrapping the flag in OfflineParametersProvider hands it to SendUserAnswerInteractor's
        // own definition as that definition's parameter 0.
        return AreaQuestionPresenter(
            uiScope = coroutineScope,
            uiModelMapper = scope.get<AreaQuestionUiModelMapper>(),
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
