/*
 * Supplies five preview states for PasswordLoginPreview, each wrapping the shared models.
 */
package com.m360.android.login.ui.login.password

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.LoginPasswordUiModel
import com.m360.mobile.util.ui.Strings

/**
 * The last two extend filled with a keyed error string or the offline flag.
 */
class PasswordLoginProvider : PreviewParams<LoginPasswordUiModel>(
    Data { default },
    Data { filled },
    Data { loading },
    Data { filled.copy(error = Strings["error_invalid_email_address"]) },
    Data { filled.copy(isOffline = true) },
)
