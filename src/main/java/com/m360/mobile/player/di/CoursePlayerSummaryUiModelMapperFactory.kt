/*
 * Returns a new CoursePlayerSummaryUiModelMapper on every Koin invocation; its constructor takes
 * no arguments, so neither the Scope nor the ParametersHolder is used and no other binding has to
 * exist.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.data.mapper.CoursePlayerSummaryUiModelMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoursePlayerSummaryUiModelMapperFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = CoursePlayerSummaryUiModelMapper()
}
