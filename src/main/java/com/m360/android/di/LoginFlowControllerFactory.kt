/*
 * Supplies the login flow controller as a plain FlowController, with no dependencies at all.
 */
package com.m360.android.di

import com.m360.android.flowcontroller.FlowController
import com.m360.android.login.ui.accountcreation.LoginFlowController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both scope and parameters are ignored, so each call returns a new, independent FlowController.
 */
internal val LoginFlowControllerFactory: Function2<Scope, ParametersHolder, LoginFlowController> =
    { _, _ -> FlowController() }
