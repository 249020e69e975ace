/*
 * States of the list screen: Loading during fetches, Error if any fetch failed, or Content with
 * the mapped challenges.
 */
package com.m360.mobile.challenge.ui.list.model

import com.m360.mobile.challenge.ui.model.ChallengeUiModel

sealed class ChallengeListUiModel {
    data object Loading : ChallengeListUiModel()
    data object Error : ChallengeListUiModel()
    data class Content(val challenges: List<ChallengeUiModel>) : ChallengeListUiModel()
}
