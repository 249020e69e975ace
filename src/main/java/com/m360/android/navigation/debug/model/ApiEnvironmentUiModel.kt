package com.m360.android.navigation.debug.model

import com.m360.mobile.util.network.ApiEnvironment

/**
 * The environments offered on the debug screen (containers carry the port last typed), the
 * regions, and the current choice of each.
 */
data class ApiEnvironmentUiModel(
    val environments: List<ApiEnvironment>,
    val regions: List<ApiEnvironment.Region>,
    val selectedEnvironment: ApiEnvironment,
    val region: ApiEnvironment.Region,
)
