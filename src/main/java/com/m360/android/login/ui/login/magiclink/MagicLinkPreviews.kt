/*
 * Supplies sample magic-link screen states for Compose previews and renders them.
 * MagicLinkProvider builds five MagicLinkUiModel variants from the shared content value and
 * mapper, and MagicLinkContentPreview passes param.value() into MagicLinkView inside the login
 * theme.
 */
package com.m360.android.login.ui.login.magiclink

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.login.ui.login.MagicLinkInputUiModel
import com.m360.mobile.login.ui.login.MagicLinkUiModel
import com.m360.mobile.login.ui.login.MagicLinkUiModelMapper
import com.m360.mobile.login.ui.login.WaitingRoomUiModel
import com.m360.mobile.util.ui.Strings

/**
 * Base input state; the provider's first three entries use it, the second and third through copy,
 * so editing it changes all three content previews.
 */
private val content = MagicLinkInputUiModel(login = "preview@sample.example", hasLogin = true)

private val mapper = MagicLinkUiModelMapper()

/**
 * Entry order: filled input, loading without login, invalid-email error, a directly built waiting
 * room, and a mapper-built one.
 */
class MagicLinkProvider : PreviewParams<MagicLinkUiModel>(
    { MagicLinkUiModel.Content(content) },
    { MagicLinkUiModel.Content(content.copy(hasLogin = false, isLoading = true)) },
    { MagicLinkUiModel.Content(content.copy(error = Strings.get("error_invalid_email_address"))) },
    { MagicLinkUiModel.WaitingRoom(WaitingRoomUiModel("preview@sample.example")) },
    { mapper.mapWaitingRoom("preview@sample.example", 12) }
)

@Composable
fun MagicLinkContentPreview(
    @PreviewParameter(MagicLinkProvider::class) param: PreviewParams.Data<MagicLinkUiModel>
) {
    M360LoginTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The callbacks do nothing, so taps in the preview leave the state unchanged.
            MagicLinkView(
                uiModel = param.value(),
                onEmailAddressInput = {},
                onMagicLinkRequest = {},
                onCloseError = {},
                onBackToInput = {}
            )
        }
    }
}
