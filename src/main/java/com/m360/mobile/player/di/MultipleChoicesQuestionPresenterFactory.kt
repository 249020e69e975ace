/*
 * Builds a MultipleChoicesQuestionPresenter for Koin from two positional parameters, a
 * CoroutineScope and an offline flag, and resolves every other collaborator by type from the Koin
 * scope. The object is itself a (Scope, ParametersHolder) function, so it can be passed where Koin
 * expects a definition lambda. The offline flag never reaches the presenter directly; its only use
 * is as a parameter when SendUserAnswerInteractor is resolved.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.SaveUserAnswerInteractor
import com.m360.mobile.player.courseelements.core.interactor.SendUserAnswerInteractor
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter.MultipleChoicesQuestionPresenter
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.presenter.MultipleChoicesQuestionUiModelMapper
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object MultipleChoicesQuestionPresenterFactory :
    (Scope, ParametersHolder) -> MultipleChoicesQuestionPresenter {
    override fun invoke(factory: Scope, holder: ParametersHolder): MultipleChoicesQuestionPresenter {
        // Order matters: the caller must pass the scope first and the flag second, as in
        // parametersOf(scope, true); swapping them makes both typed lookups mismatch.
        val scope: CoroutineScope = holder.elementAt(0, CoroutineScope::class)
        val isOffline: Boolean = holder.elementAt(1, Boolean::class)
        val getCourseElementInteractor: GetCourseElementInteractor = factory.get()
        val multipleChoicesUiModelMapper: MultipleChoicesQuestionUiModelMapper = factory.get()
        val courseElementErrorViewMapper: CourseElementErrorViewMapper = factory.get()
        val saveUserAnswerInteractor: SaveUserAnswerInteractor = factory.get()
        // isOffline is forwarded as the parameter of this resolution, so the registered
        // SendUserAnswerInteractor definition receives it.
        val sendUserAnswerInteractor: SendUserAnswerInteractor = factory.get { parametersOf(isOffline) }
        val playerAnalytics: PlayerAnalytics = factory.get()

        return MultipleChoicesQuestionPresenter(
            uiScope = scope,
            uiModelMapper = multipleChoicesUiModelMapper,
            errorMapper = courseElementErrorViewMapper,
            getCourseElement = getCourseElementInteractor,
            saveAnswer = saveUserAnswerInteractor,
            sendAnswer = sendUserAnswerInteractor,
            analytics = playerAnalytics,
        )
    }
}
