/*
 * Wires a ScreencastQuestionPresenter for Koin, resolving the UI scope, course element getter, UI
 * model mapper, error mapper and analytics from the scope handed to invoke.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.screencast.question.presenter.ScreencastQuestionPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ScreencastQuestionPresenterFactory : Function2<Scope, ParametersHolder, ScreencastQuestionPresenter> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): ScreencastQuestionPresenter {
        // Each call returns a new presenter, and resolution fails with a Koin exception if any
        // dependency type lacks a definition.
        return ScreencastQuestionPresenter(
            uiScope = koinScope.get(),
            getCourseElement = koinScope.get(),
            uiModelMapper = koinScope.get(),
            errorMapper = koinScope.get(),
            analytics = koinScope.get(),
        )
    }
}
