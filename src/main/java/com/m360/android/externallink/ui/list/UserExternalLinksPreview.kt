/*
 * Supplies sample data for a Compose preview of the external link list. A Content model holding
 * five links is kept at module level, and the preview renders ExternalLinkListView inside
 * M360Theme using a model taken from the parameter provider.
 */
package com.m360.android.externallink.ui.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.ui.PreviewParams
import com.m360.mobile.externallink.ui.ExternalLinkListUiModel
import com.m360.mobile.externallink.ui.ExternalLinkUiModel

/**
 * Five sample links with public URLs and icon names given as strings; internal so the rest of the
 * module can reference it.
 */
internal val uiModelContent = ExternalLinkListUiModel.Content(
    externalLinks = listOf(
        ExternalLinkUiModel(
            title = "Emploi du temps",
            url = "https://google.com",
            icon = "ic_agenda"
        ),
        ExternalLinkUiModel(
            title = "Absence",
            url = "https://vimeo.com",
            icon = "ic_absence",
        ),
        ExternalLinkUiModel(
            title = "Certificat",
            url = "https://facebook.com",
            icon = "ic_certificate",
        ),
        ExternalLinkUiModel(
            title = "Enquête",
            url = "https://youtube.com",
            icon = "ic_survey",
        ),
        ExternalLinkUiModel(
            title = "Autre",
            url = "https://yahoo.com",
            icon = "ic_link",
        )
    )
)

@Preview
@Composable
private fun ExternalLinkListPreview(
    @PreviewParameter(ExternalLinkListProvider::class)
    data: PreviewParams.Data<ExternalLinkListUiModel>
) {
    M360Theme {
        val uiModel = data.value()
        // The view takes a state holder rather than a plain model, and remember keeps that holder
        // across recompositions.
        val uiState = remember {
            mutableStateOf(uiModel)
        }
        // Back, restart and tap get empty callbacks, so the preview only draws the list.
        ExternalLinkListView(
            state = uiState,
            onBack = {},
            onRestart = {},
            onTap = {},
            modifier = Modifier.fillMaxSize()
        )
    }
}
