/*
 * Builds a ForumHighlightsUiModelMapper on each Koin invocation, passing it the UserImageFactory
 * and TimeToTextMapper resolved from the Scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.forumhighlights.ui.ForumHighlightsUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.TimeToTextMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ForumHighlightsUiModelMapperFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * Only the Scope is consulted; any values passed in through the ParametersHolder it are
     * dropped.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = ForumHighlightsUiModelMapper(
        `$this$factory`.get<UserImageFactory>(null, null),
        `$this$factory`.get<TimeToTextMapper>(null, null),
    )
}
