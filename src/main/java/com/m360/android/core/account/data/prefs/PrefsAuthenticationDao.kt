/*
 * Stores the account's mail and its two API tokens as strings in one private preferences file. get
 * rebuilds an Authentication only when a mail is saved. set writes all three keys, or clears the
 * whole file when given null.
 */
package com.m360.android.core.account.data.prefs

import android.content.Context
import com.m360.mobile.account.core.entity.Authentication
import com.m360.mobile.account.data.AuthenticationDao
import com.m360.mobile.util.network.ApiTokens

private const val PREFERENCES_NAME = "authentication"
private const val KEY_MAIL = "mail"
private const val KEY_ACCESS_TOKEN = "access_token"
private const val KEY_REFRESH_TOKEN = "refresh_token"

/**
 * Keeps the session in the app's private preferences, so it survives a restart. Setting null
 * clears it.
 */
class PrefsAuthenticationDao(context: Context) : AuthenticationDao {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun get(): Authentication? {
        // With no mail there is no session, whatever tokens are stored.
        val mail = preferences.getString(KEY_MAIL, null) ?: return null
        val accessToken = preferences.getString(KEY_ACCESS_TOKEN, null)
        val refreshToken = preferences.getString(KEY_REFRESH_TOKEN, null)
        return Authentication(
            mail = mail,
            apiTokens = if (accessToken != null && refreshToken != null) ApiTokens(accessToken, refreshToken) else null,
        )
    }

    override fun set(authentication: Authentication?) {
        preferences.edit().apply {
            if (authentication == null) {
                clear()
            } else {
                putString(KEY_MAIL, authentication.mail)
                // When apiTokens is null, putString with null removes both token keys, so a later
                // get returns the mail with no tokens.
                putString(KEY_ACCESS_TOKEN, authentication.apiTokens?.accessToken)
                putString(KEY_REFRESH_TOKEN, authentication.apiTokens?.refreshToken)
            }
        }.apply()
    }
}
