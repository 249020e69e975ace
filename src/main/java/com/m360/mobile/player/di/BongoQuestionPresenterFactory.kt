/*
 * Builds a BongoQuestionPresenter for Koin by pulling its five constructor dependencies out of the
 * given scope; the ParametersHolder argument is never read.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.bongo.question.presenter.BongoQuestionPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BongoQuestionPresenterFactory : Function2<Scope, ParametersHolder, BongoQuestionPresenter> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): BongoQuestionPresenter {
        // Each scope.get() takes its type from the named constructor parameter, so any dependency
        // without a Koin definition makes this call throw.
        return BongoQuestionPresenter(
            uiScope = scope.get(),
            getCourseElement = scope.get(),
            uiModelMapper = scope.get(),
            errorMapper = scope.get(),
            analytics = scope.get()
        )
    }
}
