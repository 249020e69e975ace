package com.m360.android.login.core.model

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.login.core.helper.PasswordChecker
import org.bouncycastle.crypto.generators.OpenBSDBCrypt

/**
 * Checks a password against the account's bcrypt hash, for the offline login.
 */
class PasswordCheckerImpl : PasswordChecker {
    override fun check(password: String, hash: String, hashVersion: AccountUser.HashVersion): Boolean =
        runCatching { OpenBSDBCrypt.checkPassword(hash, password.toCharArray()) }.getOrDefault(false)
}
