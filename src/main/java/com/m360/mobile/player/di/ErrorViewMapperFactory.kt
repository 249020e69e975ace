/*
 * Produces a new ErrorViewMapper per call; the ErrorViewMapper constructor takes no arguments, so
 * the Scope and the ParametersHolder both go unused.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.data.mapper.ErrorViewMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ErrorViewMapperFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = ErrorViewMapper()
}
