/*
 * Declares the login settings as config parameters: two string ids that default to empty (SSO
 * group and company) and two boolean switches that default to true (self-registration button and
 * the redesigned login). Each parameter is declared under its own id string and sorted into the
 * "Group" or "Features" group.
 */
package com.m360.mobile.login.config

import com.m360.mobile.config.core.BooleanConfigParameter
import com.m360.mobile.config.core.StringConfigParameter

object LoginConfig {
    val ssoGroupId = StringConfigParameter(
        id = "ssoGroupId",
        defaultValue = "",
        title = "Group id to fetch possible SSO for login",
        description = "Can be set for custom apps to display SSO buttons on email screen",
        group = "Group"
    )

    val companyId = StringConfigParameter(
        id = "companyId",
        defaultValue = "",
        title = "Company id info to add at login time",
        description = "Can be set for custom apps to add company id at login time",
        group = "Group"
    )

    /**
     * The id "loginSelfRegistrationVisibility" differs from the property name, so the parameter is
     * declared under that string, not under isSelfRegistrationVisible.
     */
    val isSelfRegistrationVisible = BooleanConfigParameter(
        id = "loginSelfRegistrationVisibility",
        defaultValue = true,
        title = "Visibility of the self registration button on login",
        description = "Can be set to false for custom apps to hide the self registration button on email view",
        group = "Features"
    )

    /**
     * Defaults to true, so the redesigned login is on unless the parameter is overridden.
     */
    val is1EMPLoginEnabled = BooleanConfigParameter(
        id = "is1EMPLoginEnabled",
        defaultValue = true,
        title = "Enable 1EMP login redesign",
        description = "If enabled, 1EMP login will be shown in login screen",
        group = "Features"
    )
}
