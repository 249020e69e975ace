/*
 * Supplies a composable body for use inside a Row that shows one Text, with its content looked up
 * through Strings.get by a fixed key.
 */
package com.m360.android.login.ui.changepassword

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.m360.mobile.util.ui.Strings

internal class ComposableSingletonsChangePasswordViewKt1 {
    @Composable
    operator fun RowScope.invoke(){
        Text(text = Strings.get("account_creation_cookie_policy_ios_link_title"))
    }
}
