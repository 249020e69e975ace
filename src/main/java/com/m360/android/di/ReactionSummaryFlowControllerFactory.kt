/*
 * Supplies the reaction-summary flow controller as a plain FlowController, which needs no
 * dependencies.
 */
package com.m360.android.di

import com.m360.android.flowcontroller.FlowController
import com.m360.android.player.reactions.summary.ui.ReactionSummaryFlowController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scope and parameters are ignored, so every call returns a new, separate FlowController.
 */
internal val ReactionSummaryFlowControllerFactory: Function2<Scope, ParametersHolder, ReactionSummaryFlowController> =
    { _, _ -> FlowController() }
