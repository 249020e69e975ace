/*
 * Creates a CourseEndPresenter for Koin, resolving its UI scope, mappers and course-end loader
 * from the given scope by type, with the parameters argument left unused.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.end.presenter.CourseEndPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CourseEndPresenterFactory  : Function2<Scope, ParametersHolder, CourseEndPresenter>{
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CourseEndPresenter {
        // Named arguments decouple this call from the constructor's parameter order, but every one
        // still needs a matching Koin definition.
        return CourseEndPresenter(
            uiScope = scope.get(),
            uiModelMapper = scope.get(),
            errorUiModelMapper = scope.get(),
            loadCourseEndElement = scope.get()
        )
    }
}
