/*
 * Hands Koin a new CourseEndUiModelMapper on each call; it takes no dependencies, so neither the
 * scope nor the parameters are read.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.end.presenter.CourseEndUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CourseEndUiModelMapperFactory : Function2<Scope, ParametersHolder, CourseEndUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CourseEndUiModelMapper {
        return CourseEndUiModelMapper()
    }

}
