/*
 * Builds the forum navigator around the Activity resolved from the requesting scope, ignoring
 * call-time parameters.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.forum.navigation.ContextForumNavigator
import com.m360.mobile.forum.navigation.ForumNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * No state is kept here; each call creates a new navigator.
 */
internal val ForumNavigatorFactory: Function2<Scope, ParametersHolder, ForumNavigator> =
    { scope, _ -> ContextForumNavigator(scope.get(Activity::class)) }
