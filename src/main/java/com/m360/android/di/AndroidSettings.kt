/*
 * Persists Settings in a private shared preferences file; a missing key reads as false or as an
 * empty string, and writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.m360.android.di

import android.content.Context
import android.content.SharedPreferences
import com.m360.mobile.util.settings.Settings

/**
 * [Settings] kept in the app's shared preferences, so values survive a restart.
 */
class AndroidSettings(context: Context) : Settings {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun readBool(key: String): Boolean = preferences.getBoolean(key, false)

    /**
     * A stored empty string and a missing key read the same.
     */
    override fun readString(key: String): String = preferences.getString(key, null).orEmpty()

    override fun write(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun write(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "settings"
    }
}
