/*
 * Creates a CourseSummaryPresenter on each Koin invocation, resolving its summary mapper and
 * course player repository from the given Scope by type.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.data.mapper.CoursePlayerSummaryUiModelMapper
import com.m360.mobile.player.courseplayer.ui.presenter.CourseSummaryPresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CourseSummaryPresenterFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * Arguments bind by position, so the order of these get calls must follow the presenter's
     * constructor; the ParametersHolder it is ignored.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = CourseSummaryPresenter(
        `$this$factory`.get<CoursePlayerSummaryUiModelMapper>(null, null),
        `$this$factory`.get<CoursePlayerRepository>(null, null),
    )
}
