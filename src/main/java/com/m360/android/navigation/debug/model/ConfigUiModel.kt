package com.m360.android.navigation.debug.model

import com.m360.mobile.config.core.ConfigParameter

/**
 * One config parameter on the debug screen: its current value, whether the debug screen may
 * override it (debug strategies only) and where the value comes from.
 */
data class ConfigUiModel(
    val configParameter: ConfigParameter<*>,
    val title: String = configParameter.title,
    val description: String = configParameter.description,
    val isEditable: Boolean = false,
    val value: Any,
    val sourceDescription: String? = null,
)
