package com.m360.android.login.ui.login.start

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginUiModel

/**
 * Each lambda is one preview case. The Boolean is passed as forceLoading, so only the last case
 * previews forced loading over the default model.
 */
class LoginProvider : PreviewParams<Pair<LoginUiModel, Boolean>>(
    { LoginUiModel.default_("id") to false },
    { default_ to false },
    { default_.copy(isEmailVisible = true, loading = true) to false },
    { default_.copy(loading = true, isPasswordVisible = true) to false },
    { sso to false },
    { ssos to false },
    { default_ to true }
)
