/*
 * Returns a new PlayerReactionUiModelMapper each time Koin calls this Function2, wired with a
 * UserImageFactory and a CustomReactionImageFactory from the Scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.reactions.bar.ui.presenter.PlayerReactionUiModelMapper
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.user.ui.image.UserImageFactory
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerReactionUiModelMapperFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * The declared result is Any rather than the mapper type, which fits the Any? result of the
     * Function2 being implemented.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = PlayerReactionUiModelMapper(
        `$this$factory`.get<UserImageFactory>(null, null),
        `$this$factory`.get<CustomReactionImageFactory>(null, null),
    )
}
