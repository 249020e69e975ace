/*
 * Supplies the forum mapper's MediaThumbnailFactory contract with the Android
 * ForumMediaThumbnailFactory, whose one dependency is resolved by type from the Koin scope at
 * creation.
 */
package com.m360.android.di

import com.m360.android.util.ForumMediaThumbnailFactory
import com.m360.mobile.forum.ui.forum.presenter.ForumUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ForumMediaThumbnailFactoryProvider :
    Function2<Scope, ParametersHolder, ForumUiModelMapper.MediaThumbnailFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ForumUiModelMapper.MediaThumbnailFactory =
        ForumMediaThumbnailFactory(scope.get())
}
