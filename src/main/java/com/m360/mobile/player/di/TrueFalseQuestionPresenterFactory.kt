/*
 * Builds a TrueFalseQuestionPresenter from a CoroutineScope and an offline flag, passed in that
 * order, and resolves every other collaborator by type from the Koin scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.truefalse.question.presenter.TrueFalseQuestionPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object TrueFalseQuestionPresenterFactory :
    (Scope, ParametersHolder) -> TrueFalseQuestionPresenter {
    override fun invoke(factory: Scope, holder: ParametersHolder): TrueFalseQuestionPresenter {
        val scope: CoroutineScope = holder.elementAt(0, CoroutineScope::class)
        val isOffline: Boolean = holder.elementAt(1, Boolean::class)

        // The flag is used only when resolving sendAnswer; unlike the other question presenters in
        // this package, no save-answer interactor is passed to this constructor.
        return TrueFalseQuestionPresenter(
            uiScope = scope,
            getCourseElement = factory.get(),
            sendAnswer = factory.get { parametersOf(isOffline) },
            descriptionAndMediaUiModelMapper = factory.get(),
            errorMapper = factory.get(),
            analytics = factory.get(),
        )
    }
}
