/*
 * Supplies two preview cases of the old login model: defaultUiModel first, then ssoUiModel.
 */
package com.m360.android.login.ui.login.old

import androidx.compose.runtime.Composable
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.old.OLD_LoginUiModel

/**
 * Each case wraps its model in a PreviewParams.Data whose composable value() returns it.
 */
internal class OldLoginProvider : PreviewParams<OLD_LoginUiModel>(
    object : PreviewParams.Data<OLD_LoginUiModel> {
        @Composable
        override fun value(): OLD_LoginUiModel = defaultUiModel
    },
    object : PreviewParams.Data<OLD_LoginUiModel> {
        @Composable
        override fun value(): OLD_LoginUiModel = ssoUiModel
    },
)
