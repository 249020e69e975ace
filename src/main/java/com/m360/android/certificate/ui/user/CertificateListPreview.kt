/*
 * Renders the certificate list screen in each of its four list states for design-time previews,
 * with fixed sample data and no real behaviour behind it. Each entry function delegates to one of
 * four helpers. Every helper wraps `CertificateListView` in the app theme, remembers a state
 * holding one `CertificationSummaryListUiModel`, and passes no-op lambdas for all five callbacks.
 * `uiModelContent` supplies the three sample entries for the content state.
 */
package com.m360.android.certificate.ui.user

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.m360.android.certificate.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.certificate.ui.user.CertificationSummaryListUiModel
import com.m360.mobile.certificate.ui.user.CertificationSummaryUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.util.toId
import com.m360.mobile.util.error.M360Error

/**
 * The Small, Dark, Scaled, Rtl, Landscape, Large and Tablet variants all have the same body, so
 * any difference between them must come from how each function is hosted, not from this code.
 */
@Composable
private fun CertificateListPreviewSmall() {
    ContentPreview()
}

@Composable
private fun CertificateListPreviewDark() {
    ContentPreview()
}

@Composable
private fun CertificateListScaledPreviewSmall() {
    ContentPreview()
}

@Composable
private fun CertificateListRtlPreviewSmall() {
    ContentPreview()
}

@Composable
private fun CertificateListEmptyPreviewSmall() {
    EmptyPreview()
}

@Composable
private fun CertificateListLoadingPreviewSmall() {
    LoadingPreview()
}

@Composable
private fun CertificateListErrorPreviewSmall() {
    ErrorPreview()
}

@Composable
private fun CertificateListLandscapePreviewSmall() {
    ContentPreview()
}

@Composable
private fun CertificateListPreviewLarge() {
    ContentPreview()
}

@Composable
private fun CertificateListPreviewTablet() {
    ContentPreview()
}

/**
 * `CertificateListView` takes its model as a `MutableState`, so the sample model is wrapped in one
 * here.
 */
@Composable
private fun ContentPreview() {
    M360Theme {
        // `remember` keeps the same state object across recompositions, so recomposing does not
        // create a new state.
        val uiModel = remember { mutableStateOf(uiModelContent) }
        CertificateListView(
            uiModel,
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun EmptyPreview() {
    M360Theme {
        val uiModel = remember { mutableStateOf(CertificationSummaryListUiModel.Empty) }
        CertificateListView(
            uiModel,
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun LoadingPreview() {
    M360Theme {
        val uiModel = remember { mutableStateOf(CertificationSummaryListUiModel.Loading) }
        CertificateListView(
            uiModel,
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize()
        )
    }
}

/**
 * `stringResource` needs a composition, so the error model is built inside this composable rather
 * than as a top-level value like `uiModelContent`.
 */
@Composable
private fun ErrorPreview() {
    val error = Throwable("Random error")
    // The technical error's `reportId` is the argument for the description string's format
    // placeholder.
    val errorUiModel = M360Error.Technical(error)

    val uiModel = CertificationSummaryListUiModel.Error(
        error = ErrorUiModel(
            icon = R.drawable.ic_error_technical,
            title = stringResource(R.string.error_technical_title),
            errorDescription = stringResource(
                R.string.error_technical_description,
                errorUiModel.reportId,
            ),
            action = null
        )
    )

    M360Theme {
        // Only the model from the first composition is kept, because `remember` ignores the
        // `uiModel` that later recompositions rebuild.
        val uiModelState = remember { mutableStateOf(uiModel) }
        CertificateListView(
            uiModelState,
            {},
            {},
            {},
            {},
            {},
            Modifier.fillMaxSize()
        )
    }
}

/**
 * All three entries share one id and differ only in date and name. The third name is long enough
 * to take more than one line in narrow layouts.
 */
internal val uiModelContent = CertificationSummaryListUiModel.Content(
    certifications = listOf(
        CertificationSummaryUiModel(
            id = "627a3ef5ba4c463aa379e19a".toId(),
            date = "12/09/2021",
            name = "Certificate name 01"
        ),
        CertificationSummaryUiModel(
            id = "627a3ef5ba4c463aa379e19a".toId(),
            date = "07/04/2021",
            name = "Certificate name 02"
        ),
        CertificationSummaryUiModel(
            id = "627a3ef5ba4c463aa379e19a".toId(),
            date = "19/07/2020",
            name = "Certificate name 03 long title that hopefully wraps over to the next line"
        )
    )
)
