/*
 * Creates the feed flow controller by combining a caller-given delegate with one dependency
 * resolved from the scope.
 */
package com.m360.android.di

import com.m360.android.feed.ui.FeedFlowController
import com.m360.android.flowcontroller.FeedFlowControllerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers must pass a FeedFlowControllerImpl.Delegate as the first parameter; without it the
 * lookup fails.
 */
internal val FeedFlowControllerFactory: Function2<Scope, ParametersHolder, FeedFlowController> =
    { scope, params ->
        FeedFlowControllerImpl(
            params.elementAt(0, FeedFlowControllerImpl.Delegate::class),
            scope.get(),
        )
    }
