package com.m360.android.validations.list

import com.m360.mobile.util.ui.Image
import com.m360.mobile.validations.ui.list.OpenQuestionUiModel
import com.m360.mobile.validations.ui.list.Tab
import com.m360.mobile.validations.ui.list.ValidationTabUiModel
import com.m360.mobile.validations.ui.list.ValidationsUiModel

/**
 * Sample content of the validations page for the previews.
 */
internal val PreviewUiContent: ValidationsUiModel = ValidationsUiModel.Content(
    pending = ValidationTabUiModel.Content(
        listOf(
            OpenQuestionUiModel(elementId = "1", userName = "Jane Doe", userImage = Image.Empty, title = "Describe your last project"),
        ),
    ),
    done = ValidationTabUiModel.Empty,
    activeTab = Tab.PENDING,
)
