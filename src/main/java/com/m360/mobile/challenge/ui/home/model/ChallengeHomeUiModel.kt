package com.m360.mobile.challenge.ui.home.model

import com.m360.mobile.challenge.ui.model.ChallengeUiModel

sealed class ChallengeHomeUiModel {
    data object Loading : ChallengeHomeUiModel()
    data object Error : ChallengeHomeUiModel()

    data class Empty(val isCreateChallengeButtonVisible: Boolean) : ChallengeHomeUiModel()

    /**
     * isRefreshing is true while the sections shown are being loaded again.
     */
    data class Content(
        val sections: List<Section>,
        val isCreateChallengeButtonVisible: Boolean,
        val isRefreshing: Boolean,
    ) : ChallengeHomeUiModel()

    /**
     * The first challenges of a kind; isSeeAllVisible when there are more than those shown.
     */
    data class Section(
        val type: Type,
        val title: String,
        val challenges: List<ChallengeUiModel>,
        val isSeeAllVisible: Boolean,
    ) {
        enum class Type { IN_PROGRESS, FINISHED }
    }
}
