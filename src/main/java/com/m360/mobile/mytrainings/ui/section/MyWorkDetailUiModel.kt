/*
 * Lists the states of the single-section detail screen: Loading, Content with the section's
 * trainings and an offline flag, or Error. Every state carries the section title, so the header
 * can be shown whatever the state.
 */
package com.m360.mobile.mytrainings.ui.section

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModel

sealed class MyWorkDetailUiModel {
    data class Loading(
        val sectionTitle: String,
        val isRefreshing: Boolean,
    ) : MyWorkDetailUiModel()

    data class Content(
        val sectionTitle: String,
        val trainings: List<MyWorkItemUiModel>,
        val isOffline: Boolean,
    ) : MyWorkDetailUiModel()

    data class Error(
        val sectionTitle: String,
        val error: ErrorUiModel,
    ) : MyWorkDetailUiModel()
}
