package com.m360.android.util.config

import android.content.Context
import android.content.SharedPreferences

private const val DEBUG_CONFIG_PREFERENCES_NAME = "debug_config"

/**
 * The private preferences holding the debug overrides of the config parameters, one entry per
 * parameter id.
 */
internal fun createPrefs(context: Context): SharedPreferences =
    context.getSharedPreferences(DEBUG_CONFIG_PREFERENCES_NAME, Context.MODE_PRIVATE)
