package com.m360.mobile.login.config

import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.StringConfigParameter

/**
 * Empty string defaults mean no SSO group and no company id are configured unless a custom app
 * sets them.
 */
object LoginConfig {
    val ssoGroupId = StringConfigParameter(
        key = "ssoGroupId",
        defaultValue = "",
        description = "Group id to fetch possible SSO for login",
        usage = "Can be set for custom apps to display SSO buttons on email screen",
        category = "Group"
    )

    val companyId = StringConfigParameter(
        key = "companyId",
        defaultValue = "",
        description = "Company id info to add at login time",
        usage = "Can be set for custom apps to add company id at login time",
        category = "Group"
    )

    /**
     * Both feature flags default to true, so standard builds show self registration and the 1EMP
     * login unless a custom app turns them off.
     */
    val isSelfRegistrationVisible = BooleanConfigParameter(
        key = "loginSelfRegistrationVisibility",
        defaultValue = true,
        description = "Visibility of the self registration button on login",
        usage = "Can be set to false for custom apps to hide the self registration button on email view",
        category = "Features"
    )

    val is1EMPLoginEnabled = BooleanConfigParameter(
        key = "is1EMPLoginEnabled",
        defaultValue = true,
        description = "Enable 1EMP login redesign",
        usage = "If enabled, 1EMP login will be shown in login screen",
        category = "Features"
    )
}
