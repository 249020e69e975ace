/*
 * Keeps a single composable row-content lambda that shows only the reload icon.
 */
package com.m360.android.login.ui.changepassword

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val changePasswordRowContent: @Composable (RowScope.() -> Unit) = { ReloadIcon() }
