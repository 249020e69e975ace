package com.m360.android.navigation.debug.model

import com.m360.android.navigation.debug.presenter.DebugAction
import com.m360.mobile.platform.core.entity.Features

/**
 * Whole state of the debug screen. features stays null until the presenter has loaded the
 * platform's active features.
 */
data class DebugUiModel(
    val apiEnvironment: ApiEnvironmentUiModel,
    val loginWithToken: LoginWithTokenUiModel,
    val deeplink: DeepLinkUiModel,
    val configs: List<ConfigUiModel>,
    val actions: List<DebugAction>,
    val features: Features? = null,
)
