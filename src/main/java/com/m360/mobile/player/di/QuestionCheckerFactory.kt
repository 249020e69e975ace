/*
 * Provides a QuestionChecker built with no dependencies and no parameters, returning a fresh
 * instance each time the container calls it.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestionCheckerFactory : Function2<Scope, ParametersHolder, QuestionChecker> {
    override fun invoke(scope: Scope, params: ParametersHolder): QuestionChecker = QuestionChecker()
}
