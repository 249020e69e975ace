package com.m360.mobile.account.data

import com.m360.mobile.account.core.entity.Authentication

/**
 * Persists the session across launches; null when nobody is signed in.
 */
interface AuthenticationDao {
    fun get(): Authentication?
    fun set(authentication: Authentication?)
}
