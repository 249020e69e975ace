/*
 * Builds an ElementViewerPresenter on each Koin invocation from a CoroutineScope and a
 * GetCourseElementInteractor taken from the Scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.elementviewer.ui.ElementViewerPresenter
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ElementViewerPresenterFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * With a null qualifier Koin resolves the unqualified CoroutineScope binding; if none is
     * registered the get throws and no presenter is built.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = ElementViewerPresenter(
        `$this$factory`.get<CoroutineScope>(null, null),
        `$this$factory`.get<GetCourseElementInteractor>(null, null),
    )
}
