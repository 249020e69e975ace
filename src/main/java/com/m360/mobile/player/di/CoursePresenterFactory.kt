/*
 * Creates a CoursePresenter by pairing a caller-supplied CoroutineScope with a UI model mapper,
 * two interactors, an error mapper and analytics, all taken from the resolving scope. The object
 * keeps no state, so one instance serves every resolution.
 */
package com.m360.mobile.player.di

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.player.analytics.PlayerAnalytics
import com.m360.mobile.player.course.core.interactor.LoadCourseToPlayInteractor
import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.player.course.ui.CoursePresenter
import com.m360.mobile.player.course.ui.CourseUiModelMapper
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoursePresenterFactory : Function2<Scope, ParametersHolder, CoursePresenter> {

    override fun invoke(scope: Scope, holder: ParametersHolder): CoursePresenter {
        // The UI scope comes from parameter 0, not from the container, so each presenter runs on
        // whatever scope its caller hands in at resolution time.
        return CoursePresenter(
            uiScope = holder.elementAt<CoroutineScope>(0, CoroutineScope::class),
            uiModelMapper = scope.get<CourseUiModelMapper>(),
            courseToPlayLoader = scope.get<LoadCourseToPlayInteractor>(),
            updateLanguageInteractor = scope.get<UpdateLanguageInteractor>(),
            errorUiModelMapper = scope.get<ErrorUiModelMapper>(),
            playerAnalytics = scope.get<PlayerAnalytics>(),
        )
    }
}
