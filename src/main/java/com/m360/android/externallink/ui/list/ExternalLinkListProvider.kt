/*
 * Feeds list previews one sample ExternalLinkListUiModel for each UI state.
 */
package com.m360.android.externallink.ui.list

import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.externallink.ui.ExternalLinkListUiModel

/**
 * The four states, in order: populated content, Loading, Empty, and Error with the generic
 * ErrorUiModel.
 */
class ExternalLinkListProvider : PreviewParams<ExternalLinkListUiModel>(
    PreviewParams.Data { uiModelContent },
    PreviewParams.Data { ExternalLinkListUiModel.Loading },
    PreviewParams.Data { ExternalLinkListUiModel.Empty },
    PreviewParams.Data { ExternalLinkListUiModel.Error(ErrorUiModel.generic) },
)
