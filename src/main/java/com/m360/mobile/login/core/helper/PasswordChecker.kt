package com.m360.mobile.login.core.helper

import com.m360.mobile.account.core.entity.AccountUser

/**
 * Checks a password against the hash stored with the account, for the offline login.
 */
interface PasswordChecker {
    fun check(password: String, hash: String, hashVersion: AccountUser.HashVersion): Boolean
}
