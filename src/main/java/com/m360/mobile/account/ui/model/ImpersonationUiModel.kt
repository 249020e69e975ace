/*
 * Either nothing to show, or the impersonation text to display.
 */
package com.m360.mobile.account.ui.model

sealed class ImpersonationUiModel {
    object None : ImpersonationUiModel()
    data class Some(val text: String) : ImpersonationUiModel()
}
